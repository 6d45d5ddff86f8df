/*
 * Runs on the UI thread after the job detail request returns. It closes the loading dialog that
 * ShowLoadingAction opened, then either stores the fetched JobInfo on the activity or shows a
 * network error toast. The result arrives through a Ref.ObjectRef shared with LoadJobDetailTask,
 * which fills it on the worker thread before posting this action.
 */
package com.zendaza.androidproject51rc.pa.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import com.zendaza.androidproject51rc.pa.bean.JobInfo;
import com.zendaza.androidproject51rc.widget.LoadingDialog;

final class ApplyJobDetailAction extends Lambda implements Function1 {
    final LoadJobDetailTask task;
    final Ref.ObjectRef<JobInfo> result;

    ApplyJobDetailAction(LoadJobDetailTask task, Ref.ObjectRef<JobInfo> result) {
        super(1);
        this.task = task;
        this.result = result;
    }

    @Override
    public Object invoke(Object o) {
        invoke((PaJobComplaintsActivity) o);
        return Unit.INSTANCE;
    }

    public final void invoke(PaJobComplaintsActivity it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // The same task posts ShowLoadingAction before this action, so the dialog should already
        // exist; if it is null, throwNpe ends the call before dismiss.
        LoadingDialog dialog = PaJobComplaintsActivity.getLoadingDialog(task.activity);
        if (dialog == null) {
            Intrinsics.throwNpe();
        }
        dialog.dismiss();
        // A null element means getJobInfo returned nothing. jobDetail then stays null, so
        // SubmitClickListener starts another load on the next submit.
        if (result.element == null) {
            task.activity.showToast("网络连接错误，请稍候重试！", new int[0]);
        } else {
            task.activity.setJobDetail(result.element);
        }
    }
}
