package com.zendaza.androidproject51rc.company.page.cert

import android.content.Intent
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil

/**
 * The "取消认证" dialog of the legal-person certification (CorporateCertActivity) and of the
 * ordinary certification (GeneralCertActivity). Only DialogTwoRight acts, by sending the cancel
 * request; the other buttons and close do nothing.
 */
class CancelCertDialogListener private constructor(
    private val corporate: CorporateCertActivity?,
    private val general: GeneralCertActivity?
) : CpHintDialogUtil.DialogOnclickListener {

    constructor(activity: CorporateCertActivity) : this(activity, null)

    constructor(activity: GeneralCertActivity) : this(null, activity)

    private val activity: BaseActivity
        get() = corporate ?: general!!

    private val mCurrentTag: Int
        get() = if (corporate != null) corporate.mCurrentTag else general!!.mCurrentTag

    override fun DialogTwoRight() {
        // Every path out of the request dismisses this loading dialog, both onSuccess and
        // onFailure.
        val loading = if (corporate != null) corporate.mMyLoadingDialog!! else general!!.mMyLoadingDialog!!
        loading.show()
        val params = if (corporate != null) corporate.requestCancelParams(1) else general!!.requestCancelParams(1)
        ApiRequest.cancelCpCert(params,
            object : OkHttpUtils.ResultCallback<SuccessBean>() {
                override fun onSuccess(response: SuccessBean?) {
                    loading.dismiss()
                    // A response that is not a success dismisses the dialog and does nothing else:
                    // no toast, and the screen stays open.
                    if (response!!.isSuccess) {
                        // Tag 1 reports cancelled certification; any other tag reports a cancelled
                        // rename.
                        if (mCurrentTag == 1) activity.toast("已取消认证") else activity.toast("已取消更名")
                        val intent = Intent(activity, CpCertificationActivity::class.java)
                        // The tag and source are passed on so the next screen keeps the same mode
                        // (the ordinary certification passes source 2), and this screen is finished.
                        intent.putExtra("mCurrentTag", mCurrentTag)
                        intent.putExtra("mSource", if (corporate != null) corporate.mSource else 2)
                        activity.startActivity(intent)
                        activity.finish()
                    }
                }

                override fun onFailure(msg: String) {
                    loading.dismiss()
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
