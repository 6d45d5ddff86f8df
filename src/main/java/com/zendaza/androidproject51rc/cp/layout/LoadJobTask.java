/*
 * Started by CpMainJobLayout.loadJobData through doAsync, it reads the CaMainID and CpMainID int
 * preferences and the CpCode setting from the layout. It sends them to CpApi.updateRefreshTime and
 * keeps the reply in a Ref.ObjectRef that LoadJobResultHandler reads.
 */
package com.zendaza.androidproject51rc.cp.layout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import com.zendaza.androidproject51rc.cp.request.CpApi;

import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

// Background task that asks the server to refresh the job time, then hands the result to the UI thread.
final class LoadJobTask extends Lambda implements Function1 {
    final CpMainJobLayout jobLayout;

    LoadJobTask(CpMainJobLayout jobLayout) {
        super(1);
        this.jobLayout = jobLayout;
    }

    /**
     * Untyped Function1 entry used by doAsync; it casts the argument and delegates, returning
     * Unit.
     */
    @Override
    public Object invoke(Object o) {
        invoke((AnkoAsyncContext) o);
        return Unit.INSTANCE;
    }

    public final void invoke(AnkoAsyncContext<CpMainJobLayout> asyncContext) {
        Ref.ObjectRef responseString = new Ref.ObjectRef();
        responseString.element = CpApi.INSTANCE.updateRefreshTime(this.jobLayout.getIntPref("CaMainID"), this.jobLayout.getSettingStringValue("CpCode"), this.jobLayout.getIntPref("CpMainID"));
        // The handler is queued on the UI thread only after the reply is stored, so it always
        // finds the string set.
        AsyncKt.uiThread(asyncContext, new LoadJobResultHandler(this, responseString));
    }
}
