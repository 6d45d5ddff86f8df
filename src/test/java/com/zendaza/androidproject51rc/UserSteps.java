package com.zendaza.androidproject51rc;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.zendaza.androidproject51rc.application.MyApplication;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * What a user does on the start and login screens besides AppTestBase's steps: tap
 * and let the tap's posts run, answer dialogs, and see that no screen opened.
 */
public abstract class UserSteps extends AppTestBase {

    /** The next started screen without waiting; null when none. */
    protected static Intent startedNow() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The dialog on top, if showing. */
    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /** Taps a view of the dialog on top. */
    protected static void tapInDialog(int id) {
        Dialog d = dialog();
        assertNotNull("no dialog showing", d);
        View v = d.findViewById(id);
        assertNotNull("no such view in the dialog", v);
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Whether the app runs (PaMainActivity/CpMainActivity resumed) and is in front when a push or a tap comes. */
    protected static void appState(boolean started, boolean front) {
        MyApplication.mAPPIsStarted = started;
        MyApplication.mCurrentIsFront = front;
    }
}
