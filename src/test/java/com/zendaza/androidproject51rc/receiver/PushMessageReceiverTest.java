/*
 * Calls PushMessageReceiver's open and arrival callbacks directly with hand-built
 * NotificationMessage objects, then checks which screen is started next. notify() sets the content
 * and a JSON extras string that holds only pushtype, the value the receiver routes on. Each test
 * first sets the logged-in side and appState (running, in front), because the same pushtype leads
 * to a main-screen tab, the message popup, the launcher or a login screen depending on them.
 * appClosed resets that state and the chat flag after each test so no case leaks into the next.
 */
package com.zendaza.androidproject51rc.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.UserSteps;
import com.zendaza.androidproject51rc.application.MyApplication;
import com.zendaza.androidproject51rc.company.page.CpMainActivity;
import com.zendaza.androidproject51rc.login.LauncherActivity;
import com.zendaza.androidproject51rc.login.personal.PaLoginActivity;
import com.zendaza.androidproject51rc.personal.process.PaMainActivity;
import com.zendaza.androidproject51rc.utils.SharePreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.NotificationMessage;

/**
 * Push: JPush hands a notification to PushMessageReceiver (push is not available here, so the tests
 * hand it over as JPush would); it routes by its pushtype to the screen of the side logged in. The
 * app's state is the one PaMainActivity/CpMainActivity set (mAPPIsStarted in onResume) and the
 * activity lifecycle counter sets (mCurrentIsFront).
 */
public class PushMessageReceiverTest extends UserSteps {

    private static void notify(String pushtype, String content) {
        NotificationMessage message = new NotificationMessage();
        message.notificationContent = content;
        // pushtype is written as a JSON string, and the receiver turns it into the int type extra
        // checked below.
        message.notificationExtras = "{\"pushtype\":\"" + pushtype + "\"}";
        new PushMessageReceiver().onNotifyMessageOpened(RuntimeEnvironment.getApplication(), message);
    }

    @After
    public void appClosed() {
        appState(false, false);
        MyApplication.mPaIsChat = false;
    }

