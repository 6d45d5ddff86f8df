/*
 * Dialog callbacks where only DialogTwoRight acts, handing the owner's activity to Common.goCert
 * with fixed arguments; the other three callbacks are empty.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil.DialogOnclickListener

class CertifyListener(private val  owner: ChatDownloadCallback) : DialogOnclickListener {

    override fun DialogTwoLeft() {
    }

    override fun DialogClose() {
    }

    override fun DialogOneConfirm() {
    }

    override fun DialogTwoRight() {
        Common.goCert(owner.activity, true, 1, 2, 2, false)
    }

}
