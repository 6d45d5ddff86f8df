package com.zendaza.androidproject51rc.company.page;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.AppTestBase;

import org.junit.After;

/**
 * The steps of the tests of the company main screen, job posts and CV search: follow the screens the
 * app opens from the company main screen, tap views, dialogs, menus and pickers.
 */
public abstract class CpPageTestBase extends AppTestBase {

    /** The answers on their way arrive before the screens close. */
    @After
    public void letAnswersArrive() {
        settle(300);
    }

    protected static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), v);
        v.performClick();
    }

    protected static boolean shown(Activity a, int id) {
        return shown(a.getWindow().getDecorView(), id);
    }

    protected static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Taps the row showing label in the menu popup on top. */
    protected static void tapInMenu(String label) {
        tapItem(popup().getContentView(), label);
    }

    /** Taps the row showing label in the list or grid (an AdapterView, or one inside its rows) under root. */
    protected static void tapItem(View root, String label) {
        assertTrue("no row shows " + label, tapItemIn(root, label));
    }

    private static boolean tapItemIn(View root, String label) {
        if (root instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) root;
            for (int i = 0; root.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (tapItemIn(row, label)) {
                    return true;
                }
                if (find(row, label) != null) {
                    clickRow(list, i);
                    return true;
                }
            }
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tapItemIn(((ViewGroup) root).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A stored row by id. */
    protected static JsonObject row(String table, String id) {
        return store().findById(table, id);
    }
}
