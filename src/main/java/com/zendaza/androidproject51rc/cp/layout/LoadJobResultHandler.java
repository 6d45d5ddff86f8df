/*
 * Runs on the UI thread after LoadJobTask and turns the server's reply string into feedback on
 * CpMainJobLayout. A success reply shows a toast and reloads the list on the visible page. Any
 * other reply shows an error toast.
 */
package com.zendaza.androidproject51rc.cp.layout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import android.support.v4.view.ViewPager;

import com.zendaza.androidproject51rc.R;

final class LoadJobResultHandler extends Lambda implements Function1 {
    final LoadJobTask task;
    /**
     * Holder shared with LoadJobTask; its element carries the reply string.
     */
    final Ref.ObjectRef result;

    LoadJobResultHandler(LoadJobTask task, Ref.ObjectRef result) {
        super(1);
        this.task = task;
        this.result = result;
    }

    /**
     * Generic Function1 entry: the argument is the job layout, and the return value is always
     * Unit.
     */
    @Override
    public Object invoke(Object o) {
        invoke((CpMainJobLayout) o);
        return Unit.INSTANCE;
    }

    public final void invoke(CpMainJobLayout it) {
        // Switch on hashCode plus an equals check per case: 49, 1389220 and 1389221 are the hashes
        // of "1", "-100" and "-101", and equals rejects other strings that share a hash.
        switch (((String) this.result.element).hashCode()) {
            case 49:
                if (((String) this.result.element).equals("1")) {
                    this.task.jobLayout.showToast("已经成功更新刷新时间，刷新时间一小时内只能更新一次！", new int[0]);
                    ViewPager vp_cpmainjob_main = (ViewPager)this.task.jobLayout.findCachedView(R.id.vp_cpmainjob_main);
                    // Reloads only the list on the page now shown: type 1 for page 0, type 2
                    // otherwise.
                    if (vp_cpmainjob_main.getCurrentItem() == 0) {
                        this.task.jobLayout.getIssueListLayout().setListType(1);
                    } else {
                        this.task.jobLayout.getEndListLayout().setListType(2);
                    }

                    return;
                }
                break;
            case 1389220:
                if (((String) result.element).equals("-100")) {
                    task.jobLayout.showToast(task.jobLayout.getContext().getString(R.string.notice_dataerror), new int[0]);
                    return;
                }
                break;
            case 1389221:
                if (((String) result.element).equals("-101")) {
                    task.jobLayout.showToast(task.jobLayout.getContext().getString(R.string.notice_neterror), new int[0]);
                    return;
                }
        }

        // Reached for any other reply, including a hash match whose text differs.
        task.jobLayout.showToast("未知错误，请稍后重试！", new int[0]);
    }
}
