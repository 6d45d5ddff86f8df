/*
 * Tests an incoming video call. CompanyPhone connects company account 3001 to the chat WebSocket
 * and invites the logged-in job seeker. The app then starts VideoCallsActivity from the
 * application, which the test builds from that intent. Each test registers a default ringtone
 * first, then answers the call, answers it without the camera permission, or receives the caller's
 * hang-up frame. The hr field is created by ring and closed after each test.
 */
package com.zendaza.androidproject51rc.calls;

import static com.zendaza.androidproject51rc.personal.process.MainTabs.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.application.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A video call from HR 王经理 (company account 3001) to the job seeker, started by WebSocketManagerUtil. */
public class VideoCallsActivityTest extends AppTestBase {

    /**
     * Set only inside ring, so it stays null when a test fails before the company connects.
     */
    private CompanyPhone hr;

    @Before
    public void phoneHasARingtone() {
        // Robolectric's media player plays only sources it was told about, so the call screen's
        // ringtone must be registered before it rings.
        CompanyPhone.ringtone();
    }

    @After
    public void hangUpAll() throws Exception {
        // The null check skips closing when ring never created the company connection.
        if (hr != null) {
            hr.close();
        }
    }

    private VideoCallsActivity ring() throws Exception {
        loginPersonal();
        hr = new CompanyPhone(server(), "3001");
        openMain(2, 0);
        // The invitation must wait until the chat server sees the seeker connected as "1_" plus
        // the id. Sent earlier, it would reach no one.
        waitFor(() -> server().chat().isConnected("1_" + PERSONAL_ID), 10000);
        // Passing false places a video call: VideoType 1 in the channel request and SendFlag 2 in
        // the invitation frame.
        hr.call("7401", PERSONAL_ID, false);
        // The call screen is started from the application, not an activity, so the application's
        // shadow is the one polled for up to 5000 ms.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        Intent incoming = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoCallsActivity.class.getName(), incoming.getComponent().getClassName());
        // Building with the received intent gives the activity the invitation's extras.
        VideoCallsActivity call = build(VideoCallsActivity.class, incoming);
        assertEquals(View.VISIBLE, call.findViewById(R.id.video_calls_jtf_parent_ll).getVisibility());
        assertEquals("山东云帆信息技术有限公司", ((TextView) call.findViewById(R.id.video_calls_jtf_listening_name_tv)).getText().toString());
        return call;
    }

    /**
     * Takes the next frame the company received, waiting up to 5000 ms, and checks its SendType.
     */
    private JsonObject frame(int sendType) throws Exception {
        JsonObject frame = hr.next(5000);
        assertEquals(sendType, frame.get("SendType").getAsInt());
        return frame;
    }

    @Test
    public void incomingVideoCallIsAnsweredAndHungUp() throws Exception {
        // Both permissions are granted before ringing so the full answering path runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        VideoCallsActivity call = ring();
        call.findViewById(R.id.video_calls_jtf_listening_accept_tv).performClick();
        // Accepting makes the app send a SendType 4 frame to the caller.
        frame(4);
        assertEquals(View.VISIBLE, call.findViewById(R.id.video_call_content_parnet_rl).getVisibility());
        assertEquals("王经理", ((TextView) call.findViewById(R.id.video_voice_name_tv)).getText().toString());
        assertEquals(View.VISIBLE, call.findViewById(R.id.video_operation_right_open_job_tv).getVisibility());

        call.findViewById(R.id.video_hangup_tv).performClick();
        assertEquals("您已挂断", ShadowToast.getTextOfLatestToast());
        // Finishing happens after a delay, so the looper is advanced 1000 ms before checking.
        idleFor(1000);
        assertTrue(call.isFinishing());
    }

    /** The camera denied, nothing rings; the call is still answered. */
    @Test
    public void incomingVideoCallIsAnsweredWithTheCameraDenied() throws Exception {
        // No permission is granted here, so the camera stays denied.
        VideoCallsActivity call = ring();
        call.findViewById(R.id.video_calls_jtf_listening_accept_tv).performClick();
        frame(4);
        assertEquals(View.VISIBLE, call.findViewById(R.id.video_call_content_parnet_rl).getVisibility());
        assertEquals("王经理", ((TextView) call.findViewById(R.id.video_voice_name_tv)).getText().toString());
    }

    @Test
    public void callerHangingUpEndsTheIncomingCall() throws Exception {
        VideoCallsActivity call = ring();
        // The application flag is already set while the call is only ringing.
        assertTrue(MyApplication.mVideoIsRunning);
        // SendType 5 from the company ends the call. A null message goes out as an empty string.
        hr.send("1_" + PERSONAL_ID, 5, null);
        toast("对方已挂断");
        idleFor(1000);
        assertTrue(call.isFinishing());
    }
}
