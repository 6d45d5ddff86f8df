/*
 * Reads the app's lookup tables (regions, salary bands, education, languages, education types,
 * majors, industries, company sizes and kinds, job types, dcLowerNumber and employment types) into
 * Dictionary objects for pickers and id lookups. The constructor opens one database through
 * DbHelper, and every method shares it until closeConnect is called. Each query method follows the
 * same path: return an empty result at once if the database is locked, begin a transaction, run
 * one query, turn each row into a Dictionary, close the cursor and end the transaction without
 * marking it successful, since nothing is written. The one-line methods near the end only forward
 * to these under other names.
 */
package com.zendaza.androidproject51rc.dictionary;

import com.zendaza.androidproject51rc.dao.DbHelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.utils.Common;
import com.zendaza.androidproject51rc.bean.Dictionary;

import java.util.ArrayList;

public class DbManager {

    /**
     * The single connection every query uses; it is opened in the constructor and closed only by
     * closeConnect, after which no method here can run a query because nothing reopens it.
     */
    SQLiteDatabase db;

    /**
     * Kept so getRegionList can read the website_id string resource for its ordering.
     */
    private Context context;

    public DbManager(Context context) {
        DbHelper dbHelper = new DbHelper(context);
        this.context = context;
        db = dbHelper.openDatabase();
    }

    /**
     * Call once the manager is no longer needed; every later call on this instance would hit a
     * closed connection.
     */
    public void closeConnect() {
        db.close();
    }


    public ArrayList<Dictionary> getRegionList(int ParentId) {
        ArrayList<Dictionary> Regions = new ArrayList<>();
        // A locked database yields an empty list immediately instead of waiting, so a caller
        // cannot tell this apart from a parent with no children; the same check opens every query
        // method below.
        if (db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())
            return Regions;
        // The transaction is never marked successful, so endTransaction rolls it back, which
        // changes nothing because the query only reads.
        db.beginTransaction();
        // the site's own region is listed first
        Cursor cursor = db.rawQuery("SELECT * FROM dcRegion WHERE ParentID = ? ORDER BY CASE _id WHEN ? THEN 0 ELSE _id END", new String[]{ParentId + "", context.getString(R.string.website_id)});
        // Worked ordering: children with ids 3, 5 and 9 under a website_id of 9 come out 9, 3, 5,
        // because the CASE maps the site's id to 0 and leaves every other id as its own sort key.
        while (cursor.moveToNext()) {
            // Column 0 is the id and column 1 the parent, both read as strings and converted with
            // Common.toInt; the name comes from column 2.
            Regions.add(new Dictionary(Common.toInt(cursor.getString(0), 0), cursor.getString(2), Common.toInt(cursor.getString(1), 0)));
        }
        cursor.close();
        db.endTransaction();

        return Regions;
    }

    /**
     * Only rows with _id below 15 are listed, with the label from column 1. getSalaryListCp lists
     * every row.
     */
    public ArrayList<Dictionary> getSalaryListPa() {
        ArrayList<Dictionary> salary = new ArrayList<>();
        if (db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())
            return salary;
        db.beginTransaction();
        Cursor cursor = db.rawQuery("SELECT * FROM dcSalary WHERE _id < 15", new String[]{});
        while (cursor.moveToNext()) {
            // The two-argument Dictionary carries only an id and a label, with no parent, as in
            // every flat table below.
            salary.add(new Dictionary(Common.toInt(cursor.getString(0), 0), cursor.getString(1)));
        }
        cursor.close();
        db.endTransaction();

        return salary;
    }

    /**
     * Same table as getSalaryListPa, but with no _id limit.
     */
    public ArrayList<Dictionary> getSalaryListCp() {
        ArrayList<Dictionary> salary = new ArrayList<>();
        if (db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())
            return salary;
        db.beginTransaction();
        Cursor cursor = db.rawQuery("SELECT * FROM dcSalary ", new String[]{});
        while (cursor.moveToNext()) {
            salary.add(new Dictionary(Common.toInt(cursor.getString(0), 0), cursor.getString(1)));
        }
        cursor.close();
        db.endTransaction();

        return salary;
    }

