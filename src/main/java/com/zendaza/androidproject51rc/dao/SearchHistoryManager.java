package com.zendaza.androidproject51rc.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zendaza.androidproject51rc.bean.Dictionary;

import java.util.ArrayList;

/**
 * Every public method closes db when it finishes and none reopens it, so one instance serves a
 * single call. Create a new one for each operation.
 */
public class SearchHistoryManager {

    DbHelper dbHelper;

    SQLiteDatabase db;

    public SearchHistoryManager(Context context) {
        dbHelper = new DbHelper(context);
        db = dbHelper.openDatabase();
    }

    public ArrayList<Dictionary> getSearchHistory() {
        ArrayList<Dictionary> history = new ArrayList<>();
        db.beginTransaction();
        // limit 0,10 skips no rows and takes at most 10, the highest _id first.
        Cursor cursor = db.rawQuery("select * from paSearchHistory order By _id Desc limit 0,10", null);
        while (cursor.moveToNext()) {
            history.add(new Dictionary(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        db.endTransaction();
        db.close();

        return history;
    }

    public void InsertSearchHistory(Dictionary d) {
        db.beginTransaction();
        // Only the first row that matches is deleted, so any further duplicates of the keyword
        // stay.
        Cursor cursor = db.rawQuery("select * from paSearchHistory Where keyword=?", new String[]{d.getValue()});
        // an existing entry for the keyword is removed so it is re-inserted as the newest
        if (cursor.moveToNext()) {
            db.execSQL("delete from paSearchHistory where _id=?", new Object[]{cursor.getInt(0)});
        }
        db.execSQL("insert into paSearchHistory(Keyword) values(?)", new Object[]{d.getValue()});
        // The delete and the insert are committed together at endTransaction.
        db.setTransactionSuccessful();
        cursor.close();
        db.endTransaction();
        db.close();
    }

    public void DeleteSearchHistory() {
        db.beginTransaction();
        db.execSQL(" DELETE from paSearchHistory", new Object[]{});
        db.setTransactionSuccessful();
        db.endTransaction();
        db.close();
    }
}
