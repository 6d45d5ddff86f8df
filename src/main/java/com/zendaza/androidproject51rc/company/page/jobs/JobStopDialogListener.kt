/*
 * Answers the stop-publishing confirmation dialog: only the right button acts, calling the
 * fragment's jobTermination with code 2 and the selected job's id, and the other buttons do
 * nothing.
 */
package com.zendaza.androidproject51rc.company.page.jobs

import com.zendaza.androidproject51rc.utils.CpHintDialogUtil

class JobStopDialogListener(val listener: JobPublishingItemListener) : CpHintDialogUtil.DialogOnclickListener{
    override fun DialogClose() {
    }

    override fun DialogOneConfirm() {
    }

    override fun DialogTwoLeft() {
    }

    override fun DialogTwoRight() {
        listener.fragment.jobTermination(2,listener.fragment.mList!![listener.fragment.mPosition].id,"")
    }

}