    @Test
    public void backgroundPushOpensTheTabOfItsType() throws Exception {
        loginPersonal();
        appState(true, false);
        notify("2", "您收到一个面试邀请");
        Intent interview = nextScreen();
        assertEquals(PaMainActivity.class.getName(), interview.getComponent().getClassName());
        assertEquals(3, interview.getIntExtra("flag", 0));
        assertEquals(2, interview.getIntExtra("type", 0));
        // REORDER_TO_FRONT brings an existing main screen forward instead of stacking a new one.
        assertTrue((interview.getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);

        notify("5", "您有一条新的聊天消息");
        Intent chat = nextScreen();
        // Chat push 5 takes the flag 2 route with no type extra, unlike tab pushes, which carry
        // flag 3 and the pushtype as type.
        assertEquals(2, chat.getIntExtra("flag", 0));
        assertFalse(chat.hasExtra("type"));

        // With the company side logged in, pushtype 13 opens CpMainActivity at fragment 3, company
        // tab 1, while the app is still running in the background.
        loginCompany();
        notify("13", "有新的简历投递");
        Intent cp = nextScreen();
        assertEquals(CpMainActivity.class.getName(), cp.getComponent().getClassName());
        assertEquals(3, cp.getIntExtra("mFragmentPosition", 0));
        assertEquals(1, cp.getIntExtra("mCTabFlag", 0));
    }

    @Test
    public void foregroundPushShowsTheMessageScreen() throws Exception {
        loginPersonal();
        appState(true, true);
        // In front, the same push shows MessageReceiveActivity as a popup instead of switching
        // screens.
        notify("2", "您收到一个面试邀请");
        Intent shown = nextScreen();
        assertEquals(MessageReceiveActivity.class.getName(), shown.getComponent().getClassName());
        MessageReceiveActivity message = open(shown);
        assertEquals("示例招聘", ((TextView) message.findViewById(R.id.view_top_msg_website_tv)).getText().toString());
        assertEquals("您收到一个面试邀请", ((TextView) message.findViewById(R.id.view_top_msg_detail_tv)).getText().toString());
        // Tapping the main area routes as a background tap would, and closes the popup.
        tap(message, R.id.view_click_parent_ll);
        Intent main = nextScreen();
        assertEquals(PaMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(3, main.getIntExtra("flag", 0));
        assertEquals(2, main.getIntExtra("type", 0));
        assertTrue(message.isFinishing());

        // the bottom area only closes it
        MessageReceiveActivity again = open(shown);
        // A fresh popup is built from the same intent so the bottom area can be tested on its own.
        tap(again, R.id.view_click_bottom_ll);
        assertTrue(again.isFinishing());
        assertNull(startedNow());
    }

    @Test
    public void coldStartGoesThroughTheLauncherToTheTab() throws Exception {
        loginPersonal();
        // The login type starts at "2" so that the switch to "1", the side of personal pushtype 3,
        // is visible below.
        SharePreferenceManager.getInstance().setLoginType("2");
        SharePreferenceManager.getInstance().setPrivateRead(true);
        appState(false, false);
        notify("3", "您收到一个职位邀请");
        Intent launch = nextScreen();
        assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(3, launch.getIntExtra("paFlag", 0));
        assertEquals(3, launch.getIntExtra("paType", 0));
        // the push's side becomes the login side
        assertEquals("1", SharePreferenceManager.getInstance().getLoginType());
        open(launch);
        // The launcher moves on after a delay, so the scheduler is advanced 3 seconds before its
        // next screen is read.
        idleFor(3000);
        Intent main = nextScreen();
        assertEquals(PaMainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(3, main.getIntExtra("flag", 0));
        assertEquals(3, main.getIntExtra("type", 0));
    }

    @Test
    public void pushRulesNoLoginWrongSideInChatUnknownType() throws Exception {
        // background without a login: the login screen
        SharePreferenceManager.getInstance().setLoginType("1");
        appState(true, false);
        notify("1", "您的简历被查看了");
        Intent login = nextScreen();
        assertEquals(PaLoginActivity.class.getName(), login.getComponent().getClassName());
        // With nobody logged in, the background push opens the personal login screen with flag 2.
        assertEquals(2, login.getIntExtra("flag", 0));

        // foreground: nothing for the side not logged in, nor a chat push while chatting
        loginCompany();
        appState(true, true);
        notify("2", "您收到一个面试邀请");
        // A personal push while only a company is logged in starts nothing in front.
        assertNull(startedNow());
        loginPersonal();
        // While mPaIsChat is set, chat push 5 is suppressed in front.
        MyApplication.mPaIsChat = true;
        notify("5", "您有一条新的聊天消息");
        assertNull(startedNow());

        // an unknown type counts as a company push: shown only to a company login with its
        // notify switches on, as a plain "new message"
        notify("99", "系统维护通知");
        // With a personal login, unknown type 99 starts nothing.
        assertNull(startedNow());
        SharePreferenceManager.getInstance().setCPNotify(true);
        loginCompany();
        notify("99", "系统维护通知");
        Intent shown = nextScreen();
        assertEquals(MessageReceiveActivity.class.getName(), shown.getComponent().getClassName());
        // The popup shows a fixed "new message" text instead of the push content, with source 2.
        assertEquals("您有新消息", shown.getStringExtra("content"));
        assertEquals(2, shown.getIntExtra("source", 0));
    }

    @Test
    public void arrivalOutOfFrontOpensNothing() throws Exception {
        loginPersonal();
        NotificationMessage message = new NotificationMessage();
        message.notificationContent = "您收到一个面试邀请";
        message.notificationExtras = "{\"pushtype\":\"2\"}";
        appState(true, false);
        // An arrival opens nothing, whether the app is running in the background or not running at
        // all.
        new PushMessageReceiver().onNotifyMessageArrived(RuntimeEnvironment.getApplication(), message);
        assertNull(startedNow());
        appState(false, false);
        new PushMessageReceiver().onNotifyMessageArrived(RuntimeEnvironment.getApplication(), message);
        assertNull(startedNow());
    }
}
