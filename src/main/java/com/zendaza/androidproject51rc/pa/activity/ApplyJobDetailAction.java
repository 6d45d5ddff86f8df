package com.zendaza.androidproject51rc.pa.activity;

import a.d.a.b_2;
import a.d.b.h;
import a.d.b.i;
import a.d.b.j;

import com.zendaza.androidproject51rc.pa.bean.JobInfo;
import com.zendaza.androidproject51rc.widget.LoadingDialog;

final class ApplyJobDetailAction extends i implements b_2 {
    final LoadJobDetailTask task;
    final j.c result;

    ApplyJobDetailAction(LoadJobDetailTask task, j.c result) {
        super(1);
        this.task = task;
        this.result = result;
    }

    @Override
    public Object invoke(Object o) {
        invoke((PaJobComplaintsActivity) o);
        return a.i.a;
    }

    public final void invoke(PaJobComplaintsActivity it) {
        h.b(it, "it");
        LoadingDialog dialog = PaJobComplaintsActivity.getLoadingDialog(task.activity);
        if (dialog == null) {
            h.a();
        }
        // The dialog is dismissed before the result is checked, so it closes on failure as well as
        // success.
        dialog.dismiss();
        // On a null result jobDetail stays null, so the next submit click starts another load
        // instead of submitting.
        if ((JobInfo) result.element == null) {
            task.activity.showToast("网络连接错误，请稍候重试！", new int[0]);
        } else {
            task.activity.setJobDetail((JobInfo) result.element);
        }
    }
}
