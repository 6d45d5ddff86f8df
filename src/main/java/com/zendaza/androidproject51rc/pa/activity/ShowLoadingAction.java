package com.zendaza.androidproject51rc.pa.activity;

import a.d.a.b_2;
import a.d.b.h;
import a.d.b.i;

import android.content.Context;

import com.zendaza.androidproject51rc.widget.LoadingDialog;

final class ShowLoadingAction extends i implements b_2 {
    final LoadJobDetailTask task;

    ShowLoadingAction(LoadJobDetailTask task) {
        super(1);
        this.task = task;
    }

    @Override
    public Object invoke(Object o) {
        invoke((PaJobComplaintsActivity) o);
        return a.i.a;
    }

    public final void invoke(PaJobComplaintsActivity it) {
        h.b(it, "it");
        // One LoadingDialog is created on first use and reused for every later job-detail load.
        if (PaJobComplaintsActivity.getLoadingDialog(task.activity) == null) {
            PaJobComplaintsActivity.setLoadingDialog(task.activity, new LoadingDialog((Context) task.activity));
        }
        LoadingDialog dialog1 = PaJobComplaintsActivity.getLoadingDialog(task.activity);
        if (dialog1 == null) {
            h.a();
        }
        // Not cancelable, so the user cannot close the dialog while the job detail is loading.
        dialog1.setCancelable(false);
        LoadingDialog dialog2 = PaJobComplaintsActivity.getLoadingDialog(task.activity);
        if (dialog2 == null) {
            h.a();
        }
        dialog2.show();
    }
}
