/*
 * Lets the user edit the career-objective part of a résumé: job status, related work years, work
 * type, expected salary, work places, job types and industries. initView reads the résumé ID, the
 * status ID and a CvViewCvMainBean from the launching Intent. It fills each TextView from the bean
 * or from a DbManager lookup, loads the dictionary lists and builds two list popups; viewListener
 * then routes every tap to onClick. Choices come back by three paths: popup item clicks,
 * DictionaryConfirmClick from DictionaryPopupWindown, and onActivityResult from the picker
 * activities. Each path writes into the shared bean (or careerStatusId) and the matching TextView.
 * Saving checks that no required field is empty or still shows "请选择", then requestParams turns the
 * bean into JSON for ApiRequest.updateCareer.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.WorkStatusAdapter
import com.zendaza.androidproject51rc.personal.bean.CvViewCvMainBean
import com.zendaza.androidproject51rc.personal.process.job.JobTypeActivity
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own click listener for every tappable view, and as the OnDictionaryDismissListener
 * through which DictionaryPopupWindown hands confirmed choices to DictionaryConfirmClick.
 */
class ResumeCareerObjectiveActivity : BaseActivity(), View.OnClickListener, DictionaryPopupWindown.OnDictionaryDismissListener {

    /**
     * popupWindow1 shows the job-status list and popupWindow2 the work-type list; both are built
     * once during initView and reused on every tap.
     */
    private var popupWindow1: PopupWindow? = null
    private var popupWindow2: PopupWindow? = null

    /**
     * The WorkStatusAdapter holds this same list object, so onClick refills it in place instead of
     * assigning a new list.
     */
    private var mWorkStatusList = ArrayList<Dictionary>()    //求职状态
    private var mJobStatusList: ArrayList<Dictionary>? = null    //求职状态
    private var mWorkYearsList: ArrayList<Dictionary>? = null      //相关工作经验
    private var mWorkTypeList: ArrayList<Dictionary>? = null       //工作性质
    private var mProvinceList: ArrayList<Dictionary>? = null       //省份列表
    private var mSalary1: ArrayList<Dictionary>? = null        //期望月薪1
    private var mSalary2: ArrayList<Dictionary>? = null        //期望月薪2

    /**
     * Set just before a DictionaryPopupWindown opens, because DictionaryConfirmClick decides which
     * field to update from this value, not from its own arguments.
     */
    private var mIsSelectType = 1       //1 : 相关工作经验    2 : 期望月薪

    private var cvMainID: String = ""
    /**
     * Starts as the Intent's status ID, is replaced when a status row is tapped, and is sent as
     * CareerStatus.
     */
    private var careerStatusId: String = ""
    /**
     * salary1 and salary2 are the labels passed to the salary popup as its current choice; salary2
     * is always either "可面议" or "不可面议" once a salary exists.
     */
    private var salary1: String = ""
    private var salary2: String = ""

    private var mWorkStatusAdapter: WorkStatusAdapter? = null

    private var mMyLoadingDialog: MyLoadingDialog? = null

    /**
     * Working copy of the résumé that every edit is written into and that requestParams reads when
     * saving.
     */
    private var mCvViewCvMainBean: CvViewCvMainBean? = null
    private var mJobStatusStr = ""

