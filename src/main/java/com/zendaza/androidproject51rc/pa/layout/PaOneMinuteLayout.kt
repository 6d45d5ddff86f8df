/*
 * Drives a one-screen quick resume form. Pickers, typed fields and results from other activities
 * all write into the shared OneMinuteCv model, and each one also puts a display label into the
 * matching view. Text watchers on birthday, degree, job place, job type and mobile derive
 * follow-up values as the form fills in, such as work experience, career status and a job place
 * preset. A location fix goes to loadMobileCertification. The host activity's onActivityResult and
 * permission results reach this code only through handleActivityResult and
 * handleRequestPermissionsResult, because the activities and the permission request are started on
 * that activity. Submission runs validateAndSubmitResume, which checks the model field by field
 * before starting LoadCvList in the background.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.Bundle
import android.support.design.widget.FloatingActionButton
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import com.aigestudio.wheelpicker.WheelPicker
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.base.CrashApplication
import com.zendaza.androidproject51rc.bean.DicManager
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.dictionary.DbManager
import com.zendaza.androidproject51rc.pa.activity.PaJobTypeSelectActivity
import com.zendaza.androidproject51rc.pa.activity.PaMainActivity
import com.zendaza.androidproject51rc.pa.activity.PaSmartvoiceActivity
import com.zendaza.androidproject51rc.pa.bean.PaData
import com.zendaza.androidproject51rc.pa.bean.OneMinuteCv
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.widget.PopupDialog
import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult

import java.util.ArrayList
import java.util.Calendar
import java.util.Timer
import java.util.TimerTask

import org.jetbrains.anko.doAsync

/**
 * The form keeps two copies of the same data: oneMinuteCv holds the codes that get submitted, and
 * the TextViews and EditTexts hold labels. The completeness toasts read the views, while
 * validateAndSubmitResume reads the model. Pickers and activity results set both, model first,
 * because the text watchers read the model when a label changes. Typed EditText content is copied
 * into the model only at submit.
 */
class PaOneMinuteLayout(context: Context) : BaseFrameLayout(context), OnGetGeoCoderResultListener {
    var progressDialog: ProgressDialog? = null
    private var baiduMap: BaiduMap? = null
    /**
     * Created only in getBaiduLocation, after location permission is granted, so it stays null
     * when permission is refused.
     */
    private var locationClient: LocationClient? = null
    private var locationListener: LocationListener? = null
    var fromRegister = false
    var fromCv = false
    lateinit var paMainCvLayout: PaMainCvLayout
    /**
     * One-shot timer scheduled in init; its task cancels the timer on its first and only run,
     * which also ends the timer's thread.
     */
    val timer = Timer()
    var countdownSeconds = 3 * 60
    /**
     * A var because a voice-input result can replace the whole object; pickers and watchers change
     * its fields in place.
     */
    var oneMinuteCv = OneMinuteCv()
    /**
     * Region lists behind the three job place wheels. They are fields so that the wheel selection
     * listeners created in showJobPlacePicker work on the lists they last loaded.
     */
    private val provinceManager = DicManager()
    private val cityManager = DicManager()
    private val districtManager = DicManager()
    /**
     * Category and major lists for showMajorCategoryPicker; majorManager is reloaded each time the
     * category wheel moves.
     */
    private val majorCategoryManager = DicManager()
    private val majorManager = DicManager()
    /**
     * Street address from the last location fix, written by LocationListener.
     */
    private var address = ""
    /**
     * Preset job place code and label. When both are non-empty, the mobile watcher copies them
     * into the form instead of running loadJobPlaceDataAsync.
     */
    var jobPlaceId = ""
    var jobPlaceName = ""
    /**
     * Search results behind the major name wheel, with a blank entry at position 0. It is shared
     * by the AsyncTask that fills it, the wheel's selection listener and the confirm button.
     */
    private val majorNameManager = DicManager()

    companion object {
        // Request codes that tell handleActivityResult which activity returned; the location
        // permission request uses its own literal code 13422 instead.
        private val REQUEST_JOB_PLACE = 10001
        private val REQUEST_JOB_TYPE = 10002
        private val REQUEST_VOICE = 10014
    }

    /**
     * Runs after BaseFrameLayout's constructor. The permission check may start location at once,
     * and initFromSettings fills the ids in oneMinuteCv before its LoadCvData task starts.
     */
    init {
        checkLocationPermission()
        initFromSettings()
        loadInitialDataAsync()
        // hide the voice hint after a few seconds
        timer.schedule(object : TimerTask() {
            override fun run() {
                // Cancelling inside the task makes the five-second delay fire once and lets the
                // timer's thread finish.
                timer.cancel()
                // This task runs on the timer's thread, so the visibility change is posted to the
                // view's Handler; when the view has no handler (not attached), the post is
                // skipped.
                handler?.post(object : Runnable {
                    override fun run() {
                        findViewById<ImageButton>(R.id.ll_paoneminute_voicetext).visibility = View.GONE
                    }
                })
            }
        }, 5000L)
    }

    /**
     * Resource id of the form layout that holds every widget looked up with findViewById below.
     */
    override fun getLayoutResId(): Int {
        return R.layout.layout_pa_one_minute
    }

