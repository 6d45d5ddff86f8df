/*
 * Opens the dictionary database at a fixed path under the app's data directory. It logs the error
 * and returns null instead of throwing when opening fails.
 */
package com.zendaza.androidproject51rc.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class DbHelper {
	private static Context context; 
	private static String DATABASE_PATH = "/data/data/com.zendaza.androidproject51rc/databases/";
	private static String FILE_NAME = "dictionary.db";
	
	public DbHelper(Context context) {
		// The context is stored in a static field, so each newly constructed helper replaces the
		// context held by earlier ones.
		DbHelper.context = context;
	}
	
	public SQLiteDatabase openDatabase(){
		try {
			return SQLiteDatabase.openOrCreateDatabase(
					DATABASE_PATH+FILE_NAME, null);
		} catch (Exception e) {
			Log.e("DbHelper", "Failed to open database " + DATABASE_PATH + FILE_NAME, e);
			return null;
		}
	}
}
