/*
 * Dialog callbacks that work on the owner's activity. The left choice sets its reply state and
 * opens a reason picker built from mReasonList. The right choice calls replyOk(2). Closing and
 * single confirm do nothing.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil.DialogOnclickListener

class ChatPrivilegeFailListener(private val  owner: ChatDownloadCallback) : DialogOnclickListener {
    override fun DialogTwoLeft() {
        // Both fields are set before the popup is built, so they are already in place when the
        // activity, acting as the popup's dismiss listener, is called back.
        owner.activity.mReserveFlag = 2
        owner.activity.mReplyTag = 1
        // This cast throws ClassCastException if the activity does not implement
        // OnDictionaryDismissListener.
        DictionaryPopupWindown(owner.activity, false, 0, "请选择原因",
                owner.activity as DictionaryPopupWindown.OnDictionaryDismissListener, owner.activity.mReasonList,
                null, null,
                1, "", "", ""
        ).showPupopW(R.id.cv_detail_opera_fl)
    }

    override fun DialogClose() {
    }

    override fun DialogOneConfirm() {
    }

    override fun DialogTwoRight() {
        owner.activity.replyOk(2)
    }

}
