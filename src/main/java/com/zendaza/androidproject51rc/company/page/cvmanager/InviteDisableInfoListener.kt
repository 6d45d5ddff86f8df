/*
 * Like DisableInfoListener, all four dialog callbacks are empty, so no choice starts any action
 * here.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import com.zendaza.androidproject51rc.utils.CpHintDialogUtil.DialogOnclickListener

class InviteDisableInfoListener : DialogOnclickListener {
    override fun DialogTwoLeft() {
    }

    override fun DialogClose() {
    }

    override fun DialogOneConfirm() {
    }

    override fun DialogTwoRight() {
    }
}
