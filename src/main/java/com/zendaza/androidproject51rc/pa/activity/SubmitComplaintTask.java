package com.zendaza.androidproject51rc.pa.activity;

import a.d.a.b_2;
import a.d.b.h;
import a.d.b.i;
import a.d.b.j;

import android.app.ProgressDialog;
import android.content.Context;

import com.zendaza.androidproject51rc.pa.api.PaApi;

import org.jetbrains.anko.c;

/**
 * Submits one complaint. It shows a progress dialog, sends the form values together with the job's
 * MainId and the user's PaMainID, and then reports the outcome.
 */
final class SubmitComplaintTask extends i implements b_2 {
    final SubmitClickListener clickListener;
    final String strJobId;
    final String comText;
    final String userName;
    final String mobile;
    final String email;
    final int caMainId;
    final String strCode;

    SubmitComplaintTask(SubmitClickListener clickListener, String strJobId, String comText,
                        String userName, String mobile, String email, int caMainId, String strCode) {
        super(1);
        this.clickListener = clickListener;
        this.strJobId = strJobId;
        this.comText = comText;
        this.userName = userName;
        this.mobile = mobile;
        this.email = email;
        this.caMainId = caMainId;
        this.strCode = strCode;
    }

    @Override
    public Object invoke(Object o) {
        invoke((org.jetbrains.anko.b_2) o);
        return a.i.a;
    }

    public final void invoke(org.jetbrains.anko.b_2<PaJobComplaintsActivity> receiver) {
        h.b(receiver, "$receiver");
        // A new ProgressDialog is built on every submission and replaces the one stored on the
        // activity.
        class ShowSubmitProgressAction extends i implements b_2 {
            ShowSubmitProgressAction() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                invoke((PaJobComplaintsActivity) o);
                return a.i.a;
            }

            public final void invoke(PaJobComplaintsActivity it) {
                h.b(it, "it");
                PaJobComplaintsActivity.setProgressDialog(
                        clickListener.activity,
                        new ProgressDialog((Context) clickListener.activity));
                ProgressDialog dialog = PaJobComplaintsActivity.getProgressDialog(
                        clickListener.activity);
                if (dialog == null) {
                    h.a();
                }
                // Not cancelable, so the user cannot leave the dialog while the submission is in
                // progress.
                dialog.setCancelable(false);
                ProgressDialog dialog1 = PaJobComplaintsActivity.getProgressDialog(
                        clickListener.activity);
                if (dialog1 == null) {
                    h.a();
                }
                dialog1.setTitle((CharSequence) "请稍候……");
                ProgressDialog dialog2 = PaJobComplaintsActivity.getProgressDialog(
                        clickListener.activity);
                if (dialog2 == null) {
                    h.a();
                }
                dialog2.setMessage((CharSequence) "正在处理……");
                ProgressDialog dialog3 = PaJobComplaintsActivity.getProgressDialog(
                        clickListener.activity);
                if (dialog3 == null) {
                    h.a();
                }
                dialog3.show();
            }
        }
        c.a(receiver, (b_2) new ShowSubmitProgressAction());

        j.b_2 result = new j.b_2();
        PaApi api = PaApi.instance;
        String jobIdLocal = strJobId;
        String comTextLocal = comText;
        String userNameLocal = userName;
        String mobileLocal = mobile;
        String emailLocal = email;
        int caMainIdLocal = caMainId;
        // PaMainID is taken from the activity when the request is sent; it is 0 or less when the
        // intent gave none.
        int paMainId = PaJobComplaintsActivity.getPaMainId(clickListener.activity);
        String strCodeLocal = strCode;
        h.a(strCodeLocal, "strCode");
        // The returned value goes into the result holder so ShowSubmitResultAction can read it
        // after the call.
        result.element = api.submitComplaint(jobIdLocal,
                comTextLocal, userNameLocal, mobileLocal, emailLocal, caMainIdLocal,
                paMainId, strCodeLocal);
        class ShowSubmitResultAction extends i implements b_2 {
            final j.b_2 result;

            ShowSubmitResultAction(j.b_2 result) {
                super(1);
                this.result = result;
            }

            @Override
            public Object invoke(Object o) {
                invoke((PaJobComplaintsActivity) o);
                return a.i.a;
            }

            public final void invoke(PaJobComplaintsActivity it) {
                h.b(it, "it");
                ProgressDialog dialog = PaJobComplaintsActivity.getProgressDialog(
                        clickListener.activity);
                if (dialog == null) {
                    h.a();
                }
                // The dialog is dismissed before the result is checked, so it goes away in both
                // outcomes.
                dialog.dismiss();
                // Zero counts as success, just like a positive result: the success toast is shown
                // and the screen closes. A negative result keeps the screen open with the form
                // intact, so the user can resubmit.
                if (result.element >= 0) {
                    clickListener.activity.showToast("投诉成功！", new int[]{1});
                    clickListener.activity.finish();
                } else {
                    clickListener.activity.showToast("服务器维护中！建议您稍候重试！", new int[0]);
                }

            }
        }
        c.a(receiver, (b_2) new ShowSubmitResultAction(result));
    }
}
