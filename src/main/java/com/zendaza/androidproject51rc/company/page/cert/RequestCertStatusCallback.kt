/*
 * Receives the company base info for MoneyCertActivity and stores it in shared preferences as
 * cpMain. It then chains a second request for the certification status, which
 * CertStatusUpdateCallback handles. On failure it ends the loading state by closing the loading
 * dialog and stopping the pull-to-refresh spinner.
 */
package com.zendaza.androidproject51rc.company.page.cert

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.company.bean.CaBaseInfoBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.SharePreferenceManager

// 查询认证状态的回调
class RequestCertStatusCallback(val activity: MoneyCertActivity) : OkHttpUtils.ResultCallback<CaBaseInfoBean>() {
    override fun onSuccess(mCaBaseInfoBean: CaBaseInfoBean) {
        //保存cpMain
        SharePreferenceManager.getInstance().cpMain = mCaBaseInfoBean
        // Passes both this callback and the fetched bean, so the next step can reach the activity
        // and the saved info.
        ApiRequest.requestCertStatus("", CertStatusUpdateCallback(this,mCaBaseInfoBean))
    }

    override fun onFailure(msg: String) {
        activity.mMyLoadingDialog!!.dismiss()
        // The safe call leaves the spinner alone if the view is not found.
        activity.findViewById<SwipeRefreshLayout>(R.id.money_cert_srl)?.isRefreshing = false
    }
}
