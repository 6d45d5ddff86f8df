/*
 * Background body of the complaint submission that SubmitClickListener starts through doAsync. The
 * constructor captures the validated form values and job ids. The task posts
 * ShowSubmitProgressAction to show a non-cancelable progress dialog, calls PaApi.submitComplaint
 * synchronously on the worker thread, then posts ShowSubmitResultAction with the returned code. A
 * result of zero or more counts as success and closes the screen; a negative result leaves the
 * form open and shows a retry message.
 */
package com.zendaza.androidproject51rc.pa.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import android.app.ProgressDialog;

import com.zendaza.androidproject51rc.pa.api.PaApi;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

final class SubmitComplaintTask extends Lambda implements Function1 {
    /**
     * Used only to reach the activity, whose progress dialog and paMainId this task reads.
     */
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
        invoke((AnkoAsyncContext) o);
        return Unit.INSTANCE;
    }

    public final void invoke(AnkoAsyncContext<PaJobComplaintsActivity> receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        // The local classes capture clickListener from the enclosing task, so they act on the
        // listener's activity rather than on the it argument that Anko passes in.
        class ShowSubmitProgressAction extends Lambda implements Function1 {
            ShowSubmitProgressAction() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                invoke((PaJobComplaintsActivity) o);
                return Unit.INSTANCE;
            }

            public final void invoke(PaJobComplaintsActivity it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                // Each submit puts a new ProgressDialog in the activity's field, replacing any
                // earlier one, and the steps below configure it through the static accessor.
                PaJobComplaintsActivity.setProgressDialog(
                        clickListener.activity,
                        new ProgressDialog(clickListener.activity));
                ProgressDialog dialog = PaJobComplaintsActivity.getProgressDialog(
                        clickListener.activity);
                if (dialog == null) {
                    Intrinsics.throwNpe();
                }
                dialog.setCancelable(false);
                dialog = PaJobComplaintsActivity.getProgressDialog(
                        clickListener.activity);
                if (dialog == null) {
                    Intrinsics.throwNpe();
                }
                dialog.setTitle("请稍候……");
                dialog = PaJobComplaintsActivity.getProgressDialog(
                        clickListener.activity);
                if (dialog == null) {
                    Intrinsics.throwNpe();
                }
                dialog.setMessage("正在处理……");
                dialog = PaJobComplaintsActivity.getProgressDialog(
                        clickListener.activity);
                if (dialog == null) {
                    Intrinsics.throwNpe();
                }
                dialog.show();
            }
        }
        AsyncKt.uiThread(receiver, new ShowSubmitProgressAction());

        // The IntRef carries the API return code from the worker thread to the result action; its
        // element starts at 0.
        Ref.IntRef result = new Ref.IntRef();
        PaApi api = PaApi.instance;
        // paMainId is read from the activity at this point, using the value that loadUserInfo set.
        int paMainId = PaJobComplaintsActivity.getPaMainId(clickListener.activity);
        Intrinsics.checkExpressionValueIsNotNull(strCode, "strCode");
        result.element = api.submitComplaint(strJobId,
                comText, userName, mobile, email, caMainId,
                paMainId, strCode);
        class ShowSubmitResultAction extends Lambda implements Function1 {
            final Ref.IntRef result;

            ShowSubmitResultAction(Ref.IntRef result) {
                super(1);
                this.result = result;
            }

            @Override
            public Object invoke(Object o) {
                invoke((PaJobComplaintsActivity) o);
                return Unit.INSTANCE;
            }

            public final void invoke(PaJobComplaintsActivity it) {
                Intrinsics.checkParameterIsNotNull(it, "it");
                ProgressDialog dialog = PaJobComplaintsActivity.getProgressDialog(
                        clickListener.activity);
                if (dialog == null) {
                    Intrinsics.throwNpe();
                }
                // The dialog is dismissed before the result is checked, so it goes away in both
                // outcomes.
                dialog.dismiss();
                // Zero counts as success along with positive codes. For example, 0 or 5 shows the
                // success toast, while -1 shows the maintenance message.
                if (result.element >= 0) {
                    clickListener.activity.showToast("投诉成功！", new int[]{1});
                    // The screen closes only on success; on failure the activity stays open with
                    // the entered text kept for a retry.
                    clickListener.activity.finish();
                } else {
                    clickListener.activity.showToast("服务器维护中！建议您稍候重试！", new int[0]);
                }

            }
        }
        // Posted after the blocking call returns, so the result action runs after the progress
        // action that created the dialog it dismisses.
        AsyncKt.uiThread(receiver, new ShowSubmitResultAction(result));
    }
}