    /**
     * Returns every dcEducation row in whatever order SQLite yields, since there is no ORDER BY;
     * getLanguageList, getEduTypeList, getCpSizeList, getCpKindList and getLowerNumList do the
     * same for their tables.
     */
    public ArrayList<Dictionary> getDegreeList() {
        ArrayList<Dictionary> degrees = new ArrayList<>();
        if (db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())
            return degrees;
        db.beginTransaction();
        Cursor cursor = db.rawQuery("SELECT * FROM dcEducation", new String[]{});
        while (cursor.moveToNext()) {
            degrees.add(new Dictionary(Common.toInt(cursor.getString(0), 0), cursor.getString(1)));
        }
        cursor.close();
        db.endTransaction();

        return degrees;
    }

    public ArrayList<Dictionary> getLanguageList() {
        ArrayList<Dictionary> languages = new ArrayList<>();
        if (db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())
            return languages;
        db.beginTransaction();
        Cursor cursor = db.rawQuery("SELECT * FROM dcLanguage", new String[]{});
        while (cursor.moveToNext()) {
            languages.add(new Dictionary(Common.toInt(cursor.getString(0), 0), cursor.getString(1)));
        }
        cursor.close();
        db.endTransaction();

        return languages;
    }

    public ArrayList<Dictionary> getEduTypeList() {
        ArrayList<Dictionary> EduTypes = new ArrayList<>();
        if (db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())
            return EduTypes;
        db.beginTransaction();
        Cursor cursor = db.rawQuery("SELECT * FROM dcEduType", new String[]{});
        while (cursor.moveToNext()) {
            EduTypes.add(new Dictionary(Common.toInt(cursor.getString(0), 0), cursor.getString(1)));
        }
        cursor.close();
        db.endTransaction();

        return EduTypes;
    }

    /**
     * Children of parentID, with rows 1106 and 1000 pushed to the end: the CASE gives them 1 and 2
     * and all others 0, then _id breaks ties, so ids 1000, 1001, 1002 and 1106 come out 1001,
     * 1002, 1106, 1000.
     */
    public ArrayList<Dictionary> getMajorTypeList(int parentID) {
        ArrayList<Dictionary> majorTypes = new ArrayList<>();
        if (db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())
            return majorTypes;
        db.beginTransaction();
        Cursor cursor = db.rawQuery("SELECT * FROM dcMajor WHERE ParentId = ? ORDER BY CASE _id WHEN 1106 THEN 1 WHEN 1000 THEN 2 ELSE 0 END, _id", new String[]{parentID + ""});
        while (cursor.moveToNext()) {
            majorTypes.add(new Dictionary(Common.toInt(cursor.getString(0), 0), cursor.getString(2), Common.toInt(cursor.getString(1), 0)));
        }
        cursor.close();
        db.endTransaction();

        return majorTypes;
    }

    public Dictionary getOneMajorByID(int majorID) {
        // This placeholder with id 0 and an empty name is returned when the database is locked or
        // no row has this id, so callers check the id rather than null.
        Dictionary major = new Dictionary(0, "", 0);
        if (db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())
            return major;
        db.beginTransaction();
        Cursor cursor = db.rawQuery("SELECT * FROM dcMajor WHERE _id = ?", new String[]{majorID + ""});
        // The loop keeps overwriting major, so if more than one row matched, the last one returned
        // by SQLite wins.
        while (cursor.moveToNext()) {
            major = new Dictionary(Common.toInt(cursor.getString(0), 0), cursor.getString(2), Common.toInt(cursor.getString(1), 0));
        }
        cursor.close();
        db.endTransaction();

        return major;
    }

