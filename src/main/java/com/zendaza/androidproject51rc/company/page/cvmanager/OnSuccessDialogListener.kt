/*
 * Implements all four CpHintDialogUtil.DialogOnclickListener callbacks as empty, so every dialog
 * button or close event is ignored.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import com.zendaza.androidproject51rc.utils.CpHintDialogUtil

class OnSuccessDialogListener :CpHintDialogUtil.DialogOnclickListener {
    override fun DialogClose() {

    }


    override fun DialogTwoLeft() {

    }

    override fun DialogTwoRight() {

    }

    override fun DialogOneConfirm() {

    }
}
