package com.zendaza.androidproject51rc.company.page.cert

import android.content.Intent
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil

class CancelCertListener(var activity: CorporateCertActivity) : CpHintDialogUtil.DialogOnclickListener{
    override fun DialogTwoRight() {
        // Every path out of the request dismisses this loading dialog, both onSuccess and
        // onFailure.
        activity.mMyLoadingDialog!!.show()
        ApiRequest.cancelCpCert(activity.requestCancelParams(1),
            object : OkHttpUtils.ResultCallback<SuccessBean>() {
                override fun onSuccess(response: SuccessBean?) {
                    activity.mMyLoadingDialog!!.dismiss()
                    // A response that is not a success dismisses the dialog and does nothing else:
                    // no toast, and the screen stays open.
                    if (response!!.isSuccess) {
                        // Tag 1 reports cancelled certification; any other tag reports a cancelled
                        // rename.
                        if (activity.mCurrentTag == 1) activity.toast("已取消认证") else activity.toast("已取消更名")
                        val intent = Intent(activity, CpCertificationActivity::class.java)
                        // The tag and source are passed on so the next screen keeps the same mode,
                        // and this screen is finished.
                        intent.putExtra("mCurrentTag", activity.mCurrentTag)
                        intent.putExtra("mSource", activity.mSource)
                        activity.startActivity(intent)
                        activity.finish()
                    }
                }

                override fun onFailure(msg: String) {
                    activity.mMyLoadingDialog!!.dismiss()
                    activity.toast(msg)
                }

            })
    }

    override fun DialogTwoLeft() {

    }

    override fun DialogOneConfirm() {

    }

    override fun DialogClose() {
    }
}
