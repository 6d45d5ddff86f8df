/*
 * Reads lookup tables such as regions, industries, job types, salaries, education levels and
 * employment types from a SQLite database opened through DbHelper, and turns each row into a
 * Dictionary. Every query method follows the same path: skip the work if the database is locked,
 * begin a transaction, run a raw query with bound parameters, build Dictionary values while
 * walking the cursor, then close the cursor, end the transaction and close the database. Because
 * the connection is closed at the end of each query that runs, one instance serves a single
 * lookup. List methods return an empty list, and single-row lookups return a default Dictionary,
 * when nothing matches or the lock check skips the query.
 */
package com.zendaza.androidproject51rc.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.bean.Dictionary;
import com.zendaza.androidproject51rc.dao.DbHelper;

import java.util.ArrayList;

/**
 * Each instance owns one SQLiteDatabase handle. Every query method reads that handle and closes it
 * when it runs, so the handle is usable only until the first query that gets past the lock check.
 */
public class DbManager {

	/**
	 * Package-private handle from DbHelper.openDatabase. Each query that runs closes it, and
	 * closeConnect closes it too.
	 */
	SQLiteDatabase db;
	/**
	 * Kept only so the region queries can read the website_id string resource.
	 */
	private Context context;

	/**
	 * The database is opened as soon as the object is built, so construction already touches
	 * storage. Nothing in this class reopens it later.
	 */
	public DbManager(Context context) {
		// An instance field starts as null, so for a new object this check always passes and both
		// context and db get set.
		if(db == null) {
			DbHelper dbHelper = new DbHelper(context);
			this.context = context;
			db = dbHelper.openDatabase();
		}
	}

	/**
	 * The query methods close the handle themselves whenever they run. This matters mainly after a
	 * query was skipped by the lock check, because that path returns without closing.
	 */
	public void closeConnect() {
		db.close();
	}

	/**
	 * getRegion
	 * 
	 * @param parentId
	 * @return
	 */
	public ArrayList<Dictionary> getRegionList(int parentId) {
		// Starts empty and is returned unchanged if the lock check below skips the query.
		ArrayList<Dictionary> regionList = new ArrayList<Dictionary>();
		// If any thread holds the database lock, the query is skipped rather than waited for. The
		// caller then gets an empty list and the database stays open.
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			// Only reads run inside this transaction and there is nothing to commit, so ending it
			// without marking success loses nothing.
			db.beginTransaction();
			// Sorts the children of parentId so that the row whose _id equals the website_id
			// resource gets key 0 and comes first; the rest follow by _id. For example, with
			// children 10, 32 and 45 and a website id of 32, the keys are 10, 0 and 45, giving the
			// order 32, 10, 45.
			Cursor cursor = db.rawQuery("SELECT * FROM dcRegion WHERE ParentId = ? ORDER BY "
					+ "CASE _id WHEN ? THEN 0 ELSE _id END", new String[] {
					parentId + "", context.getString(R.string.website_id)});
			while (cursor.moveToNext()) {
				// SELECT * ties the column positions to the table layout. Column 0 becomes the
				// integer id, column 2 the text, column 1 the third constructor argument, and 0 is
				// passed fourth. Common.toInt is given 0 as its fallback.
				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(2), Common.toInt(cursor.getString(1), 0), 0);
				regionList.add(cv);
			}

			cursor.close();

