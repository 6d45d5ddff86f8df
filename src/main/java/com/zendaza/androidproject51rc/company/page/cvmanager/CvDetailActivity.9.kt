package com.zendaza.androidproject51rc.company.page.cvmanager

import android.text.TextUtils
import android.view.View
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.adapter.CvDetailTabAdapter
import com.zendaza.androidproject51rc.company.bean.CvDetailBean
import com.zendaza.androidproject51rc.company.bean.CvDetailHeightBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import org.json.JSONException
import org.json.JSONObject

class CvDetailActivity : BaseActivity(), View.OnClickListener, DictionaryPopupWindown.OnDictionaryDismissListener, CvDetailTabAdapter.CvDetailTabListener {
    private var height1: Int = 0
    private var height2: Int = 0
    private var height3: Int = 0
    private var height4: Int = 0
    private var height5: Int = 0
    private var height6: Int = 0
    private var height7: Int = 0
    private var height8: Int = 0
    private var height9: Int = 0
    private var height10: Int = 0
    private var height11: Int = 0
    internal var mCvDetailBean: CvDetailBean?=null
    internal var mMyLoadingDialog: MyLoadingDialog?=null
    private var mCvDetailHeightBean: CvDetailHeightBean?=null
    private var measuredHeight0=0

    // Each heightN is the offset where a section starts: the base height plus the heights of the sections before it.
    fun requestHeight(bean: CvDetailHeightBean) {
        mCvDetailHeightBean = bean
        // The first section starts at measuredHeight0, which stays 0 until it is assigned.
        height1 = measuredHeight0
        // Offsets accumulate, e.g. measuredHeight0 = 200, bean.height1 = 300 and bean.height2 =
        // 150 give height2 = 500 and height3 = 650.
        height2 = height1 + mCvDetailHeightBean!!.height1
        height3 = height2 + mCvDetailHeightBean!!.height2
        height4 = height3 + mCvDetailHeightBean!!.height3
        height5 = height4 + mCvDetailHeightBean!!.height4
        height6 = height5 + mCvDetailHeightBean!!.height5
        height7 = height6 + mCvDetailHeightBean!!.height6
        height8 = height7 + mCvDetailHeightBean!!.height7
        height9 = height8 + mCvDetailHeightBean!!.height8
        height10 = height9 + mCvDetailHeightBean!!.height9
        height11 = height10 + mCvDetailHeightBean!!.height10

    }

    internal fun replyOk(flag:Int) {
        // The loading dialog and mCvDetailBean must be set before this runs, or the !! throws.
        mMyLoadingDialog!!.show()

        // flag is passed through unchanged to the callback.
        ApiRequest.replyCv(requestOkParams(), ReplyOkResultCallback(this,flag))
    }
    private fun requestOkParams(): String {
        val paramsJson = JSONObject()
        try {
            mCvDetailBean!!.apply {
                // The apply's jobApplyId wins over the download id. If both are null or empty,
                // "Ids" is left out of the request.
                if (apply != null&&!TextUtils.isEmpty(apply?.jobApplyId)){
                    paramsJson.put("Ids", apply?.jobApplyId)
                }else if (download != null&&!TextUtils.isEmpty(download?.id)){
                    paramsJson.put("Ids", download?.id)
                }

            }
            paramsJson.put("updateType", 1)
            paramsJson.put("Reply", 1)
            paramsJson.put("progress", false)
            return paramsJson.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // This is reached only after a JSONException; the empty string is still sent as the
        // request body.
        return ""
    }

    private fun replyReason(reason: String) {
        mMyLoadingDialog!!.show()
        ApiRequest.replyCvReason(requestReasonParams(reason), ReplyReasonResultCallback(this))
    }

    private fun requestReasonParams(reason: String): String {
        val paramsJson = JSONObject()
        try {
            mCvDetailBean!!.apply {
                if (apply != null&&!TextUtils.isEmpty(apply?.jobApplyId))
                    paramsJson.put("Ids", apply?.jobApplyId)
                else if (download != null&&!TextUtils.isEmpty(download?.id))
                    paramsJson.put("Ids", download?.id)
            }
            // Reply 2 carries a Reason, while the accept path sends Reply 1 without one.
            paramsJson.put("Reply", 2)
            paramsJson.put("updateType", 1)
            paramsJson.put("Reason", reason)
            paramsJson.put("progress", false)
            return paramsJson.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }
}
