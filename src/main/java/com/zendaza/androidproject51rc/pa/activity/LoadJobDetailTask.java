package com.zendaza.androidproject51rc.pa.activity;

import a.d.a.b_2;
import a.d.b.h;
import a.d.b.i;
import a.d.b.j;

import com.zendaza.androidproject51rc.pa.api.PaApi;

import org.jetbrains.anko.c;

final class LoadJobDetailTask extends i implements b_2 {
    final PaJobComplaintsActivity activity;

    LoadJobDetailTask(PaJobComplaintsActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object o) {
        invoke((org.jetbrains.anko.b_2) o);
        return a.i.a;
    }

    public final void invoke(org.jetbrains.anko.b_2<PaJobComplaintsActivity> receiver) {
        h.b(receiver, "$receiver");
        c.a(receiver, (b_2) new ShowLoadingAction(this));
        j.c result = new j.c<>();
        // paMainId and jobId are read from the activity when this runs, not when the task is
        // created.
        result.element = PaApi.instance.getJobInfo(PaJobComplaintsActivity.getPaMainId(activity),
                PaJobComplaintsActivity.getJobId(activity));
        // The fetched value travels in the result holder so ApplyJobDetailAction can read it after
        // the request returns.
        c.a(receiver, (b_2) new ApplyJobDetailAction(this, result));
    }
}
