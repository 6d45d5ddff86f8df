/*
 * Reads lookup dictionaries from one SQLite connection opened through DbHelper in the constructor,
 * and turns rows into beans, lists, strings or a count. The dictionaries cover industries,
 * regions, job types, education, salary, majors, news types and the category-keyed dcOthers table.
 * Every query method first checks that no thread holds the database lock, and when one does it
 * returns an empty list, a blank bean, an empty string or zero at once instead of waiting.
 * Otherwise it begins a transaction, walks a cursor, closes it and ends the transaction without
 * marking it successful, which changes nothing because only selects run inside.
 */
package com.zendaza.androidproject51rc.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zendaza.androidproject51rc.bean.Industry;
import com.zendaza.androidproject51rc.bean.JobType;
import com.zendaza.androidproject51rc.bean.Major;
import com.zendaza.androidproject51rc.bean.Region;

import java.util.ArrayList;

public class DictionaryManager {
    /**
     * Shared by every query until closeConnect; reopened only by GetProvinceList, and only when
     * the field is null.
     */
    SQLiteDatabase db;
    /**
     * Kept so GetProvinceList can build a new DbHelper when the connection field is null.
     */
    private Context context;

    public DictionaryManager(Context context) {
        DbHelper dbHelper = new DbHelper(context);
        db = dbHelper.openDatabase();
        this.context = context;
    }

    /**
     * The field keeps the closed object, so this instance should not run further queries
     * afterwards.
     */
    public void closeConnect() {
        db.close();
    }

