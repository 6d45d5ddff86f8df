package com.zendaza.androidproject51rc.company.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.text.Spanned;
import android.text.style.ClickableSpan;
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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.Store;

/**
 * What the company user of issue 10 does: start the app logged in as the seeded company, land on a
 * tab of the main screen, open the screens it leads to, read and tap rows and texts.
 * <p>
 * CpMainActivity.onCreate posts a crash guard, a task that runs {@code while (true) Looper.loop()}
 * on the main looper. Robolectric runs the test on the main thread and runs posted tasks inside the
 * test's idle() calls, so that task would never give the thread back. The main screen is built in
 * two steps: created, then that one task is taken off the queue before anything idles the looper,
 * then started and resumed as Android does. Everything else it does is left as it is.
 */
public abstract class CpUserSteps extends UserSteps {

    private final List<ActivityController<?>> screens = new ArrayList<>();

    /** The screens a test built are closed after it (their timers and EventBus registrations). */
    @After
    public void closeScreens() {
        for (int i = 0; i < 20; i++) { // answers still on their way reach their own screens
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        for (int i = screens.size() - 1; i >= 0; i--) {
            try {
                if (!screens.get(i).get().isDestroyed()) {
                    screens.get(i).pause().stop().destroy();
                }
            } catch (RuntimeException ignored) {
                // a screen that closed itself
            }
        }
        screens.clear();
    }

    /**
     * The seeded company logs in, the app starts from the launcher, which opens the main screen on
     * tab position (1 CV manager, 3 messages) and inner tab cTab, as a push's cpFlag/cpType ask.
     */
    protected CpMainActivity openMain(int position, int cTab) throws Exception {
        loginCompany();
        SharePreferenceManager.getInstance().setPrivateRead(true);
        SharePreferenceManager.getInstance().setCPYinDao(true);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        launch.putExtra("cpFlag", position);
        launch.putExtra("cpType", cTab);
        keep(Robolectric.buildActivity(LauncherActivity.class, launch)).setup();
        idleFor(3000);
        Intent main = nextScreen(CpMainActivity.class);
        assertEquals(position, main.getIntExtra("mFragmentPosition", 0));
        return (CpMainActivity) show(main);
    }

    /** Builds the screen the intent opens, as Android does (the main screen without its guard). */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T show(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> c = keep(Robolectric.buildActivity(cls, intent));
            if (cls == CpMainActivity.class) {
                c.create();
                dropLooperGuard();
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

    private static void dropLooperGuard() {
        try {
            Field head = MessageQueue.class.getDeclaredField("mMessages");
            Field next = Message.class.getDeclaredField("next");
            head.setAccessible(true);
            next.setAccessible(true);
            for (Message m = (Message) head.get(Looper.getMainLooper().getQueue()); m != null; m = (Message) next.get(m)) {
                Runnable r = m.getCallback();
                if (r != null && r.getClass().getName().startsWith(CpMainActivity.class.getName() + "$")) {
                    m.getTarget().removeCallbacks(r);
                    return;
                }
            }
            throw new AssertionError("CpMainActivity posted no looper guard");
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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

    /** Opens the next started screen of this class. */
    protected <T extends Activity> T follow(Class<T> cls) {
        return show(nextScreen(cls));
    }

    /** An interview the seeded company set up earlier with 张三 (CV 5001) for job 4001, at date ("yyyy-MM-dd HH:mm"); its id. */
    protected static String savedInterview(String date) {
        JsonObject o = new JsonObject();
        String[][] fields = {{"cpMainId", "2001"}, {"caMainId", COMPANY_ACCOUNT_ID}, {"cvMainId", "5001"}, {"paMainId", PERSONAL_ID},
                {"jobId", "4001"}, {"interviewDate", date}, {"interViewPlace", "济南市高新区舜华路1号"}, {"linkMan", "王经理"},
                {"telephone", "0531-88880001"}, {"remark", ""}, {"result", ""}, {"addDate", "2025-06-03 10:00:00"}};
        for (String[] f : fields) {
            o.addProperty(f[0], f[1]);
        }
        o.addProperty("isSendSms", false);
        o.addProperty("smsNumber", 0);
        o.addProperty("reply", 0);
        return Store.str(store().save("interviews", o), "id");
    }

    /** Sets the seeded company's SMS quota (before loginCompany, which caches it as the app does). */
    protected static void smsQuota(int left) {
        store().findById("cvQuotas", "2001").addProperty("remainSmsQuota", left);
    }

    /** Taps the clickable part of text view id that reads label. */
    protected static void tapSpan(Activity screen, int id, String label) {
        TextView tv = screen.findViewById(id);
        CharSequence text = tv.getText();
        for (ClickableSpan span : ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(((Spanned) text).getSpanStart(span), ((Spanned) text).getSpanEnd(span)).toString().equals(label)) {
                span.onClick(tv);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no link " + label + " in " + text);
    }

    /** Taps the row showing label in the list (a ListView) of the popup on top. */
    protected static void tapInPopupList(int listId, String label) {
        ListView list = popup().getContentView().findViewById(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (texts(list.getAdapter().getView(i, null, list)).contains(label)) {
                list.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + label);
    }

    /** The screen shows again after the one it opened closed (its onResume runs). */
    protected void backTo(Activity screen) {
        for (ActivityController<?> c : screens) {
            if (c.get() == screen) {
                c.pause().resume();
                return;
            }
        }
        throw new AssertionError("not a screen of this test: " + screen);
    }

    /** The popup showing on top (pickers, menus), once it shows. */
    protected static PopupWindow popup() {
        PopupWindow[] p = new PopupWindow[1];
        waitFor(() -> {
            idleFor(150); // the app's pickers show 100 ms after the tap
            p[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p[0] != null && p[0].isShowing();
        }, 5000);
        return p[0];
    }

    /** In the picker on top, taps the row of wheel wheelId that starts with label. */
    protected static void pick(int wheelId, String label) {
        ListView wheel = popup().getContentView().findViewById(wheelId);
        for (int i = 0; i < wheel.getAdapter().getCount(); i++) {
            if (String.valueOf(wheel.getAdapter().getItem(i)).startsWith(label)) {
                wheel.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + label + " in the picker");
    }

    /** Taps a view of the popup on top. */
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
        View v = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the visible view that shows label. */
    protected static void tapText(View root, String label) {
        View v = find(root, label);
        assertNotNull("no view shows " + label, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static View find(View root, String label) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View f = find(((ViewGroup) root).getChildAt(i), label);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The visible texts under root, one a line. */
    protected static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** The texts of the dialog on top ("" when none). */
    protected static String dialogText() {
        return dialog() == null ? "" : texts(dialog().getWindow().getDecorView());
    }

    protected static void tapInDialog(String label) {
        assertNotNull("no dialog to tap " + label + " in", dialog());
        tapText(dialog().getWindow().getDecorView(), label);
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
