/*
 * Dialog callbacks where only DialogTwoRight acts, starting CpProduceCenterActivity from the
 * owner's activity; DialogTwoLeft, DialogClose and DialogOneConfirm are empty, so those choices
 * trigger nothing here.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import android.content.Intent
import com.zendaza.androidproject51rc.company.page.mine.CpProduceCenterActivity
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil.DialogOnclickListener

class ApplyVipListener(private val  owner: ChatDownloadCallback) : DialogOnclickListener {

    override fun DialogTwoLeft() {
    }

    override fun DialogClose() {
    }

    override fun DialogOneConfirm() {
    }

    override fun DialogTwoRight() {
        owner.activity.startActivity(Intent(owner.activity, CpProduceCenterActivity::class.java))

    }

}
