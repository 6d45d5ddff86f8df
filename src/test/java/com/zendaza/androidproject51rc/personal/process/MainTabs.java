package com.zendaza.androidproject51rc.personal.process;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.personal.process.chat.PaMessageDetailActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shared by the tests of the applications tab, chat and calls: the job seeker's main screen
 * opened as a push or a screen opens it, and finding what it shows.
 */
public final class MainTabs {
    private MainTabs() {
    }

    /** PaMainActivity with the extras a push passes (flag, type), built through onResume and shown. */
    public static PaMainActivity openMain(int flag, int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaMainActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("type", type);
        return AppTestBase.build(PaMainActivity.class, intent);
    }

    /**
     * The extras the chat list passes for a row: the seeded chat 7401 with HR 王经理 of company 2001
     * (account 3001), or the consultant chat 7402.
     */
    public static Intent chat(boolean service) {
        return new Intent(RuntimeEnvironment.getApplication(), PaMessageDetailActivity.class)
                .putExtra("isService", service).putExtra("chatId", service ? "7402" : "7401")
                .putExtra("caMainId", service ? "" : "3001").putExtra("name", service ? "刘顾问" : "王经理")
                .putExtra("cpName", service ? "求职顾问" : "山东云帆信息技术有限公司");
    }

    /** The first fragment of that class among the activity's fragments and their children. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** The first shown TextView under root whose text contains text, or null. */
    public static TextView withText(View root, String text) {
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The nearest view around child (itself included) with that id, e.g. the clickable row of a list text. */
    public static View around(View child, int id) {
        View v = child;
        while (v != null && v.getId() != id) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    /** The dialog showing on top, or null. */
    public static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }
}
