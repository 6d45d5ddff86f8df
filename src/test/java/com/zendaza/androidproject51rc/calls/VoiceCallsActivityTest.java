/*
 * Tests voice calls between the job seeker and company account 3001 in chat 7401, with
 * CompanyPhone on the company's side. dial places an outgoing call from the chat screen, and ring
 * receives one on the main chat tab. frame reads what the company receives: 3 is the invitation, 4
 * an answer, 5 a hang-up, 6 a refusal and 7 a time-out. card waits for the call record
 * (messageType 17) that the seeker's app writes into the chat, and its Status distinguishes 1
 * answered, 2 hung up before answer and 3 unanswered.
 */
package com.zendaza.androidproject51rc.calls;

import static com.zendaza.androidproject51rc.personal.process.MainTabs.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Store.str;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.process.MainTabs;
import com.zendaza.androidproject51rc.personal.process.chat.PaMessageDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.Store;

/**
 * Voice calls between the job seeker and HR 王经理 (company account 3001) of chat 7401, over the
 * stand-in's chat WebSocket; the company side is CompanyPhone. The RTC stand-in cannot join a
 * channel, so an answered call connects no media and its timer does not run.
 */
public class VoiceCallsActivityTest extends AppTestBase {

    /**
     * Created by dial or ring and closed after each test; it stays null if a test fails earlier.
     */
    private CompanyPhone hr;

    @Before
    public void phoneHasARingtone() {
        // Registers the default ringtone so Robolectric's media player can play it on incoming
        // calls.
        CompanyPhone.ringtone();
    }

    @After
    public void hangUpAll() throws Exception {
        // The null check skips closing when no company connection was made.
        if (hr != null) {
            hr.close();
        }
    }

    /** From the conversation with the HR online, the voice button (VideoCallResultCallback). */
    private VoiceCallsActivity dial() throws Exception {
        loginPersonal();
        hr = new CompanyPhone(server(), "3001");
        PaMessageDetailActivity chat = build(PaMessageDetailActivity.class, MainTabs.chat(false));
        // The voice button is pressed only after the chat server reports the seeker connected, so
        // the invitation frame has a sender.
        waitFor(() -> server().chat().isConnected("1_" + PERSONAL_ID), 10000);
        chat.findViewById(R.id.pa_message_voice_call_tv).performClick();
        // This call screen is started from the chat activity, so that activity's shadow is polled.
        waitFor(() -> shadowOf(chat).peekNextStartedActivity() != null, 5000);
        VoiceCallsActivity call = build(VoiceCallsActivity.class, shadowOf(chat).getNextStartedActivity());
        // The invitation's Message is a JSON string, parsed a second time to read its fields.
        JsonObject invite = frame(3);
        JsonObject message = JsonParser.parseString(invite.get("Message").getAsString()).getAsJsonObject();
        assertEquals("7401", message.get("chatId").getAsString());
        // SendFlag 1 marks a voice call, as CompanyPhone.call also sends it.
        assertEquals(1, message.get("SendFlag").getAsInt());
        // The nonce must match the first "chatCalls" row the server stored when the app asked for
        // the call's channel.
        assertEquals(str(store().all("chatCalls").get(0), "nonce"), message.get("nonce").getAsString());
        return call;
    }

    /** The next frame the HR receives, which must be of that SendType. */
    private JsonObject frame(int sendType) throws Exception {
        JsonObject frame = hr.next(5000);
        // Checking for null first turns a missing frame into a readable failure rather than a null
        // dereference.
        assertNotNull("the HR received no frame", frame);
        assertEquals(sendType, frame.get("SendType").getAsInt());
        return frame;
    }

    /** The call card (messageType 17) the seeker's side reported into the chat, waiting for it. */
    private static JsonObject card() {
        // The record appears asynchronously, so this waits up to 5000 ms. Its "message" is a JSON
        // array whose first element holds the call's fields.
        waitFor(() -> !cards().isEmpty(), 5000);
        JsonArray info = JsonParser.parseString(str(cards().get(0), "message")).getAsJsonArray();
        return info.get(0).getAsJsonObject();
    }

    private static List<JsonObject> cards() {
        // Store.num defaults to 0, so rows without a messageType never count as call cards.
        return store().where("chatMessages", m -> "7401".equals(str(m, "chatId")) && Store.num(m, "messageType", 0) == 17);
    }

    @Test
    public void outgoingCallIsHungUpBeforeAnswer() throws Exception {
        VoiceCallsActivity call = dial();
        assertEquals(View.VISIBLE, call.findViewById(R.id.voice_calls_fqf_parent_rl).getVisibility());
        assertEquals("山东云帆信息技术有限公司", text(call, R.id.voice_calls_fqf_listening_name_tv));
        assertTrue(text(call, R.id.voice_calls_fqf_listening_job_tv).startsWith("王经理"));
        // While dialing, no view shows the "more" button text; it only appears once the call is
        // connected.
        assertNull("更多 while dialing", find(call.getWindow().getDecorView(), "更多"));

        call.findViewById(R.id.voice_calls_fqf_listening_hangup_tv).performClick();
        assertEquals("您已挂断", ShadowToast.getTextOfLatestToast());
        // Hanging up before an answer sends SendType 5 and records Status 2.
        frame(5);
        assertEquals(2, card().get("Status").getAsInt());
        waitFor(call::isFinishing, 5000);
    }