    /**
     * Children of pId sorted by the table's OrderNo column rather than by id.
     */
    public ArrayList<Dictionary> getIndustryList(int pId) {
        ArrayList<Dictionary> list = new ArrayList<>();
        if (db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())
            return list;
        db.beginTransaction();
        Cursor cursor = db.rawQuery("SELECT * FROM dcIndustry WHERE ParentId = ? ORDER BY OrderNo", new String[]{pId + ""});
        while (cursor.moveToNext()) {
            list.add(new Dictionary(Common.toInt(cursor.getString(0), 0), cursor.getString(2), Common.toInt(cursor.getString(1), 0)));
        }
        cursor.close();
        db.endTransaction();

        return list;
    }

    public ArrayList<Dictionary> getAllIndustryList() {
        ArrayList<Dictionary> list = new ArrayList<>();
        if (db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())
            return list;
        db.beginTransaction();
        // ParentId <> 0 drops the top-level rows; SQL also treats NULL <> 0 as not true, so any
        // row with a NULL ParentId is dropped too.
        Cursor cursor = db.rawQuery("SELECT * FROM dcIndustry WHERE ParentId <> 0 ORDER BY OrderNo", new String[]{});
        while (cursor.moveToNext()) {
            list.add(new Dictionary(Common.toInt(cursor.getString(0), 0), cursor.getString(2), Common.toInt(cursor.getString(1), 0)));
        }
        cursor.close();
        db.endTransaction();

        return list;
    }

    /**
     * Every major below the top level, sorted by _id, with no special placement of 1106 or 1000 as
     * getMajorTypeList applies.
     */
    public ArrayList<Dictionary> getAllMajorList() {
        ArrayList<Dictionary> list = new ArrayList<>();
        if (db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())
            return list;
        db.beginTransaction();
        Cursor cursor = db.rawQuery("SELECT * FROM dcMajor WHERE ParentId <> 0 ORDER BY _id", new String[]{});
        while (cursor.moveToNext()) {
            list.add(new Dictionary(Common.toInt(cursor.getString(0), 0), cursor.getString(2), Common.toInt(cursor.getString(1), 0)));
        }
        cursor.close();
        db.endTransaction();

        return list;
    }

    public Dictionary getOneIndustryByID(int IndustryID) {
        // Same placeholder rule as getOneMajorByID: id 0 and an empty name when locked or not
        // found.
        Dictionary industry = new Dictionary(0, "", 0);
        if (db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())
            return industry;
        db.beginTransaction();
        Cursor cursor = db.rawQuery("SELECT * FROM dcIndustry WHERE _id = ?", new String[]{IndustryID + ""});
        while (cursor.moveToNext()) {
            industry = new Dictionary(Common.toInt(cursor.getString(0), 0), cursor.getString(2), Common.toInt(cursor.getString(1), 0));
        }
        cursor.close();
        db.endTransaction();

        return industry;
    }


    public ArrayList<Dictionary> getCpSizeList() {
        ArrayList<Dictionary> CpSizes = new ArrayList<>();
        if (db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())
            return CpSizes;
        db.beginTransaction();
        Cursor cursor = db.rawQuery("SELECT * FROM dcCompanySize", new String[]{});
        while (cursor.moveToNext()) {
            CpSizes.add(new Dictionary(Common.toInt(cursor.getString(0), 0), cursor.getString(1)));
        }
        cursor.close();
        db.endTransaction();

        return CpSizes;
    }

    public ArrayList<Dictionary> getCpKindList() {
        ArrayList<Dictionary> CpKinds = new ArrayList<>();
        if (db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())
            return CpKinds;
        db.beginTransaction();
        Cursor cursor = db.rawQuery("SELECT * FROM dcCompanyKind", new String[]{});
        while (cursor.moveToNext()) {
            CpKinds.add(new Dictionary(Common.toInt(cursor.getString(0), 0), cursor.getString(1)));
        }
        cursor.close();
        db.endTransaction();

        return CpKinds;
    }

