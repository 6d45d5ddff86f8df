/*
 * A dialog listener whose three callbacks all do nothing, for dialogs that need no button action.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import com.zendaza.androidproject51rc.utils.PaHintDialogUtil

class NoOpDialogListener : PaHintDialogUtil.DialogOnclickListener {
    override fun DialogOneConfirm() {}
    override fun DialogTwoConfirm() {}
    override fun DialogTwoCancel() {}
}