    @Test
    public void outgoingCallTimesOutAfter56Seconds() throws Exception {
        VoiceCallsActivity call = dial();
        // After 55000 ms the call is still ringing and no card exists. One more second, 56 s in
        // all, triggers the time-out.
        idleFor(55000);
        assertFalse(call.isFinishing());
        assertTrue(cards().isEmpty());

        idleFor(1000);
        assertEquals("对方未接听", ShadowToast.getTextOfLatestToast());
        // The time-out sends SendType 7 and records Status 3.
        frame(7);
        assertEquals(3, card().get("Status").getAsInt());
        waitFor(call::isFinishing, 5000);
    }

    @Test
    public void answeredCallConnectsNoMediaAndIsHungUp() throws Exception {
        VoiceCallsActivity call = dial();
        // The company answers by sending SendType 4 to the seeker.
        hr.send("1_" + PERSONAL_ID, 4, null);
        waitFor(() -> call.findViewById(R.id.voice_accept_parent_ll).getVisibility() == View.VISIBLE, 5000);
        assertNotNull("更多 once connected", find(call.getWindow().getDecorView(), "更多"));
        // the RTC stand-in reports a failed join: no timer, the 56 s time-out does not end the call
        idleFor(60000);
        assertFalse(call.isFinishing());
        assertTrue(cards().isEmpty());

        // The card records Status 1 for an answered call, 0 played seconds since no timer ran, and
        // Initiative 1 because the seeker ended it.
        call.findViewById(R.id.voice_hangup_tv).performClick();
        assertEquals("您已挂断", ShadowToast.getTextOfLatestToast());
        JsonObject card = card();
        assertEquals(1, card.get("Status").getAsInt());
        assertEquals(0, card.get("PlaySeconds").getAsInt());
        assertEquals(1, card.get("Initiative").getAsInt());
        idleFor(500);
        assertTrue(call.isFinishing());
    }

    @Test
    public void incomingCallRingsAndIsAnswered() throws Exception {
        // Granting RECORD_AUDIO lets the incoming call ring, checked through getMRingtone.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceCallsActivity call = ring();
        assertEquals(View.VISIBLE, call.findViewById(R.id.voice_calls_jtf_parent_rl).getVisibility());
        assertEquals("山东云帆信息技术有限公司", text(call, R.id.voice_calls_jtf_listening_name_tv));
        assertNotNull(call.getMRingtone());

        call.findViewById(R.id.voice_calls_jtf_listening_accept_tv).performClick();
        // Accepting sends SendType 4 to the caller.
        frame(4);
        assertEquals(View.VISIBLE, call.findViewById(R.id.voice_accept_parent_ll).getVisibility());
        call.findViewById(R.id.voice_hangup_tv).performClick();
        idleFor(500);
        assertTrue(call.isFinishing());
        // the called side reports nothing: the caller's app does
        assertTrue(cards().isEmpty());
    }

    /** The microphone denied, nothing rings; the call is still answered. */
    @Test
    public void incomingCallIsAnsweredWithTheMicrophoneDenied() throws Exception {
        VoiceCallsActivity call = ring();
        // Without the microphone permission no ringtone is created.
        assertNull(call.getMRingtone());
        call.findViewById(R.id.voice_calls_jtf_listening_accept_tv).performClick();
        frame(4);
        assertEquals(View.VISIBLE, call.findViewById(R.id.voice_accept_parent_ll).getVisibility());
    }

    @Test
    public void incomingCallIsRefused() throws Exception {
        VoiceCallsActivity call = ring();
        // Refusing shows its toast and sends SendType 6 to the caller.
        call.findViewById(R.id.voice_calls_jtf_listening_hangup_tv).performClick();
        assertEquals("您已拒接", ShadowToast.getTextOfLatestToast());
        frame(6);
        idleFor(500);
        assertTrue(call.isFinishing());
    }

    /**
     * The seeker is on the chat tab; the HR calls: WebSocketManagerUtil hears the invitation and
     * opens the call screen (a new task, from the application).
     */
    private VoiceCallsActivity ring() throws Exception {
        loginPersonal();
        hr = new CompanyPhone(server(), "3001");
        openMain(2, 0);
        waitFor(() -> server().chat().isConnected("1_" + PERSONAL_ID), 10000);
        // Passing true makes a voice call; the returned nonce identifies its stored channel row.
        String nonce = hr.call("7401", PERSONAL_ID, true);
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
        Intent incoming = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VoiceCallsActivity.class.getName(), incoming.getComponent().getClassName());
        // An incoming call is marked by isReceive, and NEW_TASK is set because the screen is
        // started from the application.
        assertTrue(incoming.getBooleanExtra("isReceive", false));
        assertTrue((incoming.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        VoiceCallsActivity call = build(VoiceCallsActivity.class, incoming);
        // Exactly one "chatCalls" row exists for this call's nonce.
        assertEquals(1, store().where("chatCalls", c -> nonce.equals(str(c, "nonce"))).size());
        return call;
    }
}
