/*
 * Runs a one-page quick-resume form. It pre-fills fields from the cached profile and location in
 * SharePreferenceManager and from local DbManager dictionaries, then collects each field through
 * date and dictionary popups or through child screens that report back via onActivityResult under
 * request codes 110–115. Voice input returns a VoiceSpeechBean whose values are merged only into
 * fields that are still empty. Private fields hold both the display text and the ID for each
 * choice, and mSelectType tells the shared dictionary callback which field to write. On submit the
 * form is validated in order, a cvMainId is requested, and then a JSON body built from the fields
 * is posted.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.Manifest
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.bean.LocationBean
import com.zendaza.androidproject51rc.company.bean.SendSuccessBean
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.CvListBean
import com.zendaza.androidproject51rc.personal.bean.PaMainBean
import com.zendaza.androidproject51rc.personal.bean.ProfessionNameBean
import com.zendaza.androidproject51rc.personal.bean.VoiceSpeechBean
import com.zendaza.androidproject51rc.personal.process.PaMainActivity
import com.zendaza.androidproject51rc.personal.process.chat.PaMessageDetailActivity
import com.zendaza.androidproject51rc.personal.process.job.JobTypeActivity
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.statusbar.StatusBarUtil
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.glide.GlideCircleTransform
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.bumptech.glide.Glide
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.android.synthetic.main.activity_one_minute_cv.*

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class OneMinuteCVActivity  : BaseActivity(), View.OnClickListener, DatePopupWindown.OnDateDismissListener, DictionaryPopupWindown.OnDictionaryDismissListener{

    /**
     * Called when the date popup is confirmed. Flag 2 is the value this screen passes when it
     * opens the birthday picker. Year and month are joined with no separator, so "1995" and "03"
     * give the stored value "199503" and the label "1995年03月". This six-character form is what
     * initView parses and what requestParams sends as BirthDay.
     */
    override fun DateConfirmClick(flag: Int, mYearStr: String?, mMonthStr: String?, mAreaStr: String?) {
        if (flag==2){
            findViewById<TextView>(R.id.one_minute_cv_birthday_tv).text = "$mYearStr"+"年" + mMonthStr + "月"
            birthday = "$mYearStr$mMonthStr"
        }
    }

    /**
     * Built once in initView and handed to every DatePopupWindown as its year and month columns.
     */
    private var mYearList: ArrayList<String>? = null
    private var mMonthList: ArrayList<String>? = null
    /**
     * Job type ID and text come from JobTypeActivity (request 113) or from voice input. An empty
     * jobType blocks submission, and the ID is sent as CvJobTypeId.
     */
    private var jobTypeId = ""
    private var jobType = ""
    /**
     * Defaults to the first region in the database that matches the located city. It is later
     * replaced by the HopeWorkPlaceActivity result or by voice input, and the ID is sent as
     * CvJobPlaceId.
     */
    private var cvJobPlaceId = ""
    private var cvJobPlace = ""
    /**
     * School, major name and major type are checked and sent only when the education is neither
     * "初中" nor "高中".
     */
    private var graduateColleage = ""//毕业院校
    private var professionName = ""//专业名称
    /**
     * Sent as DcMajorID. It can be set by ProfessionalTypeActivity, by ProfessionalNameActivity
     * when that screen returns a type ID, or by the keyword search in requestSearchData.
     */
    private var makorTypeId = ""//专业类别ID
    private var majorType = ""//专业类别
    /**
     * Normally six characters in year-month form. An empty value stops submission with a prompt to
     * pick a birth date.
     */
    private var birthday = ""
    /**
     * Holds the ID of the first salary column chosen in DictionaryConfirmClick or matched from
     * voice input. An empty value blocks submission.
     */
    private var salaryId = ""//希望月薪
    /**
     * The education text is compared against "初中" and "高中" in several places to decide whether the
     * school and major block applies. educationID is what gets sent as Degree.
     */
    private var education = ""//学历
    private var educationID = ""//学历ID
    /**
     * Filled from getRegionList(0) in initView.
     */
    private var mProvinceList: ArrayList<Dictionary>? = null
    /**
     * Created by initPopupWindown at the end of initView. Both the back icon and the back key
     * dereference it with !!, so it must exist before either can be used.
     */
    private var mPopupWindow: PopupWindow? = null
    /**
     * Sent as isNegotiable. It is true when the second salary column reads "可面议", and voice input
     * always sets it to true.
     */
    private var isNegotiable = false
    /**
     * Read from the intent only when the boolean extra "tag" is true, and left null otherwise.
     */
    private var mCvListBean: CvListBean? = null
    /**
     * These are the two columns of the salary popup. The second column is a fixed pair built in
     * initView.
     */
    private var mSalary1: ArrayList<Dictionary>? = null
    private var mSalary2: ArrayList<Dictionary>? = null
    private var mEducationList: ArrayList<Dictionary>? = null
    var mMyLoadingDialog: MyLoadingDialog? = null//加载框
    /**
     * This code is the submission gate for sex and maps to Gender in requestParams: 1 sends false
     * and 2 sends true.
     */
    private var mSexSelectedMan = 0							//0:没选择   1:男     2:女
    /**
     * Holds the text form of the chosen sex, which is copied into the voice bean before voice
     * input starts.
     */
    private var mSexSelected:String = ""
    /**
     * The layout must be set before initView, because initView reads the synthetic view
     * references. Listeners are attached afterwards, once the popup and lists already exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_one_minute_cv)

        StatusBarUtil.setRootViewFitsSystemWindows(this,true)
        StatusBarUtil.setTranslucentStatus(this)

        initView()

        viewListener()

    }

    /**
     * Hides the soft keyboard each time the screen comes back to the foreground, using the title
     * view's window token.
     */
    override fun onResume() {
        super.onResume()
        val imm  = getSystemService( INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(one_minute_title_tv.getWindowToken(), 0)
    }

    /**
     * Fills the form from the cached profile before the fresh profile request returns. It then
     * builds the picker lists and dictionaries and finally creates the back popup.
     */
    private fun initView(){
        consultant_title_tv.text = "导师帮您"

        // The consultant photo is loaded through Glide as a circle, with "https" replaced by
        // "http" in the URL. Without a cached profile or photo, the default icon is used.
        if (SharePreferenceManager.getInstance().paMain!=null&&!TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.consultantPhoto)){
            Glide.with(this)
                    .load(SharePreferenceManager.getInstance().paMain.consultantPhoto.replace("https","http"))
                    .placeholder(R.mipmap.icon_job_teacher)
                    .error(R.mipmap.icon_job_teacher)
                    .transform(GlideCircleTransform(this))
                    .into(consultant_photo_iv)
        }else{
            consultant_photo_iv.setImageResource(R.mipmap.icon_job_teacher)
        }
        mMyLoadingDialog = MyLoadingDialog(this)
        //请求个人资料
        requestUserPersonData()

        if (intent.getBooleanExtra("tag", false)) {
            mCvListBean = intent.getSerializableExtra("CvListBean") as CvListBean?
        }

        if (SharePreferenceManager.getInstance().paMain!=null){
            one_minute_cv_name_et.setText(SharePreferenceManager.getInstance().paMain.name)
            one_minute_cv_name_et.setSelection(one_minute_cv_name_et.text.toString().trim().length)
            // Gender is stored as a string. Empty means nothing is selected, "false" means male,
            // and any other non-empty value is treated as female, which matches the Gender
            // encoding in requestParams.
            if (TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.gender)){
                mSexSelectedMan = 0
                one_minute_cv_sex_woman_selected_iv.visibility = View.GONE
                one_minute_cv_sex_man_selected_iv.visibility = View.GONE
            }else{
                if ("false"==SharePreferenceManager.getInstance().paMain.gender){//男
                    mSexSelectedMan = 1
                    mSexSelected = "男"
                    one_minute_cv_sex_woman_selected_iv.visibility = View.GONE
                    one_minute_cv_sex_man_selected_iv.visibility = View.VISIBLE
                }else{
                    mSexSelectedMan = 2
                    mSexSelected = "女"
                    one_minute_cv_sex_woman_selected_iv.visibility = View.VISIBLE
                    one_minute_cv_sex_man_selected_iv.visibility = View.GONE
                }
            }
            // The label is filled only when birthDay is exactly six characters, so "199503"
            // becomes "1995年03月". The field below is copied whenever birthDay is non-empty, even
            // if its length differs.
            if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.birthDay)&&SharePreferenceManager.getInstance().paMain.birthDay!!.length==6){
                val year:String = SharePreferenceManager.getInstance().paMain.birthDay!!.substring(0,4)
                val month:String = SharePreferenceManager.getInstance().paMain.birthDay!!.substring(4,6)
                findViewById<TextView>(R.id.one_minute_cv_birthday_tv).text = "$year"+"年" + month + "月"
            }
            if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.birthDay)){
                birthday = SharePreferenceManager.getInstance().paMain.birthDay.toString()
            }else{
                birthday = ""
            }
            // A non-empty mobileVerifyDate means a verified mobile number exists, so the phone and
            // code row is hidden. The same test decides the voice bean phone value, the validation
            // of phone and code, and whether requestParams adds "Cer".
            if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.mobileVerifyDate)){//有手机号
                findViewById<LinearLayout>(R.id.one_minute_cv_phone_ll).visibility = View.GONE
            }else{//无手机号
                findViewById<LinearLayout>(R.id.one_minute_cv_phone_ll).visibility = View.VISIBLE
                findViewById<EditText>(R.id.one_minute_cv_phone_et).setText(SharePreferenceManager.getInstance().paMain.mobile)
            }

            // When the located city matches a region in the database, the first match becomes the
            // default work place.
            if (SharePreferenceManager.getInstance().locMain!=null){
                val locMain: LocationBean =SharePreferenceManager.getInstance().locMain
                if (!TextUtils.isEmpty(locMain.city)){
                    val mCityList: ArrayList<Dictionary>? =DbManager(this).getRegionListByValue(SharePreferenceManager.getInstance().locMain.city)
                    if (mCityList!=null&&mCityList.size>0){
                        cvJobPlaceId = mCityList[0].id.toString()
                        cvJobPlace = mCityList[0].value
                        findViewById<TextView>(R.id.one_minute_cv_work_place_tv).text = mCityList[0].value
                    }
                }
            }
        }

        mYearList = ArrayList()
        mMonthList = ArrayList()


        // For a current year Y, the list runs from Y-16 down to 1950, newest first. If Y-16 were
        // below 1950 the list would be empty.
        val yearStartStr = Calendar.getInstance().get(Calendar.YEAR)-16
        for (i in yearStartStr downTo 1950) {
            mYearList!!.add(i.toString())
        }
        // Months are zero-padded to "01"–"12" so that joining them to a four-digit year always
        // gives six characters.
        for (i in 1.. 12) {//月份
            if (i<10){
                mMonthList!!.add("0$i")
            }else{
                mMonthList!!.add(i.toString())
            }
        }

        mEducationList = DbManager(this).getEducation()
        mProvinceList = ArrayList()
        mProvinceList = DbManager(this).getRegionList(0)
        mSalary1 = ArrayList()
        mSalary1 = DbManager(this).getSalary()
        mSalary2 = ArrayList()
        // The second salary column is fixed. DictionaryConfirmClick compares its chosen text with
        // "可面议" to set isNegotiable.
        mSalary2!!.add(Dictionary(1, "可面议"))
        mSalary2!!.add(Dictionary(2, "不可面议"))

        initPopupWindown()
    }

    /**
     * Every clickable view is routed to onClick, which dispatches on the view ID.
     */
    private fun viewListener(){
        consultant_parent_rl.setOnClickListener(this)
        one_minute_voice_iv.setOnClickListener(this)
        one_minute_back_iv.setOnClickListener(this)
        one_minute_cv_create_btn.setOnClickListener(this)

        one_minute_cv_sex_woman_rl.setOnClickListener(this)
        one_minute_cv_sex_man_rl.setOnClickListener(this)
        one_minute_cv_birthday_ll.setOnClickListener(this)
        one_minute_cv_school_ll.setOnClickListener(this)
        one_minute_cv_major_ll.setOnClickListener(this)
        one_minute_cv_profession_type_ll.setOnClickListener(this)
        one_minute_cv_work_place_ll.setOnClickListener(this)
        one_minute_cv_salary_ll.setOnClickListener(this)
        one_minute_cv_job_type_ll.setOnClickListener(this)

        one_minute_cv_phone_code_tv.setOnClickListener(this)
        one_minute_cv_xueli_parent.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        // v is force-unwrapped, so this relies on the framework always passing the clicked view.
        when (v!!.id) {
            R.id.consultant_parent_rl->{
                goChat()
            }
            // Copies the current form state into the voice bean so the voice screen starts from
            // what is already filled in. When a verified mobile exists, phone holds the marker
            // "hasPhone" instead of a number.
            R.id.one_minute_voice_iv->{//语音输入，语音填写
                var mVoiceSpeechFlag = true
                mVoiceSpeechBean.name = one_minute_cv_name_et.text.toString().trim()
                mVoiceSpeechBean.sex = mSexSelected
                mVoiceSpeechBean.birthday = birthday
				if (SharePreferenceManager.getInstance().paMain!=null&&!TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.mobileVerifyDate)){
					mVoiceSpeechBean.phone = "hasPhone"
				}else{
					mVoiceSpeechBean.phone = findViewById<EditText>(R.id.one_minute_cv_phone_et).text.toString().trim()
				}
                mVoiceSpeechBean.education = education
                mVoiceSpeechBean.school = graduateColleage
                mVoiceSpeechBean.zhuanyeName = professionName
                mVoiceSpeechBean.workspace = cvJobPlace
                mVoiceSpeechBean.salary = mFirstStr
                mVoiceSpeechBean.jobType = jobType
                // If every required value is present, and school and major are also present unless
                // education is junior or senior high, the user is told the form is complete and
                // voice input is not opened.
                if (!TextUtils.isEmpty(mVoiceSpeechBean.name)&&!TextUtils.isEmpty(mVoiceSpeechBean.sex)&&!TextUtils.isEmpty(mVoiceSpeechBean.birthday)&&!TextUtils.isEmpty(mVoiceSpeechBean.phone)
                        &&!TextUtils.isEmpty(mVoiceSpeechBean.workspace)&&!TextUtils.isEmpty(mVoiceSpeechBean.salary)&&!TextUtils.isEmpty(mVoiceSpeechBean.jobType)&&!TextUtils.isEmpty(mVoiceSpeechBean.education)){
                    if (mVoiceSpeechBean.education.equals("初中")||mVoiceSpeechBean.education.equals("高中")){
                        toast("已填写完成，请生成简历。")
                        mVoiceSpeechFlag = false
                    }else{
                        if (!TextUtils.isEmpty(mVoiceSpeechBean.school)&&!TextUtils.isEmpty(mVoiceSpeechBean.zhuanyeName)){
                            toast("已填写完成，请生成简历。")
                            mVoiceSpeechFlag = false
                        }
                    }
                }

                if (mVoiceSpeechFlag){
                    // On API 23 and above, RECORD_AUDIO is requested through RxPermissions.
                    // throttleFirst ignores repeat emissions within 2 seconds, and
                    // OnRecordAudioConsumer receives each result. Older versions open the voice
                    // screen directly under request code 110.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//判断安卓版本，6.0以上需动态申请权限
                        RxPermissions(this).requestEach(Manifest.permission.RECORD_AUDIO)
                                .throttleFirst(2000, TimeUnit.MILLISECONDS) //2秒内只响应一次
                                .subscribe(OnRecordAudioConsumer(this))
                    }else{
                        val intent = Intent(this, OneMinuteVoiceActivity::class.java)
                        intent.putExtra("mVoiceSpeechBean", mVoiceSpeechBean)
                        startActivityForResult(intent, 110)
                    }
                }
            }
            // Instead of leaving the screen, the back icon shows the bottom popup with logout and
            // cancel and dims the window to 0.7.
            R.id.one_minute_back_iv->{
                mPopupWindow!!.showAtLocation(one_minute_back_iv, Gravity.BOTTOM, 0, 0)
                backgroundAlpha(0.7f)
            }
            R.id.one_minute_cv_create_btn->{//生成简历
                // Checks run in a fixed order, and the first one that fails shows a toast and
                // returns. The name must be Chinese and 2–6 characters long, so a one-character
                // name reaches the length check and is rejected. Phone and code are required only
                // when there is no verified mobile.
                val mName: String = findViewById<EditText>(R.id.one_minute_cv_name_et).text.toString().trim()
                val mPhone: String = findViewById<EditText>(R.id.one_minute_cv_phone_et).text.toString().trim()
                val mCode: String = findViewById<EditText>(R.id.one_minute_cv_phone_code_et).text.toString().trim()
                if (TextUtils.isEmpty(mName)){
                    toast("请输入姓名")
                    return
                }
                if (mSexSelectedMan==0){
                    toast("请选择性别")
                    return
                }
                if (!Common.isChinese(mName)) {
                    toast("姓名格式应为中文格式")
                    return
                }
                if (mName.length<2 || mName.length>6) {
                    toast("姓名限制为2-6个字符")
                    return
                }
                if (TextUtils.isEmpty(birthday)){
                    toast("请选择出生年月")
                    return
                }
                if ((SharePreferenceManager.getInstance().paMain==null||TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.mobileVerifyDate))&&TextUtils.isEmpty(mPhone)){
                    toast("请输入手机号")
                    return
                }
                if ((SharePreferenceManager.getInstance().paMain==null||TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.mobileVerifyDate))&&TextUtils.isEmpty(mCode)){
                    toast("请输入验证码")
                    return
                }
                if (TextUtils.isEmpty(education)){
                    toast("请选择最高学历")
                    return
                }
                // These three checks are skipped for "初中" and "高中", which matches requestParams
                // leaving those keys out.
                if (education!="初中"&&education!="高中"&&TextUtils.isEmpty(graduateColleage)){
                    toast("请输入毕业学校")
                    return
                }
                if (education!="初中"&&education!="高中"&&TextUtils.isEmpty(professionName)){
                    toast("请输专业名称")
                    return
                }
                if (education!="初中"&&education!="高中"&&TextUtils.isEmpty(majorType)){
                    toast("请选择专业类别")
                    return
                }
                if (TextUtils.isEmpty(cvJobPlace)){
                    toast("请选择期望工作地点")
                    return
                }
                if (TextUtils.isEmpty(salaryId)){
                    toast("请选择期望月薪")
                    return
                }
                if (TextUtils.isEmpty(jobType)){
                    toast("请选择职位类别")
                    return
                }
                // Starts the two-step submission: request a cvMainId, then post the resume.
                createCvRequestCVMainID(mName,mPhone,mCode)

            }
            // Both sex fields are set together and the check marks are toggled so that only one is
            // visible.
            R.id.one_minute_cv_sex_woman_rl->{//性别---女
                mSexSelectedMan = 2
                mSexSelected = "女"
                one_minute_cv_sex_woman_selected_iv.visibility = View.VISIBLE
                one_minute_cv_sex_man_selected_iv.visibility = View.GONE
            }
            R.id.one_minute_cv_sex_man_rl->{//性别---男
                mSexSelectedMan = 1
                mSexSelected = "男"
                one_minute_cv_sex_woman_selected_iv.visibility = View.GONE
                one_minute_cv_sex_man_selected_iv.visibility = View.VISIBLE
            }
            R.id.one_minute_cv_birthday_ll->{//出生年月

                var datePopupWindown: DatePopupWindown? = null

                // When the label cannot be parsed, because it is empty, reads "请选择", or lacks 年 or
                // 月, the picker opens at the current year minus 28 and month "01".
                if (TextUtils.isEmpty(findViewById<TextView>(R.id.one_minute_cv_birthday_tv).text.toString())||"请选择"==findViewById<TextView>(R.id.one_minute_cv_birthday_tv).text.toString()||!findViewById<TextView>(R.id.one_minute_cv_birthday_tv).text.toString().contains("年")||!findViewById<TextView>(R.id.one_minute_cv_birthday_tv).text.toString().contains("月")){
                    val totalYear = SimpleDateFormat("yyyy").format(System.currentTimeMillis())
                    val year: Int = Common.toInt(totalYear, 0)
                    datePopupWindown = DatePopupWindown(this, this, mYearList, mMonthList, "出生年月", 2, "${year - 28}", "01")
                }else{

                    // Splitting "1995年03月" on 年 gives ["1995", "03月"], and splitting the second
                    // part on 月 gives ["03", ""], so the picker preselects "1995" and "03".
                    val strs = findViewById<TextView>(R.id.one_minute_cv_birthday_tv).text.toString().split("年")
                    val moths = strs[1].split("月")
                    datePopupWindown = DatePopupWindown(this, this, mYearList, mMonthList, "出生年月", 2, strs[0], moths[0])
                }
                datePopupWindown.showPupopW(R.id.one_minute_cv_display_linear)

            }
            R.id.one_minute_cv_school_ll->{//毕业学校（输入控件）
                // Each child screen receives the current value and has its own request code: 111
                // school, 114 major name, 113 job type, 115 major type and 112 work place.
                // onActivityResult matches on these codes.
                val intent = Intent(this, GraduatedSchoolActivity::class.java)
                intent.putExtra("graduateColleage", graduateColleage)
                startActivityForResult(intent, 111)
            }
            R.id.one_minute_cv_major_ll->{
                val intent = Intent(this, ProfessionalNameActivity::class.java)
                intent.putExtra("professionName", professionName)
                startActivityForResult(intent, 114)
            }
            //期望职位类别
            R.id.one_minute_cv_job_type_ll->{
                val intent = Intent(this, JobTypeActivity::class.java)
                intent.putExtra("mTitle", "期望职位类别")
                // Up to 5 job types may be selected. The current IDs and text are passed in along
                // with flag 2.
                intent.putExtra("mMaxSelectNum", 5)
                intent.putExtra("jobTypeId", jobTypeId)
                intent.putExtra("jobType", jobType)
                intent.putExtra("flag", 2)
                startActivityForResult(intent, 113)
            }
            R.id.one_minute_cv_profession_type_ll->{
                val intent = Intent(this, ProfessionalTypeActivity::class.java)
                intent.putExtra("makorTypeId", makorTypeId)
                intent.putExtra("majorType", majorType)
                startActivityForResult(intent, 115)
            }
            R.id.one_minute_cv_work_place_ll->{//期望工作地
                val intent = Intent(this, HopeWorkPlaceActivity::class.java)
                intent.putExtra("isOneMinuteCv",true)
                intent.putExtra("mMaxSelectNum",5)
                intent.putExtra("cvJobPlaceId",cvJobPlaceId)
                intent.putExtra("cvJobPlace",cvJobPlace)
                startActivityForResult(intent, 112)
            }
            R.id.one_minute_cv_salary_ll->{//期望月薪
                // Setting mSelectType to 2 before the popup opens makes DictionaryConfirmClick
                // write the salary. The previous texts are passed in as the preselection.
                mSelectType = 2
                val mDictionaryPopupWindown = DictionaryPopupWindown(this, true, 0, "期望月薪", this, mSalary1, mSalary2, null, 2, mFirstStr, mSecondStr, "")
                mDictionaryPopupWindown.showPupopW(R.id.one_minute_cv_display_linear)
            }
            R.id.one_minute_cv_xueli_parent ->{//最高学历
                // Setting mSelectType to 1 routes the confirmation to education. When no education
                // is shown yet, "大专" is preselected.
                mSelectType = 1
                val graduateColleageStr: String = findViewById<TextView>(R.id.one_minute_cv_xueli_tv).text.toString()

                if (TextUtils.isEmpty(graduateColleageStr.trim())) {
                    val dictionaryPopupWindown = DictionaryPopupWindown(this, true, 0, "最高学历", this, mEducationList, null, null, 1, "大专", "", "")
                    dictionaryPopupWindown.showPupopW(R.id.one_minute_cv_display_linear)
                } else {
                    val dictionaryPopupWindown = DictionaryPopupWindown(this, true, 0, "最高学历", this, mEducationList, null, null, 1, findViewById<TextView>(R.id.one_minute_cv_xueli_tv).text.toString().trim(), "", "")
                    dictionaryPopupWindown.showPupopW(R.id.one_minute_cv_display_linear)
                }
            }
            R.id.one_minute_cv_phone_code_tv->{//验证码
                requestYZMData()
            }
        }
    }

    /**
     * Each branch requires both the request code and a specific result code, and any other pairing
     * is ignored. The voice branch (110) fills only empty fields, with two exceptions: sex is
     * overwritten whenever voice returns "男" or "女", and salary is always re-derived.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 110 && resultCode == 110) {//语音回调
             mVoiceSpeechBean = data!!.getSerializableExtra("mVoiceSpeechBean") as VoiceSpeechBean
            LogUtil.logE("------","语音输入回调："+mVoiceSpeechBean.toString())
            if (TextUtils.isEmpty(one_minute_cv_name_et.text.toString().trim())){
                one_minute_cv_name_et.setText(mVoiceSpeechBean.name)
                one_minute_cv_name_et.setSelection(one_minute_cv_name_et.text.toString().trim().length)
            }
            if (mVoiceSpeechBean.sex=="女") {
                mSexSelectedMan = 2
                mSexSelected = "女"
                one_minute_cv_sex_woman_selected_iv.visibility = View.VISIBLE
                one_minute_cv_sex_man_selected_iv.visibility = View.GONE
            }else if (mVoiceSpeechBean.sex=="男"){
                mSexSelectedMan = 1
                mSexSelected = "男"
                one_minute_cv_sex_woman_selected_iv.visibility = View.GONE
                one_minute_cv_sex_man_selected_iv.visibility = View.VISIBLE
            }
            // The label shows the voice birthday text as it is, while the stored value has its
            // dots removed, so "1995.03" is stored as "199503".
            if (TextUtils.isEmpty(birthday)){
                findViewById<TextView>(R.id.one_minute_cv_birthday_tv).text = mVoiceSpeechBean.birthday
                birthday = mVoiceSpeechBean.birthday.replace(".","")
            }
            if (TextUtils.isEmpty(one_minute_cv_phone_et.text.toString().trim())){
                findViewById<EditText>(R.id.one_minute_cv_phone_et).setText(mVoiceSpeechBean.phone)
            }
            if (TextUtils.isEmpty(education)){
                // The voice education text is looked up in the database. A match supplies both
                // text and ID, and no match leaves both empty.
                if (DbManager(this).getEducationByValue(mVoiceSpeechBean.education)!=null){
                    education = DbManager(this).getEducationByValue(mVoiceSpeechBean.education).value
                    educationID = DbManager(this).getEducationByValue(mVoiceSpeechBean.education).id.toString()
                    findViewById<TextView>(R.id.one_minute_cv_xueli_tv).text = education
                }else{
                    education = ""
                    educationID = ""
                }
            }
            // The school and major block follows the education returned by voice, not the stored
            // education. A newly filled major name starts a keyword search that fills in the major
            // type.
            if (mVoiceSpeechBean.education=="初中"||mVoiceSpeechBean.education=="高中"){//初/高中隐藏学校、专业
                findViewById<LinearLayout>(R.id.one_minute_cv_education_parent_ll).visibility = View.GONE
            }else{
                findViewById<LinearLayout>(R.id.one_minute_cv_education_parent_ll).visibility = View.VISIBLE
                if (TextUtils.isEmpty(graduateColleage)){
                    graduateColleage= mVoiceSpeechBean.school
                    findViewById<TextView>(R.id.one_minute_cv_school_tv).text = graduateColleage
                }
                if (TextUtils.isEmpty(professionName)){
                    professionName = mVoiceSpeechBean.zhuanyeName
                    findViewById<TextView>(R.id.one_minute_cv_major_tv).text = professionName
                    requestSearchData(professionName )
                }
            }
            // getSelectRegion splits the spoken place into candidate names, and the first
            // candidate that matches a region in the database becomes the work place.
            if (TextUtils.isEmpty(cvJobPlace)&&!TextUtils.isEmpty(mVoiceSpeechBean.workspace)){
                val strs:List<String> = Common.getSelectRegion(mVoiceSpeechBean.workspace,3)
                for (i in strs.indices) {
                    val mCityList: ArrayList<Dictionary>? = DbManager(this).getRegionListByValue(strs[i])
                    if (mCityList!=null&&mCityList.size>0){
                        cvJobPlaceId = mCityList[0].id!!.toString()
                        cvJobPlace = mCityList[0].value!!
                        findViewById<TextView>(R.id.one_minute_cv_work_place_tv).text = mCityList[0].value
                        break
                    }
                }
            }
            // An empty or "0" salary clears the selection. The values 1000, 2000, 3000 and 5000
            // are looked up as "<value>元以上", so "3000" becomes "3000元以上", and any other value goes
            // through getSalaryByValueMH. In every branch isNegotiable ends up true.
            if (!TextUtils.isEmpty(mVoiceSpeechBean.salary)&&"0"!=mVoiceSpeechBean.salary){
                mFirstStr = mVoiceSpeechBean.salary
                var dictionary = Dictionary()
                if ("1000"==mVoiceSpeechBean.salary||"2000"==mVoiceSpeechBean.salary||"3000"==mVoiceSpeechBean.salary||"5000"==mVoiceSpeechBean.salary){
                    dictionary = DbManager(this).getCvSalaryByValue(mVoiceSpeechBean.salary + "元以上")
                }else {
                    dictionary = DbManager(this).getSalaryByValueMH(mVoiceSpeechBean.salary)
                }
                if (dictionary!=null&&!TextUtils.isEmpty(dictionary.value)){
                    salaryId = dictionary.id.toString()
                    findViewById<TextView>(R.id.one_minute_cv_salary_tv).text = dictionary.value+" 可面议"
                    isNegotiable = true
                }else{
                    salaryId = ""
                    findViewById<TextView>(R.id.one_minute_cv_salary_tv).text = "请选择"
                    isNegotiable = true
                }
            }else{
                salaryId = ""
                findViewById<TextView>(R.id.one_minute_cv_salary_tv).text = "请选择"
                isNegotiable = true
            }
            if (TextUtils.isEmpty(jobType)&&!TextUtils.isEmpty(mVoiceSpeechBean.jobType)){
                // The first job type whose value matches supplies the ID, and the spoken text is
                // kept as jobType.
                val mCityList: ArrayList<Dictionary>? = DbManager(this).getJobTypeListByValue(mVoiceSpeechBean.jobType)
                if (mCityList!=null&&mCityList.size>0){
                    jobTypeId = mCityList[0].id!!.toString()
                    jobType = mVoiceSpeechBean.jobType
                    findViewById<TextView>(R.id.one_minute_cv_job_type_tv).text = jobType
                }

            }
            // This repeats the completeness check from the voice button, now applied to the merged
            // voice results.
            if (!TextUtils.isEmpty(mVoiceSpeechBean.name)&&!TextUtils.isEmpty(mVoiceSpeechBean.sex)&&!TextUtils.isEmpty(mVoiceSpeechBean.birthday)&&!TextUtils.isEmpty(mVoiceSpeechBean.phone)
                    &&!TextUtils.isEmpty(mVoiceSpeechBean.workspace)&&!TextUtils.isEmpty(mVoiceSpeechBean.salary)&&!TextUtils.isEmpty(mVoiceSpeechBean.jobType)&&!TextUtils.isEmpty(mVoiceSpeechBean.education)){
                if (mVoiceSpeechBean.education.equals("初中")||mVoiceSpeechBean.education.equals("高中")){
                    toast("已填写完成，请生成简历。")
                }else {
                    if (!TextUtils.isEmpty(mVoiceSpeechBean.school) && !TextUtils.isEmpty(mVoiceSpeechBean.zhuanyeName)) {
                        toast("已填写完成，请生成简历。")
                    }
                }
            }

        }else if (requestCode == 111 && resultCode == 111) {//毕业院校回调
            graduateColleage = data!!.getStringExtra("graduateColleage")
            findViewById<TextView>(R.id.one_minute_cv_school_tv).text = graduateColleage
        } else if (requestCode == 112 && resultCode == 112) {//期望工作地点回调
            cvJobPlaceId = data!!.getStringExtra("cvJobPlaceId")
            cvJobPlace = data.getStringExtra("cvJobPlace")
            findViewById<TextView>(R.id.one_minute_cv_work_place_tv).text = cvJobPlace
        } else if (requestCode == 113 && resultCode == 113) {//期望职位类别
            jobTypeId = data!!.getStringExtra("jobTypeId")
            jobType = data.getStringExtra("jobType")
            findViewById<TextView>(R.id.one_minute_cv_job_type_tv).text = jobType
        } else if (requestCode == 114 && resultCode == 112) {//专业名称回调
            professionName = data!!.getStringExtra("professionName")
            if (!TextUtils.isEmpty(data.getStringExtra("professionType"))) {
                majorType = data.getStringExtra("professionType")
                findViewById<TextView>(R.id.one_minute_cv_profession_type_tv).text = majorType
            }
            if (!TextUtils.isEmpty(data.getStringExtra("professionTypeId"))) {
                makorTypeId = data.getStringExtra("professionTypeId")
            }
            findViewById<TextView>(R.id.one_minute_cv_major_tv).text = professionName
        } else if (requestCode == 115 && resultCode == 113) {//专业类别回调
            makorTypeId = data!!.getStringExtra("makorTypeId")
            majorType = data.getStringExtra("majorType")
            findViewById<TextView>(R.id.one_minute_cv_profession_type_tv).text = majorType
        }
    }

    /*********************申请CvMainID，用于上传个人信息、教育经历、求职意向********************/
    private fun createCvRequestCVMainID(name:String,phone:String,code:String){
        // The loading dialog shown here stays up through the second request, and it is dismissed
        // only in the callbacks of this failure handler or of createCv. A response with no
        // cvMainId key passes an empty ID on to createCv.
        mMyLoadingDialog!!.show()
        ApiRequest.requestCreateCvMainID(object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                val json = JSONObject(response)
                val cvMainId: String
                if (json.has("cvMainId")) {
                    cvMainId = json.getString("cvMainId")
                }else{
                    cvMainId = ""
                }
                createCv(cvMainId,name,phone,code)

            }
            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /*********************提交简历********************/
    private fun createCv(cvMainId:String,name:String,phone:String,code:String){
        // Only a response body of exactly "true" counts as success, which opens PaMainActivity
        // with flag 1 and the cvMainId and then finishes this screen. Any other body just closes
        // the dialog.
        ApiRequest.CreateCV(requestParams(cvMainId,name,phone,code), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                val isSubmit = "true" == response
                mMyLoadingDialog!!.dismiss()
                if (isSubmit) {
                    toast("简历生成成功")
                    val intent = Intent(this@OneMinuteCVActivity, PaMainActivity::class.java)
                    intent.putExtra("flag", 1)
                    intent.putExtra("cvMainId", cvMainId)
                    startActivity(intent)
                    finish()
                }
            }
            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    private fun requestParams(cvMainId:String,name:String,phone:String,code:String): String {
        // The body has the top-level keys "paMain", "education" and "cvMain", plus "Cer" with
        // mobile and code when there is no verified mobile. Gender is left out when no sex is
        // chosen, which validation already prevents. If building the JSON fails, an empty string
        // is returned.
        val args = JSONObject()
        try {
            val paMainJson = JSONObject()
            paMainJson.put("Name", name)//姓名
            if (mSexSelectedMan == 1) {//性别
                paMainJson.put("Gender", false)//true 为女 false 为男
            } else if (mSexSelectedMan == 2) {
                paMainJson.put("Gender", true)
            }

            paMainJson.put("BirthDay", birthday)//出生年月 201503

            if (SharePreferenceManager.getInstance().paMain==null||TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.mobileVerifyDate)){//无手机号
                val certJson = JSONObject()
                certJson.put("Mobile", phone)//手机号
                certJson.put("CerCode", code)//验证码
                args.put("Cer", certJson)//验证码
            }

            val educationJson = JSONObject()
            educationJson.put("Degree", educationID)//学历ID

            // For junior or senior high education, only Degree and ID "0" are sent in the
            // education object.
            if (education != "初中" && education != "高中") {
                educationJson.put("GraduateCollage", graduateColleage)//毕业院校
                educationJson.put("MajorName", professionName)//专业名称
                educationJson.put("DcMajorID", makorTypeId)//专业类别
            }

            educationJson.put("ID", "0")

            val cvMainJson = JSONObject()

            cvMainJson.put("CvJobPlaceId", cvJobPlaceId)		//工作地
            cvMainJson.put("dcSalaryID", salaryId)				//希望月薪
            cvMainJson.put("isNegotiable", isNegotiable)		//是否面议
            cvMainJson.put("CvJobTypeId", jobTypeId)//意向职位类别
            cvMainJson.put("ID", cvMainId)

            args.put("paMain", paMainJson)
            args.put("education", educationJson)
            args.put("cvMain", cvMainJson)

            return args.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * 请求验证码
     */
    private fun requestYZMData(){
        // An empty phone number shows a prompt. Otherwise the dialog from CpHintDialogUtil is
        // shown with a listener that holds this activity and the phone number.
        val phone = findViewById<EditText>(R.id.one_minute_cv_phone_et).text.toString().trim()
        if (TextUtils.isEmpty(phone)) {
            toast("请输入手机号")
        } else {
            CpHintDialogUtil.showDXDialog(this, OnDxDialogListener(this,phone))
        }
    }

    /**
     * 获取验证码参数
     */
    fun requestYZMParams(phone: String, token: String): String {
        val args = JSONObject()
        try {
            args.put("DxToken", token)
            args.put("Mobile", phone)

            return args.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Selects which field DictionaryConfirmClick updates: 1 for education and 2 for salary. It is
     * set just before each dictionary popup is opened.
     */
    private var mSelectType = 1
    /**
     * These are the texts of the last salary choice. mFirstStr also carries the salary into the
     * voice bean and takes the raw salary returned by voice input.
     */
    private var mFirstStr = ""
    private var mSecondStr = ""
    var mVoiceSpeechBean = VoiceSpeechBean()
    /**
     * The parameters shadow the fields of the same name, so this. is needed to store the salary
     * texts. Choosing education also shows or hides the school and major block. Choosing salary
     * sets the label to "first second", sets salaryId from the first column's ID, and sets
     * isNegotiable from the second column's text.
     */
    override fun DictionaryConfirmClick(flag: Int, mFirstStr: String?, mSecondStr: String?, mThirdStr: String?, mFirstId: Int, mSecondId: Int, mThirdId: Int) {
        if (mSelectType == 1) {
            education = mFirstStr!!
            educationID = mFirstId.toString()
            if (education!="初中"&&education!="高中"){
                findViewById<LinearLayout>(R.id.one_minute_cv_education_parent_ll).visibility = View.VISIBLE
            }else{
                findViewById<LinearLayout>(R.id.one_minute_cv_education_parent_ll).visibility = View.GONE
            }
            findViewById<TextView>(R.id.one_minute_cv_xueli_tv).text = education
        } else if (mSelectType == 2) {
            findViewById<TextView>(R.id.one_minute_cv_salary_tv).text = mFirstStr+" "+mSecondStr
            this.mFirstStr = mFirstStr!!
            this.mSecondStr = mSecondStr!!
            salaryId = mFirstId.toString()
            isNegotiable = "可面议" == mSecondStr
        }
    }

    /**
     * Replaces the cached profile with the server copy and then re-applies the phone row. When the
     * row is visible, the phone field is overwritten with the cached mobile.
     */
    private fun requestUserPersonData(){
        /*********************基本信息资料________PaMain********************/
        ApiRequest.requestPaMain(object : OkHttpUtils.ResultCallback<PaMainBean>() {
            override fun onSuccess(response: PaMainBean) {
                SharePreferenceManager.getInstance().paMain = response
                if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().paMain.mobileVerifyDate)){//有手机号
                    findViewById<LinearLayout>(R.id.one_minute_cv_phone_ll).visibility = View.GONE
                }else{//无手机号
                    findViewById<LinearLayout>(R.id.one_minute_cv_phone_ll).visibility = View.VISIBLE
                    findViewById<EditText>(R.id.one_minute_cv_phone_et).setText(SharePreferenceManager.getInstance().paMain.mobile)
                }
            }

            override fun onFailure(msg: String) {
                toast(msg)
            }
        })


    }

    /**
     * The back key is always consumed here and opens the logout popup, so pressing back never
     * finishes this screen directly.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            mPopupWindow!!.showAtLocation(one_minute_back_iv, Gravity.BOTTOM, 0, 0)
            backgroundAlpha(0.7f)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /*********************获得语音转文字专业名称输入_通过接口请求________ProfessionNameBean********************/
    private fun requestSearchData(mProfessionName: String?) {
        // The major name is appended as the KeyWord query.
        val requestUrl: String = "?KeyWord=$mProfessionName"
        ApiRequest.RequestProfessionName(requestUrl, object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                // An empty response changes nothing. Otherwise the first search result supplies
                // the major type and its ID. An empty result list clears majorType and resets the
                // label, but leaves makorTypeId as it was.
                if (!TextUtils.isEmpty(response)) {
                    val mProfessionNameBeans: ArrayList<ProfessionNameBean> = ArrayList()
                    val mainArray: JSONArray = JSONArray(response)
                    val count: Int = mainArray.length()
                    for (i in 0 until count) {
                        val mProfessionNameBean: ProfessionNameBean = ProfessionNameBean()
                        val dataJson: JSONObject = mainArray.getJSONObject(i)
                        if (dataJson.has("majorName")) {
                            mProfessionNameBean.setMajorName(dataJson.getString("majorName"))
                        }
                        if (dataJson.has("dcMajorId")) {
                            mProfessionNameBean.setDcMajorId(dataJson.getString("dcMajorId"))
                        }
                        if (dataJson.has("major")) {
                            mProfessionNameBean.setMajor(dataJson.getString("major"));
                        }
                        mProfessionNameBeans.add(mProfessionNameBean)
                    }
                    if (mProfessionNameBeans.size>0){
                        majorType = mProfessionNameBeans[0].getMajor()
                        makorTypeId = mProfessionNameBeans[0].getDcMajorId()
                        findViewById<TextView>(R.id.one_minute_cv_profession_type_tv).text = majorType
                    }else{
                        majorType = ""
                        findViewById<TextView>(R.id.one_minute_cv_profession_type_tv).text = "请选择"
                    }
                }
            }
            override fun onFailure(msg: String) {
                toast(msg)
            }
        })
    }

    /***************** 导师咨询 **********************************/
    private fun goChat() {
        // Opens a chat with the cached consultant and passes along the returned chat ID and the
        // consultant's name. The dialog is dismissed on both success and failure.
        mMyLoadingDialog!!.show()
        ApiRequest.requestChatId(requestChatIdParams(), object : OkHttpUtils.ResultCallback<SendSuccessBean>() {
            override fun onSuccess(response: SendSuccessBean) {
                mMyLoadingDialog!!.dismiss()
                val intent = Intent(this@OneMinuteCVActivity, PaMessageDetailActivity::class.java)
                intent.putExtra("isService", true)
                intent.putExtra("chatId", response.getChatId())
                intent.putExtra("name", SharePreferenceManager.getInstance().paMain.consultantName)
                startActivity(intent)
            }
            override fun onFailure(msg: String?) {
                mMyLoadingDialog!!.dismiss()
                toast(msg!!)
            }
        })
    }
    /**
     * The request body uses fixed Message and MessageType values and the consultant ID from the
     * cached profile. If building it fails, an empty string is returned.
     */
    private fun requestChatIdParams(): String {
        val args = JSONObject()
        try {
            args.put("Message", "3")
            args.put("MessageType", 7)
            args.put("PersonConsultantId", SharePreferenceManager.getInstance().paMain.consultantId)

            return args.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }
    /**
     * Reuses the layout popup_take_picorphoto as a full-width popup at the bottom of the screen.
     * Its dismiss listener is a PopupListener holding this activity.
     */
    private fun initPopupWindown(){
        val newPopupWindow  = LayoutInflater.from(this).inflate(R.layout.popup_take_picorphoto, null)
        mPopupWindow = PopupWindow(newPopupWindow, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        setPopupWindowView(newPopupWindow)
        mPopupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        mPopupWindow!!.isTouchable=true
        mPopupWindow!!.isFocusable = true
        mPopupWindow!!.setBackgroundDrawable(BitmapDrawable())
        mPopupWindow!!.setOnDismissListener(PopupListener(this))
        mPopupWindow!!.animationStyle = R.style.popup_anim_style
    }
    /**
     * The first text view becomes the "退出登录" logout entry, and the views found by tv_line and
     * tv_picture are both hidden. Cancel closes the popup and restores full window alpha.
     */
    private fun setPopupWindowView(root:View) {
        val mLogoutTv = root.findViewById<TextView>(R.id.tv_camera)
        val mPictureTv = root.findViewById<TextView>(R.id.tv_line)
        val mLineTv = root.findViewById<TextView>(R.id.tv_picture)
        val mCancelBtn = root.findViewById<Button>(R.id.btn_cancel)
        mLogoutTv.text = "退出登录"
        mCancelBtn.text = "取消"
        mPictureTv.visibility = View.GONE
        mLineTv.visibility = View.GONE
        mLogoutTv.setOnClickListener(OnLogoutClickListener(this))

        mCancelBtn.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mPopupWindow!!.dismiss()
                backgroundAlpha(1.0f)
            }

        })
    }

    /************************************** 倒计时 *****************************/
    class TimeUtils : CountDownTimer {
        private val activity: OneMinuteCVActivity
        private var mShowTv: TextView? = null

        constructor(activity: OneMinuteCVActivity, millisInFuture: Long, countDownInterval: Long) : super(millisInFuture, countDownInterval) {
            this.activity = activity
        }

        constructor(activity: OneMinuteCVActivity, millisInFuture: Long, countDownInterval: Long, mShowTv: TextView) : super(millisInFuture, countDownInterval) {
            this.activity = activity
            this.mShowTv = mShowTv
        }

        /**
         * Integer division truncates the remaining time, so 59,500 ms shows "59秒后重发".
         */
        override fun onTick(millisUntilFinished: Long) {
            mShowTv!!.isClickable = false
            mShowTv!!.text = (millisUntilFinished / 1000).toString()+"秒后重发"
        }

        /**
         * When the countdown ends, the view shows "重新获取" and becomes clickable again.
         */
        override fun onFinish() {
            mShowTv!!.text = "重新获取"
            mShowTv!!.isClickable = true
        }
    }

    /**
     * An empty override of a BaseActivity member, so this screen takes no action for it.
     */
    override fun cpAddNewJob() {
    }
}
