/*
 * Lets a job seeker create a new job-search intention or edit or delete an existing one, then
 * sends the result to the server. The launching intent's mFlag picks the mode, and in edit mode
 * the passed CareerManagerBean fills the form. The bean is the shared state: the dictionary
 * popups, the work-type popup and the three picker activities each write their chosen ids and
 * labels into it. When saving, the visible labels are checked first and requestParams then turns
 * the bean into the JSON body. For the three dictionary popups, mIsSelectType must be set before a
 * popup opens, because their shared confirm callback uses it to decide which field to fill.
 */
package com.zendaza.androidproject51rc.personal.process.job

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.CareerManagerBean
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.WorkStatusAdapter
import com.zendaza.androidproject51rc.personal.process.mine.resume.HopeIndustryActivity
import com.zendaza.androidproject51rc.personal.process.mine.resume.HopeWorkPlaceActivity
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.CloseActivityUtil
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import kotlinx.android.synthetic.main.activity_pa_add_career.*
import org.json.JSONException
import org.json.JSONObject

/**
 * 添加/修改求职意向
 */
class PaAddCareerActivity : BaseActivity(), View.OnClickListener, DictionaryPopupWindown.OnDictionaryDismissListener {

    /**
     * Shown while a save or delete request is running and dismissed in both the success and
     * failure callbacks.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null


    /**
     * Read from the "mFlag" extra in initView. Besides choosing the form's initial content, it
     * decides whether requestParams includes the id.
     */
    private var mFlag = 1   //1添加意向,2修改或删除意向

    /**
     * Number of existing intentions, sent by the caller in edit mode. It controls whether deletion
     * is offered.
     */
    private var CareerSize: Int = 0

    //选中的意向
    private var mCareerManagerBean: CareerManagerBean? = null
    //工作经验
    private var mWorkYearsList: ArrayList<Dictionary>? = null
    //工作性质
    private var mWorkTypeList: ArrayList<Dictionary>? = null

    /**
     * The work-type picker. It is built once in initView and shown again on each tap, not rebuilt.
     */
    private var popupWindow2: PopupWindow? = null

    private var mProvinceList: ArrayList<Dictionary>? = null
    /**
     * Salary options from the local database. mSalary2 below holds the two fixed negotiability
     * choices with ids 1 and 2.
     */
    private var mSalary1: ArrayList<Dictionary>? = null
    private var mSalary2: ArrayList<Dictionary>? = null

    /**
     * Set just before a DictionaryPopupWindown is opened, so DictionaryConfirmClick can tell which
     * field the confirmed values belong to.
     */
    private var mIsSelectType = 1   //1工作经验，2期望月薪