    /**
     * One listener serves every clickable widget wired in bindWidgets. Before dispatching on the
     * view id, it hides the soft keyboard and the cursors of the four text fields. The touch
     * listeners in bindWidgets bring a field's cursor back when that field is touched again.
     */
    public override fun getClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View) {
                val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                manager.hideSoftInputFromWindow(v.windowToken, 0)
                findViewById<EditText>(R.id.et_paoneminute_cercode).isCursorVisible = false
                findViewById<EditText>(R.id.et_paoneminute_mobile).isCursorVisible = false
                findViewById<EditText>(R.id.et_paoneminute_name).isCursorVisible = false
                findViewById<EditText>(R.id.et_paoneminute_school).isCursorVisible = false
                when (v.id) {
                    R.id.tv_paoneminute_gender -> {
                        showGenderPicker()
                    }
                    R.id.tv_paoneminute_birthday -> {
                        showBirthdayPicker()
                    }
                    R.id.tv_paoneminute_degree -> {
                        showEducationPicker()
                    }
                    R.id.tv_paoneminute_majorname -> {
                        showMajorNamePicker()
                    }
                    R.id.tv_paoneminute_majorid -> {
                        showMajorCategoryPicker()
                    }
                    R.id.tv_paoneminute_jobplace -> {
                        showJobPlacePicker()
                    }
                    R.id.tv_paoneminute_salary -> {
                        showSalaryPicker()
                    }
                    R.id.tv_paoneminute_jobtype -> {
                        // The current jobType code goes out under "JobTypeSelect". The choice
                        // comes back through handleActivityResult under REQUEST_JOB_TYPE, with the
                        // code in SelectResultID and the label in SelectResultValue.
                        val intent = Intent(context, PaJobTypeSelectActivity::class.java)
                        intent.putExtra("JobTypeSelect", oneMinuteCv.jobType)
                        (context as Activity).startActivityForResult(intent, REQUEST_JOB_TYPE)
                    }
                    R.id.tv_paoneminute_status -> {
                        showCareerStatusPicker()
                    }
                    // Empty input is checked first so it gets its own message; a non-empty number
                    // goes to requestVerifyCode only if CommonUtils.isMobile accepts it.
                    R.id.btn_paoneminute_getcercode -> {

                        val strMobile = findViewById<EditText>(R.id.et_paoneminute_mobile).text.toString()
                        if (strMobile.isEmpty()) {
                            showToast("请输入手机号！")
                            return
                        }
                        if (CommonUtils.isMobile(strMobile)) {
                            requestVerifyCode(strMobile)
                        } else {
                            showToast("您输入的不是正确的手机号码，不能获取验证码！")
                        }
                    }
                    R.id.btn_paoneminute_confirm -> {
                        validateAndSubmitResume()
                    }
                    // Voice entry is refused when every required field already passes. This check,
                    // the one at the end of handleActivityResult and the one in
                    // checkResumeCompleted test the same fields on the views, so a new required
                    // field has to be added to all three.
                    R.id.ll_paoneminute_voicewrite -> {

                        val mobile = findViewById<EditText>(R.id.et_paoneminute_mobile).text.toString()
                        if (CommonUtils.isMobile(mobile) && findViewById<EditText>(R.id.et_paoneminute_name).text.length > 1 &&
                            CommonUtils.isChinese(findViewById<EditText>(R.id.et_paoneminute_name).text.toString()) && findViewById<TextView>(R.id.tv_paoneminute_gender).text.length > 0 &&
                            findViewById<TextView>(R.id.tv_paoneminute_birthday).text.length > 0 && findViewById<EditText>(R.id.et_paoneminute_school).text.toString().length > 0 &&
                            findViewById<TextView>(R.id.tv_paoneminute_degree).text.length > 0 && findViewById<TextView>(
                                R.id.tv_paoneminute_majorname
                            ).text.length > 0 && findViewById<TextView>(R.id.tv_paoneminute_jobplace).text.length > 0 &&
                            findViewById<TextView>(R.id.tv_paoneminute_jobtype).text.length > 0 && findViewById<TextView>(R.id.tv_paoneminute_salary).text.length > 0
                        ) {
                            showToast("一分钟简历已经填写完成，请点击保存按钮！")
                            return
                        }
                        // Otherwise the voice activity gets a flag for each field that still
                        // fails, plus the current model, and answers through REQUEST_VOICE.
                        val intent = Intent(context, PaSmartvoiceActivity::class.java)
                        markMissingFields(intent)
                        intent.putExtra("oneMinuteCv", oneMinuteCv)
                        (context as Activity).startActivityForResult(intent, REQUEST_VOICE)
                    }
                }
            }
        }
    }

    /**
     * Wires the shared click listener to the form's widgets, sets the title, and attaches the
     * touch and text listeners that chain fields together.
     */
    override fun bindWidgets(listener: View.OnClickListener) {
        findViewById<TextView>(R.id.tv_paoneminute_gender).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_paoneminute_birthday).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_paoneminute_degree).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_paoneminute_majorname).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_paoneminute_majorid).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_paoneminute_jobplace).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_paoneminute_salary).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_paoneminute_jobtype).setOnClickListener(listener)
        findViewById<TextView>(R.id.tv_paoneminute_status).setOnClickListener(listener)
        findViewById<Button>(R.id.btn_paoneminute_getcercode).setOnClickListener(listener)
        findViewById<Button>(R.id.btn_paoneminute_confirm).setOnClickListener(listener)
        findViewById<FloatingActionButton>(R.id.ll_paoneminute_voicewrite).setOnClickListener(listener)
        // Title text depends only on CrashApplication.isEvaluationMode, read once when the widgets
        // are bound.
        findViewById<TextView>(R.id.ll_paoneminute_main_title_tv).text = if (CrashApplication.isEvaluationMode) {
                        "做测评，填写求职信息，匹配更好工作"
                    } else {
                        "简历是求职第一步，快速填写简历，给你一个满意工作。"
                    }
        // Returns false so the EditText still handles the touch itself (focus, keyboard); the
        // listener only restores the cursor that the click listener hid.
        findViewById<EditText>(R.id.et_paoneminute_cercode).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    findViewById<EditText>(R.id.et_paoneminute_cercode).isCursorVisible = true
                }
                return false
            }
        })
        findViewById<EditText>(R.id.et_paoneminute_mobile).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    findViewById<EditText>(R.id.et_paoneminute_mobile).isCursorVisible = true
                }
                return false
            }
        })
        findViewById<EditText>(R.id.et_paoneminute_name).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    findViewById<EditText>(R.id.et_paoneminute_name).isCursorVisible = true
                }
                return false
            }
        })
        findViewById<EditText>(R.id.et_paoneminute_school).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    findViewById<EditText>(R.id.et_paoneminute_school).isCursorVisible = true
                }
                return false
            }
        })
        // Fires when the birthday label changes. Once both birthday and degree are shown, it
        // recomputes work experience from oneMinuteCv.birthday and oneMinuteCv.education. The
        // pickers and the voice result set both of these before the labels, so the model already
        // holds the new values here.
        findViewById<TextView>(R.id.tv_paoneminute_birthday).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (findViewById<TextView>(R.id.tv_paoneminute_birthday).text.isNotEmpty() &&
                    findViewById<TextView>(R.id.tv_paoneminute_degree).text.isNotEmpty()
                ) {
                    val status = PaData()
                    oneMinuteCv.workexperience = computeWorkExperience(oneMinuteCv.birthday, oneMinuteCv.education)
                    // Career status is derived only when its label is empty or shows the
                    // not-filled text, so a status the user picked is kept. Example: work
                    // experience "3" gives status 2, and "0" gives status 4.
                    if (findViewById<TextView>(R.id.tv_paoneminute_status).text.isEmpty() ||
                        findViewById<TextView>(R.id.tv_paoneminute_status).text == "求职状态未填写"
                    ) {
                        oneMinuteCv.careerStatus = getCareerStatusCodeFromExperience(oneMinuteCv.workexperience)
                        status.dcCareerStatusID = oneMinuteCv.careerStatus
                        findViewById<TextView>(R.id.tv_paoneminute_status).text = status.getCareerStatusText()
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Same logic as the birthday watcher, so the derivation runs whichever of birthday and
        // degree is filled last.
        findViewById<TextView>(R.id.tv_paoneminute_degree).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (findViewById<TextView>(R.id.tv_paoneminute_birthday).text.isNotEmpty() &&
                    findViewById<TextView>(R.id.tv_paoneminute_degree).text.isNotEmpty()
                ) {
                    val status = PaData()
                    oneMinuteCv.workexperience = computeWorkExperience(oneMinuteCv.birthday, oneMinuteCv.education)
                    if (findViewById<TextView>(R.id.tv_paoneminute_status).text.isEmpty() ||
                        findViewById<TextView>(R.id.tv_paoneminute_status).text == "求职状态未填写"
                    ) {
                        oneMinuteCv.careerStatus = getCareerStatusCodeFromExperience(oneMinuteCv.workexperience)
                        status.dcCareerStatusID = oneMinuteCv.careerStatus
                        findViewById<TextView>(R.id.tv_paoneminute_status).text = status.getCareerStatusText()
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Once both job type and job place are shown and salary is still empty,
        // checkResumeCompleted starts LoadSalaryJob and tests completeness.
        findViewById<TextView>(R.id.tv_paoneminute_jobplace).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (findViewById<TextView>(R.id.tv_paoneminute_jobtype).text.isNotEmpty() &&
                    findViewById<TextView>(
                        R.id.tv_paoneminute_jobplace
                    ).text.isNotEmpty()
                ) {
                    if (findViewById<TextView>(R.id.tv_paoneminute_salary).text.isEmpty()) {
                        checkResumeCompleted()
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Mirror of the job place watcher, so the trigger fires whichever of job type and job
        // place is set last.
        findViewById<TextView>(R.id.tv_paoneminute_jobtype).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (findViewById<TextView>(R.id.tv_paoneminute_jobtype).text.isNotEmpty() &&
                    findViewById<TextView>(
                        R.id.tv_paoneminute_jobplace
                    ).text.isNotEmpty()
                ) {
                    if (findViewById<TextView>(R.id.tv_paoneminute_salary).text.isEmpty()) {
                        checkResumeCompleted()
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        // Runs on every keystroke in the mobile field. The job place logic below starts once the
        // text passes isMobile.
        findViewById<EditText>(R.id.et_paoneminute_mobile).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (findViewById<EditText>(R.id.et_paoneminute_mobile).text.isNotEmpty() &&
                    CommonUtils.isMobile(findViewById<EditText>(R.id.et_paoneminute_mobile).text.toString())
                ) {
                    // Acts only while no job place is shown, so a place already picked or loaded
                    // is not replaced. A preset from jobPlaceId/jobPlaceName is used directly;
                    // otherwise the place is loaded in the background. The return leaves only
                    // onTextChanged.
                    if (findViewById<TextView>(R.id.tv_paoneminute_jobplace).text.isEmpty()) {
                        if (jobPlaceId.isNotEmpty() && jobPlaceName.isNotEmpty()) {
                            oneMinuteCv.jobPlace = jobPlaceId
                            findViewById<TextView>(R.id.tv_paoneminute_jobplace).text = jobPlaceName
                            return
                        }
                        loadJobPlaceDataAsync()
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
    }

    fun handleSavedState(savedInstanceState: Bundle?) {
    }

    /**
     * Only RESULT_OK results are handled, and data is then taken to be non-null. After any handled
     * result, the whole form is re-checked for completeness at the end.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            // Both selection activities answer with the code under SelectResultID and the label
            // under SelectResultValue; the code goes to the model and the label to the view.
            REQUEST_JOB_PLACE -> {
                oneMinuteCv.jobPlace = data!!.getStringExtra("SelectResultID")
                findViewById<TextView>(R.id.tv_paoneminute_jobplace).text = data.getStringExtra("SelectResultValue")
            }
            REQUEST_JOB_TYPE -> {
                oneMinuteCv.jobType = data!!.getStringExtra("SelectResultID")
                findViewById<TextView>(R.id.tv_paoneminute_jobtype).text = data.getStringExtra("SelectResultValue")
            }
            // The voice activity can return a whole replacement model and then separate recognized
            // strings per field. A key holding an empty string leaves that field as it is. Each
            // non-empty one overrides both the replaced model and the view.
            REQUEST_VOICE -> {
                if (data!!.getSerializableExtra("oneMinuteCv").toString().length > 0) {
                    oneMinuteCv = data.getSerializableExtra("oneMinuteCv") as OneMinuteCv
                }
                if (data.getStringExtra("mobileVoice").isNotEmpty()) {
                    oneMinuteCv.mobile = data.getStringExtra("mobileVoice")
                    findViewById<EditText>(R.id.et_paoneminute_mobile).setText(data.getStringExtra("mobileVoice"))
                }
                if (data.getStringExtra("usernameVoice").isNotEmpty()) {
                    oneMinuteCv.name = data.getStringExtra("usernameVoice")
                    findViewById<EditText>(R.id.et_paoneminute_name).setText(data.getStringExtra("usernameVoice"))
                }
                if (data.getStringExtra("genderVoice").isNotEmpty()) {
                    // Maps the spoken label to the same ids the gender picker uses, 0 and 1. Any
                    // other label is still shown but leaves oneMinuteCv.gender unchanged.
                    if (data.getStringExtra("genderVoice") == "男") {
                        oneMinuteCv.gender = 0
                    } else if (data.getStringExtra("genderVoice") == "女") {
                        oneMinuteCv.gender = 1
                    }
                    findViewById<TextView>(R.id.tv_paoneminute_gender).text = data.getStringExtra("genderVoice")
                }
                if (data.getStringExtra("birthVoice").isNotEmpty()) {
                    // Stripping the two unit characters turns a label in the form "YYYY年MM月" into
                    // "YYYYMM". That is the form the birthday picker stores and
                    // computeWorkExperience parses.
                    oneMinuteCv.birthday = data.getStringExtra("birthVoice").replace("年", "").replace("月", "")
                    findViewById<TextView>(R.id.tv_paoneminute_birthday).text = data.getStringExtra("birthVoice")
                }
                if (data.getStringExtra("schoolVoice").isNotEmpty()) {
                    // A spoken school name is used only when the school field is still empty, so
                    // typed text wins.
                    if (findViewById<EditText>(R.id.et_paoneminute_school).text.isNullOrEmpty()) {
                        oneMinuteCv.college = data.getStringExtra("schoolVoice")
                        findViewById<EditText>(R.id.et_paoneminute_school).setText(data.getStringExtra("schoolVoice"))
                    }
                }
                if (data.getStringExtra("degreeVoice").isNotEmpty()) {
                    // Expects "code,label". The part before the comma becomes the education code
                    // (0 if it does not parse) and the part after it is the shown label.
                    val edulStrs = data.getStringExtra("degreeVoice").split(",")
                    oneMinuteCv.education = CommonUtils.parseInt(edulStrs[0], 0)
                    findViewById<TextView>(R.id.tv_paoneminute_degree).text = edulStrs[1]
                }
                if (data.getStringExtra("majornameVoice").isNotEmpty()) {

                    //判断专业名称是否为空
                    if (findViewById<TextView>(R.id.tv_paoneminute_majorname).text.isNullOrEmpty()) {
                        // For education codes 1 and 2 the spoken major is not used. If both major
                        // labels are still empty, they get the placeholder name "无", majorId 1106
                        // and the category label "未划分专业", the same values showEducationPicker
                        // sets.
                        if (oneMinuteCv.education ?: 0 >= 1 && oneMinuteCv.education ?: 0 <= 2) {
                            if (findViewById<TextView>(R.id.tv_paoneminute_majorname).text.isEmpty() &&
                                findViewById<TextView>(R.id.tv_paoneminute_majorid).text.isEmpty()
                            ) {
                                oneMinuteCv.majorName = "无"
                                findViewById<TextView>(R.id.tv_paoneminute_majorname).text = oneMinuteCv.majorName
                                oneMinuteCv.majorId = 1106
                                findViewById<TextView>(R.id.tv_paoneminute_majorid).text = "未划分专业"
                            }
                        } else {
                            doAsync {
                            }
                            // For other education codes the recognized major name is used as
                            // spoken, and majorId keeps its previous value.
                            oneMinuteCv.majorName = data.getStringExtra("majornameVoice")
                            findViewById<TextView>(R.id.tv_paoneminute_majorname).text =
                                data.getStringExtra("majornameVoice")
                        }
                    }
                }
                if (data.getStringExtra("salaryVoice").isNotEmpty()) {
                    // getSalaryRange turns the spoken amount into "id,label". Example: "7200"
                    // gives "10,6000元以上", so salary becomes 10 and the label reads "6000元以上 可面议".
                    // Negotiable is set to 1 to match that suffix. An empty range (amount 0 or
                    // unparsable) changes nothing.
                    val salaryRange = getSalaryRange(data.getStringExtra("salaryVoice"))
                    if (salaryRange.isNotEmpty() && salaryRange.indexOf(",") > -1) {
                        val salaryStrs = salaryRange.split(",")
                        oneMinuteCv.salary = CommonUtils.parseInt(salaryStrs[0], 0)
                        oneMinuteCv.negotiable = 1
                        findViewById<TextView>(R.id.tv_paoneminute_salary).text = salaryStrs[1] + " 可面议"
                    }
                }
                if (data.getStringExtra("jobplaceVoice").isNotEmpty()) {
                    // Job place must come as "code,label"; a value without a comma is ignored.
                    if (data.getStringExtra("jobplaceVoice").indexOf(",") > -1) {
                        val placeStrs = data.getStringExtra("jobplaceVoice").split(",")
                        oneMinuteCv.jobPlace = placeStrs[0]
                        findViewById<TextView>(R.id.tv_paoneminute_jobplace).text = placeStrs[1]
                    }
                }
                if (data.getStringExtra("jobtypeVoice").isNotEmpty()) {
                    // Job type is split the same way as degree: code before the comma, label after
                    // it.
                    val typeStrs = data.getStringExtra("jobtypeVoice").split(",")
                    oneMinuteCv.jobType = typeStrs[0]
                    findViewById<TextView>(R.id.tv_paoneminute_jobtype).text = typeStrs[1]
                }
            }
        }

        // Completeness check on the displayed fields, run after every handled result, so the save
        // prompt appears as soon as the last field is filled.
        if (CommonUtils.isMobile(findViewById<EditText>(R.id.et_paoneminute_mobile).text.toString()) &&
            findViewById<EditText>(R.id.et_paoneminute_name).text.length > 1 &&
            CommonUtils.isChinese(findViewById<EditText>(R.id.et_paoneminute_name).text.toString()) &&
            findViewById<TextView>(R.id.tv_paoneminute_gender).text.length > 0 &&
            findViewById<TextView>(R.id.tv_paoneminute_birthday).text.length > 0 &&
            findViewById<EditText>(R.id.et_paoneminute_school).text.isNotEmpty() &&
            findViewById<TextView>(R.id.tv_paoneminute_degree).text.length > 0 &&
            findViewById<TextView>(R.id.tv_paoneminute_majorname).text.length > 0 &&
            findViewById<TextView>(R.id.tv_paoneminute_jobplace).text.length > 0 &&
            findViewById<TextView>(R.id.tv_paoneminute_jobtype).text.length > 0 &&
            findViewById<TextView>(R.id.tv_paoneminute_salary).text.length > 0
        ) {
            showToast("一分钟简历已经填写完成，请点击保存按钮！")
        }
    }

    /**
     * Puts an extra set to 1 for each field that fails its check; fields that pass get no extra at
     * all. The checks match the completeness test, and an empty major category label is flagged as
     * well.
     */
    private fun markMissingFields(intent: Intent) {

        //手机号
        if (!CommonUtils.isMobile(findViewById<EditText>(R.id.et_paoneminute_mobile).text.toString())) {
            intent.putExtra("mobileMinute", 1)
        }
        //姓名
        if (findViewById<EditText>(R.id.et_paoneminute_name).text.length < 2 ||
            !CommonUtils.isChinese(findViewById<EditText>(R.id.et_paoneminute_name).text.toString())
        ) {
            intent.putExtra("nameMinute", 1)
        }
        //性别
        if (findViewById<TextView>(R.id.tv_paoneminute_gender).text.isNullOrEmpty()) {
            intent.putExtra("genderMinute", 1)
        }
        //生日
        if (findViewById<TextView>(R.id.tv_paoneminute_birthday).text.isNullOrEmpty()) {
            intent.putExtra("birthdayMinute", 1)
        }
        //毕业院校
        if (findViewById<EditText>(R.id.et_paoneminute_school).text.isNullOrEmpty()) {
            intent.putExtra("schoolMinute", 1)
        }
        //学历
        if (findViewById<TextView>(R.id.tv_paoneminute_degree).text.isNullOrEmpty()) {
            intent.putExtra("degreeMinute", 1)
        }
        //专业名称
        if (findViewById<TextView>(R.id.tv_paoneminute_majorname).text.isNullOrEmpty()) {
            intent.putExtra("majornameMinute", 1)
        }
        //专业分类
        if (findViewById<TextView>(R.id.tv_paoneminute_majorid).text.isNullOrEmpty()) {
            intent.putExtra("majoridMinute", 1)
        }
        //工作地点
        if (findViewById<TextView>(R.id.tv_paoneminute_jobplace).text.isNullOrEmpty()) {
            intent.putExtra("jobplaceMinute", 1)
        }
        //职位类别
        if (findViewById<TextView>(R.id.tv_paoneminute_jobtype).text.isNullOrEmpty()) {
            intent.putExtra("jobtypeMinute", 1)
        }
        //薪资待遇
        if (findViewById<TextView>(R.id.tv_paoneminute_salary).text.isNullOrEmpty()) {
            intent.putExtra("salaryMinute", 1)
        }
    }

    /**
     * Estimates years of work from a yyyyMM birthday and an education code. It takes the current
     * year minus the birth year, subtracts one more for a September-or-later birth month, then
     * subtracts the age the education code maps to. Example: born 30 years ago in October with
     * education 5 gives 30 − 1 − 21 = 8. The birthday must have at least six characters for the
     * substrings.
     */
    private fun computeWorkExperience(birthday: String, education: Int): String {
        var yearIndex = 0
        val month = birthday.substring(4, 6)
        if (CommonUtils.parseInt(month, 0) >= 9) {
            yearIndex = 1
        }
        // Education codes without a branch, including 0, subtract nothing.
        var forAge = 0
        when (education) {
            1 -> forAge = 15
            2 -> forAge = 18
            3, 4, 5 -> forAge = 21
            6 -> forAge = 22
            7 -> forAge = 25
            8 -> forAge = 28
        }
        var workyear =
            Calendar.getInstance().get(Calendar.YEAR) - CommonUtils.parseInt(birthday.substring(0, 4), 0) - yearIndex - forAge
        // Values above 10 collapse to 11 and negatives to 0, so the returned text is always a
        // number from 0 to 11.
        if (workyear > 10) {
            workyear = 11
        }

        if (workyear < 0) {
            workyear = 0
        }

        return workyear.toString()
    }

    /**
     * Starts the model as a new resume (cvMainID 0) with the stored PaMainID and Code, then runs
     * LoadCvData with this layout in the background.
     */
    private fun initFromSettings() {
        oneMinuteCv.cvMainID = 0
        oneMinuteCv.paMainID = getIntPref("PaMainID")
        oneMinuteCv.strCode = getStringPref("Code")
        // Writes "***" when Code is set and nothing otherwise, so the value itself is not logged.
        Log.e("======", "getSettingStringValue(\"Code\")=" + if (getStringPref("Code").isEmpty()) "" else "***")
        doAsync(null, LoadCvData(this))
    }

    private fun loadInitialDataAsync() {
        doAsync {
        }
    }

    /**
     * If coarse location is granted, location starts at once. Otherwise the request goes out with
     * code 13422, and handleRequestPermissionsResult starts location when the user grants it.
     */
    private fun checkLocationPermission() {
        val permission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                context as Activity,
                arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION),
                13422
            )
        } else {
            getBaiduLocation()
        }
    }

    /**
     * Asks for a high-accuracy fix in bd09ll coordinates with address details, repeating every
     * 1000 ms. LocationListener stops the client after the first non-null fix.
     */
    private fun getBaiduLocation() {
        val activity = context as Activity
        locationClient = LocationClient(activity.applicationContext)
        locationListener = LocationListener()
        locationClient!!.registerLocationListener(locationListener)
        val option = LocationClientOption()
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
        option.setCoorType("bd09ll")
        option.setScanSpan(1000)
        option.setIsNeedAddress(true)
        option.setNeedDeviceDirect(true)
        locationClient!!.setLocOption(option)
        locationClient!!.start()
    }

    override fun onGetGeoCodeResult(result: GeoCodeResult?) {}

    /**
     * Reverse-geocode callback. A null or failed result only shows a toast; a non-null address
     * goes to loadMobileCertification.
     */
    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            showToast("抱歉，未能找到结果")
            return
        }
        baiduMap!!.clear()
        if (result.address != null) {
            val address = result.address
            loadMobileCertification(address)
        }
    }

    /**
     * Receives fixes from locationClient. It stores the street address in address and passes the
     * province, city and district names, joined without separators and with null parts as empty,
     * to loadMobileCertification.
     */
    private inner class LocationListener : BDLocationListener {
        override fun onReceiveLocation(location: BDLocation?) {
            if (location == null) {
                return
            }
            // Stopping here turns the repeating 1000 ms request into a single fix.
            if (locationClient!!.isStarted) {
                locationClient!!.stop()
            }
            address = location.addrStr.orEmpty()
            val region = location.province.orEmpty() + location.city.orEmpty() + location.district.orEmpty()
            loadMobileCertification(region)
        }

        override fun onConnectHotSpotMessage(connectWifiName: String, hotSpotState: Int) {}
    }

    /**
     * locationClient is null when permission was never granted, hence the check.
     */
    fun unregisterLocation() {
        if (locationClient != null) {
            locationClient!!.unRegisterLocationListener(locationListener)
        }
    }

    /**
     * An empty region, such as a fix without address parts, stops here without starting
     * LoadMobileCertification.
     */
    private fun loadMobileCertification(address: String) {
        if (address.isEmpty()) {
            return
        }
        doAsync(null, LoadMobileCertification(this, address))
    }

    /**
     * Maps a monthly amount to "salaryId,label" using descending thresholds, and the first
     * threshold reached wins. Example: 7200 gives "10,6000元以上", and 20000 or more gives id 14. Any
     * positive amount under 1500 maps to id 2. Zero, negatives or text that does not parse return
     * "".
     */
    private fun getSalaryRange(salaryStr: String): String {
        val salary = CommonUtils.parseInt(salaryStr, 0)
        if (salary >= 20000) {
            return "14,20000元以上"
        }
        if (salary >= 15000) {
            return "13,15000元以上"
        }
        if (salary >= 10000) {
            return "12,10000元以上"
        }
        if (salary >= 8000) {
            return "11,8000元以上"
        }
        if (salary >= 6000) {
            return "10,6000元以上"
        }
        if (salary >= 5000) {
            return "9,5000元以上"
        }
        if (salary >= 4000) {
            return "8,4000元以上"
        }
        if (salary >= 3500) {
            return "7,3500元以上"
        }
        if (salary >= 3000) {
            return "6,3000元以上"
        }
        if (salary >= 2500) {
            return "5,2500元以上"
        }
        if (salary >= 2000) {
            return "4,2000元以上"
        }
        if (salary >= 1500) {
            return "3,1500元以上"
        }
        if (salary > 0) {
            return "2,1000元以上"
        }
        return ""
    }

    /**
     * Runs LoadMobilePlace with this layout in the background; the mobile watcher calls it when no
     * preset job place exists.
     */
    fun loadJobPlaceDataAsync() {
        doAsync(null, LoadMobilePlace(this))
    }

    /**
     * Starts LoadSalaryJob in the background, then runs the shared completeness check on the views
     * as they stand at this moment.
     */
    private fun checkResumeCompleted() {

        doAsync(null, LoadSalaryJob(this))
        if (CommonUtils.isMobile(findViewById<EditText>(R.id.et_paoneminute_mobile).text.toString()) &&
            findViewById<EditText>(R.id.et_paoneminute_name).text.length > 1 &&
            CommonUtils.isChinese(findViewById<EditText>(R.id.et_paoneminute_name).text.toString()) &&
            findViewById<TextView>(R.id.tv_paoneminute_gender).text.length > 0 &&
            findViewById<TextView>(R.id.tv_paoneminute_birthday).text.length > 0 &&
            findViewById<EditText>(R.id.et_paoneminute_school).text.toString().length > 0 &&
            findViewById<TextView>(R.id.tv_paoneminute_degree).text.length > 0 &&
            findViewById<TextView>(R.id.tv_paoneminute_majorname).text.length > 0 &&
            findViewById<TextView>(R.id.tv_paoneminute_jobplace).text.length > 0 &&
            findViewById<TextView>(R.id.tv_paoneminute_jobtype).text.length > 0 &&
            findViewById<TextView>(R.id.tv_paoneminute_salary).text.length > 0
        ) {
            showToast("一分钟简历已经填写完成，请点击保存按钮！")
        }
    }

    /**
     * Positive work experience maps to status 2, and anything else, including unparsable text,
     * maps to 4. Both ids appear in showCareerStatusPicker's list.
     */
    private fun getCareerStatusCodeFromExperience(experience: String): Int {
        return when {
            CommonUtils.parseInt(experience, 0) > 0 -> 2
            else -> 4
        }
    }

    /**
     * Runs SaveCvInfoAction with this layout in the background.
     */
    fun saveResumeAsync(cvMainId: Int) {
        doAsync(null, SaveCvInfoAction(this))
    }

    /**
     * Runs SaveCvInfo with a number the click listener has already checked with isMobile.
     */
    private fun requestVerifyCode(mobile: String) {
        doAsync(null, SaveCvInfo(this, mobile))
    }

    /**
     * Closes its popup; used as the birthday picker's cancel button.
     */
    private inner class CloseClickListener(var popupDialog: PopupDialog) : View.OnClickListener {
        override fun onClick(p0: View?) {
            popupDialog.closePopup()
        }
    }

    /**
     * The year wheel lists years from 15 years ago down to 59 years ago, newest first, and the
     * month wheel lists 1 to 12. With no saved birthday, the year wheel starts at position 5,
     * which is 20 years ago.
     */
    private fun showBirthdayPicker() {
        val popupDialog = PopupDialog(context)
        val dialogLayout = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater).inflate(R.layout.layout_popup_wheelview_2, null) as LinearLayout
        val yearWheel = dialogLayout.findViewById<WheelPicker>(R.id.wp_popupwheelview_main_1)
        val monthWheel = dialogLayout.findViewById<WheelPicker>(R.id.wp_popupwheelview_main_2)
        var yearManager = DicManager()
        val calendar = Calendar.getInstance()
        val startYear = calendar[Calendar.YEAR] - 15
        val endYear = calendar[Calendar.YEAR] - 59
        // downTo includes both ends, so 59 − 15 + 1 = 45 years are listed.
        for (i in startYear downTo endYear) {
            yearManager.addDic(Dictionary(i, "$i" + "年"))
        }
        yearWheel.data = yearManager.arrValues
        var monthManager = DicManager()
        for (i in 1..12) {
            monthManager.addDic(Dictionary(i, "$i" + "月"))
        }
        dialogLayout.findViewById<TextView>(R.id.tv_popupwheelview_cancel)
            .setOnClickListener(CloseClickListener(popupDialog))
        monthWheel.data = monthManager.arrValues
        // Preselects from the stored yyyyMM: substring(4) of "YYYYMM" is "MM", parsed to the month
        // id.
        if (oneMinuteCv.birthday.length > 0) {
            yearWheel.selectedItemPosition = yearManager.getCurrentIndex(CommonUtils.parseInt(oneMinuteCv.birthday.substring(0, 4), 0))
            monthWheel.selectedItemPosition = monthManager.getCurrentIndex(CommonUtils.parseInt(oneMinuteCv.birthday.substring(4), 0))
        } else {
            yearWheel.selectedItemPosition = 5
        }

        dialogLayout.findViewById<TextView>(R.id.tv_popupwheelview_confirm).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {

                // Builds the stored yyyyMM id with a zero-padded month (month 3 becomes "03") and
                // a label in the same order with units. The model is set before the label, so the
                // birthday watcher reads the new value.
                val strDateID = yearManager.getDicAtPosition(yearWheel.currentItemPosition).id.toString() + "" +
                        (if (monthManager.getDicAtPosition(monthWheel.currentItemPosition).id.toInt() < 10)
                            "0" else "") + monthManager.getDicAtPosition(
                    monthWheel.currentItemPosition
                ).id.toString()
                oneMinuteCv.birthday = strDateID
                val strDateValue =
                    yearManager.getDicAtPosition(yearWheel.currentItemPosition).id.toString() + "年" +
                            (if (monthManager.getDicAtPosition(monthWheel.currentItemPosition).id.toInt() < 10)
                                "0" + monthManager.getDicAtPosition(monthWheel.currentItemPosition).id.toString() + "月"
                            else (monthManager.getDicAtPosition(
                                monthWheel.currentItemPosition
                            ).id.toString() + "月"))
                findViewById<TextView>(R.id.tv_paoneminute_birthday).text = strDateValue
                popupDialog.closePopup()
            }
        })
        popupDialog.showPopup(dialogLayout)
    }

    /**
     * Cancel button of the gender picker; only closes the popup.
     */
    private inner class FirstWidgetClickListener(var popupDialog: PopupDialog) : View.OnClickListener {
        override fun onClick(p0: View?) {
            popupDialog.closePopup()
        }
    }

    /**
     * Two entries with ids 0 and 1. The wheel starts on 1 only when gender is 1, so an unset
     * gender (-1) shows the first entry.
     */
    private fun showGenderPicker() {
        val popupDialog = PopupDialog(context)
        val dialogLayout = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater).inflate(R.layout.layout_popup_wheelview, null) as LinearLayout
        val wheelView = dialogLayout.findViewById<WheelPicker>(R.id.wp_popupwheelview_main)
        val genderManager = DicManager()
        genderManager.addDic(Dictionary(0, "男"))
        genderManager.addDic(Dictionary(1, "女"))
        wheelView.data = genderManager.arrValues
        wheelView.selectedItemPosition = genderManager.getCurrentIndex(if (oneMinuteCv.gender == 1) 1 else 0)

        dialogLayout.findViewById<TextView>(R.id.tv_popupwheelview_cancel).setOnClickListener(
            FirstWidgetClickListener(popupDialog)
        )
        dialogLayout.findViewById<TextView>(R.id.tv_popupwheelview_confirm).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {
                oneMinuteCv.gender = genderManager.getDicAtPosition(wheelView.currentItemPosition).id
                findViewById<TextView>(R.id.tv_paoneminute_gender).text =
                    genderManager.getDicAtPosition(wheelView.currentItemPosition).value
                popupDialog.closePopup()
            }
        })
        popupDialog.showPopup(dialogLayout)
    }

    /**
     * The education list comes from DbManager. On confirm the model is set before the degree
     * label, so the degree watcher recalculates work experience with the new code.
     */
    private fun showEducationPicker() {
        val popupDialog = PopupDialog(context)
        val dialogLayout = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater).inflate(R.layout.layout_popup_wheelview, null) as LinearLayout
        val wheelView = dialogLayout.findViewById<WheelPicker>(R.id.wp_popupwheelview_main)
        val manager = DicManager()
        manager.dictionaries = DbManager(context).getEducationList()
        wheelView.data = manager.arrValues
        wheelView.selectedItemPosition = manager.getCurrentIndex(oneMinuteCv.education)

        dialogLayout.findViewById<TextView>(R.id.tv_popupwheelview_cancel).setOnClickListener(
            ConfirmClickListener(popupDialog)
        )
        dialogLayout.findViewById<TextView>(R.id.tv_popupwheelview_confirm).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {

                oneMinuteCv.education = manager.getDicAtPosition(wheelView.currentItemPosition).id
                findViewById<TextView>(R.id.tv_paoneminute_degree).text =
                    manager.getDicAtPosition(wheelView.currentItemPosition).value
                // Codes below 3 fill the placeholder major "无", id 1106 and category "未划分专业", but
                // only while both major labels are empty, so a major already chosen is kept.
                if (oneMinuteCv.education < 3) {
                    if (findViewById<TextView>(R.id.tv_paoneminute_majorname).text.isEmpty() &&
                        findViewById<TextView>(R.id.tv_paoneminute_majorid).text.isEmpty()
                    ) {
                        oneMinuteCv.majorName = "无"
                        findViewById<TextView>(R.id.tv_paoneminute_majorname).text = oneMinuteCv.majorName
                        oneMinuteCv.majorId = 1106
                        findViewById<TextView>(R.id.tv_paoneminute_majorid).text = "未划分专业"
                    }
                }
                popupDialog.closePopup()
            }
        })
        popupDialog.showPopup(dialogLayout)
    }

    /**
     * Four fixed status ids, 1 to 4, preselected from oneMinuteCv.careerStatus. Confirm writes the
     * id to the model and the text to the status label; no watcher listens to that label.
     */
    private fun showCareerStatusPicker() {

        val popupDialog = PopupDialog(context)
        val dialogLayout = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater).inflate(R.layout.layout_popup_wheelview, null) as LinearLayout
        val wheelView = dialogLayout.findViewById<WheelPicker>(R.id.wp_popupwheelview_main)
        val manager = DicManager()
        manager.addDic(Dictionary(1, "目前处于离职状态，可即刻上岗"))
        manager.addDic(Dictionary(2, "目前在职，正在寻找更好机会"))
        manager.addDic(Dictionary(3, "目前在职，短期内无换新工作计划"))
        manager.addDic(Dictionary(4, "应届毕业生"))
        wheelView.data = manager.arrValues
        wheelView.selectedItemPosition = manager.getCurrentIndex(oneMinuteCv.careerStatus)

        dialogLayout.findViewById<TextView>(R.id.tv_popupwheelview_cancel).setOnClickListener(
            CancelClickListener(popupDialog)
        )
        dialogLayout.findViewById<TextView>(R.id.tv_popupwheelview_confirm).setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(p0: View?) {

                    val careeStatus = manager.getDicAtPosition(wheelView.currentItemPosition).id
                    val paMainId = getIntPref("PaMainID")
                    val code = getStringPref("Code")
                    oneMinuteCv.careerStatus = careeStatus
                    findViewById<TextView>(R.id.tv_paoneminute_status).text =
                        manager.getDicAtPosition(wheelView.currentItemPosition).value
                    popupDialog.closePopup()
                }
            }
        )
        popupDialog.showPopup(dialogLayout)
    }

    /**
     * Cancel button of the major name picker; only closes the popup.
     */
    private inner class SecondWidgetClickListener(var popupDialog: PopupDialog) : View.OnClickListener {
        override fun onClick(p0: View?) {
            popupDialog.closePopup()
        }
    }

    /**
     * Major name entry with live search. Each text change starts an AsyncTask that calls
     * PaApi.searchMajorByName off the main thread and refills the wheel in onPostExecute on the
     * main thread.
     */
    private fun showMajorNamePicker() {
        val popupDialog = PopupDialog(context)
        val dialogLayout = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater).inflate(R.layout.layout_popup_majorselect, null) as LinearLayout
        val majorNameText = dialogLayout.findViewById<EditText>(R.id.et_popupmajorselect_input)
        majorNameText.setText(oneMinuteCv.majorName)
        majorNameText.setSelection(oneMinuteCv.majorName.length)
        val majorNameWheel = dialogLayout.findViewById<WheelPicker>(R.id.wp_popupmajorselect_main)
        // The wheel starts empty until a search returns results.
        majorNameWheel.data = ArrayList<Any>()
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Captures the text at this keystroke, so each task searches the string it was
                // started with.
                val strMajor = s.toString()
                object : AsyncTask<Void, Void, ArrayList<Dictionary>>() {
                    override fun doInBackground(vararg voids: Void): ArrayList<Dictionary> {
                        return PaApi.searchMajorByName(strMajor)
                    }

                    override fun onPostExecute(result: ArrayList<Dictionary>) {
                        super.onPostExecute(result)
                        // A blank entry is inserted at position 0, and confirm treats that
                        // position as "use the typed text".
                        if (result.size > 0) {
                            result.add(0, Dictionary(0, ""))
                            majorNameManager.dictionaries = result
                            majorNameWheel.data = majorNameManager.arrValues
                            majorNameWheel.selectedItemPosition = 0
                        } else {
                            majorNameWheel.data = ArrayList<Any>()
                        }
                    }
                }.execute()
            }

            override fun afterTextChanged(s: Editable) {}
        }
        majorNameWheel.setOnItemSelectedListener(object : WheelPicker.OnItemSelectedListener {
            override fun onItemSelected(p0: WheelPicker?, p1: Any?, p2: Int) {
                // The watcher is detached while the selected name is copied into the input, so
                // this programmatic change does not start another search; then it is reattached.
                majorNameText.removeTextChangedListener(watcher)
                majorNameText.setText(majorNameManager.getDicAtPosition(majorNameWheel.currentItemPosition).value)
                majorNameText.setSelection(majorNameText.text.toString().length)
                majorNameText.addTextChangedListener(watcher)
            }

        })
        majorNameText.addTextChangedListener(watcher)

        dialogLayout.findViewById<TextView>(R.id.tv_popupmajorselect_cancel).setOnClickListener(
            SecondWidgetClickListener(popupDialog)
        )
        dialogLayout.findViewById<TextView>(R.id.tv_popupmajorselect_confirm).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {

                var majorName = ""
                // Position 0 (the blank entry) or -1 (no selection) keeps the typed name and
                // leaves majorId alone. Any other position also sets majorId and fills the
                // category label from DbManager.getOneMajorByID.
                if (majorNameWheel.currentItemPosition == 0 || majorNameWheel.currentItemPosition == -1) {
                    majorName = majorNameText.text.toString()
                } else {
                    majorName = majorNameManager.getDicAtPosition(majorNameWheel.currentItemPosition).value
                    val majorId = majorNameManager.getDicAtPosition(majorNameWheel.currentItemPosition).id

                    oneMinuteCv.majorId = majorId
                    findViewById<TextView>(R.id.tv_paoneminute_majorid).text =
                        DbManager(context).getOneMajorByID(majorId).value
                }
                oneMinuteCv.majorName = majorName
                findViewById<TextView>(R.id.tv_paoneminute_majorname).text = majorName

                popupDialog.closePopup()
            }
        })
        popupDialog.showPopup(dialogLayout)
    }

    /**
     * Three cascading wheels: provinces (region 0), the cities of the chosen province and the
     * districts of the chosen city. The initial lists come from the stored jobPlace code, whose
     * leading digits name its parents.
     */
    private fun showJobPlacePicker() {
        val popupDialog = PopupDialog(context)
        val dialogLayout = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater).inflate(R.layout.layout_popup_wheelview_3, null) as LinearLayout
        val provinceWheel = dialogLayout.findViewById<WheelPicker>(R.id.wp_popupwheelview_main_1)
        val cityWheel = dialogLayout.findViewById<WheelPicker>(R.id.wp_popupwheelview_main_2)
        val districtWheel = dialogLayout.findViewById<WheelPicker>(R.id.wp_popupwheelview_main_3)

        // parseInt defaults to 0, so an empty or non-numeric jobPlace takes the no-preset branch.
        val index = CommonUtils.parseInt(oneMinuteCv.jobPlace, 0)
        provinceManager.dictionaries = DbManager(context).getRegionList(0)
        var selectedProvinceID = provinceManager.getDicAtPosition(0).id
        // With a stored code, cities come from its first two digits. Districts come from its first
        // four digits, or from the first city when the code has only two digits. Example: 123456
        // loads the cities of 12 and the districts of 1234.
        if (index > 0) {
            cityManager.dictionaries = DbManager(context)
                .getRegionList(CommonUtils.parseInt(index.toString().substring(0, 2), 0))
            districtManager.dictionaries = if (index.toString().length > 2) {
                DbManager(context).getRegionList(CommonUtils.parseInt(index.toString().substring(0, 4), 0))
            } else {
                DbManager(context).getRegionList(cityManager.dictionaries[0].id)
            }
        } else {
            // With no stored code, the first province and its first city supply the lists.
            cityManager.dictionaries = DbManager(context).getRegionList(provinceManager.getDicAtPosition(0).id)
            districtManager.dictionaries = DbManager(context).getRegionList(cityManager.getDicAtPosition(0).id)
        }
        provinceWheel.data = provinceManager.arrValues
        // Moving the province reloads its cities and resets to the first one. Districts follow
        // that city, or become empty when the province has no cities.
        provinceWheel.setOnItemSelectedListener(object : WheelPicker.OnItemSelectedListener {
            override fun onItemSelected(p0: WheelPicker?, p1: Any?, position: Int) {

                cityManager.dictionaries = DbManager(context)
                    .getRegionList(provinceManager.getDicAtPosition(position).id)
                cityWheel.data = cityManager.arrValues
                cityWheel.selectedItemPosition = 0
                if (cityManager.arrValues?.size ?: 0 > 0) {
                    districtManager.dictionaries = DbManager(context)
                        .getRegionList(cityManager.getDicAtPosition(cityWheel.currentItemPosition).id)
                    districtWheel.data = districtManager.arrValues
                    districtWheel.selectedItemPosition = 0
                } else {
                    districtManager.dictionaries = ArrayList<Dictionary>()
                    districtWheel.data = districtManager.arrValues
                }
            }

        })
        // Moving the city reloads only the district list and resets it to the first entry.
        cityWheel.setOnItemSelectedListener(object : WheelPicker.OnItemSelectedListener {
            override fun onItemSelected(p0: WheelPicker?, p1: Any?, position: Int) {
                districtManager.dictionaries = DbManager(context)
                    .getRegionList(cityManager.getDicAtPosition(position).id)
                districtWheel.data = districtManager.arrValues
                districtWheel.selectedItemPosition = 0
            }
        })
        districtWheel.data = districtManager.arrValues
        cityWheel.data = cityManager.arrValues

        // Preselects by code size. Above 100000, the province is code/10000, the city is code/100
        // and the district is the code itself (123456 gives 12, 1234, 123456). Above 1000, the
        // province is code/100 and the city is the code. A smaller positive code selects only the
        // province.
        if (index > 100000) {
            provinceWheel.selectedItemPosition = provinceManager.getCurrentIndex(index / 10000)
            cityWheel.selectedItemPosition = cityManager.getCurrentIndex(index / 100)
            districtWheel.selectedItemPosition = districtManager.getCurrentIndex(index)
        } else if (index > 1000) {
            provinceWheel.selectedItemPosition = provinceManager.getCurrentIndex(index / 100)
            cityWheel.selectedItemPosition = cityManager.getCurrentIndex(index)
        } else if (index > 0) {
            provinceWheel.selectedItemPosition = provinceManager.getCurrentIndex(index)
        }

        dialogLayout.findViewById<TextView>(R.id.tv_popupwheelview_cancel).setOnClickListener(
            FourthWidgetClickListener(popupDialog)
        )
        dialogLayout.findViewById<TextView>(R.id.tv_popupwheelview_confirm).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {

                // Stores the deepest level that has entries (district, else city, else province)
                // together with its label.
                if (districtWheel.data.size > 0) {
                    oneMinuteCv.jobPlace = districtManager.getDicAtPosition(districtWheel.currentItemPosition).id.toString()
                    findViewById<TextView>(R.id.tv_paoneminute_jobplace).text =
                        districtManager.getDicAtPosition(districtWheel.currentItemPosition).value
                } else if (cityWheel.data.size > 0) {
                    oneMinuteCv.jobPlace = cityManager.getDicAtPosition(cityWheel.currentItemPosition).id.toString()
                    findViewById<TextView>(R.id.tv_paoneminute_jobplace).text =
                        cityManager.getDicAtPosition(cityWheel.currentItemPosition).value
                } else {
                    oneMinuteCv.jobPlace = provinceManager.getDicAtPosition(provinceWheel.currentItemPosition).id.toString()
                    findViewById<TextView>(R.id.tv_paoneminute_jobplace).text =
                        provinceManager.getDicAtPosition(provinceWheel.currentItemPosition).value
                }

                popupDialog.closePopup()

            }
        })
        popupDialog.showPopup(dialogLayout)
    }

    /**
     * Cancel button of the salary picker; only closes the popup.
     */
    private class FifthWidgetClickListener(var popupDialog: PopupDialog) : View.OnClickListener {
        override fun onClick(p0: View?) {
            popupDialog.closePopup()
        }
    }

    /**
     * Cancel button of the major category picker; only closes the popup.
     */
    private class ThirdWidgetClickListener(var popupDialog: PopupDialog) : View.OnClickListener {
        override fun onClick(p0: View?) {
            popupDialog.closePopup()
        }
    }

    /**
     * Salary levels come from DbManager. The second wheel lists negotiable id 1 before id 0.
     */
    private fun showSalaryPicker() {

        val popupDialog = PopupDialog(context)
        val dialogLayout = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater).inflate(R.layout.layout_popup_wheelview_2, null) as LinearLayout
        val salaryWheel = dialogLayout.findViewById<WheelPicker>(R.id.wp_popupwheelview_main_1)
        val negotiableWheel = dialogLayout.findViewById<WheelPicker>(R.id.wp_popupwheelview_main_2)
        val salaryManager = DicManager()
        salaryManager.dictionaries = DbManager(context).getSalaryList()
        salaryWheel.data = salaryManager.arrValues
        salaryWheel.selectedItemPosition = salaryManager.getCurrentIndex(oneMinuteCv.salary)

        val negotiableManager = DicManager()
        negotiableManager.addDic(Dictionary(1, "可面议"))
        negotiableManager.addDic(Dictionary(0, "不可面议"))
        negotiableWheel.data = negotiableManager.arrValues
        // Negotiable values 1 and -1 both start at position 0, so an unset value shows "可面议".
        negotiableWheel.selectedItemPosition = if (oneMinuteCv.negotiable == 1 || oneMinuteCv.negotiable == -1) 0 else 1

        dialogLayout.findViewById<TextView>(R.id.tv_popupwheelview_cancel).setOnClickListener(
            FifthWidgetClickListener(popupDialog)
        )
        dialogLayout.findViewById<TextView>(R.id.tv_popupwheelview_confirm).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {

                oneMinuteCv.salary = salaryManager.getDicAtPosition(salaryWheel.currentItemPosition).id
                val negotiableID = negotiableManager.getDicAtPosition(negotiableWheel.currentItemPosition).id
                oneMinuteCv.negotiable = negotiableID
                val salaryValue = salaryManager.getDicAtPosition(salaryWheel.currentItemPosition).value

                // The label is the salary text plus " 可面议" only for negotiable id 1, the same
                // suffix the voice result adds.
                findViewById<TextView>(R.id.tv_paoneminute_salary).text = salaryValue + if (negotiableID == 1) " 可面议" else ""
                popupDialog.closePopup()
            }
        })
        popupDialog.showPopup(dialogLayout)
    }

    /**
     * The category wheel lists top-level majors (getMajorList(0)) and starts on the parent of the
     * current majorId.
     */
    private fun showMajorCategoryPicker() {
        val popupDialog = PopupDialog(context)
        val dialogLayout = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)
                as LayoutInflater).inflate(R.layout.layout_popup_wheelview_2, null) as LinearLayout
        val categoryWheel = dialogLayout.findViewById<WheelPicker>(R.id.wp_popupwheelview_main_1)
        val majorWheel = dialogLayout.findViewById<WheelPicker>(R.id.wp_popupwheelview_main_2)
        majorCategoryManager.dictionaries = DbManager(context).getMajorList(0)
        categoryWheel.data = majorCategoryManager.arrValues

        // parentID of the stored major is the category id used to position the category wheel.
        val majorCategoryID = DbManager(context).getOneMajorByID(oneMinuteCv.majorId).parentID
        categoryWheel.selectedItemPosition = majorCategoryManager.getCurrentIndex(majorCategoryID)

        // Loaded from the wheel's position after preselection, so the majors match the category
        // shown.
        majorManager.dictionaries = DbManager(context)
            .getMajorList(majorCategoryManager.getDicAtPosition(categoryWheel.currentItemPosition).id)
        majorWheel.data = majorManager.arrValues
        majorWheel.selectedItemPosition = majorManager.getCurrentIndex(oneMinuteCv.majorId)

        // Changing the category reloads its majors and resets the major wheel to the first entry.
        categoryWheel.setOnItemSelectedListener(object : WheelPicker.OnItemSelectedListener {
            override fun onItemSelected(p0: WheelPicker?, p1: Any?, position: Int) {

                majorManager.dictionaries = DbManager(context)
                    .getMajorList(majorCategoryManager.getDicAtPosition(position).id)
                majorWheel.data = majorManager.arrValues
                majorWheel.selectedItemPosition = 0
            }
        })

        dialogLayout.findViewById<TextView>(R.id.tv_popupwheelview_cancel).setOnClickListener(
            ThirdWidgetClickListener(popupDialog)
        )
        dialogLayout.findViewById<TextView>(R.id.tv_popupwheelview_confirm).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(p0: View?) {

                // Only majorId and the category label change; the free-text major name stays as it
                // is.
                oneMinuteCv.majorId = majorManager.getDicAtPosition(majorWheel.currentItemPosition).id
                findViewById<TextView>(R.id.tv_paoneminute_majorid).text =
                    majorManager.getDicAtPosition(majorWheel.currentItemPosition).value
                popupDialog.closePopup()
            }
        })
        popupDialog.showPopup(dialogLayout)
    }

    /**
     * Only code 13422, from checkLocationPermission, is handled here.
     */
    fun handleRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode != 13422) {
            return
        }
        // An empty grantResults, as when the request is cancelled, counts as a refusal and shows
        // the toast.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getBaiduLocation()
        } else {
            showToast("权限不足，请在设置中启用定位权限！")
        }
    }

    /**
     * Copies the typed fields into the model with leading and trailing spaces and control
     * characters removed. It then checks required fields in a fixed order, and the first failure
     * shows a toast and returns. Unset values are -1 for gender and 0 for education, majorId,
     * salary and careerStatus. LoadCvList runs only when every check passes.
     */
    private fun validateAndSubmitResume() {
        oneMinuteCv.mobile =
            findViewById<EditText>(R.id.et_paoneminute_mobile).text.toString().trim { it <= ' ' }
        oneMinuteCv.college =
            findViewById<EditText>(R.id.et_paoneminute_school).text.toString().trim { it <= ' ' }
        oneMinuteCv.name =
            findViewById<EditText>(R.id.et_paoneminute_name).text.toString().trim { it <= ' ' }
        oneMinuteCv.strVerifyCode =
            findViewById<EditText>(R.id.et_paoneminute_cercode).text.toString().trim { it <= ' ' }
        // intProvinceID comes from the website_id string resource, and is 0 if that does not
        // parse.
        oneMinuteCv.intProvinceID = CommonUtils.parseInt(getStringResource(R.string.website_id), 0)
        // Mobile number and verification code are required only while the verification row is
        // visible.
        if (findViewById<LinearLayout>(R.id.ll_paoneminute_mobilecer).visibility == View.VISIBLE) {
            if (oneMinuteCv.mobile.isEmpty()) {
                showToast("请输入手机号")
                return
            }
            if (!CommonUtils.isMobile(oneMinuteCv.mobile)) {
                showToast("请输入正确的手机号")
                return
            }
            if (oneMinuteCv.strVerifyCode.isEmpty()) {
                showToast("请正确输入短信验证码")
                return
            }
        }
        if (oneMinuteCv.name.isNullOrEmpty()) {
            showToast("请输入姓名！")
            findViewById<EditText>(R.id.et_paoneminute_name).requestFocus()
            return
        }
        if (!CommonUtils.isChinese(oneMinuteCv.name)) {
            showToast("请输入中文姓名！")
            findViewById<EditText>(R.id.et_paoneminute_name).requestFocus()
            return
        }
        // The name must have at least two characters; this runs after the isChinese check.
        if (oneMinuteCv.name?.length ?: 0 < 2) {
            showToast("姓名至少2个汉字！")
            findViewById<EditText>(R.id.et_paoneminute_name).requestFocus()
            return
        }
        if (oneMinuteCv.gender == -1) {
            showToast("请选择性别")
            return
        }
        if (oneMinuteCv.birthday.isNullOrEmpty()) {
            showToast("请选择出生年月")
            return
        }
        if (oneMinuteCv.college.isNullOrEmpty()) {
            showToast("请输入毕业学校")
            return
        }
        if (oneMinuteCv.education == 0) {
            showToast("请选择学历")
            return
        }
        if (oneMinuteCv.majorId == 0) {
            showToast("请选择专业类别")
            return
        }
        if (oneMinuteCv.majorName.isNullOrEmpty()) {
            showToast("请输入专业名称")
            return
        }
        if (oneMinuteCv.jobPlace.isNullOrEmpty()) {
            showToast("请选择期望工作地点")
            return
        }
        // Codes 10, 11, 30 and 60 pass as they are. Any other job place must have at least four
        // digits, so a code shorter than that, such as a province-only pick from the job place
        // picker, is rejected.
        if (oneMinuteCv.jobPlace != "10" && oneMinuteCv.jobPlace != "11" && oneMinuteCv.jobPlace != "30" &&
            oneMinuteCv.jobPlace != "60" && oneMinuteCv.jobPlace.length < 4
        ) {
            showToast("期望工作地点必须精确到市")
            return
        }
        if (oneMinuteCv.salary == 0) {
            showToast("请选择期望月薪")
            return
        }
        if (oneMinuteCv.jobType.isNullOrEmpty()) {
            showToast("请选择期望职位类别")
            return
        }
        if (oneMinuteCv.careerStatus == 0) {
            showToast("请选择您当前的求职状态")
            return
        }

        doAsync(null, LoadCvList(this))
    }

    /**
     * Requires the context to be a PaMainActivity; it selects that activity's first page.
     */
    fun switchToMainTab() {
        val activity = context as PaMainActivity
        activity.selectPage(0, true)
    }

    /**
     * Cancel button of the job place picker; only closes the popup.
     */
    private inner class FourthWidgetClickListener(var popupDialog: PopupDialog) : View.OnClickListener {
        override fun onClick(p0: View?) {

            popupDialog.closePopup()
        }
    }

    /**
     * Cancel button of the education picker; only closes the popup.
     */
    private inner class ConfirmClickListener(var popupDialog: PopupDialog) : View.OnClickListener {
        override fun onClick(p0: View?) {

            popupDialog.closePopup()
        }
    }

    /**
     * Cancel button of the career status picker; only closes the popup.
     */
    private class CancelClickListener(var popupDialog: PopupDialog) : View.OnClickListener {
        override fun onClick(p0: View?) {
            popupDialog.closePopup()
        }
    }
}
