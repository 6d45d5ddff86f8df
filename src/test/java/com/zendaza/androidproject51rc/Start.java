package com.zendaza.androidproject51rc;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command ({@code mvn -q -B test -Dtest=Start}): the stand-in server starts
 * (AppTestBase), then the app as Android starts it - the package manager resolves the manifest's
 * launcher intent (MAIN/LAUNCHER), Robolectric has created the manifest's Application
 * (MyApplication.onCreate ran) and builds that activity through onResume - and the screen that
 * shows is printed: the activity's class, its visible texts, and those of a dialog on top of it.
 * <p>
 * {@code -Dstart.agree=true} also taps "同意" in the privacy dialog of the first start and prints
 * the screen the launcher then opens.
 * <p>
 * {@code -Dstart.screen=<class>} (fully qualified, or relative to the app's package, e.g.
 * {@code activity.MainActivity}) starts that activity instead, with a plain intent, and prints it
 * the same way: the entry screens of the older versions.
 */
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String screenName = System.getProperty("start.screen", "");
        Intent launch = screenName.isEmpty()
                ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                : new Intent(app, screenClass(app.getPackageName(), screenName));
        if (launch == null) {
            throw new AssertionError("the manifest declares no MAIN/LAUNCHER activity");
        }
        System.out.println("[start] server: " + server().baseUrl());
        System.out.println("[start] application: " + app.getClass().getName());
        System.out.println((screenName.isEmpty() ? "[start] launcher intent: " : "[start] screen intent: ") + launch);

        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(launcher, launch).setup().get();
        // the foreground entry asks the server for the province info; let the answer arrive
        settle(300);
        print(screen);

        if (Boolean.getBoolean("start.agree")) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            View agree = dialog == null || !dialog.isShowing() ? null : find(dialog.getWindow().getDecorView(), "同意");
            if (agree == null) {
                System.out.println("[start] no privacy dialog to agree to");
                return;
            }
            System.out.println("[start] tap: 同意");
            agree.performClick();
            Activity next = follow(screen, 5000);
            if (next != null) {
                print(next);
            }
        }
    }

    /** The activity class named by -Dstart.screen, fully qualified or relative to the app's package. */
    static Class<?> screenClass(String appPackage, String name) throws ClassNotFoundException {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return Class.forName(appPackage + "." + (name.startsWith(".") ? name.substring(1) : name));
        }
    }

    /**
     * Runs the app's delayed posts for up to ms and builds the activity that screen started, as
     * Android would; null if it started none.
     */
    static Activity follow(Activity screen, long ms) {
        Intent started = null;
        for (long waited = 0; waited <= ms && started == null; waited += 100) {
            idleFor(100);
            settle(10);
            started = shadowOf(screen).getNextStartedActivity();
        }
        if (started == null) {
            System.out.println("[start] " + screen.getClass().getSimpleName() + " opened no other screen");
            return null;
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
            return Robolectric.buildActivity(cls, started).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Prints the activity's class and visible texts, and those of the dialog showing over it. */
    static void print(Activity screen) {
        System.out.println("screen: " + screen.getClass().getName() + (screen.isFinishing() ? " (finishing)" : ""));
        for (String text : visibleTexts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("dialog: " + dialog.getClass().getName());
            for (String text : visibleTexts(dialog.getWindow().getDecorView())) {
                System.out.println("  " + text);
            }
        }
    }

    /** The texts (an empty field's hint in brackets) of the views shown under root, in layout order. */
    static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            String text = tv.getText().toString().trim();
            if (text.isEmpty() && view instanceof EditText && tv.getHint() != null) {
                text = "[" + tv.getHint() + "]";
            }
            if (!text.isEmpty()) {
                out.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
