/*
 * Dialog callbacks where only the right choice acts. It sets mReplyTag to 5 on the owner's
 * activity and opens a job picker over mJobList, passing MyApplication.mDownloadSelectJobStr
 * along. The other callbacks are empty.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil.DialogOnclickListener

class DownloadInfoListener(private val  owner: ChatDownloadCallback) : DialogOnclickListener {

    override fun DialogTwoLeft() {
    }

    override fun DialogClose() {
    }

    override fun DialogOneConfirm() {
    }

    override fun DialogTwoRight() {
        // The value 5 differs from the 2 that DownloadSelectJobCallback sets before opening the
        // same picker. This gives the activity a distinct tag for each path.
        owner.activity.mReplyTag = 5
        DictionaryPopupWindown(owner.activity, false, 0, "选择相关职位",
                owner.activity as DictionaryPopupWindown.OnDictionaryDismissListener, owner.activity.mJobList,
                null, null,
                1, MyApplication.mDownloadSelectJobStr, "", ""
        ).showPupopW(R.id.cv_detail_opera_fl)
    }

}
