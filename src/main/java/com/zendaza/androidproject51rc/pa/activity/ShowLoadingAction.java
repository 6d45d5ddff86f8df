/*
 * UI-thread action posted by LoadJobDetailTask before its network request. It creates the
 * activity's LoadingDialog on first use, makes it non-cancelable and shows it.
 * ApplyJobDetailAction later dismisses the same instance, so one dialog object serves every reload
 * of the job detail.
 */
package com.zendaza.androidproject51rc.pa.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.zendaza.androidproject51rc.widget.LoadingDialog;

final class ShowLoadingAction extends Lambda implements Function1 {
    final LoadJobDetailTask task;

    ShowLoadingAction(LoadJobDetailTask task) {
        super(1);
        this.task = task;
    }

    @Override
    public Object invoke(Object o) {
        invoke((PaJobComplaintsActivity) o);
        return Unit.INSTANCE;
    }

    public final void invoke(PaJobComplaintsActivity it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // The dialog is built only once and reused on later loads, including those that
        // SubmitClickListener starts when the detail is missing.
        if (PaJobComplaintsActivity.getLoadingDialog(task.activity) == null) {
            PaJobComplaintsActivity.setLoadingDialog(task.activity, new LoadingDialog(task.activity));
        }
        LoadingDialog dialog = PaJobComplaintsActivity.getLoadingDialog(task.activity);
        if (dialog == null) {
            Intrinsics.throwNpe();
        }
        // Non-cancelable, so a back press cannot close it while the request is pending; only
        // ApplyJobDetailAction dismisses it.
        dialog.setCancelable(false);
        dialog = PaJobComplaintsActivity.getLoadingDialog(task.activity);
        if (dialog == null) {
            Intrinsics.throwNpe();
        }
        dialog.show();
    }
}