			db.endTransaction();
			// Closing here ends this instance's use of the database. A later call through the same
			// object would run against a closed handle.
			db.close();
		}
		return regionList;
	}

	/**
	 * getRegion, only regions with an id below 90
	 * 
	 * @param parentId
	 * @return
	 */
	public ArrayList<Dictionary> getRegionListOther(int parentId) {
		// Runs the same query and ordering as getRegionList. The id limit is applied in Java while
		// walking the cursor, not in SQL.
		ArrayList<Dictionary> regionList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			Cursor cursor = db.rawQuery("SELECT * FROM dcRegion WHERE ParentId = ? ORDER BY "
					+ "CASE _id WHEN ? THEN 0 ELSE _id END", new String[] {
					parentId + "", context.getString(R.string.website_id)});
			while (cursor.moveToNext()) {
				// A row is kept when column 0 converts to a value below 90. An id of 89 is added
				// and 90 or above is dropped. The website row still comes first if it passes the
				// limit.
				if(Common.toInt(cursor.getString(0), 0)<90){
					Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
							cursor.getString(2), Common.toInt(cursor.getString(1), 0), 0);
					regionList.add(cv);
				}
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return regionList;
	}

	/**
	 * getJobStatus
	 * 
	 * @return
	 */
	public ArrayList<Dictionary> getJobStatus() {
		ArrayList<Dictionary> jobStatusList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Reads every dcCareerStatus row in table order. The empty argument array matches a
			// query that has no placeholders.
			Cursor cursor = db.rawQuery("SELECT * FROM dcCareerStatus", new String[] {});

			while (cursor.moveToNext()) {
				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(1));
				jobStatusList.add(cv);
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return jobStatusList;
	}

	/**
	 * getJobStatusByID
	 * @param id
	 * @return
	 */
	public Dictionary getJobStatusByID(String id) {
		// This default is returned when no row matches or when the lock check skips the query.
		Dictionary jobStatusList = new Dictionary(0, "", 0);
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			Cursor cursor = db.rawQuery("SELECT * FROM dcCareerStatus WHERE _id = ?", new String[] {id});

			// The loop overwrites on each row, so if several rows shared the id, the last one read
			// would be returned.
			while (cursor.moveToNext()) {
				jobStatusList = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(1));
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return jobStatusList;
	}

	/**
	 * get working years
	 */
	public ArrayList<Dictionary> getWorkYears() {
		ArrayList<Dictionary> workYearsList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Lists dcCvWorkYears. getNeedWorkYearsList reads the separate dcJobWorkYears table.
			Cursor cursor = db.rawQuery("SELECT * FROM dcCvWorkYears",
					new String[] {});

			while (cursor.moveToNext()) {
				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(1));
				workYearsList.add(cv);
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return workYearsList;
	}

	/**
	 * getWorkType
	 * 
	 * @return
	 */
	public ArrayList<Dictionary> getWorkType() {
		ArrayList<Dictionary> workTypeList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Lists dcEmployType. getWorkXingZhi runs the same query, and getWorkXingZhiexportPart
			// filters its rows.
			Cursor cursor = db.rawQuery("SELECT * FROM dcEmployType",
					new String[] {});

			while (cursor.moveToNext()) {
				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(1));
				workTypeList.add(cv);
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return workTypeList;
	}

	public Dictionary getWorkTypeByID(String id) {
		// Follows the same single-row pattern as getJobStatusByID, but against dcEmployType. If no
		// row matches, the Dictionary(0, "", 0) default comes back.
		Dictionary workTypeList = new Dictionary(0, "", 0);
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			Cursor cursor = db.rawQuery("SELECT * FROM dcEmployType WHERE _id = ?", new String[] {id});

			while (cursor.moveToNext()) {
				workTypeList = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(1));
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return workTypeList;
	}

	/**
	 * getSalary
	 * 
	 * @return
	 */
	public ArrayList<Dictionary> getSalary() {
		ArrayList<Dictionary> salaryList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Lists dcCvSalary, the table matched by getCvSalaryByValue and getSalaryByValueMH.
			// getSalaryK lists dcJobSalary instead.
			Cursor cursor = db.rawQuery("SELECT * FROM dcCvSalary ",
					new String[] {});

			while (cursor.moveToNext()) {
				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(1));
				salaryList.add(cv);
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return salaryList;
	}

	/**
	 * getSalaryByName
	 * 
	 * @param value
	 * @return
	 */
	public Dictionary getSalaryByValue(String value) {
		Dictionary salaryList = new Dictionary();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Looks up dcJobSalary, not dcCvSalary, by an exact Description match.
			// getJobSalaryByValue runs the identical query. The last matching row wins, and the
			// no-argument Dictionary comes back when none matches.
			Cursor cursor = db
					.rawQuery(
							"SELECT * FROM dcJobSalary Where Description = ?", new String[]{value});

			while (cursor.moveToNext()) {
				salaryList = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(1));
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return salaryList;
	}

	/**
	 * getSalaryByName
	 * 
	 * @param value
	 * @return
	 */
	public Dictionary getCvSalaryByValue(String value) {
		Dictionary salaryList = new Dictionary();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Requires an exact Description match in dcCvSalary, so a value with extra spaces
			// finds nothing and the no-argument Dictionary is returned.
			Cursor cursor = db
					.rawQuery(
							"SELECT * FROM dcCvSalary WHERE Description = ?", new String[]{value});

			while (cursor.moveToNext()) {
				salaryList = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(1));
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return salaryList;
	}

	/**
	 * getSalaryByName, fuzzy match
	 * 
	 * @param value
	 * @return
	 */
	public Dictionary getSalaryByValueMH(String value) {
		Dictionary salaryList = new Dictionary();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Wrapping value in % matches any Description that contains it, and with several
			// matches the last row read wins. % and _ inside value also act as LIKE wildcards. A
			// null value becomes the text null inside the pattern.
			Cursor cursor = db.rawQuery("SELECT * FROM dcCvSalary WHERE Description Like ?",
									new String[]{"%" + value + "%"});

			while (cursor.moveToNext()) {
				salaryList = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(1));
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return salaryList;
	}
	/**
	 * get salarydescription by id
	 * 
	 * @param id
	 * @return
	 */
	public Dictionary getSalaryByID(String id) {
		Dictionary salaryList = new Dictionary();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Reads dcJobSalary, so this lookup pairs with getSalaryK and getJobSalaryByValue
			// rather than with getSalary. The last row with the given id wins.
			Cursor cursor = db.rawQuery("SELECT * FROM dcJobSalary Where _id = ?", new String[]{id});

			while (cursor.moveToNext()) {
				salaryList = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(1));
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return salaryList;
	}

	/**
	 * getJobSalaryByValue
	 * 
	 * @param value
	 * @return
	 */
	public Dictionary getJobSalaryByValue(String value) {
		Dictionary salaryList = new Dictionary();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Runs the same exact-match query on dcJobSalary as getSalaryByValue. It returns the
			// last matching row, or the no-argument Dictionary if none matches.
			Cursor cursor = db
					.rawQuery(
							"SELECT * FROM dcJobSalary Where Description = ?", new String[]{value});

			while (cursor.moveToNext()) {
				salaryList = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(1));
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return salaryList;
	}

	/**
	 * get job salary list
	 * 
	 * @return
	 */
	public ArrayList<Dictionary> getSalaryK() {
		ArrayList<Dictionary> salaryList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Lists every dcJobSalary row in table order. The trailing space in the SQL has no
			// effect.
			Cursor cursor = db.rawQuery("SELECT * FROM dcJobSalary ", new String[] {});

			while (cursor.moveToNext()) {
				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(1));
				salaryList.add(cv);
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return salaryList;
	}

	/**
	 * getEducation
	 * 
	 * @return
	 */
	public ArrayList<Dictionary> getEducation() {
		ArrayList<Dictionary> educationList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Lists dcEducation. getEducationByValue and getEducationByID each look up a single
			// row of this table.
			Cursor cursor = db.rawQuery("SELECT * FROM dcEducation",
									new String[] {});

			while (cursor.moveToNext()) {
				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(1));
				educationList.add(cv);
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return educationList;
	}

	/**
	 * getEducationByName
	 * 
	 * @param value
	 * @return
	 */
	public Dictionary getEducationByValue(String value) {
		Dictionary educationList = new Dictionary();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Requires an exact Description match in dcEducation. The last matching row wins, and
			// an unmatched value yields the no-argument Dictionary.
			Cursor cursor = db.rawQuery("SELECT * FROM dcEducation Where Description = ?", new String[]{value});

			while (cursor.moveToNext()) {
				educationList = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(1));
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return educationList;
	}
	/**
	 * getEducationByID
	 *
	 * @param id
	 * @return
	 */
	public Dictionary getEducationByID(String id) {
		Dictionary educationList = new Dictionary();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Looks up a dcEducation row by its id string, keeping the last row if more than one
			// matches.
			Cursor cursor = db.rawQuery("SELECT * FROM dcEducation Where _id = ?", new String[]{id});

			while (cursor.moveToNext()) {
				educationList = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(1));
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return educationList;
	}

	/**
	 * getEducationType
	 * 
	 * @return
	 */
	public ArrayList<Dictionary> getEducationType() {
		ArrayList<Dictionary> educationTypeList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Lists dcEduType, a table separate from dcEducation, mapping column 0 to the id and
			// column 1 to the text.
			Cursor cursor = db.rawQuery("SELECT * FROM dcEduType",
					new String[] {});

			while (cursor.moveToNext()) {
				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(1));
				educationTypeList.add(cv);
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return educationTypeList;
	}

	public ArrayList<Dictionary> getLowerNumList() {
		ArrayList<Dictionary> numList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Lists dcJobNeedNumber. getXiaShuLowerNumList reads dcLowerNumber instead, and
			// getXiaShuLowerNumById looks up rows in that second table.
			Cursor cursor = db.rawQuery("SELECT * FROM dcJobNeedNumber",new String[] {});

			while (cursor.moveToNext()) {
				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(1));
				numList.add(cv);
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return numList;
	}

	public ArrayList<Dictionary> getXiaShuLowerNumList() {
		ArrayList<Dictionary> numList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Reads every dcLowerNumber row in table order.
			Cursor cursor = db.rawQuery("SELECT * FROM dcLowerNumber", new String[] {});

			while (cursor.moveToNext()) {
				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(1));
				numList.add(cv);
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return numList;
	}

	public Dictionary getXiaShuLowerNumById(String id) {
		Dictionary lowerNumberList = new Dictionary();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Looks up a dcLowerNumber row by id. The no-argument default stays when the id is
			// missing or the lock check skips the query.
			Cursor cursor = db.rawQuery("SELECT * FROM dcLowerNumber Where _id = ?",	new String[]{id});

			while (cursor.moveToNext()) {
				lowerNumberList = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(1));
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return lowerNumberList;
	}

	public ArrayList<Dictionary> getLanguageList() {
		ArrayList<Dictionary> languageList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Lists dcLanguage, with column 0 as the id and column 1 as the text.
			Cursor cursor = db.rawQuery("SELECT * FROM dcLanguage",new String[]{});

			while (cursor.moveToNext()) {
				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(1));
				languageList.add(cv);
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return languageList;
	}

	public ArrayList<Dictionary> getIndustryList(int parentId) {
		ArrayList<Dictionary> educationList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Returns the direct children of parentId in dcIndustry, ordered by the OrderNo column
			// rather than by id. Column 2 holds the text and column 1 becomes the third argument.
			Cursor cursor = db.rawQuery("SELECT * FROM dcIndustry WHERE ParentId = ? ORDER BY OrderNo",
					new String[] { parentId + "" });

			while (cursor.moveToNext()) {
				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(2), Common.toInt(cursor.getString(1), 0));
				educationList.add(cv);
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return educationList;
	}

	public Dictionary getIndustryById(int id) {
		Dictionary cv = new Dictionary(0, "", 0);
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// The int id is turned into a string so it can be bound. The Dictionary(0, "", 0)
			// default comes back when nothing matches.
			Cursor cursor = db.rawQuery("SELECT * FROM dcIndustry WHERE _id = ?", new String[]{id + ""});

			while (cursor.moveToNext()) {
				cv = new Dictionary(Common.toInt(cursor.getString(0), 0), cursor.getString(2),
						Common.toInt(cursor.getString(1), 0));
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return cv;
	}

	public ArrayList<Dictionary> getIndustryListBySearch(String key) {
		ArrayList<Dictionary> educationList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Searches all of dcIndustry regardless of level, ordered by OrderNo. An empty key
			// becomes %%, which matches every row whose Description is not null.
			Cursor cursor = db.rawQuery("SELECT * FROM dcIndustry WHERE Description like ? ORDER BY OrderNo",
									new String[] { "%"+key + "%" });

			while (cursor.moveToNext()) {
				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(2), Common.toInt(cursor.getString(1), 0));
				educationList.add(cv);
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return educationList;
	}

	public ArrayList<Dictionary> getIndustryListSecondBySearch(String key) {
		ArrayList<Dictionary> educationList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			Cursor cursor = db.rawQuery("SELECT * FROM dcIndustry WHERE Description like ? ORDER BY OrderNo",
									new String[] { "%"+key + "%" });

			while (cursor.moveToNext()) {
				// only entries that have a parent
				if(Common.toInt(cursor.getString(1), 0)>0){
					Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
							cursor.getString(2), Common.toInt(cursor.getString(1), 0));
					educationList.add(cv);
				}
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return educationList;
	}

	public ArrayList<Dictionary> getJobTypeListByValue(String value) {
		ArrayList<Dictionary> educationList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Requires an exact Description match in dcJobType. Unlike the single-row lookups, it
			// returns every matching row in table order.
			Cursor cursor = db.rawQuery("SELECT * FROM dcJobType WHERE Description = ?",
					new String[] { value });

			while (cursor.moveToNext()) {
				// In dcJobType rows, column 0 becomes the id, column 4 the text, and columns 1 to
				// 3 the next three integer arguments. Every dcJobType query here uses this same
				// mapping.
				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(4), Common.toInt(cursor.getString(1), 0),
						Common.toInt(cursor.getString(2), 0), Common.toInt(cursor.getString(3), 0));
				educationList.add(cv);
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return educationList;
	}

	public ArrayList<Dictionary> getJobTypeList1() {
		ArrayList<Dictionary> educationList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// A top-level row must have all three parent columns NULL; a row with any one of them
			// set is excluded. Results follow OrderNo.
			Cursor cursor = db.rawQuery("SELECT * FROM dcJobType WHERE "
					+ "ParentId is null and "
					+ "ParentId2 is null and "
					+ "ParentId3 is null order by "
					+ "OrderNo", new String[] {});

			while (cursor.moveToNext()) {

				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(4), Common.toInt(cursor.getString(1), 0),
						Common.toInt(cursor.getString(2), 0), Common.toInt(cursor.getString(3), 0));
				educationList.add(cv);
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return educationList;
	}

	public ArrayList<Dictionary> getJobTypeList2(int parentId) {
		ArrayList<Dictionary> educationList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// A row matches when any of its three parent columns equals parentId, so the value is
			// bound three times. A row that names the parent in more than one column still appears
			// only once.
			Cursor cursor = db.rawQuery("SELECT * FROM dcJobType WHERE "
							+ "ParentId = ? or "
							+ "ParentId2 = ? or "
							+ "ParentId3 = ? order by "
							+ "OrderNo",
									new String[] { parentId + "", parentId + "", parentId + "" });

			while (cursor.moveToNext()) {
				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(4), Common.toInt(cursor.getString(1), 0),
						Common.toInt(cursor.getString(2), 0), Common.toInt(cursor.getString(3), 0));
				educationList.add(cv);
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return educationList;
	}

	public ArrayList<Dictionary> getJobTypeList3(int parentId) {
		ArrayList<Dictionary> educationList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			Cursor cursor = db.rawQuery("SELECT * FROM dcJobType WHERE "
							+ "ParentId = ? or "
							+ "ParentId2 = ? or "
							+ "ParentId3 = ? order by "
							+ "OrderNo",
									new String[] { parentId + "", parentId + "", parentId + "" });

			while (cursor.moveToNext()) {
				// Runs the same query as getJobTypeList2. The only difference is the extra false
				// passed to the Dictionary constructor.
				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(4), Common.toInt(cursor.getString(1), 0),
						Common.toInt(cursor.getString(2), 0), Common.toInt(cursor.getString(3), 0),false);
				educationList.add(cv);
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return educationList;
	}

	public ArrayList<Dictionary> getJobTypeListBySearch(String str) {
		ArrayList<Dictionary> educationList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();

			Cursor cursor = db.rawQuery("SELECT * FROM dcJobType WHERE Description Like ?",
					new String[] { "%" + str + "%" });

			while (cursor.moveToNext()) {
				// skip entries whose id is longer than four digits
				if(cursor.getString(0).length()<=4){
					Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
							cursor.getString(4), Common.toInt(cursor.getString(1), 0),
							Common.toInt(cursor.getString(2), 0), Common.toInt(cursor.getString(3), 0));
					educationList.add(cv);
				}
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return educationList;
	}

	public ArrayList<Dictionary> getJobTypeListByCvSearch(String str) {
		ArrayList<Dictionary> educationList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();

			// Runs the same LIKE search as getJobTypeListBySearch but with no id-length filter, so
			// every matching row is returned.
			Cursor cursor = db.rawQuery("SELECT * FROM dcJobType WHERE Description Like ?",
					new String[] { "%" + str + "%" });

			while (cursor.moveToNext()) {
				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(4), Common.toInt(cursor.getString(1), 0),
						Common.toInt(cursor.getString(2), 0), Common.toInt(cursor.getString(3), 0));
				educationList.add(cv);
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return educationList;
	}

	public ArrayList<Dictionary> getJobTypeListById(int id) {
		ArrayList<Dictionary> educationList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Returns a list even though it filters on _id. An unknown id gives an empty list;
			// otherwise there is one element per matching row.
			Cursor cursor = db.rawQuery("SELECT * FROM dcJobType WHERE _id = ?",
					new String[] { id + "" });

			while (cursor.moveToNext()) {
				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(4), Common.toInt(cursor.getString(1), 0),
						Common.toInt(cursor.getString(2), 0), Common.toInt(cursor.getString(3), 0));
				educationList.add(cv);
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return educationList;
	}

	public ArrayList<Dictionary> getTimeUnin() {
		ArrayList<Dictionary> timeUninList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Lists dcCvTimeUnit, with column 0 as the id and column 1 as the text.
			Cursor cursor = db.rawQuery("SELECT * FROM dcCvTimeUnit",new String[] {});

			while (cursor.moveToNext()) {
				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(1));
				timeUninList.add(cv);
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return timeUninList;
	}

	public ArrayList<Dictionary> getJobNameList(String keyWords) {
		ArrayList<Dictionary> educationList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Runs the same LIKE search as getJobTypeListByCvSearch, returning every dcJobType row
			// whose Description contains keyWords. A null keyWords becomes the text null inside
			// the pattern.
			Cursor cursor = db.rawQuery("SELECT * FROM dcJobType WHERE Description like ?",
					new String[] { "%" + keyWords + "%" });

			while (cursor.moveToNext()) {
				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(4), Common.toInt(cursor.getString(1), 0),
						Common.toInt(cursor.getString(2), 0), Common.toInt(cursor.getString(3), 0));
				educationList.add(cv);
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return educationList;
	}

	public ArrayList<Dictionary> getCompanySizeList() {
		ArrayList<Dictionary> uninList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Lists dcCompanySize in table order.
			Cursor cursor = db.rawQuery("SELECT * FROM dcCompanySize",new String[] {});

			while (cursor.moveToNext()) {
				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(1));
				uninList.add(cv);
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return uninList;
	}

	public ArrayList<Dictionary> getNeedWorkYearsList() {
		ArrayList<Dictionary> installList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Lists dcJobWorkYears, a table separate from the dcCvWorkYears table read by
			// getWorkYears.
			Cursor cursor = db.rawQuery("SELECT * FROM dcJobWorkYears", new String[] {});

			while (cursor.moveToNext()) {
				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(1));
				installList.add(cv);
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return installList;
	}

	public ArrayList<Dictionary> getWorkXingZhi() {
		ArrayList<Dictionary> num = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Returns the same dcEmployType rows as getWorkType.
			Cursor cursor = db.rawQuery("SELECT * FROM dcEmployType", new String[] {});

			while (cursor.moveToNext()) {
				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(1));
				num.add(cv);
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return num;
	}

	/**
	 * get employ types without part-time
	 * @return
	 */
	public ArrayList<Dictionary> getWorkXingZhiexportPart() {
		ArrayList<Dictionary> num = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			Cursor cursor = db.rawQuery("SELECT * FROM dcEmployType", new String[] {});

			while (cursor.moveToNext()) {
				// contains finds the literal anywhere in the column 1 text. Any description that
				// includes it is left out, not just an exact match.
				if(!cursor.getString(1).contains("兼职")){
					Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
							cursor.getString(1));
					num.add(cv);
				}
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return num;
	}



	/**
	 * 地区列表 (children of the website region)
	 * @return
	 */
	public ArrayList<Dictionary> getRegionListByWebsiteId() {
		ArrayList<Dictionary> uninList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Returns the children of the website_id region, ordered plainly by _id. Unlike
			// getRegionList, no row is moved to the front.
			Cursor cursor = db.rawQuery("SELECT * FROM dcRegion WHERE ParentId = ? ORDER BY _id",
					new String[] {context.getString(R.string.website_id)});

			while (cursor.moveToNext()) {
				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(2), Common.toInt(cursor.getString(1), 0), 0);
				uninList.add(cv);
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return uninList;
	}

	/**
	 * 专业列表
	 * @param   parentId
	 * @return
	 */
	public ArrayList<Dictionary> getMajorTypeList(int parentId) {
		ArrayList<Dictionary> uninList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// The CASE gives ordinary rows key 0, id 1106 key 1 and id 1000 key 2, and _id breaks
			// ties. For example, children 1000, 1001, 1106 and 1200 come out as 1001, 1200, 1106,
			// 1000.
			Cursor cursor = db.rawQuery("SELECT * FROM dcMajor WHERE ParentId = ? ORDER BY "
					+ "CASE _id WHEN 1106 THEN 1 WHEN 1000 THEN 2 ELSE 0 END, "
					+ "_id", new String[] {parentId + ""});

			while (cursor.moveToNext()) {
				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(2), Common.toInt(cursor.getString(1), 0));
				uninList.add(cv);
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return uninList;
	}

	/**
	 * getMajorTypeById
	 *  @param   id 专业id
	 *  @return
	 */
	public Dictionary getMajorTypeById(String id) {
		Dictionary uninList = new Dictionary();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Reads a dcMajor row by id, with column 2 as the text and column 1 as the third
			// argument. The last matching row wins.
			Cursor cursor = db.rawQuery("SELECT * FROM dcMajor Where _id = ?",
					new String[] { id });

			while (cursor.moveToNext()) {
				uninList = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(2), Common.toInt(cursor.getString(1), 0));
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return uninList;
	}

	/**
	 * get region by parentid
	 * @param   parentId
	 * @return
	 */
	public ArrayList<Dictionary> getRegionListById(int parentId) {
		ArrayList<Dictionary> uninList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Works like getRegionList but orders only by _id. The lowercase parentId still names
			// the ParentId column, because SQLite column names ignore case.
			Cursor cursor = db.rawQuery("SELECT * FROM dcRegion WHERE parentId = ? ORDER BY _id",
					new String[] {parentId + ""});

			while (cursor.moveToNext()) {
				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(2), Common.toInt(cursor.getString(1), 0), 0);
				uninList.add(cv);
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return uninList;
	}

	/**
	 * get region by value
	 *  @param   keyWords
	 *  @return
	 */
	public ArrayList<Dictionary> getRegionListByValue(String keyWords) {
		ArrayList<Dictionary> educationList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Searches every dcRegion level for a Description containing keyWords, ordered by _id,
			// so a parent and its children can appear together in one list.
			Cursor cursor = db.rawQuery("SELECT * FROM dcRegion WHERE Description Like ?"+
				" ORDER BY _id",
					new String[] { "%" + keyWords + "%" });

			while (cursor.moveToNext()) {
				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(2), Common.toInt(cursor.getString(1), 0), 0);
				educationList.add(cv);
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return educationList;
	}

	public ArrayList<Dictionary> getDcCompanyKind() {
		ArrayList<Dictionary> salaryList = new ArrayList<Dictionary>();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Lists dcCompanyKind. getCpKindById fetches a single row of this table.
			Cursor cursor = db.rawQuery("SELECT * FROM dcCompanyKind", new String[] {});

			while (cursor.moveToNext()) {
				Dictionary cv = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(1));
				salaryList.add(cv);
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return salaryList;
	}

	/**
	 * getCpKindById
	 * @param id
	 * @return
	 */
	public Dictionary getCpKindById(String id) {
		Dictionary kind = new Dictionary();
		if(!(db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())){
			db.beginTransaction();
			// Looks up a dcCompanyKind row by id. The no-argument Dictionary comes back when
			// nothing matches or the lock check skips the query.
			Cursor cursor = db.rawQuery("SELECT * FROM dcCompanyKind Where _id = ?", new String[]{id});

			while (cursor.moveToNext()) {
				kind = new Dictionary(Common.toInt(cursor.getString(0), 0),
						cursor.getString(1));
			}

			cursor.close();

			db.endTransaction();
			db.close();
		}

		return kind;
	}

}
