/*
 * Stores and reads the user's recent job searches in the local paSearchHistory table. The
 * constructor opens a database through DbHelper, and every method works inside a transaction and
 * closes that database before returning, so a manager serves one call and a new one must be built
 * for the next. InsertSearchHistory replaces an entry with the same title by deleting it and
 * inserting afresh, so the newest _id is the latest search. Both readers rely on that ordering by
 * sorting on _id descending and taking at most ten rows.
 */
package com.zendaza.androidproject51rc.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;


import com.zendaza.androidproject51rc.bean.KeyWords;
import com.zendaza.androidproject51rc.bean.SearchHistory;

import java.util.ArrayList;

public class SearchHistoryManager {

    DbHelper dbHelper;

    SQLiteDatabase db;

    public SearchHistoryManager(Context context) {
        dbHelper = new DbHelper(context);
        db = dbHelper.openDatabase();
    }

    public ArrayList<SearchHistory> GetSearchHistory() {
        ArrayList<SearchHistory> history = new ArrayList<>();
        db.beginTransaction();
        Cursor cursor = db.rawQuery("select * from paSearchHistory order By _id Desc limit 0,10", null);
        while (cursor.moveToNext()) {
            // select * ties these indexes to the table's column order: 0 to 6 go to the
            // constructor and 7 is read as the job count, so a column added or moved shifts every
            // one of them.
            SearchHistory searchHistory = new SearchHistory(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6));
            searchHistory.setJobNum(cursor.getInt(7));
            history.add(searchHistory);
        }
        cursor.close();
        db.endTransaction();
        db.close();

        return history;
    }

    // 以前搜过的、含 strKeyWords 的关键词及其职位数，最新的在前
    public ArrayList<KeyWords> GetKeyWordsSearchHistory(String strKeyWords) {
        ArrayList<KeyWords> keyWords = new ArrayList<>();
        db.beginTransaction();
        // An empty strKeyWords matches every non-empty keyword, and any % or _ the user typed acts
        // as a wildcard rather than a literal character.
        Cursor cursor = db.rawQuery("select KeyWords, JobNum from paSearchHistory Where KeyWords<>'' and KeyWords like ? order By _id Desc limit 0,10", new String[]{"%" + strKeyWords + "%"});
        while (cursor.moveToNext()) {
            keyWords.add(new KeyWords(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        db.endTransaction();
        db.close();
        return keyWords;
    }

    public void InsertSearchHistory(SearchHistory d) {
        db.beginTransaction();
        // Only the first row that matches is deleted, so any further duplicates of the search
        // stay.
        Cursor cursor = db.rawQuery("select * from paSearchHistory Where Title=?", new String[]{d.getTitle()});
        // an existing entry for the search is removed so it is re-inserted as the newest
        if (cursor.moveToNext()) {
            db.execSQL("delete from paSearchHistory where _id=?", new Object[]{cursor.getInt(0)});
        }
        // The new row gets a fresh _id, which SQLite normally makes the largest, so it sorts first
        // in both readers; SearchDate comes from SQLite's own clock in local time, not from the
        // bean.
        db.execSQL("insert into paSearchHistory(Title,KeyWords,IndustryID,JobTypeID,RegionID,SearchDate,JobNum) values(?,?,?,?,?,datetime(CURRENT_TIMESTAMP,'localtime'),?)",
                new Object[]{d.getTitle(), d.getKeyWords(), d.getIndustryID(), d.getJobTypeID(), d.getRegionID(), d.getJobNum()});
        // Marking success before endTransaction commits the delete and the insert together;
        // without it both would be rolled back on endTransaction.
        db.setTransactionSuccessful();
        cursor.close();
        db.endTransaction();
        db.close();
    }

    public void DeleteSearchHistory() {
        db.beginTransaction();
        // Removes every saved search in one statement, committed by the setTransactionSuccessful
        // call that follows.
        db.execSQL(" DELETE from paSearchHistory", new Object[]{});
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }
}
