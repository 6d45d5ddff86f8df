/*
 * Answers the pin-to-top confirmation dialog: only the right button acts, calling the fragment's
 * jobTermination with code 3 and the selected job's id, and the other buttons do nothing.
 */
package com.zendaza.androidproject51rc.company.page.jobs

import com.zendaza.androidproject51rc.utils.CpHintDialogUtil

class JobTopDialogListener (val listener: JobPublishingItemListener):CpHintDialogUtil.DialogOnclickListener {
    override fun DialogClose() {
    }

    override fun DialogOneConfirm() {
    }

    override fun DialogTwoLeft() {
    }

    override fun DialogTwoRight() {
        listener.fragment.jobTermination(3,listener.fragment.mList!![listener.fragment.mPosition].id,"")
    }

}