    /**
     * Required by BaseActivity; does nothing on this screen.
     */
    override fun cpAddNewJob() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_resume_career_objective)
        // initView runs first, so the popups, the adapter and the lists already exist before any
        // handler registered by viewListener can use them.
        initView()
        viewListener()
    }

    private fun initView() {
        mMyLoadingDialog = MyLoadingDialog(this)

        (findViewById(R.id.common_title_tv) as TextView).text = "求职意向"

        val commonRightLl = findViewById(R.id.common_right_ll) as LinearLayout
        commonRightLl.visibility = View.VISIBLE
        val savebtn = findViewById(R.id.common_right_tv) as TextView
        savebtn.text = "保存"

        // The caller must supply both string extras, because these properties are non-null and a
        // missing extra makes the assignment throw.
        cvMainID = intent.getStringExtra("cvMainID")
        careerStatusId = intent.getStringExtra("careerStatusId")
        // The bean must also be supplied; every later use dereferences it with !!.
        mCvViewCvMainBean = intent.getSerializableExtra("CvViewCvMainBean") as CvViewCvMainBean?

        val manager = DbManager(this@ResumeCareerObjectiveActivity)
        // The status label comes from the local dictionary database by ID, not from the bean.
        val bean = manager.getJobStatusByID(careerStatusId)

        val jobStatusTv = findViewById(R.id.resume_career_objective_status_tv) as TextView
        jobStatusTv.text = bean.value

        // The literal text "null" is treated like an empty value, so the field falls back to the
        // "请选择" prompt.
        if(!TextUtils.isEmpty(mCvViewCvMainBean!!.relatedWorkYearsValue) && mCvViewCvMainBean!!.relatedWorkYearsValue != "null"){
            (findViewById(R.id.resume_career_objective_work_experience_tv) as TextView).text = mCvViewCvMainBean!!.relatedWorkYearsValue
        }else{
            (findViewById(R.id.resume_career_objective_work_experience_tv) as TextView).text = "请选择"
        }

        // employType holds an ID, so the visible label is looked up through getWorkTypeByID.
        if(mCvViewCvMainBean!!.employType!=null && !TextUtils.isEmpty(mCvViewCvMainBean!!.employType)){
            val tv5 = findViewById(R.id.resume_career_objective_work_type_tv) as TextView
            val manager = DbManager(this@ResumeCareerObjectiveActivity)
            val bean = manager.getWorkTypeByID(mCvViewCvMainBean!!.employType)
            tv5.text = bean.value
        }else{
            val tv5 = findViewById(R.id.resume_career_objective_work_type_tv) as TextView
            tv5.text = "请选择"
        }

        // salary1 seeds the popup's first column, and isNegotiable picks salary2. The label shown
        // here is the salary alone, while a confirmed popup later shows the salary, two spaces and
        // the negotiability text.
        if(!TextUtils.isEmpty(mCvViewCvMainBean!!.salary)){
            salary1 = mCvViewCvMainBean!!.salary
            if(mCvViewCvMainBean!!.isNegotiable){
                (findViewById(R.id.resume_career_objective_salarytv) as TextView).text = mCvViewCvMainBean!!.salary
                salary2 = "可面议"
            }else{
                (findViewById(R.id.resume_career_objective_salarytv) as TextView).text = mCvViewCvMainBean!!.salary
                salary2 = "不可面议"
            }
        }else{
            (findViewById(R.id.resume_career_objective_salarytv) as TextView).text = "请选择"
        }

        // Work place, job type and industry are stored in the bean as display names, so they are
        // shown directly.
        if(!TextUtils.isEmpty(mCvViewCvMainBean!!.cvJobPlace)){
            (findViewById(R.id.resume_career_objective_work_place_tv) as TextView).text = mCvViewCvMainBean!!.cvJobPlace
        }else{
            (findViewById(R.id.resume_career_objective_work_place_tv) as TextView).text = "请选择"
        }

        if(!TextUtils.isEmpty(mCvViewCvMainBean!!.cvJobType)){
            (findViewById(R.id.resume_career_objective_job_type_tv) as TextView).text = mCvViewCvMainBean!!.cvJobType
        }else{
            (findViewById(R.id.resume_career_objective_job_type_tv) as TextView).text = "请选择"
        }

        if(!TextUtils.isEmpty(mCvViewCvMainBean!!.cvIndustry)){
            (findViewById(R.id.resume_career_objective_industry_tv) as TextView).text = mCvViewCvMainBean!!.cvIndustry
        }else{
            (findViewById(R.id.resume_career_objective_industry_tv) as TextView).text = "请选择"
        }

        mJobStatusList = ArrayList()
        mJobStatusList = DbManager(this@ResumeCareerObjectiveActivity).jobStatus

        mWorkYearsList = ArrayList()
        mWorkYearsList = DbManager(this@ResumeCareerObjectiveActivity).workYears

        mWorkTypeList = ArrayList()
        mWorkTypeList = DbManager(this@ResumeCareerObjectiveActivity).workType

        mProvinceList = ArrayList()
        mProvinceList = DbManager(this@ResumeCareerObjectiveActivity).getRegionList(0)

        mSalary1 = ArrayList()
        mSalary1 = DbManager(this@ResumeCareerObjectiveActivity).salary

        // Fixed second column for the salary popup, with ID 1 for negotiable and ID 2 for not
        // negotiable.
        mSalary2 = ArrayList()
        mSalary2!!.add(Dictionary(1,"可面议"))
        mSalary2!!.add(Dictionary(2,"不可面议"))

        // Must come after mWorkTypeList is loaded, because the work-type popup setup reads that
        // list and the work-type TextView set above.
        initWorkStatusPopupWindown()
        initWorkTypePopupWindown()

    }

    private fun viewListener() {
        (findViewById(R.id.common_back_iv) as ImageView).setOnClickListener(this)
        (findViewById(R.id.common_right_ll) as LinearLayout).setOnClickListener(this)
        (findViewById(R.id.resume_career_objective_status_tv) as TextView).setOnClickListener(this)
        (findViewById(R.id.resume_career_objective_work_experience_tv) as TextView).setOnClickListener(this)
        (findViewById(R.id.resume_career_objective_work_type_tv) as TextView).setOnClickListener(this)
        (findViewById(R.id.resume_career_objective_salarytv) as TextView).setOnClickListener(this)
        (findViewById(R.id.resume_career_objective_work_place_tv) as TextView).setOnClickListener(this)
        (findViewById(R.id.resume_career_objective_job_type_tv) as TextView).setOnClickListener(this)
        (findViewById(R.id.resume_career_objective_industry_tv) as TextView).setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        // A null view throws here.
        when (v!!.id) {
            R.id.common_back_iv -> {
                finish()
            }

            // The fields are checked in screen order: status, experience, work type, salary,
            // place, job type. The first one that is empty or still shows "请选择" toasts and stops
            // the save. For example, if both experience and salary are unset, only the experience
            // toast appears. Industry is not checked, matching requestParams, which omits an empty
            // industry ID.
            R.id.common_right_ll -> {
                //check求职状态是否为空
                val jobStatusTv = findViewById(R.id.resume_career_objective_status_tv) as TextView
                val versionTv = jobStatusTv.text.toString()
                if (TextUtils.isEmpty(versionTv.trim())) {
                    toast("请选择求职状态")
                    return
                }else{
                    if(jobStatusTv.text.toString().trim()=="请选择"){
                        toast("请选择求职状态")
                        return
                    }
                }

                val experienceTv = findViewById(R.id.resume_career_objective_work_experience_tv) as TextView
                val versionTv1 = experienceTv.text.toString()
                if (TextUtils.isEmpty(versionTv1.trim())) {
                    toast("请选择相关工作经验")
                    return
                }else{
                    if(experienceTv.text.toString().trim()=="请选择"){
                        toast("请选择相关工作经验")
                        return
                    }
                }

                val workTypeTv = findViewById(R.id.resume_career_objective_work_type_tv) as TextView
                val versionTv5 = workTypeTv.text.toString()
                if (TextUtils.isEmpty(versionTv5.trim())) {
                    toast("请选择工作性质")
                    return
                }else{
                    if(workTypeTv.text.toString().trim()=="请选择"){
                        toast("请选择工作性质")
                        return
                    }
                }

                val salaryTv = findViewById(R.id.resume_career_objective_salarytv) as TextView
                val versionTv2 = salaryTv.text.toString()
                if (TextUtils.isEmpty(versionTv2.trim())) {
                    toast("请选择期望月薪")
                    return
                }else{
                    if(salaryTv.text.toString().trim()=="请选择"){
                        toast("请选择期望月薪")
                        return
                    }
                }

                val workPlaceTv = findViewById(R.id.resume_career_objective_work_place_tv) as TextView
                val versionTv3 = workPlaceTv.text.toString()
                if (TextUtils.isEmpty(versionTv3.trim())) {
                    toast("请选择工作地点")
                    return
                }else{
                    if(workPlaceTv.text.toString().trim()=="请选择"){
                        toast("请选择工作地点")
                        return
                    }
                }

                val jobTypeTv = findViewById(R.id.resume_career_objective_job_type_tv) as TextView
                val versionTv4 = jobTypeTv.text.toString()
                if (TextUtils.isEmpty(versionTv4.trim())) {
                    toast("请选择职位类别")
                    return
                }else{
                    if(jobTypeTv.text.toString().trim()=="请选择"){
                        toast("请选择职位类别")
                        return
                    }
                }

                // The loading dialog is dismissed in both callbacks. The screen closes only when
                // the response body is exactly "true"; any other successful body leaves it open
                // with no message.
                mMyLoadingDialog!!.show()
                ApiRequest.updateCareer(requestParams(),object : OkHttpUtils.ResultCallback<String>(){
                    override fun onSuccess(response: String) {
                        mMyLoadingDialog!!.dismiss()
                        if("true" == response){
                            finish()
                        }
                    }

                    override fun onFailure(msg: String) {
                        mMyLoadingDialog!!.dismiss()
                        toast(msg)
                    }
                })
            }

            // Marks as selected only the entry whose value equals the status text now shown. For
            // example, if the text matches the second entry, only index 1 gets isSelect true. The
            // result goes back into the list the adapter holds, so notifyDataSetChanged redraws
            // the marks.
            R.id.resume_career_objective_status_tv -> {
                val clearList = ArrayList<Dictionary>()
                clearList.addAll(mWorkStatusList)
                for (i in 0..clearList.size - 1) {
                    clearList[i].isSelect = clearList[i].value == (findViewById(R.id.resume_career_objective_status_tv) as TextView).text.toString().trim()
                }
                mWorkStatusList.clear()
                mWorkStatusList.addAll(clearList)
                mWorkStatusAdapter!!.notifyDataSetChanged()

                // Opens anchored at the bottom of the status row container and dims the window to
                // 0.7; an item click or cancel sets it back to 1.
                popupWindow1!!.showAtLocation(findViewById(R.id.resume_career_objective_status_ll) as LinearLayout, Gravity.BOTTOM, 0, 0)
                backgroundAlpha(0.7f)
            }

            R.id.resume_career_objective_work_experience_tv -> {
                mIsSelectType = 1
                // Uses the same "null" rule as initView: a real label is passed as the preselected
                // value, and otherwise an empty string is passed.
                if(!TextUtils.isEmpty(mCvViewCvMainBean!!.relatedWorkYearsValue) && mCvViewCvMainBean!!.relatedWorkYearsValue != "null"){
                    DictionaryPopupWindown(this@ResumeCareerObjectiveActivity, true, 0, "相关工作经验", this@ResumeCareerObjectiveActivity as DictionaryPopupWindown.OnDictionaryDismissListener, mWorkYearsList, null, null, 1, (findViewById(R.id.resume_career_objective_work_experience_tv) as TextView).text.toString().trim(), "", "").showPupopW(R.id.resume_career_objective_status_ll)
                }else{
                    DictionaryPopupWindown(this@ResumeCareerObjectiveActivity, true, 0, "相关工作经验", this@ResumeCareerObjectiveActivity as DictionaryPopupWindown.OnDictionaryDismissListener, mWorkYearsList, null, null, 1, "", "", "").showPupopW(R.id.resume_career_objective_status_ll)
                }

            }

            // Updates the isSelect flags in the same Dictionary objects that the work-type adapter
            // was given, based on the current work-type text.
            R.id.resume_career_objective_work_type_tv -> {
                val clearList = ArrayList<Dictionary>()
                clearList.addAll(mWorkTypeList!!)
                for (i in 0..clearList.size - 1) {
                    clearList[i].isSelect = mWorkTypeList!![i].value == (findViewById(R.id.resume_career_objective_work_type_tv) as TextView).text.toString().trim()
                }
                mWorkTypeList!!.clear()
                mWorkTypeList!!.addAll(clearList)

                popupWindow2!!.showAtLocation(findViewById(R.id.resume_career_objective_status_ll) as LinearLayout, Gravity.BOTTOM, 0, 0)
                backgroundAlpha(0.7f)
            }

            R.id.resume_career_objective_salarytv -> {
                mIsSelectType = 2
                // salary1 and salary2 are passed as the current choices for the two columns, so
                // the popup reopens on the last confirmed salary.
                DictionaryPopupWindown(this@ResumeCareerObjectiveActivity, true, 0, "期望月薪", this@ResumeCareerObjectiveActivity as DictionaryPopupWindown.OnDictionaryDismissListener, mSalary1, mSalary2, null, 2, salary1, salary2, "").showPupopW(R.id.resume_career_objective_status_ll)
            }

            // Request code 112; onActivityResult accepts the answer only when the result code is
            // also 112. The current IDs and names are passed so the picker starts from the
            // existing selection, with a limit of 5 places.
            R.id.resume_career_objective_work_place_tv -> {
                val intent = Intent(this@ResumeCareerObjectiveActivity, HopeWorkPlaceActivity::class.java)
                intent.putExtra("mMaxSelectNum", 5)
                intent.putExtra("isOneMinuteCv",false)
                intent.putExtra("cvJobPlaceId",mCvViewCvMainBean!!.cvJobPlaceId)
                intent.putExtra("cvJobPlace",mCvViewCvMainBean!!.cvJobPlace)
                startActivityForResult(intent, 112)
            }

            // Request code 113, handled like the work-place picker, with the current job type IDs
            // and names passed in.
            R.id.resume_career_objective_job_type_tv -> {
                val intent = Intent(this@ResumeCareerObjectiveActivity, JobTypeActivity::class.java)
                intent.putExtra("mTitle","期望职位类别")
                intent.putExtra("mMaxSelectNum", 5)
                intent.putExtra("flag", 2)
                intent.putExtra("jobTypeId",mCvViewCvMainBean!!.cvJobTypeId)
                intent.putExtra("jobType",mCvViewCvMainBean!!.cvJobType)
                startActivityForResult(intent, 113)


            }

            // Request code 114 for the industry picker, which also receives the current IDs and
            // names.
            R.id.resume_career_objective_industry_tv -> {
                val intent = Intent(this@ResumeCareerObjectiveActivity, HopeIndustryActivity::class.java)
                intent.putExtra("mTitle", "期望从事行业")
                intent.putExtra("maxSelectNum", 5)
                intent.putExtra("cvIndustryId",mCvViewCvMainBean!!.cvIndustryId)
                intent.putExtra("cvIndustry",mCvViewCvMainBean!!.cvIndustry)

                intent.putExtra("flag", 2)
                startActivityForResult(intent, 114)
            }
        }
    }

    /**
     * ID
     * OperateType=5
     * CareerStatus    求职状态
     * RelatedWorkYears      工作年限
     * EmployType         工作性质
     * dcSalaryID      期望月薪
     * isNegotiable       月薪是否可洽谈
     * CvJobPlaceId   期望工作地点
     * CvJobTypeId      期望职位类别
     * CvIndustryId     期望从事行业，为空时不传
     */
    private fun requestParams(): String {
        // Every value except the ID and the status is read from the bean, so only choices already
        // written into it are sent. For example, after a salary is confirmed, dcSalaryID is that
        // popup's first-column ID.
        val cvMainObj = JSONObject()
        try {
            cvMainObj.put("ID", cvMainID)
            cvMainObj.put("OperateType", 5)
            cvMainObj.put("CareerStatus", careerStatusId)
            cvMainObj.put("RelatedWorkYears", mCvViewCvMainBean!!.relatedWorkYears)
            cvMainObj.put("EmployType", mCvViewCvMainBean!!.employType)
            cvMainObj.put("dcSalaryID", mCvViewCvMainBean!!.dcSalaryID)
            cvMainObj.put("isNegotiable",mCvViewCvMainBean!!.isNegotiable)
            cvMainObj.put("CvJobPlaceId", mCvViewCvMainBean!!.cvJobPlaceId)
            cvMainObj.put("CvJobTypeId", mCvViewCvMainBean!!.cvJobTypeId)
            // An empty industry ID leaves the CvIndustryId key out of the JSON.
            if (!TextUtils.isEmpty(mCvViewCvMainBean!!.cvIndustryId)) {
                cvMainObj.put("CvIndustryId", mCvViewCvMainBean!!.cvIndustryId)
            }

            return cvMainObj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }

    }

    //加载职场状态弹出框
    private fun initWorkStatusPopupWindown() {
        // Both popups inflate the same popup_take_work_status layout and differ only in the list
        // and handlers that are attached.
        val view = LayoutInflater.from(this).inflate(R.layout.popup_take_work_status, null)
        popupWindow1 = PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        setWorkStatusPopupWindowView(view)
        popupWindow1!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow1!!.isTouchable = true
        popupWindow1!!.isFocusable = true
        popupWindow1!!.setBackgroundDrawable(BitmapDrawable())
        // PopupListener receives the activity for dismiss handling. The cancel and item handlers
        // also reset the alpha themselves.
        popupWindow1!!.setOnDismissListener(PopupListener(this))
        popupWindow1!!.animationStyle = R.style.popup_anim_style

    }

    private fun setWorkStatusPopupWindowView(view: View) {
        val listView = view.findViewById(R.id.popup_take_work_status_lv) as ListView
        val cancelBtn = view.findViewById(R.id.popup_take_work_status_cancel_btn) as Button
        // The list is filled only here, once per activity, from DbManager.jobStatus, and the
        // adapter shares it.
        mWorkStatusList.addAll(DbManager(this@ResumeCareerObjectiveActivity).jobStatus)
        mWorkStatusAdapter = WorkStatusAdapter(this@ResumeCareerObjectiveActivity, mWorkStatusList,2)
        listView.adapter = mWorkStatusAdapter
        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                popupWindow1!!.dismiss()
                backgroundAlpha(1f)
                (findViewById(R.id.resume_career_objective_status_tv) as TextView).text = mWorkStatusList[position].value
                // The tapped entry's numeric ID becomes the string that is sent as CareerStatus.
                careerStatusId = mWorkStatusList[position].id.toString()
            }
        }

        cancelBtn.setOnClickListener {
            popupWindow1!!.dismiss()
            backgroundAlpha(1f)
        }
    }

    //加载工作性质弹出框
    private fun initWorkTypePopupWindown() {
        val view = LayoutInflater.from(this).inflate(R.layout.popup_take_work_status, null)
        popupWindow2 = PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true)
        setWorkTypePopupWindowView(view)
        popupWindow2!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow2!!.isTouchable = true
        popupWindow2!!.isFocusable = true
        popupWindow2!!.setBackgroundDrawable(BitmapDrawable())
        popupWindow2!!.setOnDismissListener(PopupListener(this))
        popupWindow2!!.animationStyle = R.style.popup_anim_style

    }

    private fun setWorkTypePopupWindowView(view: View) {
        val listView = view.findViewById(R.id.popup_take_work_status_lv) as ListView
        val cancelBtn = view.findViewById(R.id.popup_take_work_status_cancel_btn)as Button
        // The first check marks follow the work-type text that initView has already set, either a
        // label or "请选择".
        for (i in mWorkTypeList!!.indices) {
            mWorkTypeList!![i].isSelect = mWorkTypeList!![i].value == (findViewById(R.id.resume_career_objective_work_type_tv) as TextView).text.toString().trim()
        }
        listView.adapter = WorkStatusAdapter(this@ResumeCareerObjectiveActivity, mWorkTypeList,2)
        listView.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                popupWindow2!!.dismiss()
                backgroundAlpha(1f)
                (findViewById(R.id.resume_career_objective_work_type_tv) as TextView).text = mWorkTypeList!![position].value
                // Saving the ID into employType is what requestParams later sends as EmployType.
                mCvViewCvMainBean!!.employType = mWorkTypeList!![position].id.toString()
            }
        }

        cancelBtn.setOnClickListener {
            popupWindow2!!.dismiss()
            backgroundAlpha(1f)
        }
    }

    /**
     * 1 : 相关工作经验
     * 2 : 期望月薪
     */
    override fun DictionaryConfirmClick(flag: Int, mFirstStr: String?, mSecondStr: String?, mThirdStr: String?, mFirstId: Int, mSecondId: Int, mThirdId: Int) {
        // Only type 1 (experience) and type 2 (salary) are handled; any other value leaves the
        // screen unchanged.
        if (mIsSelectType == 1) {
            (findViewById(R.id.resume_career_objective_work_experience_tv) as TextView).text = mFirstStr
            // The first column's ID becomes relatedWorkYears, which requestParams sends as
            // RelatedWorkYears.
            mCvViewCvMainBean!!.relatedWorkYears = mFirstId.toString()
        } else if (mIsSelectType == 2) {
            (findViewById(R.id.resume_career_objective_salarytv) as TextView).text = mFirstStr + "  " + mSecondStr
            mCvViewCvMainBean!!.dcSalaryID = mFirstId.toString()
            mCvViewCvMainBean!!.isNegotiable = mSecondStr == "可面议"
            // The salary path requires the popup to return both strings, because of these !!
            // checks.
            salary1 = mFirstStr!!
            salary2 = mSecondStr!!
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and the result code must be 112, so a cancelled picker leaves the
        // field unchanged. data!! requires the picker to return an Intent.
        if (requestCode == 112 && resultCode == 112) {
            mCvViewCvMainBean!!.cvJobPlaceId = data!!.getStringExtra("cvJobPlaceId")
            mCvViewCvMainBean!!.cvJobPlace = data.getStringExtra("cvJobPlace")
            (findViewById(R.id.resume_career_objective_work_place_tv) as TextView).text = mCvViewCvMainBean!!.cvJobPlace

        } else if (requestCode == 113 && resultCode == 113) {
            // The job type picker returns its result under the same keys that were sent to it,
            // "jobTypeId" and "jobType".
            mCvViewCvMainBean!!.cvJobTypeId = data!!.getStringExtra("jobTypeId")
            mCvViewCvMainBean!!.cvJobType = data.getStringExtra("jobType")
            (findViewById(R.id.resume_career_objective_job_type_tv) as TextView).text = mCvViewCvMainBean!!.cvJobType

        } else if (requestCode == 114 && resultCode == 114) {
            // The industry ID stored here decides whether requestParams includes CvIndustryId.
            mCvViewCvMainBean!!.cvIndustryId = data!!.getStringExtra("cvIndustryId")
            mCvViewCvMainBean!!.cvIndustry = data.getStringExtra("cvIndustry")
            (findViewById(R.id.resume_career_objective_industry_tv) as TextView).text = mCvViewCvMainBean!!.cvIndustry
        }
    }

}