    public ArrayList<Dictionary> getJobTypeList(int parentId) {
        ArrayList<Dictionary> jobTypes = new ArrayList<>();
        if (db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())
            return jobTypes;
        db.beginTransaction();
        // There is no ORDER BY, so rows come in whatever order SQLite returns them. dcJobType also holds
        // ParentId2 and ParentId3, so the name is read by its column name.
        // the shipped dcJobType marks its top level (parentId 0 here) with a NULL ParentId
        Cursor cursor = parentId == 0 ? db.rawQuery("SELECT * FROM dcJobType WHERE ParentId IS NULL", null)
                : db.rawQuery("SELECT * FROM dcJobType WHERE ParentId = ?", new String[]{parentId + ""});
        while (cursor.moveToNext()) {
            // The parent still comes from column 1, while the name is located by column name, so
            // the list works regardless of where Description sits in dcJobType.
            jobTypes.add(new Dictionary(Common.toInt(cursor.getString(0), 0), cursor.getString(cursor.getColumnIndex("Description")), Common.toInt(cursor.getString(1), 0)));
        }
        cursor.close();
        db.endTransaction();

        return jobTypes;
    }

    public Dictionary getOneJobTypeByID(int JobTypeID) {
        // Same placeholder rule as getOneMajorByID: id 0 and an empty name when locked or not
        // found.
        Dictionary jobType = new Dictionary(0, "", 0);
        if (db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())
            return jobType;
        db.beginTransaction();
        Cursor cursor = db.rawQuery("SELECT * FROM dcJobType WHERE _id = ?", new String[]{JobTypeID + ""});
        while (cursor.moveToNext()) {
            // Reads Description by column name, matching getJobTypeList, so the label is found
            // wherever that column sits in the table.
            jobType = new Dictionary(Common.toInt(cursor.getString(0), 0), cursor.getString(cursor.getColumnIndex("Description")), Common.toInt(cursor.getString(1), 0));
        }
        cursor.close();
        db.endTransaction();

        return jobType;
    }


    public ArrayList<Dictionary> getLowerNumList() {
        ArrayList<Dictionary> lowerNums = new ArrayList<>();
        if (db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())
            return lowerNums;
        db.beginTransaction();
        Cursor cursor = db.rawQuery("SELECT * FROM dcLowerNumber", new String[]{});
        while (cursor.moveToNext()) {
            lowerNums.add(new Dictionary(Common.toInt(cursor.getString(0), 0), cursor.getString(1)));
        }
        cursor.close();
        db.endTransaction();

        return lowerNums;
    }


    public Dictionary getOneRegionByID(int RegionID) {
        // Same placeholder rule as getOneMajorByID; the returned region keeps its parent from
        // column 1, so a caller can walk up the region tree.
        Dictionary region = new Dictionary(0, "", 0);
        if (db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())
            return region;
        db.beginTransaction();
        Cursor cursor = db.rawQuery("SELECT * FROM dcRegion WHERE _id = ?", new String[]{RegionID + ""});
        while (cursor.moveToNext()) {
            region = new Dictionary(Common.toInt(cursor.getString(0), 0), cursor.getString(2), Common.toInt(cursor.getString(1), 0));
        }
        cursor.close();
        db.endTransaction();

        return region;
    }


    public ArrayList<Dictionary> getEmployTypeList() {
        ArrayList<Dictionary> employTypes = new ArrayList<>();
        if (db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())
            return employTypes;
        db.beginTransaction();
        // Every employment type except the row with _id 2 is listed.
        Cursor cursor = db.rawQuery("SELECT * FROM dcEmployType WHERE _id <>2", new String[]{});
        while (cursor.moveToNext()) {
            employTypes.add(new Dictionary(Common.toInt(cursor.getString(0), 0), cursor.getString(1)));
        }
        cursor.close();
        db.endTransaction();

        return employTypes;
    }