    /**
     * Both labels are kept after confirmation and passed back into the salary popup when it opens
     * again.
     */
    private var salary1 = ""  //期望月薪
    private var salary2 = ""  //是否可面议

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pa_add_career)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    /**
     * Fills the bean and labels for the current mode, loads the option lists, and only then builds
     * the work-type popup.
     */
    private fun initView() {
        mCareerManagerBean = CareerManagerBean()
        mFlag = intent.getIntExtra("mFlag", 1)
        common_title_tv.text = "求职意向"

        if (mFlag == 2) {
            // Edit mode expects the caller to pass the bean, and the lines below dereference it
            // without a null check.
            mCareerManagerBean = intent.getSerializableExtra("mCareerManagerBean") as CareerManagerBean?
            CareerSize = intent.getIntExtra("CareerSize", 0)
            // Delete stays hidden unless more than one intention exists. For example, CareerSize 1
            // gives GONE, so the only intention cannot be removed from here.
            if (CareerSize > 1) {
                pa_add_career_delete_tv.visibility = View.VISIBLE
            } else {
                pa_add_career_delete_tv.visibility = View.GONE
            }

            career_add_work_experience_tv.text = mCareerManagerBean!!.relatedWorkYearsValue
            career_add_work_type_tv.text = mCareerManagerBean!!.employTypeValue
            salary1 = mCareerManagerBean!!.salary
            // The boolean is turned into the same label text the salary popup offers, so reopening
            // the popup passes a matching current value.
            salary2 = if (mCareerManagerBean!!.isNegotiable) "可面议" else "不可面议"
            career_add_salarytv.text = "$salary1 $salary2"
            career_add_work_place_tv.text = mCareerManagerBean!!.jobPlace
            career_add_job_type_tv.text = mCareerManagerBean!!.jobType
            career_add_industry_tv.text = mCareerManagerBean!!.industry

        } else {
            // In add mode "-1" marks place, job type and industry as not chosen. These values are
            // passed to the picker activities as the current selection, and requestParams treats
            // an industry id of "-1" as empty.
            mCareerManagerBean!!.id = "0"
            mCareerManagerBean!!.dcJobPlaceId = "-1"
            mCareerManagerBean!!.jobPlace = "-1"
            mCareerManagerBean!!.dcJobTypeId = "-1"
            mCareerManagerBean!!.jobType = "-1"
            mCareerManagerBean!!.dcIndustryId = "-1"
            mCareerManagerBean!!.industry = "-1"
            pa_add_career_delete_tv.visibility = View.GONE
        }

        mWorkYearsList = ArrayList()
        mWorkYearsList = DbManager(this).workYears
        mWorkTypeList = ArrayList()
        mWorkTypeList = DbManager(this).workType
        mProvinceList = ArrayList()
        mProvinceList = DbManager(this).getRegionList(0)
        mSalary1 = ArrayList()
        mSalary1 = DbManager(this).salary
        mSalary2 = ArrayList()
        mSalary2!!.add(Dictionary(1, "可面议"))
        mSalary2!!.add(Dictionary(2, "不可面议"))

        // Has to run after mWorkTypeList is loaded and after the work-type label is set, because
        // setWorkTypePopupWindowView marks the selected entry by comparing each value with that
        // label.
        initWorkTypePopupWindown()
    }

    private fun viewListener() {
        common_back_iv.setOnClickListener(this)
        career_add_work_experience_tv.setOnClickListener(this)
        career_add_work_type_tv.setOnClickListener(this)
        career_add_salarytv.setOnClickListener(this)
        career_add_work_place_tv.setOnClickListener(this)
        career_add_job_type_tv.setOnClickListener(this)
        career_add_industry_tv.setOnClickListener(this)
        pa_add_career_delete_tv.setOnClickListener(this)
        pa_add_career_save_tv.setOnClickListener(this)
    }

    /**
     * Override required by BaseActivity. It does nothing on this screen.
     */
    override fun cpAddNewJob() {

    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_back_iv -> finish()
        //工作经验
            R.id.career_add_work_experience_tv -> {
                // Tells DictionaryConfirmClick to fill work experience.
                mIsSelectType = 1
                if (!TextUtils.isEmpty(mCareerManagerBean!!.relatedWorkYearsValue)) {
                    // When the bean already has a work-years label, the current label text goes to
                    // the popup; otherwise an empty string is passed.
                    DictionaryPopupWindown(this,
                            true,
                            0,
                            "相关工作经验",
                            this,
                            mWorkYearsList,
                            null,
                            null,
                            1,
                            career_add_work_experience_tv.text.toString().trim(),
                            "",
                            "").showPupopW(R.id.common_back_iv)
                } else {
                    DictionaryPopupWindown(this,
                            true,
                            0,
                            "相关工作经验",
                            this,
                            mWorkYearsList,
                            null,
                            null,
                            1,
                            "",
                            "",
                            "").showPupopW(R.id.common_back_iv)
                }
            }
        //工作性质
            R.id.career_add_work_type_tv -> {
                // Marks as selected the entry whose value equals the current label. The contents
                // are then written back into mWorkTypeList, which keeps the same list instance
                // that was given to WorkStatusAdapter.
                val mWorkTypeList2 = ArrayList<Dictionary>()
                mWorkTypeList2.addAll(mWorkTypeList!!)
                for (i in 0 until mWorkTypeList2.size) {
                    mWorkTypeList2[i].select = mWorkTypeList!![i].value == career_add_work_type_tv.text.toString().trim()
                }
                mWorkTypeList!!.clear()
                mWorkTypeList!!.addAll(mWorkTypeList2)
                // backgroundAlpha gets 0.7f here and is reset to 1f when an item or the cancel
                // button is tapped.
                popupWindow2!!.showAtLocation(common_back_iv, Gravity.BOTTOM, 0, 0)
                backgroundAlpha(0.7f)

            }
        //期望月薪
            R.id.career_add_salarytv -> {
                // Tells DictionaryConfirmClick to fill salary and negotiability.
                mIsSelectType = 2
                DictionaryPopupWindown(this,
                        true,
                        0,
                        "期望月薪",
                        this,
                        mSalary1,
                        mSalary2,
                        null,
                        2,
                        salary1,
                        salary2,
                        "").showPupopW(R.id.common_back_iv)
            }
        //工作地点
            R.id.career_add_work_place_tv -> {
                val intent = Intent(this, HopeWorkPlaceActivity::class.java)
                // The picker receives the current place ids and names, or the "-1" markers, and
                // must reply with result code 112 for onActivityResult to accept its data.
                intent.putExtra("mMaxSelectNum", 5)
                intent.putExtra("isOneMinuteCv", false)
                intent.putExtra("cvJobPlaceId", mCareerManagerBean!!.dcJobPlaceId)
                intent.putExtra("cvJobPlace", mCareerManagerBean!!.jobPlace)
                startActivityForResult(intent, 112)
            }
        //期望职位类别
            R.id.career_add_job_type_tv -> {
                // Opens JobTypeActivity with limit 5. Its reply is accepted only when both request
                // and result code are 113.
                val intent = Intent(this, JobTypeActivity::class.java)
                intent.putExtra("mTitle", "期望职位类别")
                intent.putExtra("mMaxSelectNum", 5)
                intent.putExtra("flag", 2)
                intent.putExtra("jobTypeId", mCareerManagerBean!!.dcJobTypeId)
                intent.putExtra("jobType", mCareerManagerBean!!.jobType)
                startActivityForResult(intent, 113)
            }
        //期望从事行业
            R.id.career_add_industry_tv -> {
                // Note the extra key is "maxSelectNum" here, while the other two pickers use
                // "mMaxSelectNum". Results come back under 114.
                val intent = Intent(this, HopeIndustryActivity::class.java)
                intent.putExtra("mTitle", "期望从事行业")
                intent.putExtra("maxSelectNum", 5)
                intent.putExtra("cvIndustryId", mCareerManagerBean!!.dcIndustryId)
                intent.putExtra("cvIndustry", mCareerManagerBean!!.industry)
                intent.putExtra("flag", 2)
                startActivityForResult(intent, 114)
            }
        //删除
            R.id.pa_add_career_delete_tv -> {
                // Deletion runs only from the DialogTwoCancel callback. The other two callbacks
                // are empty, so they just close the dialog.
                PaHintDialogUtil.showLRTwoDialog(this, "删除后无法恢复，确定要删除吗？", "取消", "删除", object : PaHintDialogUtil.DialogOnclickListener {
                    override fun DialogOneConfirm() {

                    }

                    override fun DialogTwoConfirm() {
                    }

                    //删除
                    override fun DialogTwoCancel() {
                        deleteCareer()
                    }
                })
            }
        //保存
            R.id.pa_add_career_save_tv -> {

                // The checks run in form order, and the first empty field or field still showing
                // the "请选择" placeholder stops the save with its own toast. Industry is not
                // checked, so it may stay unset.
                if (TextUtils.isEmpty(career_add_work_experience_tv.text.toString().trim())
                        || "请选择" == career_add_work_experience_tv.text.toString().trim()) {
                    toast("请选择相关工作经验")
                    return
                }
                if (TextUtils.isEmpty(career_add_work_type_tv.text.toString().trim())
                        || "请选择" == career_add_work_type_tv.text.toString().trim()) {
                    toast("请选择工作性质")
                    return
                }
                if (TextUtils.isEmpty(career_add_salarytv.text.toString().trim())
                        || "请选择" == career_add_salarytv.text.toString().trim()) {
                    toast("请选择期望月薪")
                    return
                }
                if (TextUtils.isEmpty(career_add_work_place_tv.text.toString().trim())
                        || "请选择" == career_add_work_place_tv.text.toString().trim()) {
                    toast("请选择工作地点")
                    return
                }
                if (TextUtils.isEmpty(career_add_job_type_tv.text.toString().trim())
                        || "请选择" == career_add_job_type_tv.text.toString().trim()) {
                    toast("请选择职位类别")
                    return
                }
                saveOrUpdateCareer()
            }
        }
    }

    /**
     * 保存/修改求职意向职位
     */
    private fun saveOrUpdateCareer() {
        // The loading dialog blocks the form until either callback dismisses it.
        mMyLoadingDialog!!.show()
        ApiRequest.saveOrUpdateCareer(requestParams(), object : OkHttpUtils.ResultCallback<SuccessBean>() {
            override fun onSuccess(response: SuccessBean) {
                mMyLoadingDialog!!.dismiss()
                // When the response reports no success, the dialog closes but nothing else
                // happens, and the user stays on the form.
                if (response.isSuccess) {
                    toast("保存成功")
                    var is_100 = false
                    // Looks through the open activities for one whose class name contains
                    // "CareerManagerActivity". If none is found, that screen is started before
                    // this one finishes, so the user ends up on the intention list either way.
                    for (i in 0 until CloseActivityUtil.activitieList.size) {
                        val name = CloseActivityUtil.activitieList[i].localClassName
                        //如果界面被打开了
                        if (name.contains("CareerManagerActivity")) {
                            is_100 = true
                            break
                        }
                    }
                    if (!is_100) {
                        startActivity(Intent(this@PaAddCareerActivity, CareerManagerActivity::class.java))
                    }
                    finish()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * 意向保存接口的请求参数
     */
    private fun requestParams(): String {
        // If a JSONException occurs, requestData keeps its initial value and that value is what
        // gets sent.
        var requestData = ""
        val jsonObject = JSONObject()

        try {
            // Only edit mode sends id. In add mode the server gets no id.
            if (mFlag == 2) {
                jsonObject.put("id", mCareerManagerBean!!.id)
            }
            jsonObject.put("relatedWorkYears", mCareerManagerBean!!.relatedWorkYears)  //跟工作经验挂钩
            jsonObject.put("employType", mCareerManagerBean!!.employType)
            jsonObject.put("salaryId", mCareerManagerBean!!.dcSalaryId)
            jsonObject.put("isNegotiable", mCareerManagerBean!!.isNegotiable)
            jsonObject.put("jobTypeId", mCareerManagerBean!!.dcJobTypeId)
            jsonObject.put("jobPlaceId", mCareerManagerBean!!.dcJobPlaceId)
            // The "-1" marker for no industry is sent as an empty industryId. Otherwise commas
            // become spaces, so "3,7" is sent as "3 7".
            if ("-1"==mCareerManagerBean!!.dcIndustryId){
               jsonObject.put("industryId","")
            }else{
                jsonObject.put("industryId", mCareerManagerBean!!.dcIndustryId.replace(",", " "))
            }

            requestData = jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return requestData
    }

    /**
     * 删除求职意向
     */
    private fun deleteCareer() {
        // Same loading and callback handling as the save request. On success the screen just
        // finishes without checking for the list activity.
        mMyLoadingDialog!!.show()
        ApiRequest.deleteCareer(requestDeleteParams(), object : OkHttpUtils.ResultCallback<SuccessBean>() {
            override fun onSuccess(response: SuccessBean) {
                mMyLoadingDialog!!.dismiss()
                if (response.isSuccess) {
                    toast("删除成功")
                    finish()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }


    /**
     *  删除意向接口的请求参数
     */
    private fun requestDeleteParams(): String {
        var requestData = ""
        val jsonObject = JSONObject()
        try {
            // The key is "ID" here, while the save request uses "id". In add mode the id would be
            // "0", but the delete button is hidden in that mode.
            jsonObject.put("ID", mCareerManagerBean!!.id)
            requestData = jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return requestData
    }


    /**
     * 初始化工作性质PopupWindown
     */
    private fun initWorkTypePopupWindown() {
        // Builds the bottom popup with full width and height that wraps its content. The dismiss
        // listener and animation are attached once here.
        val popupView = LayoutInflater.from(this@PaAddCareerActivity).inflate(R.layout.popup_take_work_status, null)
        popupWindow2 = PopupWindow(popupView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        setWorkTypePopupWindowView(popupView)

        popupWindow2!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow2!!.isTouchable = true
        popupWindow2!!.isFocusable = true
        popupWindow2!!.setBackgroundDrawable(BitmapDrawable())
        popupWindow2!!.setOnDismissListener(PopupListener(this))
        popupWindow2!!.animationStyle = R.style.popup_anim_style
    }

    /**
     * 设置工作性质PopupWindown的内容View
     *
     * @param popupView
     */
    private fun setWorkTypePopupWindowView(popupView: View) {
        // The list and cancel button come from the popup_take_work_status layout.
        val take_work_status_listview = popupView.findViewById<ListView>(R.id.popup_take_work_status_lv)
        val take_work_status_cancel = popupView.findViewById<Button>(R.id.popup_take_work_status_cancel_btn)
        for (i in 0 until mWorkTypeList!!.size) {
            mWorkTypeList!![i].select = mWorkTypeList!![i].value.equals(career_add_work_type_tv.text.toString().trim())
        }

        // The adapter shares mWorkTypeList, so the select flags set here and in onClick are read
        // from that same list.
        val adapter = WorkStatusAdapter(this, mWorkTypeList, 2)
        take_work_status_listview.adapter = adapter
        take_work_status_listview.onItemClickListener = (AdapterView.OnItemClickListener { parent, view, position, id ->
            popupWindow2!!.dismiss()
            backgroundAlpha(1f)
            // A tap writes both the visible label and employType, which is the chosen entry's id
            // as a string, and that id is what requestParams sends.
            career_add_work_type_tv.text = mWorkTypeList!![position].value
            mCareerManagerBean!!.employType = mWorkTypeList!![position].id.toString()
        })
        take_work_status_cancel.setOnClickListener(View.OnClickListener {
            popupWindow2!!.dismiss()
            backgroundAlpha(1f)
        })
    }

    /**
     * Routing depends only on mIsSelectType; flag and the third string and id are not read. For
     * salary, mFirstId becomes dcSalaryId, and isNegotiable is true only when the second label
     * equals "可面议".
     */
    override fun DictionaryConfirmClick(flag: Int, mFirstStr: String?, mSecondStr: String?, mThirdStr: String?, mFirstId: Int, mSecondId: Int, mThirdId: Int) {
        if (mIsSelectType == 1) {
            career_add_work_experience_tv.text = mFirstStr
            mCareerManagerBean!!.relatedWorkYears = mFirstId.toString()
        } else if (mIsSelectType == 2) {
            career_add_salarytv.text = "$mFirstStr  $mSecondStr"
            mCareerManagerBean!!.dcSalaryId = mFirstId.toString()
            mCareerManagerBean!!.isNegotiable = "可面议" == mSecondStr
            salary1 = mFirstStr!!
            salary2 = mSecondStr!!
        }
    }

    /**
     * Each branch requires the result code to equal the request code, so any other reply,
     * including a plain back press, leaves the form unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //返回工作地点
        if (requestCode == 112 && resultCode == 112) {
            mCareerManagerBean!!.dcJobPlaceId = data!!.getStringExtra("cvJobPlaceId")
            mCareerManagerBean!!.jobPlace = data.getStringExtra("cvJobPlace")
            career_add_work_place_tv.text = mCareerManagerBean!!.jobPlace
        }
        //返回期望职位类别
        else if (requestCode == 113 && resultCode == 113) {
            // 取消选择职位类别
            if (TextUtils.isEmpty(data!!.getStringExtra("jobTypeId"))) {
                mCareerManagerBean!!.dcJobTypeId = "-1"
                mCareerManagerBean!!.jobType = "-1"
                career_add_job_type_tv.text = ""
            } else {
                mCareerManagerBean!!.dcJobTypeId = data.getStringExtra("jobTypeId")
                mCareerManagerBean!!.jobType = data.getStringExtra("jobType")
                career_add_job_type_tv.text = mCareerManagerBean!!.jobType
            }
        }
        //返回期望从事行业
        else if (requestCode == 114 && resultCode == 114) {
            //取消选择行业
            if (TextUtils.isEmpty(data!!.getStringExtra("cvIndustryId"))) {
                mCareerManagerBean!!.dcIndustryId = "-1"
                mCareerManagerBean!!.industry = "-1"
                career_add_industry_tv.text = ""
            } else {
                mCareerManagerBean!!.dcIndustryId = data.getStringExtra("cvIndustryId")
                mCareerManagerBean!!.industry = data.getStringExtra("cvIndustry")
                career_add_industry_tv.text = mCareerManagerBean!!.industry
            }
        }
    }
}
