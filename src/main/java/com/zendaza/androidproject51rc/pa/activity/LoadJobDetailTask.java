/*
 * Background body passed to Anko's doAsync by PaJobComplaintsActivity.loadJobDetail. It posts
 * ShowLoadingAction to the UI thread, then fetches the job info synchronously on the worker thread
 * using the activity's paMainId and jobId. Finally it posts ApplyJobDetailAction with the result.
 * The two UI posts bracket the blocking request, so the dialog opens before it and closes after
 * it.
 */
package com.zendaza.androidproject51rc.pa.activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import com.zendaza.androidproject51rc.pa.api.PaApi;
import com.zendaza.androidproject51rc.pa.bean.JobInfo;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

final class LoadJobDetailTask extends Lambda implements Function1 {
    final PaJobComplaintsActivity activity;

    LoadJobDetailTask(PaJobComplaintsActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public Object invoke(Object o) {
        invoke((AnkoAsyncContext) o);
        return Unit.INSTANCE;
    }

    public final void invoke(AnkoAsyncContext<PaJobComplaintsActivity> receiver) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        AsyncKt.uiThread(receiver, new ShowLoadingAction(this));
        // The result is wrapped in a Ref.ObjectRef so the worker thread can hand it to the
        // UI-thread action without using a field on the activity.
        Ref.ObjectRef<JobInfo> result = new Ref.ObjectRef<>();
        // paMainId is read at this point, so it relies on loadUserInfo having set it before
        // loadJobDetail started this task; initData calls them in that order.
        result.element = PaApi.instance.getJobInfo(PaJobComplaintsActivity.getPaMainId(activity),
                PaJobComplaintsActivity.getJobId(activity));
        AsyncKt.uiThread(receiver, new ApplyJobDetailAction(this, result));
    }
}
