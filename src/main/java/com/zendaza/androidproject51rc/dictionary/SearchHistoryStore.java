package com.zendaza.androidproject51rc.dictionary;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zendaza.androidproject51rc.bean.Dictionary;
import com.zendaza.androidproject51rc.bean.SearchHistory;
import com.zendaza.androidproject51rc.dao.DbHelper;
import com.zendaza.androidproject51rc.dao.SearchHistoryManager;
import com.zendaza.androidproject51rc.utils.Common;

import java.util.ArrayList;

/**
 * The job seeker's keyword search history (table paSearchHistory), as the keyword search screen calls it: the
 * ten newest keywords, add one (it becomes the newest), remove one, clear all. Like SearchHistoryManager, one
 * instance serves one call.
 */
public class SearchHistoryStore extends SearchHistoryManager {
    private final Context context;

    public SearchHistoryStore(Context context) {
        super(context);
        this.context = context;
    }

    /** The keywords as Dictionary rows: the row's id and its keyword. */
    public ArrayList<Dictionary> getHistory() {
        ArrayList<Dictionary> keywords = new ArrayList<>();
        for (SearchHistory h : GetSearchHistory()) {
            keywords.add(new Dictionary(Common.toInt(h.getID(), 0), h.getKeyWords()));
        }
        return keywords;
    }

    public void add(Dictionary keyword) {
        InsertSearchHistory(new SearchHistory("", keyword.getValue(), keyword.getValue(), "", "", "", ""));
    }

    public void clear() {
        DeleteSearchHistory();
    }

    public void remove(int id) {
        SQLiteDatabase db = new DbHelper(context).openDatabase();
        db.execSQL("delete from paSearchHistory where _id=?", new Object[]{id});
        db.close();
    }
}
