/*
 * Lets the user add or edit one training-experience entry of a resume and save it to the server,
 * or delete it. In initView, a flag of 2 from the intent means edit mode: the passed-in bean fills
 * the form. Any other flag starts from an empty bean. initView also builds the option lists for
 * the pickers. The date, area and dictionary popups report back through the three *ConfirmClick
 * callbacks, and the description comes back through onActivityResult; each writes into
 * mCvViewTrainingBean and mirrors the value on screen. Save checks the bean and fields, serializes
 * them in requestParams and sends them through ApiRequest, while delete sends only the id; both
 * close the screen when the server answers "true".
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.CvViewTrainingBean
import com.zendaza.androidproject51rc.personal.process.popupwindown.AreaPopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import kotlinx.android.synthetic.main.activity_training_experience.*
import org.json.JSONException
import org.json.JSONObject
import java.util.Calendar

/**
 * 添加/修改培训经历界面
 */
class UpdateTrainingExperienceActivity : BaseActivity(), View.OnClickListener, DatePopupWindown.OnDateDismissListener,
        AreaPopupWindown.OnAreaDismissListener, DictionaryPopupWindown.OnDictionaryDismissListener {

    /**
     * Option lists for the date picker, built in initView: years run from the current year down to
     * 1950, newest first, and months are the two-digit strings "01" to "12".
     */
    private var mYearList: ArrayList<String>? = null
    private var mMonthList: ArrayList<String>? = null
    /**
     * Top-level regions read with DbManager.getRegionList(0); they feed the city picker.
     */
    private var mProvinceList: ArrayList<Dictionary>? = null
    /**
     * First column of the duration picker: twelve Dictionary entries whose id and text are both
     * the numbers 1 to 12. The second column holds the time units from DbManager.getTimeUnin.
     */
    private var mTrainingTimeList1: ArrayList<Dictionary>? = null
    private var mTrainingTimeList2: ArrayList<Dictionary>? = null

    /**
     * Working copy of the entry. The picker callbacks write into it and both request builders read
     * it, so initView must set it before any click is handled.
     */
    private var mCvViewTrainingBean: CvViewTrainingBean? = null
    /**
     * Read from the intent with default 0. initView treats any value other than 2 as adding, while
     * requestParams includes the ID for any value other than 1.
     */
    private var flag = 0//1：添加，2：修改
    /**
     * Resume id sent with a save; it comes from the bean when editing and from the "mCvMainId"
     * extra when adding.
     */
    private var mCvMainId = ""

    //加载中
    private var mMyLoadingDialog: MyLoadingDialog? = null

    /**
     * Empty override of the BaseActivity hook; this screen does nothing here.
     */
    override fun cpAddNewJob() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_training_experience)

        initView()
        viewListener()
    }

    private fun initView() {
        mMyLoadingDialog = MyLoadingDialog(this)

        common_title_tv.text = "培训经历"

        common_right_ll.visibility = View.VISIBLE
        common_right_tv.text = "保存"

        flag = intent.getIntExtra("flag", 0)
        if (flag == 2) {
            training_exp_update_delete_btn.visibility = View.VISIBLE

            // In edit mode the passed bean itself becomes the working copy, so picker choices
            // overwrite its fields directly.
            mCvViewTrainingBean = intent.getSerializableExtra("trainingexp") as CvViewTrainingBean

            // startDate is kept as six characters, year then month, and split at index 4 for
            // display as year 年 month 月. Other lengths leave the time text as it is in the layout.
            if (!TextUtils.isEmpty(mCvViewTrainingBean!!.startDate))
                if (mCvViewTrainingBean!!.startDate.length == 6) {
                    val mYear = mCvViewTrainingBean!!.startDate.substring(0, 4)
                    val mMonth = mCvViewTrainingBean!!.startDate.substring(4, 6)
                    training_exp_update_time_tv.text = "$mYear" + "年" + "$mMonth" + "月"
                }
            // Shows the number followed by the unit display text, e.g. length "3" with the unit
            // text appended directly after it.
            training_exp_update_time_length_tv.text = "${mCvViewTrainingBean!!.timeLength}" + "${mCvViewTrainingBean!!.timeUnitValue}"
            training_exp_update_company_et.setText(mCvViewTrainingBean!!.institution)
            // Places the cursor at the trimmed length, which is the end of the text when it has no
            // leading or trailing spaces; the two fields below do the same.
            training_exp_update_company_et.setSelection(training_exp_update_company_et.text.toString().trim().length)
            training_exp_update_course_et.setText(mCvViewTrainingBean!!.course)
            training_exp_update_course_et.setSelection(training_exp_update_course_et.text.toString().trim().length)
            training_exp_update_zhengshu_et.setText(mCvViewTrainingBean!!.certificate)
            training_exp_update_zhengshu_et.setSelection(training_exp_update_zhengshu_et.text.toString().trim().length)
            training_exp_update_city_tv.text = mCvViewTrainingBean!!.city

            // With no details only a hint is shown. requestParams later reads the view's text, and
            // a hint is not text, so Details is then left out.
            if (TextUtils.isEmpty(mCvViewTrainingBean!!.details)){
                training_exp_update_des_tv.hint = "请填写"
            }else{
                training_exp_update_des_tv.text = mCvViewTrainingBean!!.details
            }

            mCvMainId = mCvViewTrainingBean!!.cvMainID
        } else {
            training_exp_update_delete_btn.visibility = View.GONE
            mCvViewTrainingBean = CvViewTrainingBean()
            // Adding starts from an empty bean, so saving stays blocked until a finish date and a
            // duration have been picked.
            mCvMainId = intent.getStringExtra("mCvMainId")
        }

        mYearList = ArrayList()
        mMonthList = ArrayList()
        for (y in Calendar.getInstance().get(Calendar.YEAR) downTo 1950)
            mYearList!!.add(y.toString())

        // Zero-padding keeps month strings two characters long, so year plus month concatenates to
        // the six-character startDate form.
        for (x in 1..12) {
            if (x < 10) {
                mMonthList!!.add("0$x")
            } else {
                mMonthList!!.add(x.toString())
            }
        }

        mProvinceList = DbManager(this).getRegionList(0)

        mTrainingTimeList1 = ArrayList()
        for (i in 1..12){
            mTrainingTimeList1!!.add(Dictionary(i,i.toString()))
        }
        mTrainingTimeList2 = DbManager(this).getTimeUnin()
    }

    private fun viewListener() {
        common_back_iv.setOnClickListener(this)
        common_right_ll.setOnClickListener(this)

        training_exp_update_delete_btn.setOnClickListener(this)

        training_exp_update_time_tv.setOnClickListener(this)
        training_exp_update_time_length_tv.setOnClickListener(this)
        training_exp_update_city_tv.setOnClickListener(this)

        training_exp_update_des_tv.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_back_iv -> {
                finish()
            }

            R.id.common_right_ll -> {//保存
                // Institution and course are the only typed fields that are required; the
                // certificate field is optional.
                val company = training_exp_update_company_et.text.toString().trim()
                val course = training_exp_update_course_et.text.toString().trim()

                // Checks run in this order: date, duration, institution, course. The first one
                // missing shows its toast, and nothing is sent.
                if (TextUtils.isEmpty(mCvViewTrainingBean!!.startDate)){
                    toast("请选择完成时间")
                }else if (TextUtils.isEmpty(mCvViewTrainingBean!!.timeLength)){
                    toast("请选择培训时长")
                }else if (company.isEmpty()){
                    toast("请填写培训机构")
                }else if (course.isEmpty()){
                    toast("请填写培训课程")
                }else{
                    saveTrainingExp(company,course)
                }



            }

            R.id.training_exp_update_delete_btn -> {//删除
                // Of the three callbacks, only DialogTwoConfirm deletes; the other two do nothing.
                PaHintDialogUtil.showLRTwoDialog(this,
                        "确定要删除嘛？",
                        "删除",
                        "取消",
                        object : PaHintDialogUtil.DialogOnclickListener {
                            override fun DialogOneConfirm() {

                            }

                            override fun DialogTwoConfirm() {
                                deleteTrainingExp()
                            }

                            override fun DialogTwoCancel() {

                            }
                        })
            }

            R.id.training_exp_update_time_tv -> {//完成时间
                // Reopens the picker on the stored year and month when startDate has six
                // characters; otherwise it opens with nothing preselected.
                if (!TextUtils.isEmpty(mCvViewTrainingBean!!.startDate) && mCvViewTrainingBean!!.startDate.length == 6){
                    val mYear = mCvViewTrainingBean!!.startDate.substring(0,4)
                    val mMonth = mCvViewTrainingBean!!.startDate.substring(4,6)
                    DatePopupWindown(this,this,mYearList,mMonthList,"完成时间",2,mYear,mMonth).showPupopW(training_exp_update_time_tv.id)
                }else{
                    DatePopupWindown(this,this,mYearList,mMonthList,"完成时间",2,"","").showPupopW(training_exp_update_time_tv.id)
                }
            }

            R.id.training_exp_update_time_length_tv -> {//培训时长
                // Passes both duration columns along with the current timeLength and unit text, so
                // a stored choice is shown preselected. Like the other popups, it is anchored
                // using the time view's id.
                DictionaryPopupWindown(
                        this,
                        true,
                        0,
                        "培训时长",
                        this,
                        mTrainingTimeList1,
                        mTrainingTimeList2,
                        null, 2,
                        mCvViewTrainingBean!!.timeLength,mCvViewTrainingBean!!.timeUnitValue,"").showPupopW(training_exp_update_time_tv.id)
            }


            R.id.training_exp_update_city_tv -> {//培训城市
                    // Common.getSelectRegion is given the stored city and 2. When it returns at
                    // least two parts, the first two preselect the area popup.
                    val ss = Common.getSelectRegion(mCvViewTrainingBean!!.city,2)
                    if (ss != null && ss.size >= 2){
                        AreaPopupWindown(this, "城市", false, this, mProvinceList, 2,ss[0],ss[1],"").showPupopW(training_exp_update_time_tv.id)
                    }else{
                        AreaPopupWindown(this, "城市", false, this, mProvinceList, 2,"","","").showPupopW(training_exp_update_time_tv.id)
                    }

            }

            R.id.training_exp_update_des_tv -> {//培训描述
                // Sends the current details to the description editor under request code 111. The
                // result is handled in onActivityResult.
                val intent = Intent(this, TrainingDescriptionActivity::class.java)
                intent.putExtra("desc", mCvViewTrainingBean!!.details)
                startActivityForResult(intent, 111)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A result is accepted only when the request and result codes are both 111. The returned
        // "desc" then replaces the bean's details and the shown text.
        if (requestCode == 111 && resultCode == 111) {
            val desc = data!!.getStringExtra("desc")
            mCvViewTrainingBean!!.details = desc

            training_exp_update_des_tv.text = mCvViewTrainingBean!!.details
        }
    }

    override fun DateConfirmClick(flag: Int, mYearStr: String?, mMonthStr: String?, mAreaStr: String?) {
        // A four-digit year followed by a two-digit month gives the six-character form that
        // initView and the time click handler split at index 4.
        mCvViewTrainingBean!!.startDate = mYearStr + mMonthStr
        training_exp_update_time_tv.text = "$mYearStr" + "年" + "$mMonthStr" + "月"
    }

    override fun AreaConfirmClick(flag: Int, mProvince: String?, mCity: String?, mArea: String?, mProvinceId: Int, mCityId: Int, mAreaId: Int) {
        // Only the city name is stored; the province, area and all ids from the picker are
        // dropped.
        mCvViewTrainingBean!!.city = mCity
        training_exp_update_city_tv.text = mCity
    }

    override fun DictionaryConfirmClick(flag: Int, mFirstStr: String?, mSecondStr: String?, mThirdStr: String?, mFirstId: Int, mSecondId: Int, mThirdId: Int) {
        // timeLength takes the first column's text and timeUnit the second column's id as a
        // string, which is what the server receives. timeUnitValue keeps the unit's display text
        // for the screen.
        mCvViewTrainingBean!!.timeLength = mFirstStr
        mCvViewTrainingBean!!.timeUnit = mSecondId.toString()
        mCvViewTrainingBean!!.timeUnitValue = mSecondStr

        training_exp_update_time_length_tv.text = mFirstStr + mSecondStr
    }

    /**
     * 保存
     */
    private fun saveTrainingExp(peixunjigou : String,peixuncourse : String) {
        // The loading dialog is shown before the request, and both callbacks dismiss it.
        mMyLoadingDialog!!.show()
        ApiRequest.SaveTrainingExp(requestParams(peixunjigou,peixuncourse), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()

                // Only the exact body "true" shows success and closes the screen. Any other
                // success body just dismisses the dialog and keeps the form open with no message.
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
     * 保存参数
     */
    private fun requestParams(peixunjigou : String,peixuncourse : String): String {
        val jsonObject = JSONObject()
        try {
            // Flag 1 builds an insert without an ID; every other flag builds an update carrying
            // the bean's ID. Apart from that, both branches send the same fields.
            if (flag == 1) {
                //添加
                jsonObject.put("CvMainID", mCvMainId)
                jsonObject.put("StartDate", mCvViewTrainingBean!!.startDate)
                jsonObject.put("TimeLength", mCvViewTrainingBean!!.timeLength)
                jsonObject.put("TimeUnit", mCvViewTrainingBean!!.timeUnit)
                jsonObject.put("Institution", peixunjigou)
                jsonObject.put("Course", peixuncourse)
                // The certificate is read straight from the EditText, not from the bean, and is
                // sent only when it is non-empty after trimming.
                val zhengshu = training_exp_update_zhengshu_et.text.toString().trim()
                if (!TextUtils.isEmpty(zhengshu)){
                    jsonObject.put("Certificate", zhengshu)
                }

                // City is sent only when the view shows something other than the "请选择" text. The
                // value sent is the bean's city, not the view text.
                val city = training_exp_update_city_tv.text.toString().trim()
                if (!TextUtils.isEmpty(city)){
                    if ("请选择" != city){
                        jsonObject.put("City", mCvViewTrainingBean!!.city)
                    }
                }

                // Details is sent when the description view has non-empty text; the hint set in
                // initView does not count.
                val desc = training_exp_update_des_tv.text.toString().trim()
                if (!TextUtils.isEmpty(desc)){
                    jsonObject.put("Details", mCvViewTrainingBean!!.details)
                }

            } else {
                //修改
                jsonObject.put("ID", mCvViewTrainingBean!!.id)
                jsonObject.put("CvMainID", mCvMainId)
                jsonObject.put("StartDate", mCvViewTrainingBean!!.startDate)
                jsonObject.put("TimeLength", mCvViewTrainingBean!!.timeLength)
                jsonObject.put("TimeUnit", mCvViewTrainingBean!!.timeUnit)
                jsonObject.put("Institution", peixunjigou)
                jsonObject.put("Course", peixuncourse)
                val zhengshu = training_exp_update_zhengshu_et.text.toString().trim()
                if (!TextUtils.isEmpty(zhengshu)){
                    jsonObject.put("Certificate", zhengshu)
                }

                val city = training_exp_update_city_tv.text.toString().trim()
                if (!TextUtils.isEmpty(city)){
                    if ("请选择" != city){
                        jsonObject.put("City", mCvViewTrainingBean!!.city)
                    }
                }
                val desc = training_exp_update_des_tv.text.toString().trim()
                if (!TextUtils.isEmpty(desc)){
                    jsonObject.put("Details", mCvViewTrainingBean!!.details)
                }
            }
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // After a JSONException the method returns an empty string, and the caller still sends it
        // to ApiRequest.SaveTrainingExp.
        return ""
    }

    /**
     * 删除
     */
    private fun deleteTrainingExp() {
        mMyLoadingDialog!!.show()
        // Runs the same way as the save: the dialog is shown, both callbacks dismiss it, and the
        // screen closes only on the body "true".
        ApiRequest.DeleteTrainingExp(requestParams1(), object : OkHttpUtils.ResultCallback<String>() {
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

    /**
     * 删除参数
     */
    private fun requestParams1(): String {
        val jsonObject = JSONObject()
        try {
            // The delete request holds only the entry's id, under the key "Id", while the update
            // in requestParams uses "ID".
            jsonObject.put("Id", mCvViewTrainingBean!!.id)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }
}
