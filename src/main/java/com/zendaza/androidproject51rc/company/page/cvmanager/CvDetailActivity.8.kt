package com.zendaza.androidproject51rc.company.page.cvmanager

import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.adapter.CvDetailTabAdapter
import com.zendaza.androidproject51rc.company.bean.CvDetailBean
import com.zendaza.androidproject51rc.company.bean.CvDetailTabBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.CenterLayoutManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import org.json.JSONException
import org.json.JSONObject

class CvDetailActivity : BaseActivity(), View.OnClickListener, DictionaryPopupWindown.OnDictionaryDismissListener,
    CvDetailTabAdapter.CvDetailTabListener {
    var mMyLoadingDialog:MyLoadingDialog? = null
    var cvSecondId = ""
    var jobId = ""
    private var mTabSelectList: ArrayList<CvDetailTabBean>? = null
    private var mCvDetailTabAdapter: CvDetailTabAdapter? = null
    private var mCenterLayoutManager: CenterLayoutManager? = null

    /**
     * Same body as requestDownload, but with IsPrev true and no JobId. Returns "" if JSON building
     * fails.
     */
    internal fun requestDownParams(): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("cvMainId", cvSecondId)
            jsonObject.put("IsPrev", true)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Returns "" if JSON building fails, so callers get an empty body rather than an exception.
     */
    private fun requestDownload(): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("cvMainId", cvSecondId)
            jsonObject.put("JobId", jobId)
            jsonObject.put("IsPrev", false)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }


    internal fun requestCvDetail() {
        // With no CV id, no request is made. The has-data layout is shown and setShowDeleteCv
        // handles the display.
        if(TextUtils.isEmpty(cvSecondId)) {
            findViewById<RelativeLayout>(R.id.cv_detail_null_data_rl).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.cv_detail_has_data_rl).visibility = View.VISIBLE
            setShowDeleteCv()
        } else {
            // mMyLoadingDialog must be set before this call, or the !! throws.
            mMyLoadingDialog!!.show()
            // The jobId parameter is only appended when it is non-empty.
            if(TextUtils.isEmpty(jobId)) {
                ApiRequest.requestCvDetail("?id=" + cvSecondId, RequestCvDetailCallback(this@CvDetailActivity))
            } else {
                ApiRequest.requestCvDetail("?id=" + cvSecondId + "&jobId=" + jobId, RequestCvDetailCallback(this@CvDetailActivity))
            }
        }
    }

    /**
     * Always builds ten tabs in this fixed order, so adapter positions 0 to 9 map to the same
     * sections for every CV. isHasInfo only flags whether a section has data. For example, a CV
     * with no projects still gets tab 4, with isHasInfo false.
     */
    fun getCvDetailTab(mCvDetailBean:CvDetailBean) {

        val tabList = mutableListOf<CvDetailTabBean>()
        tabList.add(CvDetailTabBean("基本信息", isSelect = false, isHasInfo = true))
        tabList.add(CvDetailTabBean("求职意向", isSelect = false, isHasInfo = true))
        // A null list and an empty list both count as no data.
        if (mCvDetailBean.experience != null && mCvDetailBean.experience.size > 0) {
            tabList.add(CvDetailTabBean("工作经历", isSelect = false, isHasInfo = true))
        } else {
            tabList.add(CvDetailTabBean("工作经历", isSelect = false, isHasInfo = false))
        }
        if (mCvDetailBean.education != null && mCvDetailBean.education.size > 0) {
            tabList.add(CvDetailTabBean("教育背景", isSelect = false, isHasInfo = true))
        } else {
            tabList.add(CvDetailTabBean("教育背景", isSelect = false, isHasInfo = false))
        }
        if (mCvDetailBean.project != null && mCvDetailBean.project.size > 0) {
            tabList.add(CvDetailTabBean("项目经历", isSelect = false, isHasInfo = true))
        } else {
            tabList.add(CvDetailTabBean("项目经历", isSelect = false, isHasInfo = false))
        }
        if (mCvDetailBean.training != null && mCvDetailBean.training.size > 0) {
            tabList.add(CvDetailTabBean("培训经历", isSelect = false, isHasInfo = true))
        } else {
            tabList.add(CvDetailTabBean("培训经历", isSelect = false, isHasInfo = false))
        }
        val cvMain = mCvDetailBean.cvMain
        // TextUtils.isEmpty treats both null and "" tags as no data. cvMain itself is read without
        // a null check.
        if (!TextUtils.isEmpty(cvMain.cvTags)) {
            tabList.add(CvDetailTabBean("工作能力", isSelect = false, isHasInfo = true))
        } else {
            tabList.add(CvDetailTabBean("工作能力", isSelect = false, isHasInfo = false))
        }
        if (mCvDetailBean.language != null && mCvDetailBean.language.size > 0) {
            tabList.add(CvDetailTabBean("语言能力", isSelect = false, isHasInfo = true))
        } else {
            tabList.add(CvDetailTabBean("语言能力", isSelect = false, isHasInfo = false))
        }
        if (mCvDetailBean.appendix != null && mCvDetailBean.appendix.size > 0) {
            tabList.add(CvDetailTabBean("证书", isSelect = false, isHasInfo = true))
        } else {
            tabList.add(CvDetailTabBean("证书", isSelect = false, isHasInfo = false))
        }
        // Attachments count only for member type 3, or member type 2 when the CV is open
        if (mCvDetailBean.attachment != null && mCvDetailBean.attachment.size > 0) {
            tabList.add(CvDetailTabBean("附件简历", isSelect = false, isHasInfo = SharePreferenceManager.getInstance().getCpMain().cpMain.memberType == 3|| (SharePreferenceManager.getInstance().getCpMain().cpMain.memberType == 2&& mCvDetailBean.cvMain.isOpen)))
        } else {
            tabList.add(CvDetailTabBean("附件简历", isSelect = false, isHasInfo = false))
        }
        // mTabSelectList must already be created. It is refilled in place, so the adapter built
        // below holds this same list instance.
        mTabSelectList!!.clear()
        mTabSelectList!!.addAll(tabList)
        // The adapter and layout manager are rebuilt on every call, so earlier tab state is
        // dropped.
        mCvDetailTabAdapter = CvDetailTabAdapter(this@CvDetailActivity, mTabSelectList, this@CvDetailActivity)
        findViewById<RecyclerView>(R.id.cv_detail_tab_rv).setHasFixedSize(true)
        mCenterLayoutManager = CenterLayoutManager(this@CvDetailActivity, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.cv_detail_tab_rv).layoutManager = mCenterLayoutManager
        findViewById<RecyclerView>(R.id.cv_detail_tab_rv).adapter = mCvDetailTabAdapter
    }

}