    /**
     * Job types whose name contains the keyword (the job type picker's search box).
     */
    public ArrayList<Dictionary> searchJobTypes(String keyword) {
        ArrayList<Dictionary> jobTypes = new ArrayList<>();
        if (db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())
            return jobTypes;
        db.beginTransaction();
        // Naming the three columns fixes their indexes at 0, 1 and 2. ParentId <> 0 is not true
        // for NULL, so the NULL-parent top level is left out along with any row whose parent is 0.
        // Any % or _ in keyword acts as a wildcard.
        Cursor cursor = db.rawQuery("SELECT _id, ParentId, Description FROM dcJobType WHERE ParentId <> 0 AND Description LIKE ?", new String[]{"%" + keyword + "%"});
        while (cursor.moveToNext()) {
            jobTypes.add(new Dictionary(Common.toInt(cursor.getString(0), 0), cursor.getString(2), Common.toInt(cursor.getString(1), 0)));
        }
        cursor.close();
        db.endTransaction();

        return jobTypes;
    }

    // The names the screens call these lists and lookups by.
    public ArrayList<Dictionary> getChildDictionaries(int parentId) { return getRegionList(parentId); }
    public ArrayList<Dictionary> getChildDics(int parentId) { return getRegionList(parentId); }
    public Dictionary getRegionById(int regionId) { return getOneRegionByID(regionId); }
    public Dictionary getOneRegionById(int regionId) { return getOneRegionByID(regionId); }
    /**
     * Both generic names look up dcRegion, not majors or industries.
     */
    public Dictionary getDictionaryById(int regionId) { return getOneRegionByID(regionId); }
    public Dictionary getOneDictionary(int regionId) { return getOneRegionByID(regionId); }
    /**
     * getSalaryList gives the _id-limited list, while getSalaryDictionaries gives every dcSalary
     * row.
     */
    public ArrayList<Dictionary> getSalaryList() { return getSalaryListPa(); }
    public ArrayList<Dictionary> getSalaryDictionaries() { return getSalaryListCp(); }
    public ArrayList<Dictionary> getEducationList() { return getDegreeList(); }
    public ArrayList<Dictionary> getDegreeDictionaries() { return getDegreeList(); }
    public ArrayList<Dictionary> getEmployTypeDictionaries() { return getEmployTypeList(); }
    public ArrayList<Dictionary> getJobTypesByParentId(int parentId) { return getJobTypeList(parentId); }
    public Dictionary getJobType(int jobTypeId) { return getOneJobTypeByID(jobTypeId); }
    public Dictionary getOneJobTypeById(int jobTypeId) { return getOneJobTypeByID(jobTypeId); }
    public ArrayList<Dictionary> getMajorList(int parentId) { return getMajorTypeList(parentId); }
    public ArrayList<Dictionary> getMajorChildren(int parentId) { return getMajorTypeList(parentId); }
    public Dictionary getMajorById(int majorId) { return getOneMajorByID(majorId); }
    /**
     * Despite the generic name, this one looks up dcMajor.
     */
    public Dictionary getOneDictionaryByID(int majorId) { return getOneMajorByID(majorId); }
    public Dictionary getIndustryById(int industryId) { return getOneIndustryByID(industryId); }
    // pa2
    /** Regions whose name contains the keyword (the voice CV's work place answer). */
    public ArrayList<Dictionary> searchRegions(String keyword) {
        ArrayList<Dictionary> regions = new ArrayList<>();
        if (db.isDbLockedByCurrentThread() || db.isDbLockedByOtherThreads())
            return regions;
        db.beginTransaction();
        // There is no ParentID filter, so regions of every level are searched and may be mixed in
        // the result; an empty keyword matches every row with a non-null Description.
        Cursor cursor = db.rawQuery("SELECT * FROM dcRegion WHERE Description LIKE ?", new String[]{"%" + keyword + "%"});
        while (cursor.moveToNext()) {
            // Same column mapping as getRegionList: id from column 0, name from column 2 and
            // parent from column 1.
            regions.add(new Dictionary(Common.toInt(cursor.getString(0), 0), cursor.getString(2), Common.toInt(cursor.getString(1), 0)));
        }
        cursor.close();
        db.endTransaction();

        return regions;
    }
}
