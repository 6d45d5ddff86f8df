package com.zendaza.androidproject51rc.company.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.UserSteps;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;

import stubserver.Store;

/**
 * What the company user does: start the app logged in as the seeded company, land on a
 * tab of the main screen, open the screens it leads to, read and tap rows, pickers and dialogs.
 */
public abstract class CpUserSteps extends UserSteps {

    /** Lets the app's delayed posts of ms run and their requests be answered. */
    protected static void settle(long ms) {
        idleFor(ms);
        settle();
    }

    /** The seeded company is logged in and the launcher opens the main screen on tab position (1 CV manager, 3 messages), inner tab cTab. */
    protected static CpMainActivity openMain(int position, int cTab) throws Exception {
        loginCompany();
        SharePreferenceManager.getInstance().setCPYinDao(true);
        CpMainActivity main = openCompanyMain(position, cTab);
        assertEquals(position, main.getIntent().getIntExtra("mFragmentPosition", 0));
        return main;
    }

    /** An interview the seeded company set up with 张三 (CV 5001) for job 4001 at date ("yyyy-MM-dd HH:mm"); its id. */
    protected static String savedInterview(String date) {
        JsonObject o = new JsonObject();
        String[] fields = {"cpMainId", "2001", "caMainId", COMPANY_ACCOUNT_ID, "cvMainId", "5001", "paMainId", PERSONAL_ID,
                "jobId", "4001", "interviewDate", date, "interViewPlace", "济南市高新区舜华路1号", "linkMan", "王经理",
                "telephone", "0531-88880001", "remark", "", "result", "", "addDate", "2025-06-03 10:00:00"};
        for (int i = 0; i < fields.length; i += 2) {
            o.addProperty(fields[i], fields[i + 1]);
        }
        o.addProperty("isSendSms", false);
        o.addProperty("smsNumber", 0);
        o.addProperty("reply", 0);
        return Store.str(store().save("interviews", o), "id");
    }

    /** The seeded company's SMS quota (set before loginCompany, which caches it as the app does). */
    protected static void smsQuota(int left) {
        store().findById("cvQuotas", "2001").addProperty("remainSmsQuota", left);
    }

    /** Taps the link of text view id that reads label. */
    protected static void tapSpan(Activity screen, int id, String label) {
        TextView tv = screen.findViewById(id);
        Spanned text = (Spanned) tv.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(label)) {
                span.onClick(tv);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no link " + label + " in " + text);
    }

    /** In the picker on top, taps the row of wheel wheelId that starts with label. */
    protected static void pick(int wheelId, String label) {
        tapRow(shownPopup().getContentView().findViewById(wheelId), label);
    }

    /** Taps the row of the popup's list listId that shows label. */
    protected static void tapInPopupList(int listId, String label) {
        tapRow(shownPopup().getContentView().findViewById(listId), label);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of list that shows label first. */
    protected static void tapRow(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).startsWith(label)) {
                clickRow(list, i);
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    protected static void tapInPopup(int id) {
        click(shownPopup().getContentView(), id);
    }

    /** The laid-out row at position of a RecyclerView. */
    protected static View row(View root, int recyclerId, int position) {
        RecyclerView rv = root.findViewById(recyclerId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, h);
        return h.itemView;
    }

    /** Like row, or null while the row is not laid out (off screen). */
    protected static View rowIfShown(View root, int recyclerId, int position) {
        try {
            return row(root, recyclerId, position);
        } catch (AssertionError e) {
            return null;
        }
    }

    protected static int rows(View root, int recyclerId) {
        RecyclerView rv = root.findViewById(recyclerId);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view of the dialog on top that shows label, and runs what the tap posted. */
    protected static void tapInDialog(String label) {
        AppTestBase.tapInDialog(label);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
