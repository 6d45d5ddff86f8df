package com.zendaza.androidproject51rc.personal.process.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.wx.wheelview.widget.WheelView;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.process.PaMainActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

/** What the tests of the job seeker's resume, mine tab and account share: opening screens, finding and tapping views. */
public abstract class MineTestBase extends AppTestBase {
    protected static final String CV_ID = "5001";

    protected static JsonObject user() {
        return store().personalUser(PERSONAL_ID);
    }

    protected static JsonObject cv() {
        return store().findById("cvs", CV_ID);
    }

    /** Builds the screen through onResume and lets its first requests answer. */
    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = build(screen, intent);
        settle();
        return activity;
    }

    private static Intent started(Class<?> screen) {
        Intent next = nextScreen();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The screen started next, checked to be of that class, opened with the intent it was given. */
    protected static <T extends Activity> T follow(Class<T> screen) {
        return open(screen, started(screen));
    }

    /** A picker that caller started for a result: act is done on it, it must finish, its result goes back. */
    protected static <T extends Activity> void pick(Activity caller, Class<T> picker, Consumer<T> act) {
        Intent intent = started(picker);
        T screen = open(picker, intent);
        act.accept(screen);
        settle();
        assertTrue(picker.getSimpleName() + " did not finish", screen.isFinishing());
        shadowOf(caller).receiveResult(intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** The job seeker's main screen on the mine tab (tab 4). */
    protected static PaMainActivity openMineTab() throws Exception {
        PaMainActivity main = build(PaMainActivity.class, intent(PaMainActivity.class));
        main.findViewById(R.id.pa_main_mine_parent_rl).performClick();
        settle();
        return main;
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The wheel picker popup (shown 100 ms after the tap): turns wheel to row (none with -1), then confirms. */
    protected static void wheel(int wheelId, int row, int confirmId) {
        idleFor(200);
        if (row >= 0) {
            ((WheelView) popup().getContentView().findViewById(wheelId)).setSelection(row);
        }
        popup().getContentView().findViewById(confirmId).performClick();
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
