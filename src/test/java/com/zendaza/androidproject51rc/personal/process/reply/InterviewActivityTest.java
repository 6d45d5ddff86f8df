/*
 * Walks through answering an interview invitation: openAnswer opens the personal main screen on
 * the interviews tab, waits for the row's button, clicks it and builds InterviewActivity from the
 * intent the tab started. Tests then choose attend or decline, press the answer button and check
 * the toast, whether the screen finishes, and the "reply" and "replyMessage" fields of interview
 * "7001" in the stub store. The main screen and tab are kept in fields so later steps can wait for
 * the tab to show the answer and open the answered row again.
 */
package com.zendaza.androidproject51rc.personal.process.reply;

import static com.zendaza.androidproject51rc.personal.process.MainTabs.fragment;
import static com.zendaza.androidproject51rc.personal.process.MainTabs.openMain;
import static com.zendaza.androidproject51rc.personal.process.MainTabs.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zendaza.androidproject51rc.AppTestBase;
import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.personal.process.PaMainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Answering an interview invitation: InterviewActivity as the interviews tab's 去答复 opens it. */
public class InterviewActivityTest extends AppTestBase {

    private PaMainActivity main;
    private InterviewFragment interviews;

    /** The interviews tab (push type 2), then its row's 去答复. */
    private InterviewActivity openAnswer(String button) {
        main = openMain(3, 2);
        interviews = fragment(main, InterviewFragment.class);
        // The tab's list loads asynchronously, so the button is waited for before the click; a
        // label that never appears fails after 5 seconds.
        waitFor(() -> withText(interviews.requireView(), button) != null, 5000);
        withText(interviews.requireView(), button).performClick();
        Intent answer = shadowOf(main).getNextStartedActivity();
        assertEquals(InterviewActivity.class.getName(), answer.getComponent().getClassName());
        // Building from the started intent gives the answer screen exactly the extras the tab put
        // in.
        return build(InterviewActivity.class, answer);
    }

    @Test
    public void attends() throws Exception {
        loginPersonal();
        InterviewActivity answer = openAnswer("去答复");
        assertEquals("济南市高新区工业南路88号", text(answer, R.id.interview_place_tv));
        assertEquals("李主管", text(answer, R.id.interview_people_tv));
        assertEquals(View.VISIBLE, answer.findViewById(R.id.interview_input_ll).getVisibility());

        // Choosing to attend needs no reason, so the answer button can be pressed straight away.
        answer.findViewById(R.id.interview_input_fuyue_ll).performClick();
        answer.findViewById(R.id.interview_input_dafu_btn).performClick();
        waitFor(answer::isFinishing, 5000);
        assertEquals("恭喜你收到面试邀请，记得准时到场好好表现哦~", ShadowToast.getTextOfLatestToast());
        // Attending is stored as reply 1; the decline test expects 2, and the default 0 would mean
        // no reply field was stored.
        assertEquals(1, Store.num(store().findById("interviews", "7001"), "reply", 0));
        // the tab hears InterviewReplyEvent and shows the answer
        waitFor(() -> withText(interviews.requireView(), "赴约") != null, 5000);
    }

    @Test
    public void declinesWithAReasonAndShowsItReadOnly() throws Exception {
        loginPersonal();
        InterviewActivity answer = openAnswer("去答复");
        answer.findViewById(R.id.interview_input_no_fuyue_ll).performClick();
        // Choosing to decline shows the help text; only in this mode is a reason required.
        assertEquals(View.VISIBLE, answer.findViewById(R.id.interview_help_input_tv).getVisibility());

        // no reason: refused on the screen, nothing sent
        answer.findViewById(R.id.interview_input_dafu_btn).performClick();
        assertEquals("请填写不赴约理由", ShadowToast.getTextOfLatestToast());
        assertFalse(answer.isFinishing());
        // The default of -1 tells an absent field apart from a stored 0, which is what an
        // unanswered invitation keeps.
        assertEquals(0, Store.num(store().findById("interviews", "7001"), "reply", -1));

        ((EditText) answer.findViewById(R.id.interview_input_et)).setText("抱歉，刚找到工作，目前比较满意。");
        // The reason is 16 characters long, so the counter reads "16/50" against the 50-character
        // limit.
        assertEquals("16/50", text(answer, R.id.interview_input_num_tv));
        answer.findViewById(R.id.interview_input_dafu_btn).performClick();
        waitFor(answer::isFinishing, 5000);
        assertEquals("已答复不赴约 ", ShadowToast.getTextOfLatestToast());
        assertEquals(2, Store.num(store().findById("interviews", "7001"), "reply", 0));
        assertEquals("抱歉，刚找到工作，目前比较满意。", Store.str(store().findById("interviews", "7001"), "replyMessage"));

        // the answered row opens the answer read-only
        waitFor(() -> withText(interviews.requireView(), "不赴约") != null, 5000);
        // The answered row's reply area reopens the screen read-only: the input block is hidden
        // and the status and reason are shown instead.
        InterviewActivity shown = openAnswerFromRow();
        assertEquals(View.GONE, shown.findViewById(R.id.interview_input_ll).getVisibility());
        assertEquals("不赴约", text(shown, R.id.interview_view_reply_status_tv));
        assertEquals("抱歉，刚找到工作，目前比较满意。", text(shown, R.id.interview_view_reply_info_tv));
    }

    @Test
    public void aReasonOverFiftyCharactersIsCutAfterTrimming() throws Exception {
        loginPersonal();
        InterviewActivity answer = openAnswer("去答复");
        answer.findViewById(R.id.interview_input_no_fuyue_ll).performClick();
        // The sentence is 16 characters and is repeated three times, so it is 48; the three
        // trailing newlines make the input 51, over the limit, yet the field keeps the 48
        // characters and the counter reads "48/50".
        String reason = "抱歉，刚找到工作，目前比较满意。抱歉，刚找到工作，目前比较满意。抱歉，刚找到工作，目前比较满意。";
        ((EditText) answer.findViewById(R.id.interview_input_et)).setText(reason + "\n\n\n");
        assertEquals(reason, text(answer, R.id.interview_input_et));
        assertEquals(reason.length() + "/50", text(answer, R.id.interview_input_num_tv));
    }

    private InterviewActivity openAnswerFromRow() {
        // findViewById returns the first match in the tab, so this opens the first row's answer.
        interviews.requireView().findViewById(R.id.interview_reply_ll).performClick();
        return build(InterviewActivity.class, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anAnsweredInvitationIsNotAnsweredAgain() throws Exception {
        loginPersonal();
        InterviewActivity first = openAnswer("去答复");
        // the same invitation answered from a second screen opened before the first answer
        InterviewActivity second = build(InterviewActivity.class, first.getIntent());
        first.findViewById(R.id.interview_input_dafu_btn).performClick();
        waitFor(first::isFinishing, 5000);

        second.findViewById(R.id.interview_input_dafu_btn).performClick();
        toast("您已答复过该面试邀请");
        assertFalse(second.isFinishing());
        assertTrue(Store.str(store().findById("interviews", "7001"), "replyMessage").isEmpty());
    }
}
