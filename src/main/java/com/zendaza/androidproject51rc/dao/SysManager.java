/*
 * Applies a batch of SQL statements that arrives as one string joined by the "@@!!" separator,
 * running each statement in its own transaction and closing the connection at the end.
 */
package com.zendaza.androidproject51rc.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zendaza.androidproject51rc.utils.Common;

import java.util.ArrayList;

public class SysManager {
    DbHelper dbHelper;
    SQLiteDatabase db;

    public SysManager(Context context) {
        dbHelper = new DbHelper(context);
        db = dbHelper.openDatabase();
    }

    public void UpdateDataBase(String strSql) {
        try {
            // A string without the separator runs nothing, even if it holds one statement, though
            // the connection is still closed.
            if (strSql.indexOf("@@!!") >= 0) {
                Common mComm = new Common();
                ArrayList<String> SqlList = mComm.GetStrArray(strSql, "@@!!");
                for (int i = 0; i < SqlList.size(); i++) {
                    // A failing statement rolls back only itself; its exception ends the loop,
                    // earlier statements stay committed, and the outer finally still closes the
                    // connection.
                    db.beginTransaction();
                    try {
                        db.execSQL(SqlList.get(i));
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                }
            }
        } finally {
            db.close();
        }
    }
}
