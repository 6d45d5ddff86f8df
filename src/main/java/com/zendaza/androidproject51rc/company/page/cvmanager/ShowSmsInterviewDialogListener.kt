/*
 * A CpHintDialogUtil.DialogOnclickListener whose close, two-button and one-button callbacks are
 * all empty, so none of them does anything.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import com.zendaza.androidproject51rc.utils.CpHintDialogUtil

class ShowSmsInterviewDialogListener : CpHintDialogUtil.DialogOnclickListener {
    override fun DialogClose() {

    }

    override fun DialogTwoLeft() {

    }

    override fun DialogTwoRight() {

    }

    override fun DialogOneConfirm() {

    }
}
