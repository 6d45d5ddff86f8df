package com.zendaza.androidproject51rc.company.page

import android.Manifest
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.adapter.CpOneTextAdapter
import com.zendaza.androidproject51rc.company.adapter.CvSearchAdapter
import com.zendaza.androidproject51rc.company.adapter.CvSearchJobListAdapter
import com.zendaza.androidproject51rc.company.select.CpHopeIndustryActivity
import com.zendaza.androidproject51rc.company.select.CpJobTypeActivity
import com.zendaza.androidproject51rc.company.select.CpRegionSelectActivity
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.RangeSeekBar
import com.tbruyelle.rxpermissions2.RxPermissions
import android.content.Intent
import java.util.concurrent.TimeUnit

class CvSearchFragment : BaseFragment(), View.OnClickListener,
    CvSearchJobListAdapter.CvSearchJobListListener, CvSearchAdapter.CvSearchClickListener {

    private var mHistoryIsExpand = false

    private var mSexList: ArrayList<Dictionary>? = null
    private var mSexAdapter: CpOneTextAdapter? = null

    /**
     * 0 means no sex filter. Reset sets it back to 0 and selects the first entry of mSexList.
     */
    private var mSelectSexStr = 0

    /**
     * Which region picker is open: 1 expected place, 2 current location, 3 household registration.
     * Set just before request 112 is started.
     */
    private var flag = 1
    /**
     * 1 while the main job type picker is open, 2 while the filter one is open. Both use request
     * 107.
     */
    private var mJobType = 1
    private var mainJobTypeId = ""
    private var mainJobType = ""
    private var currentJobTypeId = ""
    private var currentJobType = ""
    private var mSelectRegionIds = ""
    private var mSelectRegionValue = ""
    private var mCurrentRegionIds = ""
    private var mCurrentRegionValue = ""
    private var mAccountRegionIds = ""
    private var mAccountRegionValue = ""
    private var cvIndustryId = ""
    private var cvIndustry = ""
    private var MinAge = ""
    private var MaxAge = ""
    private var pageNum = 1
    private var mLastMinPosition: Int = 0
    private var mLastMaxPosition: Int = 0
    private var mVoiceType = 0


    override fun onClick(v: View?) {
        // A null view throws here.
        when (v!!.id) {
            //语音输入或清空输入框
            R.id.iv_voice_input -> {
                // setPopupShow(0) closes any open filter popup. Values 1 to 4 open the sex, two,
                // three and age popups.
                setPopupShow(0)
                // With mVoiceType 1 the icon starts voice input. With any other value it clears
                // the search box instead.
                if (mVoiceType == 1) {
                    // Audio recording needs a runtime grant only from API 23. Older devices grant
                    // it at install, so voice input starts directly.
                    if (Build.VERSION.SDK_INT >= 23) {
                        // throttleFirst drops any further result that arrives within 2 seconds of
                        // the first. If the permission is denied, nothing happens.
                        RxPermissions(activity!!)
                            .requestEach(Manifest.permission.RECORD_AUDIO)
                            .throttleFirst(2000, TimeUnit.MILLISECONDS)
                            .subscribe { permission ->
                                if (permission.granted) {
                                    startVoice(1)
                                }
                            }
                    } else {
                        startVoice(1)
                    }
                } else {
                    view!!.findViewById<EditText>(R.id.layout_cv_search_et).setText("")
                }
            }

            //搜索刷新
            R.id.tv_search -> {
                // The search page and the result page swap visibility. Exactly one of them is
                // shown at a time.
                view!!.findViewById<View>(R.id.cv_search_include).visibility = View.GONE
                view!!.findViewById<View>(R.id.cv_search_result_include).visibility = View.VISIBLE
                val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view!!.findViewById<LinearLayout>(R.id.layout_cv_search_ll).windowToken, 0)
                // A new keyword starts again from the first page.
                pageNum = 1
                requestCvSearchList()
                // true writes the current query into the history after the search is sent.
                readOrWriteJobHistory(true, mLastMinPosition)
            }
            //返回搜索页并弹出键盘
            R.id.cv_search_result_iv_back -> {
                mHistoryIsExpand = false
                // Both stored history positions become -1 before the history is reread, so
                // returning to the search page does not reuse the positions of the previous visit.
                mLastMinPosition = -1
                mLastMaxPosition = -1
                readOrWriteJobHistory(false, mLastMinPosition)
                view!!.findViewById<View>(R.id.cv_search_include).visibility = View.VISIBLE
                view!!.findViewById<View>(R.id.cv_search_result_include).visibility = View.GONE
                setPopupShow(0)
                view!!.findViewById<EditText>(R.id.layout_cv_search_et).requestFocus()
                view!!.findViewById<EditText>(R.id.layout_cv_search_et).setSelection(view!!.findViewById<EditText>(R.id.layout_cv_search_et).text.toString().trim().length)
                val imm = activity!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // The keyboard was hidden when the search ran, so it is toggled back on for
                // editing.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS)
            }
            //返回搜索页并语音输入
            R.id.cv_search_result_iv_voice -> {
                mHistoryIsExpand = false
                mLastMinPosition = -1
                mLastMaxPosition = -1
                readOrWriteJobHistory(false, mLastMinPosition)
                view!!.findViewById<View>(R.id.cv_search_include).visibility = View.VISIBLE
                view!!.findViewById<View>(R.id.cv_search_result_include).visibility = View.GONE
                if (Build.VERSION.SDK_INT >= 23) {
                    RxPermissions(activity!!)
                        .requestEach(Manifest.permission.RECORD_AUDIO)
                        .throttleFirst(2000, TimeUnit.MILLISECONDS)
                        .subscribe { permission ->
                            if (permission.granted) {
                                startVoice(1)
                            }
                        }
                } else {
                    startVoice(1)
                }
            }
            //展开/收起
            R.id.layout_cv_search_iv_expand -> {
                // Collapsing rereads the history with mLastMinPosition, and expanding rereads it
                // with mLastMaxPosition.
                if (mHistoryIsExpand) {
                    mHistoryIsExpand = false
                    readOrWriteJobHistory(false, mLastMinPosition)
                } else {
                    mHistoryIsExpand = true
                    readOrWriteJobHistory(false, mLastMaxPosition)
                }
            }
            //清空历史记录
            R.id.layout_cv_search_iv_clear -> {
                // Only the right-hand button clears the history. The other callbacks leave it
                // unchanged.
                CpHintDialogUtil.showCommonDialog(activity, "", "确定要清空历史搜索记录吗？", "", 0, "取消", "清空", object : CpHintDialogUtil.DialogOnclickListener {
                    override fun DialogOneConfirm() {
                    }

                    override fun DialogTwoLeft() {
                    }

                    override fun DialogTwoRight() {
                        // The empty string clears the stored history. The list is then reread so
                        // it shows the change at once.
                        SharePreferenceManager.getInstance().setCvSearchHistory("")
                        toast("清空成功")
                        readOrWriteJobHistory(false, mLastMinPosition)
                    }

                    override fun DialogClose() {
                    }
                })
            }
            R.id.cv_search_select_popup_sex_tv -> {
                setPopupShow(1)
            }
            R.id.cv_search_popup_two_tv -> {
                setPopupShow(2)
            }
            R.id.cv_search_popup_three_tv -> {
                setPopupShow(3)
            }
            R.id.cv_search_select_popup_age_tv -> {
                setPopupShow(4)
            }
            //选择期望工作地点
            R.id.cv_search_expect_place_tv -> {
                // All three region pickers return with request code 112, so flag records which
                // field was opened: 1 for expected work place, 2 for current location, 3 for
                // household registration.
                flag = 1
                val intent = Intent(activity, CpRegionSelectActivity::class.java)
                intent.putExtra("mTitle", "期望工作地点")
                // Each picker allows at most 5 selections. The current ids and values are passed
                // so earlier choices appear preselected.
                intent.putExtra("mMaxSelectNum", 5)
                intent.putExtra("mSelectRegionIds", mSelectRegionIds)
                intent.putExtra("mSelectRegionValue", mSelectRegionValue)
                startActivityForResult(intent, 112)
            }
            //选择行业
            R.id.cv_search_select_popup_industry_tv -> {
                val intent = Intent(activity, CpHopeIndustryActivity::class.java)
                intent.putExtra("mTitle", "现从事行业")
                intent.putExtra("maxSelectNum", 5)
                intent.putExtra("cvIndustryId", cvIndustryId)
                intent.putExtra("cvIndustry", cvIndustry)
                intent.putExtra("flag", 2)
                startActivityForResult(intent, 104)
            }
            //选择职位
            R.id.cv_search_job_type_tv -> {
                // The main job type and the filter job type share request code 107; mJobType 1
                // marks the main search field, and the filter branch sets 2.
                mJobType = 1
                val intent = Intent(activity, CpJobTypeActivity::class.java)
                intent.putExtra("mTitle", "职位类别")
                intent.putExtra("mMaxSelectNum", 5)
                intent.putExtra("flag", 2)
                intent.putExtra("jobTypeId", mainJobTypeId)
                intent.putExtra("jobType", mainJobType)
                startActivityForResult(intent, 107)
            }
            //筛选中选择职位
            R.id.cv_search_select_popup_job_tv -> {
                mJobType = 2
                val intent = Intent(activity, CpJobTypeActivity::class.java)
                intent.putExtra("mTitle", "职位类别")
                intent.putExtra("mMaxSelectNum", 5)
                intent.putExtra("flag", 2)
                intent.putExtra("jobTypeId", currentJobTypeId)
                intent.putExtra("jobType", currentJobType)
                startActivityForResult(intent, 107)
            }
            //选择当前所在地
            R.id.cv_search_select_popup_place_tv -> {
                flag = 2
                val intent = Intent(activity, CpRegionSelectActivity::class.java)
                intent.putExtra("mTitle", "当前所在地")
                intent.putExtra("mMaxSelectNum", 5)
                intent.putExtra("mSelectRegionIds", mCurrentRegionIds)
                intent.putExtra("mSelectRegionValue", mCurrentRegionValue)
                startActivityForResult(intent, 112)
            }
            //选择户口所在地
            R.id.cv_search_select_popup_grown_tv -> {
                flag = 3
                val intent = Intent(activity, CpRegionSelectActivity::class.java)
                intent.putExtra("mTitle", "户口所在地")
                intent.putExtra("mMaxSelectNum", 5)
                intent.putExtra("mSelectRegionIds", mAccountRegionIds)
                intent.putExtra("mSelectRegionValue", mAccountRegionValue)
                startActivityForResult(intent, 112)
            }
            //筛选
            R.id.cv_search_select_tv -> {
                setPopupShow(0)
                // The filter label turns blue with its own icon when any filter differs from its
                // default: sex not 0, or any age, region, industry or job id non-empty. Otherwise
                // it goes back to black.
                if (mSelectSexStr != 0 || !TextUtils.isEmpty(MinAge) || !TextUtils.isEmpty(MaxAge) ||
                    !TextUtils.isEmpty(mCurrentRegionIds) || !TextUtils.isEmpty(cvIndustryId) ||
                    !TextUtils.isEmpty(currentJobTypeId) || !TextUtils.isEmpty(mAccountRegionIds)) {
                    view!!.findViewById<TextView>(R.id.cv_search_shaixuan_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.text_blue))
                    view!!.findViewById<TextView>(R.id.cv_search_shaixuan_tv).setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity!!, R.mipmap.icon_cv_search_bottom), null)
                } else {
                    view!!.findViewById<TextView>(R.id.cv_search_shaixuan_tv).setTextColor(ContextCompat.getColor(activity!!, R.color.black))
                    view!!.findViewById<TextView>(R.id.cv_search_shaixuan_tv).setCompoundDrawablesWithIntrinsicBounds(null,null,ContextCompat.getDrawable(activity!!, R.mipmap.icon_bottom),null)
                }
                // Changed filters start again from the first page.
                pageNum = 1
                requestCvSearchList()
            }
            //重置
            R.id.cv_search_select_popup_reset_tv -> {
                mSelectSexStr = 0
                // Requires mSexList to hold at least three entries and mSexAdapter to be set, or
                // this throws. Entry 0 is the no-filter choice.
                mSexList!![0].isSelect = true
                mSexList!![1].isSelect = false
                mSexList!![2].isSelect = false
                mSexAdapter!!.notifyDataSetChanged()
                view!!.findViewById<RangeSeekBar>(R.id.layout_cv_search_result_age_rsb).reSetStatus()
                mCurrentRegionIds = ""
                mCurrentRegionValue = ""
                view!!.findViewById<TextView>(R.id.cv_search_select_popup_place_tv).text = ""
                cvIndustryId = ""
                cvIndustry = ""
                view!!.findViewById<TextView>(R.id.cv_search_select_popup_industry_tv).text = ""
                currentJobTypeId = ""
                currentJobType = ""
                view!!.findViewById<TextView>(R.id.cv_search_select_popup_job_tv).text = ""
                mAccountRegionIds = ""
                mAccountRegionValue = ""
                view!!.findViewById<TextView>(R.id.cv_search_select_popup_grown_tv).text = ""
            }
            //关闭弹窗
            R.id.cv_search_select_popup_rl, R.id.cv_search_select_popup_view1,
            R.id.cv_search_select_popup_view2, R.id.cv_search_select_popup_view3 -> {
                setPopupShow(0)
            }
            else -> {
            }
        }
    }

}
