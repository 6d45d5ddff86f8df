/*
 * Gives the app read and write access to a bundled SQLite dictionary database that is copied from
 * the assets into the app's databases folder on first use. Every query method calls openDatabase,
 * reads its rows into bean objects and closes the connection before returning, so no connection is
 * held between calls. openDatabase reads the static context set by the constructor, so a DBManager
 * must be built before the static methods are called. The context is needed only when the database
 * file is missing and must be copied. InsertSearchHistory and UpdateDataBase are the only methods
 * that write.
 */
package com.zendaza.androidproject51rc.base;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.zendaza.androidproject51rc.dao.Dictionary;
import com.zendaza.androidproject51rc.bean.Industry;
import com.zendaza.androidproject51rc.bean.JobType;
import com.zendaza.androidproject51rc.bean.Region;
import com.zendaza.androidproject51rc.bean.SearchHistory;
import com.zendaza.androidproject51rc.utils.Common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class DBManager {
	private static String DATABASE_PATH = "/data/data/"
			+ "com.zendaza.androidproject51rc" + "/databases/";
	private static String FILE_NAME = "dictionary.db";
	/**
	 * Static and shared by all instances; each new DBManager overwrites it with its context.
	 */
	private static Context context;

	public DBManager(Context context) {
		DBManager.context = context;
	}

	/**
	 * Returns null if any step throws, after logging the exception.
	 */
	public static SQLiteDatabase openDatabase() {
		SQLiteDatabase database = null;
		try {
			File dir = new File(DATABASE_PATH);
			if (!dir.exists())
				dir.mkdir();

			// A failed earlier copy deletes its file below, so an existing file here is taken as a
			// complete copy.
			if (!new File(DATABASE_PATH + FILE_NAME).exists()) {
				InputStream is = context.getAssets().open("dictionary.db");
				OutputStream os = null;
				boolean copied = false;
				try {
					os = new FileOutputStream(DATABASE_PATH + FILE_NAME);

					byte[] buffer = new byte[1024];
					int length;
					while ((length = is.read(buffer)) > 0) {
						os.write(buffer, 0, length);
					}
					os.flush();
					// Closing here and setting os to null stops the finally block from closing the
					// stream a second time.
					os.close();
					os = null;
					copied = true;
				} finally {
					try {
						if (os != null)
							os.close();
					} finally {
						// Removes a partly written file so that the next call copies the database
						// again instead of opening a truncated one.
						if (!copied)
							new File(DATABASE_PATH + FILE_NAME).delete();
						is.close();
					}
				}
			}

			database = SQLiteDatabase.openOrCreateDatabase(DATABASE_PATH + FILE_NAME, null);
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
		return database;
	}

	/**
	 * Does nothing unless the text contains the "@@!!" separator, so a single statement with no
	 * separator is never run.
	 */
	public static void UpdateDataBase(String strSql) {
		if (strSql.indexOf("@@!!") >= 0) {
			SQLiteDatabase db = openDatabase();
			Common cm = new Common();
			ArrayList<String> SqlList = cm.GetStrArray(strSql, "@@!!");
			try {
				for (int i = 0; i < SqlList.size(); i++) {
					// Each statement gets its own transaction, so a failing statement is rolled
					// back and its exception ends the loop. Statements already run stay committed.
					db.beginTransaction();
					try {
						db.execSQL(SqlList.get(i));
						Log.v("SqlList.get(i)", SqlList.get(i));
						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
					}
				}
			} finally {
				db.close();
			}
		}
	}

	public ArrayList<Industry> GetIndustryList() {
		ArrayList<Industry> IndustryList = new ArrayList<Industry>();
		SQLiteDatabase db = this.openDatabase();
		// The transaction is never marked successful, so endTransaction rolls it back. Because
		// this method only reads, nothing is lost.
		db.beginTransaction();
		Cursor cursor = db.rawQuery("select * from dcIndustry", null);
		while (cursor.moveToNext()) {
			IndustryList.add(new Industry(cursor.getString(0), cursor
					.getString(1)));
		}
		cursor.close();
		db.endTransaction();
		db.close();
		return IndustryList;
	}

	public String GetRegionInfo(String CityName) {
		SQLiteDatabase db = this.openDatabase();
		String RegionInfo = "";
		db.beginTransaction();
		Cursor cursor = db.rawQuery(
				"select * from dcRegion where Description like ?",
				new String[] { "%" + CityName + "%" });
		// Every matching row overwrites the result, so the last match wins. If nothing matches,
		// the method returns "". For a match, the result joins column 0 and column 6 with a comma.
		while (cursor.moveToNext()) {
			RegionInfo = cursor.getString(0) + ","
					+ cursor.getString(6);
		}
		cursor.close();
		db.endTransaction();
		db.close();
		return RegionInfo;
	}

	public ArrayList<SearchHistory> GetSearchHistory() {
		ArrayList<SearchHistory> SearchHistoryList = new ArrayList<SearchHistory>();
		SQLiteDatabase db = this.openDatabase();
		db.beginTransaction();
		Cursor cursor = db
				.rawQuery(
						"select * from paSearchHistory order By reSearchDate Desc limit 0,30",
						null);
		while (cursor.moveToNext()) {
			// The constructor takes columns in the order 0, 1, 5, 3, 4, 2, 6, not in table order.
			SearchHistoryList.add(new SearchHistory(cursor.getString(0),
					cursor.getString(1), cursor.getString(5), cursor
							.getString(3), cursor.getString(4), cursor
							.getString(2), cursor.getString(6)));
		}
		cursor.close();
		db.endTransaction();
		db.close();
		return SearchHistoryList;
	}

	public ArrayList<JobType> GetJobTypeList(String parentID) {
		ArrayList<JobType> JobTypeList = new ArrayList<JobType>();
		SQLiteDatabase db = this.openDatabase();
		db.beginTransaction();
		Cursor cursor;
		// An empty parentID lists the grade 2 job types. Any other value lists types whose
		// ParentID or ParentID2 equals it. A null parentID throws here.
		if (parentID.equals("")) {
			cursor = db.rawQuery(
					"SELECT * FROM dcJobType WHERE grade=2 ORDER BY OrderNo",
					null);
		} else {
			cursor = db
					.rawQuery(
							"SELECT * FROM dcJobType WHERE ParentID=? OR ParentID2=? ORDER BY OrderNo",
							new String[] { parentID, parentID });
		}
		while (cursor.moveToNext()) {
			JobTypeList.add(new JobType(cursor.getString(0), cursor
					.getString(3)));
		}
		cursor.close();
		db.endTransaction();
		db.close();
		return JobTypeList;
	}

	public void InsertSearchHistory(SearchHistory searchHistory) {
		SQLiteDatabase db = this.openDatabase();
		db.beginTransaction();
		Cursor cursor = db.rawQuery(
				"select * from paSearchHistory Where Name=?",
				new String[] { searchHistory.getTitle() });
		String cmd;
		// The search is matched by title against Name. Only the first match has its reSearchDate
		// refreshed, using column 0 as its _id.
		if (cursor.moveToNext()) {
			db.execSQL(
					"Update pasearchhistory set reSearchDate=datetime(CURRENT_TIMESTAMP,'localtime') where _id=?",
					new Object[] { cursor.getInt(0) });
			db.setTransactionSuccessful();
		} else {
			// A new row gets the current local time as both its search date and its add date.
			cmd = "insert into pasearchhistory(Name,dcRegionID,dcIndustryID,dcJobTypeID,keyWords,reSearchDate,addDate) values(?,?,?,?,?,datetime(CURRENT_TIMESTAMP,'localtime'),datetime(CURRENT_TIMESTAMP,'localtime'));";
			db.execSQL(cmd, new Object[] { searchHistory.getTitle(),
					searchHistory.getRegionID(), searchHistory.getIndustryID(),
					searchHistory.getJobTypeID(), searchHistory.getKeyWords() });
			db.setTransactionSuccessful();
		}
		cursor.close();

		db.endTransaction();
		db.close();
	}

	public ArrayList<Region> GetRegionList(int grade, Region region) {
		ArrayList<Region> RegionList = new ArrayList<Region>();
		SQLiteDatabase db = this.openDatabase();
		db.beginTransaction();
		Cursor cursor;
		// A null region lists every region of the given grade. Otherwise the list is limited to
		// that region's children.
		if (region == null)
		{
			cursor = db
					.rawQuery(
							"select * from dcRegion Where Grade=? Order by orderNo",
							new String[] { String.valueOf(grade) });
		}
		else
		{
			Log.v(String.valueOf(grade), region.getRegionID());
			cursor = db
					.rawQuery(
							"select * from dcRegion Where Grade=? and ParentID=? Order by orderNo",
							new String[] { String.valueOf(grade), region.getRegionID() });
		}
		while (cursor.moveToNext()) {
			RegionList.add(new Region(cursor.getString(0), cursor
					.getString(3), cursor.getString(6)));
		}
		cursor.close();
		db.endTransaction();
		db.close();
		return RegionList;
	}
	public ArrayList<Dictionary> GetDictionaryList(String tableName) {
		ArrayList<Dictionary> DictionaryList = new ArrayList<Dictionary>();
		SQLiteDatabase db = this.openDatabase();
		db.beginTransaction();
		// tableName is placed into the SQL text as given, so it must name a table that has an
		// orderNo column.
		Cursor cursor = db.rawQuery("select * from " + tableName + " Order by orderNo",null);
		while (cursor.moveToNext()) {
			DictionaryList.add(new Dictionary(cursor.getString(0), cursor.getString(1)));
		}
		cursor.close();
		db.endTransaction();
		db.close();
		return DictionaryList;
	}
	
	public ArrayList<Dictionary> GetMajorList() {
		ArrayList<Dictionary> DictionaryList = new ArrayList<Dictionary>();
		SQLiteDatabase db = this.openDatabase();
		db.beginTransaction();
		Cursor cursor = db.rawQuery("select * from dcMajor Order by orderNo",null);
		while (cursor.moveToNext()) {
			// Uses column 2 for the name, while GetDictionaryList uses column 1.
			DictionaryList.add(new Dictionary(cursor.getString(0), cursor.getString(2)));
		}
		cursor.close();
		db.endTransaction();
		db.close();
		return DictionaryList;
	}
}
