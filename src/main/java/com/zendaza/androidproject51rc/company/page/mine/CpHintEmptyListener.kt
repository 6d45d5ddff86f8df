/*
 * Implements every dialog click callback as a no-op, for hint dialogs whose clicks need no
 * handling.
 */
package com.zendaza.androidproject51rc.company.page.mine

import com.zendaza.androidproject51rc.utils.CpHintDialogUtil

class CpHintEmptyListener : CpHintDialogUtil.DialogOnclickListener {
    override fun DialogOneConfirm() {

    }

    override fun DialogTwoLeft() {

    }

    override fun DialogTwoRight() {

    }

    override fun DialogClose() {

    }
}
