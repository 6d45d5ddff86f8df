/*
 * All four dialog callbacks are empty, so no button choice triggers any action from this listener.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import com.zendaza.androidproject51rc.utils.CpHintDialogUtil.DialogOnclickListener

class DisableInfoListener : DialogOnclickListener {
    override fun DialogTwoLeft() {
    }

    override fun DialogClose() {
    }

    override fun DialogOneConfirm() {
    }

    override fun DialogTwoRight() {
    }


}
