package com.zendaza.androidproject51rc.company.page.jobs

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.CpJobDetailBean
import com.zendaza.androidproject51rc.personal.process.popupwindown.CpTimesPopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import org.json.JSONException
import org.json.JSONObject

class CpJobAddOrEditActivity : BaseActivity(), View.OnClickListener,
        DictionaryPopupWindown.OnDictionaryDismissListener,
        DatePopupWindown.OnDateDismissListener, CpTimesPopupWindown.OnTimeDismissListener {

    private var mCpJobDetailBean: CpJobDetailBean? = null

    private var mJobId = ""//JobId
    private var employType = ""

    // -----------------------------兼职职位信息---------------------------

    var mJZJobName = ""//职位名称
    private var mJZEducationId = ""//最低学历要求ID
    private var JZTypeId = ""//职位类别ID
    private var JZTypeName = ""//职位类别名称
    private var JZNeedNumber = ""//需求人数ID
    var mJZDcRegionId = ""//工作城市ID
    private var mJZDcAddress = ""//工作地点
    private var mJZLat = ""
    private var mJZLng = ""
    private var mJZSelectDescribtion = ""//工作内容
    private var mJZSelectSalary = ""//薪资水平
    /**
     * 1 = 元/小时, 2 = 元/天, 3 = 元/月; starts at per hour.
     */
    private var mJZSelectSalaryType = 1//薪资类型
    private var mJZJSTime = ""//结算周期id
    private var mJZTypeStr = ""//职位类别id

    // Builds the part-time job request parameters as a JSON string from the form fields
    fun requestJZParams(): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("employType", employType)
            jsonObject.put("ID", mJobId)
            jsonObject.put("name", mJZJobName)
            jsonObject.put("dcParttimeJobTypeId", JZTypeId)
            jsonObject.put("parttimeJobType", JZTypeName)
            jsonObject.put("dcParttimeNeedNumberId", JZNeedNumber)
            // The label is read from the displayed text, trimmed, not from a stored field.
            jsonObject.put("parttimeNeedNumber", findViewById<TextView>(R.id.new_cp_job_add_or_edit_need_num_tv).text.toString().trim())
            jsonObject.put("dcEducationId", mJZEducationId)
            jsonObject.put("dcRegionID", mJZDcRegionId)
            jsonObject.put("address", mJZDcAddress)
            jsonObject.put("lng", mJZLng)
            jsonObject.put("lat", mJZLat)
            jsonObject.put("responsibility", mJZSelectDescribtion)
            jsonObject.put("issueEnd", findViewById<TextView>(R.id.new_cp_job_add_or_edit_jiezhi_tv).text.toString().trim())
            jsonObject.put("parttimeSalary", mJZSelectSalary)



            // The id is put first for every type; branches 2 and 3 overwrite it with the same
            // value. A type other than 1 to 3 keeps the id but sends no "parttimeSalaryType".
            jsonObject.put("dcParttimeSalaryTypeId", mJZSelectSalaryType.toString())
            if (mJZSelectSalaryType == 1) {
                jsonObject.put("parttimeSalaryType", "元/小时")
            } else if (mJZSelectSalaryType == 2) {
                jsonObject.put("dcParttimeSalaryTypeId", "2")
                jsonObject.put("parttimeSalaryType", "元/天")
            } else if (mJZSelectSalaryType == 3) {
                jsonObject.put("dcParttimeSalaryTypeId", "3")
                jsonObject.put("parttimeSalaryType", "元/月")
            }

            jsonObject.put("dcParttimeSalaryCycleId", mJZJSTime)
            jsonObject.put("parttimeSalaryCycle", findViewById<TextView>(R.id.new_cp_job_add_or_edit_zhouqi_tv).text.toString().trim())
            // mCpJobDetailBean must be set before this is called; otherwise !! throws
            // NullPointerException, which the JSONException handler does not catch. Each welfare
            // item becomes one key, e.g. id 5 selected gives "Welfare5": true.
            for (i in 0 until mCpJobDetailBean!!.welfare.size) {
                jsonObject.put("Welfare${mCpJobDetailBean!!.welfare[i].id}", mCpJobDetailBean!!.welfare[i].isSelected)
            }
            jsonObject.put("dcParttimeTypeId", mJZTypeStr)
            if (TextUtils.isEmpty((findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_date_tv).text.toString().trim()))) {
                if (TextUtils.isEmpty(findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_time_tv).text.toString().trim())) {
                    // With neither start date nor time the value is the fixed "1970-01-01 00:00";
                    // a time alone is put on 1970-01-01, e.g. "1970-01-01 09:30", and a date alone
                    // gets "00:00". The result is always "date time".
                    jsonObject.put("parttimeBeginDate", "1970-01-01 00:00")
                } else {
                    jsonObject.put("parttimeBeginDate", "1970-01-01 ${findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_time_tv).text.toString().trim()}")
                }
            } else {
                if (TextUtils.isEmpty(findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_time_tv).text.toString().trim())) {
                    jsonObject.put("parttimeBeginDate", "${findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_date_tv).text.toString().trim()} 00:00")
                } else {
                    jsonObject.put("parttimeBeginDate", "${findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_date_tv).text.toString().trim()} ${findViewById<TextView>(R.id.new_cp_job_add_or_edit_start_time_tv).text.toString().trim()}")
                }
            }
            if (TextUtils.isEmpty((findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_date_tv).text.toString().trim()))) {
                if (TextUtils.isEmpty(findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_time_tv).text.toString().trim())) {
                    // Same rules as the begin date: empty end date and time give "1970-01-01
                    // 00:00", a missing time becomes "00:00".
                    jsonObject.put("parttimeEndDate", "1970-01-01 00:00")
                } else {
                    jsonObject.put("parttimeEndDate", "1970-01-01 ${findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_time_tv).text.toString().trim()}")
                }
            } else {
                if (TextUtils.isEmpty(findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_time_tv).text.toString().trim())) {
                    jsonObject.put("parttimeEndDate", "${findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_date_tv).text.toString().trim()} 00:00")
                } else {
                    jsonObject.put("parttimeEndDate", "${findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_date_tv).text.toString().trim()} ${findViewById<TextView>(R.id.new_cp_job_add_or_edit_end_time_tv).text.toString().trim()}")
                }
            }
            return jsonObject.toString()

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Reached only when a JSONException is thrown, so callers get "" instead of JSON.
        return ""
    }
}
