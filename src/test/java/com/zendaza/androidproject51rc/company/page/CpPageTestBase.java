package com.zendaza.androidproject51rc.company.page;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.login.LauncherActivity;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * What the tests of issue 9 (company main screen, job posts, CV search) do as a user: start the app
 * from the launcher logged in as a company, follow the screens it opens, tap views, dialogs and
 * popup menus, and hand a picker's result back to its caller.
 * <p>
 * CpMainActivity.onCreate posts a crash guard to the main looper, a task that runs
 * {@code while (true) Looper.loop()}. Under Robolectric the test runs on the main thread, and its
 * paused main looper runs posted tasks inside the test's own idle() calls: the guard would take
 * over the test thread for good (Looper.loop() runs the real queue and blocks in it). The main
 * screen is therefore built in two steps: created, then that one posted task is taken off the
 * queue before anything idles the looper, then started and resumed as usual. Everything else the
 * activity does stays as it is (its default uncaught-exception handler is installed too).
 */
public abstract class CpPageTestBase extends AppTestBase {

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void destroyScreens() {
        // let answers still on their way arrive while their screens live (a screen's request
        // answered after the test would reach the next test's looper)
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // the main screen's refresh timer and EventBus registrations end with the screen
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<?> c = controllers.get(i);
            try {
                if (!c.get().isDestroyed()) {
                    c.pause().stop().destroy();
                }
            } catch (RuntimeException ignored) {
                // a screen that finished on its own
            }
        }
        controllers.clear();
    }

    /** The company main screen as the launcher opens it after a company login, on tab cpFlag. */
    protected CpMainActivity openMain(int cpFlag, int cpType) throws Exception {
        SharePreferenceManager.getInstance().setPrivateRead(true);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        launch.putExtra("cpFlag", cpFlag);
        launch.putExtra("cpType", cpType);
        LauncherActivity launcher = track(Robolectric.buildActivity(LauncherActivity.class, launch)).setup().get();
        idleFor(3000);
        Intent main = next(launcher, CpMainActivity.class);
        return (CpMainActivity) start(main);
    }

    /** Builds the activity the intent names as Android starts it (the main screen without its looper guard). */
    protected Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = track(Robolectric.buildActivity(cls, intent));
            if (cls == CpMainActivity.class) {
                c.create();
                dropCrashGuard();
                return c.start().postCreate(null).resume().visible().get();
            }
            return c.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private <T extends Activity> ActivityController<T> track(ActivityController<T> c) {
        controllers.add(c);
        return c;
    }

    /** Takes CpMainActivity's posted {@code while (true) Looper.loop()} task off the main queue. */
    private static void dropCrashGuard() {
        try {
            MessageQueue queue = Looper.getMainLooper().getQueue();
            Field head = MessageQueue.class.getDeclaredField("mMessages");
            Field next = Message.class.getDeclaredField("next");
            head.setAccessible(true);
            next.setAccessible(true);
            for (Message m = (Message) head.get(queue); m != null; m = (Message) next.get(m)) {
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

    /** Waits until screen has started an activity of this class; its intent. */
    protected static Intent next(Activity screen, Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent i;
            while ((i = shadowOf(screen).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, 5000);
        return found[0];
    }

    /** Waits until any screen has started an activity of this class; its intent. */
    protected static Intent nextAnywhere(Class<? extends Activity> cls) {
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

    /** A picker started for a result has finished: its result reaches the caller. */
    protected static void returnResult(Activity caller, Intent request, Activity picker) {
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    protected static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static boolean shown(Activity a, int id) {
        return shown(a.getWindow().getDecorView(), id);
    }

    protected static void type(Activity a, int id, String text) {
        type(a.getWindow().getDecorView(), id, text);
    }

    protected static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), v);
        v.performClick();
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The dialog on top, or null. */
    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** The texts of the dialog on top. */
    protected static String dialogText() {
        Dialog d = dialog();
        return d == null ? "" : texts(d.getWindow().getDecorView());
    }

    protected static void tapInDialog(String label) {
        Dialog d = dialog();
        assertNotNull("no dialog to tap " + label + " in", d);
        tapText(d.getWindow().getDecorView(), label);
    }

    /** The popup window shown last (the app's menus and pickers). */
    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    protected static void tapInPopup(String label) {
        PopupWindow p = popup();
        assertNotNull("no popup to tap " + label + " in", p);
        tapText(p.getContentView(), label);
    }

    protected static void tapText(View root, String label) {
        View v = find(root, label);
        assertNotNull("no view shows " + label, v);
        v.performClick();
    }

    /** Taps the row showing label in the list or grid (an AdapterView) under root. */
    protected static void tapItem(View root, String label) {
        assertTrue("no row shows " + label, tapItemIn(root, label));
    }

    private static boolean tapItemIn(View root, String label) {
        if (root instanceof AdapterView && root.getVisibility() == View.VISIBLE) {
            AdapterView<?> list = (AdapterView<?>) root;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                View row = list.getAdapter().getView(i, null, list);
                if (tapItemIn(row, label)) { // a grid inside the row
                    return true;
                }
                if (find(row, label) != null) {
                    list.performItemClick(row, i, list.getAdapter().getItemId(i));
                    return true;
                }
            }
        }
        if (root instanceof ViewGroup && !(root instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tapItemIn(((ViewGroup) root).getChildAt(i), label)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the row showing label in the menu popup on top. */
    protected static void tapInMenu(String label) {
        PopupWindow p = popup();
        assertNotNull("no popup to tap " + label + " in", p);
        tapItem(p.getContentView(), label);
    }

    /** The item view of the row at position of a RecyclerView (laid out). */
    protected static View row(View root, int recyclerId, int position) {
        androidx.recyclerview.widget.RecyclerView rv = root.findViewById(recyclerId);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        androidx.recyclerview.widget.RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, h);
        return h.itemView;
    }

    protected static View find(View root, String label) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), label);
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

    /** A stored row by id, for asserting what the server keeps. */
    protected static JsonObject row(String table, String id) {
        return store().findById(table, id);
    }
}