    /**
     * Returns every dcIndustry row in OrderNo order, passing the first two columns to Industry by
     * position; an empty list means either no rows or a held lock.
     */
    public ArrayList<Industry> GetIndustryList() {
        ArrayList<Industry> IndustryList = new ArrayList<Industry>();

        // 当别的线程操作数据库时，直接返回空
        if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()) {
            db.beginTransaction();

            Cursor cursor = db.rawQuery("select * from dcIndustry ORDER BY OrderNo", null);
            while (cursor.moveToNext()) {
                // Columns are read by index, so reordering the table's columns would shift the
                // values without any error.
                IndustryList.add(new Industry(cursor.getString(0), cursor.getString(1)));
            }
            cursor.close();
            db.endTransaction();
        } else {
            IndustryList = new ArrayList<Industry>();
        }
        return IndustryList;
    }

    /**
     * Same as GetIndustryList but reads the dcIndustryWtg table.
     */
    public ArrayList<Industry> GetIndustryListWtg() {
        ArrayList<Industry> IndustryList = new ArrayList<Industry>();

        // 当别的线程操作数据库时，直接返回空
        if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()) {
            db.beginTransaction();

            Cursor cursor = db.rawQuery("select * from dcIndustryWtg ORDER BY OrderNo", null);
            while (cursor.moveToNext()) {
                IndustryList.add(new Industry(cursor.getString(0), cursor.getString(1)));
            }
            cursor.close();
            db.endTransaction();
        } else {
            IndustryList = new ArrayList<Industry>();
        }
        return IndustryList;
    }

    /**
     * Looks up one industry by _id; with no match, or when the lock is held, it returns a new
     * Industry with nothing set, so callers cannot tell the two cases apart.
     */
    public Industry GetIndustryByID(String IndustryID) {
        Industry industry = new Industry();
        // 当别的线程操作数据库时，直接返回空
        if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()) {
            db.beginTransaction();

            Cursor cursor = db.rawQuery("select * from dcIndustry where _id = ? order by orderno", new String[]{IndustryID});
            while (cursor.moveToNext()) {
                // The ID comes from the argument, not the row, and is set only when a row matches;
                // if several rows match, the last one's Description wins.
                industry.setID(IndustryID);
                industry.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
            }
            cursor.close();
            db.endTransaction();
        } else {
            industry = new Industry();
        }
        return industry;
    }

    /**
     * Takes the region name from column 3 and the full name from column 6 by position; an
     * unmatched ID returns an empty Region.
     */
    public Region GetRegionByID(String RegionID) {
        Region region = new Region();

        if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()) {
            db.beginTransaction();

            Cursor cursor = db.rawQuery("select * from dcRegion where _id = ? order by orderno", new String[]{RegionID});
            while (cursor.moveToNext()) {
                region.setRegionID(RegionID);
                region.setRegionName(cursor.getString(3));
                region.setFullName(cursor.getString(6));
            }
            cursor.close();
            db.endTransaction();
        } else {
            region = new Region();
        }
        return region;
    }

    /**
     * Returns the last region in orderno order whose Description contains CityName, as "_id,column
     * 6"; for example, matches with orderno 1 and 2 yield the orderno 2 row, and no match or a
     * held lock yields an empty string.
     */
    public String GetRegionInfo(String CityName) {
        String RegionInfo = "";

        if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()) {
            db.beginTransaction();

            // The wildcards wrap the bound value, so CityName is matched as a substring, and any %
            // or _ inside it also acts as a wildcard.
            Cursor cursor = db.rawQuery("select * from dcRegion where Description like ? order by orderno", new String[]{"%" + CityName + "%"});
            while (cursor.moveToNext()) {
                RegionInfo = cursor.getString(0) + "," + cursor.getString(6);
            }
            cursor.close();
            db.endTransaction();
        } else {
            RegionInfo = "";
        }
        return RegionInfo;
    }

    /**
     * Same pattern as GetIndustryByID on dcJobType: the ID comes from the argument and Description
     * from the last matching row.
     */
    public JobType GetJobTypeByID(String JobTypeID) {
        JobType jobtype = new JobType();

        if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()) {
            db.beginTransaction();

            Cursor cursor = db.rawQuery("select * from dcJobType where _id = ? order by orderno ", new String[]{JobTypeID});

            while (cursor.moveToNext()) {
                jobtype.setID(JobTypeID);
                jobtype.setDescription(cursor.getString(cursor.getColumnIndex("Description")));
            }
            cursor.close();
            db.endTransaction();
        } else {
            jobtype = new JobType();
        }
        return jobtype;
    }

    /**
     * Returns column 1 of the matching dcEducation row, or an empty string when none matches or
     * the lock is held.
     */
    public String GetEducationByID(String EduID) {
        String EduDescription = "";

        if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()) {
            db.beginTransaction();

            Cursor cursor = db.rawQuery("SELECT * FROM dcEducation WHERE _id=? order by orderno", new String[]{EduID});

            while (cursor.moveToNext()) {
                EduDescription = cursor.getString(1);
            }
            cursor.close();
            db.endTransaction();
        } else {
            EduDescription = "";
        }
        return EduDescription;
    }

    /**
     * Same as GetEducationByID, reading column 1 of dcSalary.
     */
    public String GetSalaryByID(String SalaryID) {
        String SalaryDescription = "";

        if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()) {
            db.beginTransaction();

            Cursor cursor = db.rawQuery("SELECT * FROM dcSalary WHERE _id=? order by orderno", new String[]{SalaryID});

            while (cursor.moveToNext()) {
                SalaryDescription = cursor.getString(1);
            }
            cursor.close();
            db.endTransaction();
        } else {
            SalaryDescription = "";
        }

        return SalaryDescription;
    }

    /**
     * A null parentID returns null rather than an empty list, unlike the other list methods here;
     * an empty string returns every grade-2 job type; any other value returns rows whose ParentID
     * or ParentID2 equals it.
     */
    public ArrayList<JobType> GetJobTypeList(String parentID) {
        ArrayList<JobType> JobTypeList = null;

        if (parentID == null) {
            return null;
        }
        JobTypeList = new ArrayList<JobType>();

        if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()) {
            db.beginTransaction();
            Cursor cursor;
            if (parentID.equals("")) {
                cursor = db.rawQuery("SELECT * FROM dcJobType WHERE grade=2 ORDER BY OrderNo", null);
            } else {
                // The same ID is bound to both placeholders, so a job type linked to the parent
                // through either column is listed once.
                cursor = db.rawQuery("SELECT * FROM dcJobType WHERE ParentID=? OR ParentID2=? ORDER BY OrderNo", new String[]{parentID, parentID});
            }
            while (cursor.moveToNext()) {
                JobTypeList.add(new JobType(cursor.getString(0), cursor.getString(cursor.getColumnIndex("Description"))));
            }
            cursor.close();
            db.endTransaction();
        } else {
            JobTypeList = new ArrayList<JobType>();
        }
        return JobTypeList;
    }

    /**
     * With region null, lists regions of the given grade; with a region, lists its children by
     * ParentID and ignores grade and orderTop.
     */
    public ArrayList<Region> GetRegionList(int grade, Region region, String orderTop) {

        ArrayList<Region> RegionList = new ArrayList<Region>();

        if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()) {
            db.beginTransaction();
            Cursor cursor = null;
            try {
                if (region == null) {
                    // orderTop is placed into the SQL text, so it must be a literal SQLite can
                    // parse. The CASE gives 1 to the row whose _id equals it and 0 to the rest,
                    // and ascending order puts that row last; ids 5, 7, 9 with orderTop 7 come out
                    // 5, 9, 7 when orderNo follows id.
                    cursor = db.rawQuery("select * from dcRegion Where Grade=? Order by case _id when " + orderTop + " then 1 else 0 end,orderNo", new String[]{String.valueOf(grade)});
                } else {
                    cursor = db.rawQuery("select * from dcRegion Where ParentID=? Order by orderNo", new String[]{region.getRegionID()});
                }

                while (cursor.moveToNext()) {
                    // Reads the same columns 0, 3 and 6 that GetRegionByID uses.
                    RegionList.add(new Region(cursor.getString(0), cursor.getString(3), cursor.getString(6)));
                }

            } catch (Exception e) {
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            db.endTransaction();
        } else {
            RegionList = new ArrayList<Region>();
        }
        return RegionList;
    }

    /**
     * Counts the direct children of region, giving 0 when it has none or the lock is held; a null
     * region throws when the query arguments are built.
     */
    public int GetChildCountByRegion(Region region) {
        Cursor cursor = null;
        int i = 0;
        if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()) {
            db.beginTransaction();
            cursor = db.rawQuery("select count(1) from dcRegion Where ParentID=? Order by orderNo", new String[]{region.getRegionID()});
            if (cursor.moveToNext()) {
                i = cursor.getInt(0);
            }
            cursor.close();
            db.endTransaction();
        }
        return i;
    }

    /**
     * Returns every grade-1 region in orderNo order, built from the same columns as GetRegionList.
     */
    public ArrayList<Region> GetProvinceList(String RegionID) {
        ArrayList<Region> RegionList = new ArrayList<Region>();
        // The other methods have no such check and use the field as it stands.
        if (this.db == null) {
            DbHelper dbHelper = new DbHelper(context);
            db = dbHelper.openDatabase();
        }

        if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()) {
            db.beginTransaction();

            Cursor cursor = db.rawQuery("select * from dcRegion Where Grade=1 Order by orderNo", null);
            while (cursor.moveToNext()) {
                RegionList.add(new Region(cursor.getString(0), cursor.getString(3), cursor.getString(6)));
            }
            cursor.close();
            db.endTransaction();
        } else {
            RegionList = new ArrayList<Region>();
        }
        return RegionList;
    }

    /**
     * Reads the first two columns of any table that has an orderNo column. tableName goes into the
     * SQL text, so it must be an exact table name; a missing table makes rawQuery throw, and
     * nothing here catches it.
     */
    public ArrayList<Dictionary> GetDictionaryList(String tableName) {
        ArrayList<Dictionary> DictionaryList = new ArrayList<Dictionary>();

        if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()) {
            db.beginTransaction();
            Cursor cursor = db.rawQuery("select * from " + tableName + " Order by orderNo", null);

            while (cursor.moveToNext()) {
                DictionaryList.add(new Dictionary(cursor.getString(0), cursor.getString(1)));
            }
            cursor.close();
            db.endTransaction();
        } else {
            DictionaryList = new ArrayList<Dictionary>();
        }
        return DictionaryList;
    }

    /**
     * Takes the description from column 2, not column 1 as GetDictionaryList does.
     */
    public ArrayList<Dictionary> GetMajorList() {
        ArrayList<Dictionary> DictionaryList = new ArrayList<Dictionary>();

        if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()) {
            db.beginTransaction();
            Cursor cursor = db.rawQuery("select * from dcMajor Order by orderNo", null);

            while (cursor.moveToNext()) {
                DictionaryList.add(new Dictionary(cursor.getString(0), cursor.getString(2)));
            }
            cursor.close();
            db.endTransaction();
        } else {
            DictionaryList = new ArrayList<Dictionary>();
        }
        return DictionaryList;
    }

    /**
     * With null, lists top-level majors whose parentid is null; otherwise lists the given major's
     * children, both ordered by _id.
     */
    public ArrayList<Major> GetMajorList(Major major) {
        ArrayList<Major> majors = new ArrayList<Major>();
        if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()) {
            db.beginTransaction();
            Cursor cursor;
            if (major == null) {
                cursor = db.rawQuery("select * from dcMajor where parentid is null ORDER BY _id", null);
            } else {
                cursor = db.rawQuery("select * from dcMajor where parentid = ? ORDER BY _id", new String[]{major.getId()});
            }
            while (cursor.moveToNext()) {
                majors.add(new Major(cursor.getString(0), cursor.getString(2)));
            }
            cursor.close();
            db.endTransaction();
        } else {
            majors = new ArrayList<Major>();
        }

        return majors;
    }

    /**
     * Same as GetMajorList(Major) but reads dcMajorWtg and orders by CategoryOrderNo.
     */
    public ArrayList<Major> GetMajorList_WTG(Major major) {
        ArrayList<Major> majors = new ArrayList<Major>();
        if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()) {
            db.beginTransaction();
            Cursor cursor;
            if (major == null) {
                cursor = db.rawQuery("select * from dcMajorWtg where parentid is null ORDER BY CategoryOrderNo", null);
            } else {
                cursor = db.rawQuery("select * from dcMajorWtg where parentid = ? ORDER BY CategoryOrderNo", new String[]{major.getId()});
            }
            while (cursor.moveToNext()) {
                majors.add(new Major(cursor.getString(0), cursor.getString(2)));
            }
            cursor.close();
            db.endTransaction();
        } else {
            majors = new ArrayList<Major>();
        }

        return majors;
    }

    /**
     * Builds a Major from columns 0, 2 and 1 of the matching row; with no match or a held lock it
     * returns a Major made from two empty strings.
     */
    public Major GetMajorByID(String MajorID) {
        Major major = new Major("", "");
        if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()) {
            db.beginTransaction();

            Cursor cursor = db.rawQuery("select * from dcMajor where _id = ? order by _id", new String[]{MajorID});
            while (cursor.moveToNext()) {
                major = new Major(cursor.getString(0), cursor.getString(2), cursor.getString(1));
            }
            cursor.close();
            db.endTransaction();
        } else {
            major = new Major("", "");
        }
        return major;
    }

    /**
     * Lists news types as Dictionary values from columns 0 and 2.
     */
    public ArrayList<Dictionary> GetNewsTypeList() {
        ArrayList<Dictionary> NewsTypeList = new ArrayList<Dictionary>();

        if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()) {
            db.beginTransaction();
            Cursor cursor = db.rawQuery("select * from dcNewsType Order by orderNo", null);

            while (cursor.moveToNext()) {
                NewsTypeList.add(new Dictionary(cursor.getString(0), cursor.getString(2)));
            }
            cursor.close();
            db.endTransaction();
        } else {
            NewsTypeList = new ArrayList<Dictionary>();
        }
        return NewsTypeList;
    }

    public ArrayList<Dictionary> GetOthersDescription(String Category) {

        ArrayList<Dictionary> employTypeList = new ArrayList<Dictionary>();

        if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()) {
            db.beginTransaction();

            // Naming DetailID and Description in the select fixes their positions at 0 and 1
            // whatever the table's column order.
            Cursor cursor = db.rawQuery("SELECT  DetailID, Description " +
                            " FROM  dcOthers WHERE Category=?  ORDER BY orderNo ",
                    new String[]{Category});
            while (cursor.moveToNext()) {
                employTypeList.add(new Dictionary(cursor.getString(0), cursor.getString(1)));
            }
            cursor.close();
            db.endTransaction();
        } else {
            employTypeList = new ArrayList<Dictionary>();
        }
        return employTypeList;
    }

    /**
     * Matches on the DetailID and Category pair and returns column 3 of the last match; unlike
     * GetOthersDescription this uses select *, so it depends on the table's column order.
     */
    public String GetDescriptionByIDCategory(String id, String Category) {
        String Description = "";

        if (!db.isDbLockedByCurrentThread() && !db.isDbLockedByOtherThreads()) {
            db.beginTransaction();

            Cursor cursor = db.rawQuery("SELECT * FROM dcOthers WHERE DetailID=? AND Category=?", new String[]{id, Category});
            while (cursor.moveToNext()) {
                Description = cursor.getString(3);
            }
            cursor.close();
            db.endTransaction();
        } else {
            Description = "";
        }
        return Description;
    }

}
