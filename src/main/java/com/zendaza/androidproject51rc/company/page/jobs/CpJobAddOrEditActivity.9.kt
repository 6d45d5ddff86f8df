package com.zendaza.androidproject51rc.company.page.jobs

import android.content.Intent
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.bean.CpJobDetailBean
import com.zendaza.androidproject51rc.company.select.CpMapActivity
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.popupwindown.CpTimesPopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import java.text.SimpleDateFormat

/**
 * Handles confirmations from the dictionary, date and time popups for both full-time and part-time
 * job forms.
 */
class CpJobAddOrEditActivity : BaseActivity(), View.OnClickListener,
    DictionaryPopupWindown.OnDictionaryDismissListener, DatePopupWindown.OnDateDismissListener, CpTimesPopupWindown.OnTimeDismissListener {

    //当前招聘类型
    private var mCurrentZPType = 1
    private var Negotiable = false
    private var mCpJobDetailBean: CpJobDetailBean? = null
    var mMyLoadingDialog: MyLoadingDialog? = null
    private var mWorkPlaceList: java.util.ArrayList<Dictionary>? = null

    /** 普通职位发布包含字段  */
    //行业大类ID
    private var mainJobTypeId = ""

    //行业小类ID
    private var secondJobTypeId = ""

    //招多少人 ID
    private var NeedNumber = ""

    //招聘类型
    private var employType = ""

    //工作地点
    var mDcRegionId = ""
    private var mDcRegionStr = ""
    private var mDcAddress = ""
    private var mLat = ""
    private var mLng = ""

    //截至日期
    private var IssueEnd = ""

    //学历id
    private var dcEducationID = ""
    private var MinExperience = ""
    private var MinAge = ""
    private var MaxAge = ""

    //岗位职责
    private var responsibility = ""
    //任职要求
    private var demand = ""

    //最小值
    private var dcSalaryID = ""
    //最大值
    private var dcSalaryIdMax = ""

    private var sdf = SimpleDateFormat("yyyy-MM-dd")
    //职位亮点ID 例：1@3（分隔符 @ ）
    private var jobTags = ""

    private var mJZEducationId = ""
    private var JZNeedNumber = ""
    var mJZDcRegionId = ""
    private var mJZDcRegionStr = ""
    private var mJZDcAddress = ""
    private var mJZLat = ""
    private var mJZLng = ""
    private var mJZJSTime = ""
    private var mJZTypeStr = ""

    /**
     * These hold the display names that go with the ID fields above, kept for showing in the
     * views.
     */
    private var mainJobType = ""
    private var secondJobType = ""
    private var mSelectYHNames = ""
    /**
     * DictionaryConfirmClick branches on this field, not on its flag parameter. It must be set
     * before a popup is shown, or the picked value lands in the wrong field.
     */
    private var popupFlag = 1//1,职位发布人数 2，学历 3，经验 4，薪资 5，年龄 6，工作地点 7，职位模板 8,兼职发布周期 9,兼职类型
    private var mSelectMuBanStr = ""
    /**
     *
     * @param mFirstStr   第一列对应的str
     * @param mSecondStr  第二列对应的str
     * @param mThirdStr  第三列对应的str
     */
    override fun DictionaryConfirmClick(
        flag: Int,
        mFirstStr: String,
        mSecondStr: String,
        mThirdStr: String,
        mFirstId: Int,
        mSecondId: Int,
        mThirdId: Int
    ) {
        //popupFlag 1,职位发布人数 2，学历 3，经验 4，薪资 5，年龄 6，工作地点 7，职位模板 ,
        // 兼职发布周期:8,兼职类型：9
        if (popupFlag == 1) {
            // mCurrentZPType 1 fills the full-time fields. Any other value fills the JZ part-time
            // fields.
            if (mCurrentZPType == 1) {
                NeedNumber = mFirstId.toString()
                findViewById<TextView>(R.id.new_cp_job_add_neednum_tv).text = mFirstStr
            } else {
                JZNeedNumber = mFirstId.toString()
                findViewById<TextView>(R.id.new_cp_job_add_or_edit_need_num_tv).text = mFirstStr

            }
        } else if (popupFlag == 2) {
            if (mCurrentZPType == 1) {
                dcEducationID = mFirstId.toString()
                findViewById<TextView>(R.id.new_cp_job_add_xueli_tv).text = mFirstStr
            } else {
                mJZEducationId = mFirstId.toString()
                findViewById<TextView>(R.id.new_cp_job_add_or_edit_xueli_tv).text = mFirstStr
            }


        } else if (popupFlag == 3) {
            MinExperience = mFirstId.toString()
            findViewById<TextView>(R.id.new_cp_job_add_jy_tv).text = mFirstStr

        } else if (popupFlag == 4) {
            dcSalaryID = mFirstId.toString()
            dcSalaryIdMax = mSecondId.toString()
            // Negotiable is true only when the third column text is exactly "可面议".
            Negotiable = mThirdStr == "可面议"
            // Both strings must match exactly, including the case of K and k. When they do, the
            // label reads "50K以上 …" rather than "50K至50k以上 …".
            if (mFirstStr == "50K" && mSecondStr == "50k以上") {
                findViewById<TextView>(R.id.new_cp_job_add_salary_tv).text = "50K以上 $mThirdStr"
            } else {
                findViewById<TextView>(R.id.new_cp_job_add_salary_tv).text = "$mFirstStr" + "至" + mSecondStr + " " + mThirdStr
            }

        } else if (popupFlag == 5) {

            MinAge = mFirstStr
            MaxAge = mSecondStr
            // The picker gives "99" for no limit, and it is stored as "不限", not as a number.
            // Example: 18 and 99 shows "18岁以上"; 99 and 35 shows "35岁以下"; 25 and 25 shows "25".
            if (MinAge == "99") {
                MinAge = "不限"
            }
            if (MaxAge == "99") {
                MaxAge = "不限"
            }
            if (MinAge == "不限") {
                if (MaxAge == "不限") {
                    findViewById<TextView>(R.id.new_cp_job_add_age_tv).text = "不限"
                } else {
                    findViewById<TextView>(R.id.new_cp_job_add_age_tv).text = "$MaxAge" + "岁以下"
                }
            } else {
                if (MaxAge == "不限") {
                    findViewById<TextView>(R.id.new_cp_job_add_age_tv).text = "$MinAge" + "岁以上"
                } else {
                    if (MinAge == MaxAge) {
                        findViewById<TextView>(R.id.new_cp_job_add_age_tv).text = "$MinAge"
                    } else {
                        findViewById<TextView>(R.id.new_cp_job_add_age_tv).text = "$MinAge" + "至" + MaxAge
                    }

                }

            }

        } else if (popupFlag == 6) {

            //获取到要选择的工作地点下标
            var setposition = 0
            // setposition starts at 0, so when no entry's value equals mFirstStr the first address
            // is used. The index found in mWorkPlaceList is then used on mCpJobDetailBean.address,
            // so both lists must be in the same order, and both must be non-null here.
            for (i in mWorkPlaceList!!.indices) {
                if (mWorkPlaceList!![i].value == mFirstStr) {
                    setposition = i
                    break
                }
            }

            if (mCurrentZPType == 1) {
                val mAddress = mCpJobDetailBean!!.address[setposition]
                // An address with no latitude cannot be used as it is. CpMapActivity is opened
                // under request code 106 with lat and lng of 0.0, and the full-time place fields
                // are left unchanged in this branch.
                if (!TextUtils.isEmpty(mAddress.lat)) {
                    mDcRegionId = mAddress.dcRegionID
                    mDcAddress = mAddress.address
                    mDcRegionStr = mAddress.region
                    mLat = mAddress.lat
                    mLng = mAddress.lng
                    findViewById<TextView>(R.id.new_cp_job_add_workplace_tv).text = "${mAddress.region}${mAddress.address}"
                } else {
                    val intent = Intent(this, CpMapActivity::class.java)
                    intent.putExtra("flag", 4)
                    intent.putExtra("regionId", mAddress.dcRegionID)
                    intent.putExtra("region", mAddress.region)
                    intent.putExtra("address", mAddress.address)
                    intent.putExtra("lat", 0.0)
                    intent.putExtra("lng", 0.0)
                    startActivityForResult(intent, 106)
                }
            } else {
                // Same lookup for the part-time fields. Only the mJZ* values and the part-time
                // place text are written here.
                val mAddress = mCpJobDetailBean!!.address[setposition]
                if (!TextUtils.isEmpty(mAddress.lat)) {
                    mJZDcRegionId = mAddress.dcRegionID
                    mJZDcAddress = mAddress.address
                    mJZDcRegionStr = mAddress.region
                    mJZLat = mAddress.lat
                    mJZLng = mAddress.lng
                    findViewById<TextView>(R.id.new_cp_job_add_or_edit_place_tv).text = "${mAddress.region}${mAddress.address}"
                } else {
                    val intent = Intent(this, CpMapActivity::class.java)
                    intent.putExtra("flag", 4)
                    intent.putExtra("regionId", mAddress.dcRegionID)
                    intent.putExtra("region", mAddress.region)
                    intent.putExtra("address", mAddress.address)
                    intent.putExtra("lat", 0.0)
                    intent.putExtra("lng", 0.0)
                    startActivityForResult(intent, 106)
                }
            }
        } else if (popupFlag == 7) {
            mSelectMuBanStr = mFirstStr
            // The loading dialog is dismissed on both success and failure, so every request path
            // closes it.
            mMyLoadingDialog!!.show()
            // The template id is sent as a query string, for example "?id=12".
            ApiRequest.requestTempleteInfo("?id=$mFirstId", object : OkHttpUtils.ResultCallback<CpJobDetailBean>() {

                override fun onSuccess(response: CpJobDetailBean) {
                    mMyLoadingDialog!!.dismiss()
                    val mJobDetailBean = response.job
                    findViewById<TextView>(R.id.new_cp_job_add_muban_tv).text = mJobDetailBean.name

                    mainJobTypeId = mJobDetailBean.dcJobTypeId
                    mainJobType = mJobDetailBean.jobType
                    findViewById<TextView>(R.id.new_cp_job_add_jobtype_main_tv).text = mainJobType
                    //如果二级行业为0或者为空
                    if (!TextUtils.isEmpty(mJobDetailBean.dcJobTypeIDMinor)) {
                        // An empty or "0" minor type means none. secondJobTypeId then keeps its
                        // earlier value and only the hint is reset.
                        if (mJobDetailBean.dcJobTypeIDMinor != "0") {
                            secondJobTypeId = mJobDetailBean.dcJobTypeIDMinor
                            if (!TextUtils.isEmpty(mJobDetailBean.jobTypeMinor)) {
                                secondJobType = mJobDetailBean.jobTypeMinor
                                findViewById<TextView>(R.id.new_cp_job_add_jobtype_second_tv).text = secondJobType
                            }
                        } else {
                            findViewById<TextView>(R.id.new_cp_job_add_jobtype_second_tv).hint = "请选择"
                        }
                    } else {
                        findViewById<TextView>(R.id.new_cp_job_add_jobtype_second_tv).hint = "请选择"
                    }

                    // The template overwrites the full-time fields whatever mCurrentZPType is.
                    NeedNumber = mJobDetailBean.needNumber.toString()
                    findViewById<TextView>(R.id.new_cp_job_add_neednum_tv).text = mJobDetailBean.needNumberValue
                    employType = mJobDetailBean.employType
                    //根据招聘类型切换显示
                    if (employType == "1") {
                        setShowZPTYpe(1)
                    } else if (employType == "3") {
                        setShowZPTYpe(2)
                    } else if (employType == "4") {
                        setShowZPTYpe(3)
                    }
                    if (!TextUtils.isEmpty(mJobDetailBean.issueEnd)) {
                        // issueEnd goes through Common.toDate and is reformatted as yyyy-MM-dd,
                        // for example "2020-03-05".
                        IssueEnd = sdf.format(Common.toDate(mJobDetailBean.issueEnd))
                        findViewById<TextView>(R.id.new_cp_job_add_jiezhi_date_tv).text = IssueEnd
                    }
                    dcEducationID = mJobDetailBean.dcEducationId
                    findViewById<TextView>(R.id.new_cp_job_add_xueli_tv).text = mJobDetailBean.education
                    MinExperience = mJobDetailBean.minExperience
                    findViewById<TextView>(R.id.new_cp_job_add_jy_tv).text = mJobDetailBean.experience

                    // An empty age from the template is stored as "0", and "0" at either end shows
                    // "不限". So here no limit is "0", while the age popup stores "不限".
                    if (!TextUtils.isEmpty(mJobDetailBean.minAge)) {
                        MinAge = mJobDetailBean.minAge
                    } else {
                        MinAge = "0"
                    }
                    if (!TextUtils.isEmpty(mJobDetailBean.maxAge)) {
                        MaxAge = mJobDetailBean.maxAge
                    } else {
                        MaxAge = "0"
                    }

                    if ("0" == MinAge || "0" == MaxAge) {
                        findViewById<TextView>(R.id.new_cp_job_add_age_tv).text = "不限"
                    } else {
                        findViewById<TextView>(R.id.new_cp_job_add_age_tv).text = "$MinAge" + "至" + MaxAge
                    }

                    responsibility = mJobDetailBean.responsibility
                    demand = mJobDetailBean.demand

                    // Responsibility and demand are joined with no separator between them.
                    findViewById<TextView>(R.id.new_cp_job_add_job_des_tv).text = "$responsibility$demand"
                    dcSalaryID = mJobDetailBean.dcSalaryId
                    dcSalaryIdMax = mJobDetailBean.dcSalaryIdMax
                    Negotiable = mJobDetailBean.isNegotiable
                    // The template salary always uses the "min至max" form, without the 50K special
                    // case used by the popup.
                    findViewById<TextView>(R.id.new_cp_job_add_salary_tv).text =
                        "${mJobDetailBean.salaryMin}至${mJobDetailBean.salaryMax} ${if (Negotiable) "可面议" else "不可面议"}"

                    setShowFldy() //福利待遇
                    //职位亮点
                    if (!TextUtils.isEmpty(mJobDetailBean.jobTags)) {
                        jobTags = mJobDetailBean.jobTags
                        // Tags are "@"-separated. "A@B" is kept as "A B" in mSelectYHNames and
                        // shown as "A+B".
                        var mTagArr = jobTags.replace("@", " ")
                        mSelectYHNames = mTagArr
                        findViewById<TextView>(R.id.new_cp_job_add_job_yh_tv).text = jobTags.replace("@", "+")
                    }
                    setShowTJJL()//推荐简历


                }

                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss()
                    toast(msg)
                }
            })
        } else if (popupFlag == 8) {
            mJZJSTime = mFirstId.toString()
            findViewById<TextView>(R.id.new_cp_job_add_or_edit_zhouqi_tv).text = mFirstStr
        } else if (popupFlag == 9) {
            mJZTypeStr = mFirstId.toString()
            findViewById<TextView>(R.id.new_cp_job_add_or_edit_jzlx_tv).text = mFirstStr
        }
    }


}
