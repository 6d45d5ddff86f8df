/*
 * Dialog listener whose four callbacks all do nothing, for dialogs where closing or pressing any
 * button needs no reaction.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import com.zendaza.androidproject51rc.utils.CpHintDialogUtil

class NoOpDialogListener : CpHintDialogUtil.DialogOnclickListener {
    override fun DialogClose() {

    }

    override fun DialogOneConfirm() {

    }

    override fun DialogTwoLeft() {

    }

    override fun DialogTwoRight() {

    }
}
