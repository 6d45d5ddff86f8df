package com.zendaza.androidproject51rc.company.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.UserSteps;
import com.zendaza.androidproject51rc.login.LauncherActivity;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import stubserver.Store;

/**
 * What the company user of issue 10 does: start the app logged in as the seeded company, land on a
 * tab of the main screen, open the screens it leads to, read and tap rows, pickers and dialogs.
 * <p>
 * CpMainActivity.onCreate posts a crash guard that runs {@code while (true) Looper.loop()} on the
 * main looper; Robolectric runs posted tasks inside the test's own idle() calls on the main thread,
 * so that task would never give the thread back. The main screen is built in two steps: created,
 * then that one task is taken off the queue before anything idles, then started and resumed.
 */
public abstract class CpUserSteps extends UserSteps {

    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** Once the app's requests are answered, the screens a test built close (timers, EventBus). */
    @After
    public void closeScreens() {
        waitFor(() -> idle("company") && idle("personal"), 5000);
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                if (!screens.get(i).get().isDestroyed()) {
                    screens.get(i).pause().stop().destroy();
                }
            } catch (RuntimeException ignored) {
                // a screen that closed itself
            }
        }
    }

    /** Lets the app's delayed posts of ms run and their requests be answered. */
    protected static void settle(long ms) {
        idleFor(ms);
        waitFor(() -> idle("company") && idle("personal"), 5000);
    }

    /** No call of the app's http/&lt;side&gt;/OkHttpUtils is running. */
    private static boolean idle(String side) {
        try {
            Class<?> utils = Class.forName("com.zendaza.androidproject51rc.http." + side + ".OkHttpUtils");
            Object instance = field(utils, "mInstance").get(null);
            return instance == null || ((OkHttpClient) field(utils, "mOkHttpClient").get(instance)).dispatcher().runningCallsCount() == 0;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Class<?> c, String name) throws NoSuchFieldException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** The seeded company is logged in and the launcher opens the main screen on tab position (1 CV manager, 3 messages), inner tab cTab. */
    protected CpMainActivity openMain(int position, int cTab) throws Exception {
        loginCompany();
        SharePreferenceManager.getInstance().setPrivateRead(true);
        SharePreferenceManager.getInstance().setCPYinDao(true);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        keep(Robolectric.buildActivity(LauncherActivity.class, launch.putExtra("cpFlag", position).putExtra("cpType", cTab))).setup();
        idleFor(3000);
        Intent main = nextScreen(CpMainActivity.class);
        assertEquals(position, main.getIntExtra("mFragmentPosition", 0));
        return (CpMainActivity) show(main);
    }

    /** Builds the screen the intent opens, as Android does (the main screen without its guard). */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T show(Intent intent) {
        try {
            ActivityController<T> c = keep(Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent));
            if (c.get() instanceof CpMainActivity) {
                c.create();
                dropLooperGuard(r -> r.getClass().getName().startsWith(CpMainActivity.class.getName() + "$"));
                return c.start().postCreate(null).resume().visible().get();
            }
            return c.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private <T extends Activity> ActivityController<T> keep(ActivityController<T> c) {
        screens.add(c);
        return c;
    }


    /** The next started screen of this class (others started on the way are passed over). */
    protected static Intent nextScreen(Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, 5000);
        return found[0];
    }

    protected <T extends Activity> T follow(Class<T> cls) {
        return show(nextScreen(cls));
    }

    /** The screen shows again after the one it opened closed (its onResume runs). */
    protected void backTo(Activity screen) {
        for (ActivityController<?> c : screens) {
            if (c.get() == screen) {
                c.pause().resume();
                return;
            }
        }
        throw new AssertionError("not a screen of this test");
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

    /** The popup showing on top (pickers, menus), once it shows (the app's pickers show 100 ms after the tap). */
    protected static PopupWindow popup() {
        PopupWindow[] p = new PopupWindow[1];
        waitFor(() -> {
            idleFor(150);
            p[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p[0] != null && p[0].isShowing();
        }, 5000);
        return p[0];
    }

    /** In the picker on top, taps the row of wheel wheelId that starts with label. */
    protected static void pick(int wheelId, String label) {
        tapRow(popup().getContentView().findViewById(wheelId), label);
    }

    /** Taps the row of the popup's list listId that shows label. */
    protected static void tapInPopupList(int listId, String label) {
        tapRow(popup().getContentView().findViewById(listId), label);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of list that shows label first. */
    protected static void tapRow(ListView list, String label) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).startsWith(label)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    protected static void tapInPopup(int id) {
        click(popup().getContentView(), id);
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

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts under root, one a line. */
    protected static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** Waits for the toast that reads text. */
    protected static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    /** The texts of the dialog on top ("" when none). */
    protected static String dialogText() {
        return dialog() == null ? "" : texts(dialog().getWindow().getDecorView());
    }

    /** Taps the view of the dialog on top that shows label. */
    protected static void tapInDialog(String label) {
        assertNotNull("no dialog to tap " + label + " in", dialog());
        View v = find(dialog().getWindow().getDecorView(), label);
        assertNotNull("no view shows " + label, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String label) {
        if (v.getVisibility() == View.VISIBLE && v instanceof TextView && label.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), label);
            if (f != null) {
                return f;
            }
        }
        return null;
    }
}
