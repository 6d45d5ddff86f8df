package com.zendaza.androidproject51rc.company.page;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.login.LauncherActivity;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The steps of the issue-9 tests (company main screen, job posts, CV search): start the app from
 * the launcher as a company, follow the screens it opens, tap views, dialogs, menus and pickers.
 * <p>
 * CpMainActivity.onCreate posts {@code while (true) Looper.loop()} (its crash guard) to the main
 * looper. The test runs on that looper's thread and the paused looper runs posted tasks inside the
 * test's idle() calls, so the guard would take the test thread for good. The main screen is built
 * in two steps: created, that one posted task taken off the queue, then started and resumed.
 */
public abstract class CpPageTestBase extends AppTestBase {

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** Closes the screens (the main screen's refresh timer, EventBus registrations) after the answers on their way arrived. */
    @After
    public void destroyScreens() {
        settle(300);
        for (int i = controllers.size() - 1; i >= 0; i--) {
            ActivityController<?> c = controllers.get(i);
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    /** Lets answers on their way arrive for ms of real time (e.g. a list reloading after an action). */
    protected static void settle(long ms) {
        for (long waited = 0; waited <= ms; waited += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The company main screen as the launcher opens it after a company login, with the launcher's cpFlag/cpType extras. */
    protected CpMainActivity openMain(int cpFlag, int cpType) {
        SharePreferenceManager.getInstance().setPrivateRead(true);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        launch.putExtra("cpFlag", cpFlag);
        launch.putExtra("cpType", cpType);
        LauncherActivity launcher = track(Robolectric.buildActivity(LauncherActivity.class, launch)).setup().get();
        idleFor(3000);
        return (CpMainActivity) start(next(launcher, CpMainActivity.class));
    }

    /** Builds the activity the intent names as Android starts it (the main screen without its looper guard). */
    protected Activity start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> c = track(Robolectric.buildActivity(cls, intent));
            if (cls != CpMainActivity.class) {
                return c.setup().get();
            }
            c.create();
            dropLooperGuard(r -> r.getClass().getName().startsWith(CpMainActivity.class.getName() + "$"));
            return c.start().postCreate(null).resume().visible().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private <T extends Activity> ActivityController<T> track(ActivityController<T> c) {
        controllers.add(c);
        return c;
    }

    /** Waits until the screen has started an activity of this class; its intent. */
    protected static Intent next(Activity screen, Class<? extends Activity> cls) {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        }, 5000);
        return found[0];
    }

    /** Taps view openId of caller, uses the picker it starts for a result, and hands the picker's result back. */
    protected Activity pick(Activity caller, int openId, Class<? extends Activity> cls, java.util.function.Consumer<Activity> use) {
        click(caller, openId);
        Intent request = next(caller, cls);
        Activity picker = start(request);
        use.accept(picker);
        shadowOf(caller).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    protected static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    protected static void click(View root, int id) {
        View v = root.findViewById(id);
        assertNotNull("no view " + root.getResources().getResourceEntryName(id), v);
        v.performClick();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static boolean shown(Activity a, int id) {
        return shown(a.getWindow().getDecorView(), id);
    }

    protected static boolean shown(View root, int id) {
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Waits for the toast. */
    protected static void toast(String text) {
        waitFor(() -> text.equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()), 5000);
    }

    /** The texts of the dialog on top, one a line ("" without one). */
    protected static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    protected static void tapInDialog(String label) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue("no dialog to tap " + label + " in", d != null && d.isShowing());
        tapText(d.getWindow().getDecorView(), label);
    }

    /** The popup window shown last (the app's menus and pickers). */
    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the row showing label in the menu popup on top. */
    protected static void tapInMenu(String label) {
        tapItem(popup().getContentView(), label);
    }

    protected static void tapText(View root, String label) {
        View v = find(root, label);
        assertNotNull("no view shows " + label, v);
        v.performClick();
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
                    list.performItemClick(row, i, list.getAdapter().getItemId(i));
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

    /** The row at position of a RecyclerView as its adapter binds it (texts, click listeners), also out of sight. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected static View row(Activity a, int recyclerId, int position) {
        RecyclerView.Adapter adapter = ((RecyclerView) a.findViewById(recyclerId)).getAdapter();
        assertTrue("no row " + position, adapter != null && position < adapter.getItemCount());
        RecyclerView.ViewHolder h = adapter.createViewHolder(a.findViewById(recyclerId), adapter.getItemViewType(position));
        adapter.bindViewHolder(h, position);
        return h.itemView;
    }

    protected static View find(View root, String label) {
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && label.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View f = find(((ViewGroup) root).getChildAt(i), label);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** The visible texts under root, one a line. */
    protected static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        if (root.getVisibility() == View.VISIBLE && root instanceof TextView && ((TextView) root).getText().length() > 0) {
            sb.append(((TextView) root).getText()).append('\n');
        }
        for (int i = 0; root.getVisibility() == View.VISIBLE && root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) root).getChildAt(i)));
        }
        return sb.toString();
    }

    /** A stored row by id. */
    protected static JsonObject row(String table, String id) {
        return store().findById(table, id);
    }
}
