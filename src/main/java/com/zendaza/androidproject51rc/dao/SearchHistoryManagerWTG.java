/*
 * Stores and reads keyword search history in the searchHistoryWtg table, grouped by an integer
 * search type. Each public method runs in one transaction and then closes the connection the
 * constructor opened, so each instance serves a single call and a new one is needed for the next.
 */
package com.zendaza.androidproject51rc.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zendaza.androidproject51rc.bean.KeyWordSearchHistory;

import java.util.ArrayList;

public class SearchHistoryManagerWTG {
    DbHelper dbHelper;
    SQLiteDatabase db;

    public SearchHistoryManagerWTG(Context context) {
        dbHelper = new DbHelper(context);
        db = dbHelper.openDatabase();
    }

    public ArrayList<KeyWordSearchHistory> getSearchHistory(int intType) {
        ArrayList<KeyWordSearchHistory> KeyWordSearchHistories = new ArrayList<KeyWordSearchHistory>();
        db.beginTransaction();
        // Returns at most ten entries of the given type, most recently searched first; limit 0,10
        // means offset 0 and ten rows. Columns 0, 1 and 4 are read by position.
        Cursor cursor = db.rawQuery("select * from searchHistoryWtg where searchType=" + intType + " order By reSearchDate Desc limit 0,10", null);
        while (cursor.moveToNext()) {
            KeyWordSearchHistories.add(new KeyWordSearchHistory(cursor.getInt(0), cursor.getString(1), cursor.getInt(4)));

        }
        cursor.close();
        db.endTransaction();
        db.close();
        return KeyWordSearchHistories;
    }

    public void InsertSearchHistory(KeyWordSearchHistory keyWordSearchHistory) {
        db.beginTransaction();
        // A keyword already stored for the same type is not duplicated: only its reSearchDate is
        // refreshed, so addDate keeps the time it was first searched.
        Cursor cutsor = db.rawQuery("select * from searchHistoryWtg Where keyWords=? and searchType=?", new String[]{keyWordSearchHistory.getKeyWord(), "" + keyWordSearchHistory.getSearchType()});
        if (cutsor.moveToNext()) {
            String cmd = "Update searchHistoryWtg set reSearchDate=datetime(CURRENT_TIMESTAMP,'localtime') where _id=?";
            db.execSQL(cmd, new Object[]{cutsor.getInt(0)});
            db.setTransactionSuccessful();
        } else {
            // A new entry gets both timestamps set to the current local time.
            String cmd = "insert into searchHistoryWtg(keyWords,reSearchDate,addDate,searchType) values(?,datetime(CURRENT_TIMESTAMP,'localtime'),datetime(CURRENT_TIMESTAMP,'localtime'),?);";
            db.execSQL(cmd, new Object[]{keyWordSearchHistory.getKeyWord(), keyWordSearchHistory.getSearchType()});
            db.setTransactionSuccessful();
        }
        cutsor.close();
        db.endTransaction();
        db.close();
    }

    /**
     * Removes every entry of the given search type.
     */
    public void DeleteSearchHistory(int searchType) {
        db.beginTransaction();
        String cmd = " DELETE from searchHistoryWtg where searchType=?";
        db.execSQL(cmd, new Object[]{searchType});
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }
}
