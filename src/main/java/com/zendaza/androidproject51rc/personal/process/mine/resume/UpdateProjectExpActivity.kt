/*
 * Lets the user add a new project-experience entry to a resume or edit or delete an existing one,
 * then sends the change to the server. The intent extra "flag" picks the mode: 2 loads a
 * CvViewProjectBean from the intent and shows the delete button, and any other value starts with
 * an empty bean. The bean is the single working copy: date picks and results from
 * ProjectDesActivity write into it, and the save handler reads from it. Save checks the dates and
 * the name, then posts JSON built by requestParams through ApiRequest. The activity finishes only
 * when the server replies with the exact string "true".
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.CvViewProjectBean
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import kotlinx.android.synthetic.main.activity_project_experience.*

import java.util.ArrayList
import java.util.Calendar

import org.json.JSONException
import org.json.JSONObject

/**
 * 修改简历-项目经验修改
 */
class UpdateProjectExpActivity : BaseActivity(), View.OnClickListener, DatePopupWindown.OnDateDismissListener {

    private var mMyLoadingDialog: MyLoadingDialog? = null //加载动画
    /**
     * Also decides the request shape in requestParams: only the value 1 leaves out the ID field.
     */
    private var flag = 0//标志位：1.为添加，2.为修改
    private var mCvViewProjectBean: CvViewProjectBean? = null
    /**
     * The resume id sent with every save; in edit mode it comes from the bean, and in add mode
     * from the "mCvMainId" intent extra.
     */
    private var mCvMainId: String = ""
    private var mYearList: ArrayList<String>? = null //年
    private var mMonthList: ArrayList<String>? = null //月
    /**
     * Set by the start (1) or end (2) click before the picker opens, so DateConfirmClick knows
     * which date to write. The shared picker callback has no other way to tell.
     */
    private var mIsSelectedType = 1 //这个参数判断选择的是哪个时间

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // initView must run before viewListener, because the click handlers use the bean and the
        // year and month lists it fills.
        setContentView(R.layout.activity_project_experience)
        initView()
        viewListener()
    }

    private fun initView() {
        mMyLoadingDialog = MyLoadingDialog(this)
        common_title_tv.text = "项目经历"
        common_right_ll.visibility = View.VISIBLE
        common_right_tv.text = "保存"
        flag = intent.getIntExtra("flag", 0)
        // flag 等于2是修改项目经验，等于1是添加项目经验
        if (flag == 2) {
            project_exp_delete_btn.visibility = View.VISIBLE//修改的时候出现删除按钮
            // Edit mode expects a serialized CvViewProjectBean under "project"; the cast fails if
            // it is missing.
            mCvViewProjectBean = intent.getSerializableExtra("project") as CvViewProjectBean
            // Dates are stored as six-digit yyyyMM strings, for example "201903", which is shown
            // as "2019年03月". Values of any other length are left unshown.
            if (!TextUtils.isEmpty(mCvViewProjectBean?.startDate) && mCvViewProjectBean?.startDate?.length == 6) {
                project_exp_start_time_tv.text = mCvViewProjectBean!!.startDate!!.substring(0, 4) + "年" + mCvViewProjectBean!!.startDate!!.substring(4, 6) + "月"
            }
            if (!TextUtils.isEmpty(mCvViewProjectBean?.endDate) && mCvViewProjectBean?.endDate?.length == 6) {
                project_exp_end_time_tv.text = mCvViewProjectBean!!.endDate!!.substring(0, 4) + "年" + mCvViewProjectBean!!.endDate!!.substring(4, 6) + "月"
            }
            project_exp_name_et.setText(mCvViewProjectBean!!.name)
            // Puts the cursor after the trimmed name so typing continues at the end.
            project_exp_name_et.setSelection(project_exp_name_et.text.toString().trim().length)
            project_exp_des_tv.text = mCvViewProjectBean!!.description
            project_exp_zeren_tv.text = mCvViewProjectBean!!.responsibilities
            // Takes the resume id from the loaded bean; a null cvMainID throws here.
            mCvMainId = mCvViewProjectBean!!.cvMainID!!
        } else {
            project_exp_delete_btn.visibility = View.GONE//添加的时候隐藏删除按钮
            mCvViewProjectBean = CvViewProjectBean()
            // Add mode needs the "mCvMainId" extra; without it the !! throws during onCreate.
            mCvMainId = intent.getStringExtra("mCvMainId")!!
        }
        mYearList = arrayListOf()
        mMonthList = arrayListOf()
        // Years run from the current year down to 1950, newest first. If the current year is Y,
        // the list holds Y−1949 entries.
        val year = Calendar.getInstance()[Calendar.YEAR] //获取年
        var i: Int = year
        while (i >= 1950) {
            mYearList!!.add(i.toString())
            i--
        }
        // Months are zero-padded ("01" to "12"), so year plus month always makes six characters.
        // That matches the length-6 checks used when dates are shown again.
        var j = 1
        while (j <= 12) {
            if (j < 10) {
                mMonthList!!.add("0$j")
            } else {
                mMonthList!!.add("$j")
            }
            j++
        }
    }


    private fun viewListener() {
        common_back_iv.setOnClickListener(this)
        common_right_ll.setOnClickListener(this)
        project_exp_delete_btn.setOnClickListener(this)
        project_exp_start_time_tv.setOnClickListener(this)
        project_exp_end_time_tv.setOnClickListener(this)
        project_exp_des_tv.setOnClickListener(this)
        project_exp_zeren_tv.setOnClickListener(this)
        project_exp_delete_btn.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_back_iv -> finish()
            R.id.common_right_ll -> {
                // The name is trimmed, so a name of only spaces fails the empty check below.
                val mProjectNameStr = project_exp_name_et.text.toString().trim()
                if (TextUtils.isEmpty(mCvViewProjectBean?.startDate)) {
                    toast("请选择开始时间")
                    return
                }
                if (TextUtils.isEmpty(mCvViewProjectBean?.endDate)) {
                    toast("请选择结束时间")
                    return
                }
                // Both dates are yyyyMM strings compared as integers, so numeric order matches
                // calendar order. For example, start 201905 against end 201812 gives 201905 >
                // 201812 and is rejected.
                if (Common.toInt(mCvViewProjectBean?.startDate, 0) > Common.toInt(mCvViewProjectBean?.endDate, 0)) {
                    toast("开始时间不能大于结束时间")
                    return
                }
                if (TextUtils.isEmpty(mProjectNameStr)) {
                    toast("请填写项目名称")
                    return
                }
                // Saving only starts when all four checks pass, so the request always has both
                // dates and a non-empty name.
                saveProjectExp(mProjectNameStr)
            }
            R.id.project_exp_delete_btn -> {
                // Deletion waits for the second (confirm) button of the two-button dialog; the
                // other callbacks do nothing.
                PaHintDialogUtil.showLRTwoDialog(this, "确定要删除嘛？", "删除", "取消", object : PaHintDialogUtil.DialogOnclickListener {
                    override fun DialogTwoConfirm() {
                        deleteProjectExp()
                    }

                    override fun DialogOneConfirm() {

                    }

                    override fun DialogTwoCancel() {

                    }
                })
            }
            R.id.project_exp_start_time_tv -> {
                mIsSelectedType = 1
                // An existing six-character start date is split into year and month so the picker
                // can open on it; otherwise empty strings are passed.
                if (!TextUtils.isEmpty(mCvViewProjectBean?.startDate) && mCvViewProjectBean?.startDate?.length == 6) {
                    val mDateYearStr = mCvViewProjectBean!!.startDate!!.substring(0, 4)
                    val mDateMonthStr = mCvViewProjectBean!!.startDate!!.substring(4, 6)
                    DatePopupWindown(this, this, mYearList!!, mMonthList!!, "开始时间", 2, mDateYearStr, mDateMonthStr).showPupopW(R.id.project_exp_start_time_tv)
                } else {
                    DatePopupWindown(this, this, mYearList!!, mMonthList!!, "开始时间", 2, "", "").showPupopW(R.id.project_exp_start_time_tv)
                }
            }
            R.id.project_exp_end_time_tv -> {
                mIsSelectedType = 2
                // Same as the start date, but it reads endDate and the shared callback writes the
                // pick back to the end fields.
                if (!TextUtils.isEmpty(mCvViewProjectBean?.endDate) && mCvViewProjectBean?.endDate?.length == 6) {
                    val mDateYearStr = mCvViewProjectBean!!.endDate!!.substring(0, 4)
                    val mDateMonthStr = mCvViewProjectBean!!.endDate!!.substring(4, 6)
                    DatePopupWindown(this, this, mYearList!!, mMonthList!!, "结束时间", 2, mDateYearStr, mDateMonthStr).showPupopW(R.id.project_exp_start_time_tv)
                } else {
                    DatePopupWindown(this, this, mYearList!!, mMonthList!!, "结束时间", 2, "", "").showPupopW(R.id.project_exp_start_time_tv)
                }
            }
            // Request code 111 with flag 1 edits the description, and 112 with flag 2 edits the
            // responsibilities. The current text is passed as "desc" in both cases.
            R.id.project_exp_des_tv -> {
                val intent = Intent(this, ProjectDesActivity::class.java)
                intent.putExtra("flag", 1)
                intent.putExtra("desc", mCvViewProjectBean?.description)
                startActivityForResult(intent, 111)
            }
            R.id.project_exp_zeren_tv -> {
                val intent = Intent(this, ProjectDesActivity::class.java)
                intent.putExtra("flag", 2)
                intent.putExtra("desc", mCvViewProjectBean?.responsibilities)
                startActivityForResult(intent, 112)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and the result code must match (111/111 or 112/112). Any other
        // result, such as a back press, leaves the bean unchanged.
        if (requestCode == 111 && resultCode == 111) {//项目描述
            mCvViewProjectBean!!.description = data!!.getStringExtra("desc")
            project_exp_des_tv.text = mCvViewProjectBean!!.description
        } else if (requestCode == 112 && resultCode == 112) {//我的责任
            mCvViewProjectBean!!.responsibilities = data!!.getStringExtra("desc")
            project_exp_zeren_tv.text = mCvViewProjectBean!!.responsibilities
        }
    }

    /**
     * 时间选择的时候
     */
    override fun DateConfirmClick(flag: Int, mYearStr: String?, mMonthStr: String?, mAreaStr: String?) {
        // Writes the picked year and month both to the label and to the bean as yyyyMM, for
        // example "2020" + "07" giving "202007". The flag and mAreaStr parameters are not used.
        if (mIsSelectedType == 1) {//开始时间
            project_exp_start_time_tv.text = "$mYearStr" + "年" + "$mMonthStr" + "月"
            mCvViewProjectBean!!.startDate = mYearStr + mMonthStr
        } else if (mIsSelectedType == 2) {
            project_exp_end_time_tv.text = "$mYearStr" + "年" + "$mMonthStr" + "月"
            mCvViewProjectBean!!.endDate = mYearStr + mMonthStr
        }
    }

    /**
     * 保存项目经验
     */
    private fun saveProjectExp(projectName: String) {
        // The loading dialog is dismissed in both callbacks, so it never stays open after a reply.
        mMyLoadingDialog!!.show()
        ApiRequest.SaveProjectExp(requestParams(projectName), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()
                // Any reply other than "true" closes the dialog but shows no message and keeps the
                // screen open.
                if ("true" == response) {
                    toast("保存成功")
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
     * Both branches send CvMainID, Name, StartDate and EndDate. Only the edit branch adds the
     * existing record's ID, which the server uses to update rather than insert.
     */
    private fun requestParams(projectName: String): String {
        val jsonObject = JSONObject()
        try {
            if (flag == 1) {
                jsonObject.put("CvMainID", mCvMainId)
                jsonObject.put("Name", projectName)
                jsonObject.put("StartDate", mCvViewProjectBean?.startDate)
                jsonObject.put("EndDate", mCvViewProjectBean?.endDate)
                // Description and Responsibilities are left out when empty or null, so the request
                // never carries blank values for them.
                if (!TextUtils.isEmpty(mCvViewProjectBean!!.description))
                    jsonObject.put("Description", mCvViewProjectBean!!.description)
                if (!TextUtils.isEmpty(mCvViewProjectBean!!.responsibilities))
                    jsonObject.put("Responsibilities", mCvViewProjectBean!!.responsibilities)
            } else {
                jsonObject.put("ID", mCvViewProjectBean!!.id)
                jsonObject.put("CvMainID", mCvMainId)
                jsonObject.put("Name", projectName)
                jsonObject.put("StartDate", mCvViewProjectBean?.startDate)
                jsonObject.put("EndDate", mCvViewProjectBean?.endDate)
                if (!TextUtils.isEmpty(mCvViewProjectBean!!.description))
                    jsonObject.put("Description", mCvViewProjectBean!!.description)
                if (!TextUtils.isEmpty(mCvViewProjectBean!!.responsibilities))
                    jsonObject.put("Responsibilities", mCvViewProjectBean!!.responsibilities)
            }
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * 删除项目经验
     */
    private fun deleteProjectExp() {
        // Works like saveProjectExp: the dialog closes on either reply, and only "true" shows a
        // toast and finishes.
        mMyLoadingDialog!!.show()
        ApiRequest.DeleteProjectExp(requestParams1(), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()
                if ("true" == response) {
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

    private fun requestParams1(): String {
        val jsonObject = JSONObject()
        try {
            // The delete body holds only the record id, under the key "Id" (the save body uses
            // "ID").
            jsonObject.put("Id", mCvViewProjectBean!!.id)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }

}
