package com.zendaza.androidproject51rc.personal.process.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wx.wheelview.widget.WheelView;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.process.PaMainActivity;
import com.zendaza.androidproject51rc.personal.process.PaMainLooperRunnable;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** What the tests of the job seeker's resume, mine tab and account share: opening screens, finding and tapping views. */
public abstract class MineTestBase extends AppTestBase {
    protected static final String CV_ID = "5001";
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    protected static JsonObject user() {
        return store().personalUser(PERSONAL_ID);
    }

    protected static JsonObject cv() {
        return store().findById("cvs", CV_ID);
    }

    protected static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Builds the screen through onResume and lets its first requests answer. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        opened.add(controller);
        T activity = controller.setup().get();
        settle();
        return activity;
    }

    /** The screens a test opened are destroyed after it (none stays subscribed to EventBus). */
    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            if (!opened.get(i).get().isDestroyed()) {
                opened.get(i).pause().stop().destroy();
            }
        }
        opened.clear();
    }

    private static Intent started(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The screen that from started last, checked to be of that class, opened with the intent it was given. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        return open(screen, started(from, screen));
    }

    /** A picker that caller started for a result: act is done on it, it must finish, its result goes back. */
    protected static <T extends Activity> void pick(Activity caller, Class<T> picker, Consumer<T> act) {
        Intent intent = started(caller, picker);
        T screen = open(picker, intent);
        act.accept(screen);
        settle();
        assertTrue(picker.getSimpleName() + " did not finish", screen.isFinishing());
        shadowOf(caller).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * The job seeker's main screen on the mine tab (tab 4). PaMainActivity posts a runnable that
     * re-enters Looper.loop() forever (its crash guard); under Robolectric the test thread is the
     * main thread, so that loop would never return: it is taken off the queue before the looper runs.
     */
    protected static PaMainActivity openMineTab() throws Exception {
        ActivityController<PaMainActivity> controller = Robolectric.buildActivity(PaMainActivity.class, intent(PaMainActivity.class)).create();
        opened.add(controller);
        dropLooperGuard(r -> r == PaMainLooperRunnable.INSTANCE);
        PaMainActivity main = controller.start().resume().visible().get();
        main.findViewById(R.id.pa_main_mine_parent_rl).performClick();
        settle();
        return main;
    }

    /** Lets the server's answers arrive for a short while. */
    protected static void settle() {
        try {
            waitFor(() -> false, 400);
        } catch (AssertionError timeIsUp) {
            // what came has been delivered
        }
    }

    protected static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    protected static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** The wheel picker popup (shown 100 ms after the tap): turns wheel to row (none with -1), then confirms. */
    protected static void wheel(int wheelId, int row, int confirmId) {
        idleFor(200);
        if (row >= 0) {
            ((WheelView) popup().findViewById(wheelId)).setSelection(row);
        }
        popup().findViewById(confirmId).performClick();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    protected static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    protected static void type(Activity activity, int id, String text) {
        type(activity.getWindow().getDecorView(), id, text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the first visible view under root that shows exactly this text. */
    protected static void clickText(View root, String text) {
        View found = find(root, text);
        assertNotNull("nothing shows \"" + text + "\"", found);
        found.performClick();
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Taps row position of a list (its item click listener). */
    protected static void clickRow(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** The device has the WeChat app (the share and sign-in stand-ins then run). */
    protected static void installWeChat() {
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.signatures = new Signature[]{new Signature("00")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    /** An order placed through the server stand-in as the logged-in app places it. */
    protected static void placeOrder(String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "/Personal/Order").openConnection();
        c.setRequestMethod("POST");
        c.setRequestProperty("Authorization", "Bearer " + token);
        c.setDoOutput(true);
        c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }
}
