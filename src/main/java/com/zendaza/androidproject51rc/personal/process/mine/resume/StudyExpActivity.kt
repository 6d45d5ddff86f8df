/*
 * Edits the free-text study experience of a resume. The text starts from the "desc" intent extra
 * and is returned with result code 114 when the title bar's right button is pressed. Four helper
 * links open picker popups. Their confirm callbacks append ready-made template sentences to the
 * text field, and for scholarships and honors a year picker is chained into a second type picker.
 * A voice button starts Baidu speech recognition, whose listener writes the recognized text in at
 * the cursor, while a watcher caps the field at 2000 characters and keeps the counter label
 * current.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.PositionLDPopupWindown
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.baidu.speech.EventListener
import com.baidu.speech.EventManager
import com.baidu.speech.EventManagerFactory
import com.tbruyelle.rxpermissions2.RxPermissions

import java.util.Calendar
import java.util.concurrent.TimeUnit

import org.json.JSONObject

/**
 * 学习经历
 */
class StudyExpActivity : BaseActivity(), View.OnClickListener, DictionaryPopupWindown.OnDictionaryDismissListener, PositionLDPopupWindown.PositionDismissListener {

    /**
     * Chooses what the next DictionaryPopupWindown confirm does: 1 adds the ranking sentence, 2
     * takes the scholarship year and 3 the scholarship type, 4 takes the honor year and 5 the
     * honor title. It is set just before each popup opens.
     */
    private var flag = 0
    /**
     * Options for the ranking popup; ids 1 to 4 follow the percentage bands.
     */
    private var mList1: ArrayList<Dictionary> = ArrayList()
    /**
     * Top level of the post picker, class cadre or student union; mList31 and mList32 hold the
     * posts under each, tagged with id 1 or 2 to match their parent.
     */
    private var mList2 = ArrayList<Dictionary>()
    private var mList31 = ArrayList<Dictionary>()
    private var mList32 = ArrayList<Dictionary>()

    /**
     * Scholarship types offered in the second step of the scholarship chain.
     */
    private var mList4 = ArrayList<Dictionary>()
    /**
     * Year options shared by the scholarship and honor year pickers, filled in initView.
     */
    private var mList5 = ArrayList<Dictionary>()
    /**
     * Honor titles offered in the second step of the honor chain.
     */
    private var mList6 = ArrayList<Dictionary>()

    private var desc = ""
    /**
     * Year picked in step 2, held until step 3 builds the scholarship sentence; year2 does the
     * same for steps 4 and 5.
     */
    private var year1 = ""
    private var year2 = ""

    /**
     * Created in initBDVoice and dereferenced with !! in the click handlers, so it must exist
     * before any voice button is pressed.
     */
    var asr: EventManager? = null    //语音
    /**
     * Serialized recognizer parameters sent with every "asr.start".
     */
    var json = ""
    /**
     * Whole field text captured when a final recognition result arrives.
     */
    private var mStr1 = ""
    var animationDrawable: AnimationDrawable? = null
    /**
     * -1 means no utterance is in progress; otherwise it holds the insertion point captured at the
     * first partial result.
     */
    private var mPosition = -1 //光标位置
    private var isBeiginVoice = false
    /**
     * Text before and after the insertion point, frozen for one utterance so each partial result
     * replaces the previous one instead of piling up.
     */
    private var strs1 = ""
    private var strs2 = ""

    /**
     * initView runs first because it creates the recognizer and animation drawable that the click
     * handlers registered in viewListener dereference with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_study_exp)
        initView()
        viewListener()
    }

    override fun cpAddNewJob() {
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        findViewById<TextView>(R.id.common_title_tv).text = "学习经历"
        findViewById<LinearLayout>(R.id.common_right_ll).visibility = View.VISIBLE
        findViewById<TextView>(R.id.common_right_tv).text = "确定"
        initBDVoice()
        // Throws if the caller sends no "desc" extra; the literal string "null" counts as no prior
        // text and is normalized to empty.
        desc = intent.getStringExtra("desc")!!
        if (desc != "null") {
            findViewById<EditText>(R.id.stydy_exp_et).setText(desc)
            // Counter shows the seeded length, e.g. 150 characters gives "150/2000", and the
            // cursor is put at the end.
            findViewById<TextView>(R.id.stydy_exp_tv).text = desc.length.toString() + "/2000"
            findViewById<EditText>(R.id.stydy_exp_et).setSelection(desc.length)
        } else {
            desc = ""
        }
        mList1 = arrayListOf()
        mList1.add(Dictionary(1, "前10%"))
        mList1.add(Dictionary(2, "前20%"))
        mList1.add(Dictionary(3, "前30%"))
        mList1.add(Dictionary(4, "前40%"))
        mList2 = arrayListOf()
        mList2.add(Dictionary(1, "班干部"))
        mList2.add(Dictionary(2, "学生会"))
        mList31 = arrayListOf()
        mList31.add(Dictionary(1, "班长"))
        mList31.add(Dictionary(1, "副班长"))
        mList31.add(Dictionary(1, "学习委员"))
        mList31.add(Dictionary(1, "体育委员"))
        mList31.add(Dictionary(1, "劳动委员"))
        mList31.add(Dictionary(1, "生活委员"))
        mList31.add(Dictionary(1, "纪律委员"))
        mList31.add(Dictionary(1, "宣传委员"))
        mList31.add(Dictionary(1, "文娱委员"))
        mList31.add(Dictionary(1, "心理委员"))
        mList31.add(Dictionary(1, "团支部书记"))
        mList31.add(Dictionary(1, "组织委员"))
        mList31.add(Dictionary(1, "通讯委员"))
        mList32 = arrayListOf()
        mList32.add(Dictionary(2, "秘书处"))
        mList32.add(Dictionary(2, "学习部"))
        mList32.add(Dictionary(2, "宣策部"))
        mList32.add(Dictionary(2, "电教部"))
        mList32.add(Dictionary(2, "文艺部"))
        mList32.add(Dictionary(2, "体育部"))
        mList32.add(Dictionary(2, "生活部"))
        mList32.add(Dictionary(2, "纪检部"))
        mList32.add(Dictionary(2, "外联部"))
        mList32.add(Dictionary(2, "组织部"))
        mList32.add(Dictionary(2, "宿管部"))
        mList32.add(Dictionary(2, "安全部"))
        mList4 = arrayListOf()
        mList4.add(Dictionary(1, "国家最高奖学金"))
        mList4.add(Dictionary(2, "国家励志奖学金"))
        mList4.add(Dictionary(3, "学校级奖学金"))
        mList4.add(Dictionary(4, "学院级奖学金"))
        mList4.add(Dictionary(5, "社会级奖学金"))
        mList5 = arrayListOf()
        // Years run newest first, from the current calendar year down to 1950 inclusive.
        for (i in Calendar.getInstance().get(Calendar.YEAR) downTo 1950) {
            mList5.add(Dictionary(i, i.toString() + ""))
        }
        mList6 = arrayListOf()
        mList6.add(Dictionary(1, "优秀学生"))
        mList6.add(Dictionary(2, "三好学生"))
        mList6.add(Dictionary(3, "进步学生"))
        mList6.add(Dictionary(4, "十佳大学生"))
        mList6.add(Dictionary(5, "优秀干部"))
        mList6.add(Dictionary(6, "文明志愿者"))
        mList6.add(Dictionary(7, "优秀团员"))
        mList6.add(Dictionary(8, "优秀党员"))
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.common_back_iv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.common_right_ll).setOnClickListener(this)
        findViewById<ImageView>(R.id.study_exp_voice_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.stydy_exp_help_tv1).setOnClickListener(this)
        findViewById<TextView>(R.id.stydy_exp_help_tv2).setOnClickListener(this)
        findViewById<TextView>(R.id.stydy_exp_help_tv3).setOnClickListener(this)
        findViewById<TextView>(R.id.stydy_exp_help_tv4).setOnClickListener(this)
        findViewById<TextView>(R.id.study_exp_voice_cancel_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.study_exp_voice_ok_tv).setOnClickListener(this)
        findViewById<EditText>(R.id.stydy_exp_et).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            @SuppressLint("SetTextI18n")
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Over the limit the text is trimmed and cut to 2000 characters, e.g. 2005 becomes
                // 2000. setText fires this watcher again with the shorter text, which takes the
                // else branch before this call sets the label to "2000/2000".
                if (s.length > 2000) {
                    findViewById<EditText>(R.id.stydy_exp_et).setText(s.toString().trim().take(2000))
                    findViewById<EditText>(R.id.stydy_exp_et).setSelection(findViewById<EditText>(R.id.stydy_exp_et).text.length)
                    findViewById<TextView>(R.id.stydy_exp_tv).text = "2000/2000"
                } else {
                    // Counts the trimmed text, so leading and trailing spaces are not counted.
                    findViewById<TextView>(R.id.stydy_exp_tv).text = "${s.toString().trim().length}/2000"
                }
            }
        })
    }

    @SuppressLint("CheckResult")
    override fun onClick(v: View?) {
        // v is assumed non-null, since this listener is only registered on views.
        when (v!!.id) {
            R.id.common_back_iv -> finish()
            R.id.common_right_ll -> {
                // Returns the trimmed text under "desc" with result code 114; the back arrow
                // finishes without setting a result.
                val et = findViewById<EditText>(R.id.stydy_exp_et).text.toString().trim()
                val intent = Intent()
                intent.putExtra("desc", et)
                setResult(114, intent)
                finish()
            }
            R.id.study_exp_voice_iv -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    val rxPermissions = RxPermissions(this)
                    // requestEach emits one result per requested permission; throttleFirst keeps
                    // an emission and drops any others arriving within the next 2000 ms.
                    rxPermissions.requestEach(Manifest.permission.RECORD_AUDIO)
                            .throttleFirst(2000, TimeUnit.MILLISECONDS)
                            .subscribe { permission ->
                                when {
                                    permission.granted -> {
                                        findViewById<LinearLayout>(R.id.study_exp_voice_ll).visibility = View.VISIBLE
                                        animationDrawable!!.start()//开始语音动画
                                        asr!!.send("asr.start", json, null, 0, 0)//开启语音识别
                                    }
                                    // A rationale flag means the user denied but can still be
                                    // asked. The else branch covers a denial the system will no
                                    // longer prompt for, so the dialog offers the settings page
                                    // instead.
                                    permission.shouldShowRequestPermissionRationale -> toast("你已拒绝开启录音权限")
                                    else -> PaHintDialogUtil.showLRTwoDialog(this, "你未开通录音权限，无法进行语音输入", "拒绝", "去设置", object : PaHintDialogUtil.DialogOnclickListener {
                                        override fun DialogOneConfirm() {}

                                        override fun DialogTwoConfirm() {}

                                        override fun DialogTwoCancel() {
                                            // Opens this app's system details page, addressed by a
                                            // package: URI built from packageName.
                                            val localIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                            localIntent.data = Uri.fromParts("package", packageName, null)
                                            startActivity(localIntent)
                                        }
                                    })
                                }
                            }
                } else {
                    // Below Android 6.0 the install-time grant suffices, so recognition starts
                    // directly.
                    findViewById<LinearLayout>(R.id.study_exp_voice_ll).visibility = View.VISIBLE
                    animationDrawable!!.start()
                    asr!!.send("asr.start", json, null, 0, 0)
                }
            }
            R.id.stydy_exp_help_tv1 -> {
                flag = 1
                // flag 1 routes the popup's confirm to the ranking sentence.
                DictionaryPopupWindown(this, true, 0, "你的综合成绩排行？", this, mList1, null, null, 1, "", "", "").showPupopW(R.id.rl)
            }
            R.id.study_exp_voice_ok_tv -> {
                // Ends the utterance: resets the insertion point so the next recognition
                // recaptures the cursor, rewinds the animation to its first frame, hides the panel
                // and cancels recognition. Text already written by the listener stays.
                mPosition = -1
                isBeiginVoice = false
                animationDrawable!!.stop()
                animationDrawable!!.selectDrawable(0)
                findViewById<LinearLayout>(R.id.study_exp_voice_ll).visibility = View.GONE
                asr!!.send("asr.cancel", null, null, 0, 0)  //取消语音识别
            }
            // Same steps as the confirm button; text inserted by earlier partial results is not
            // removed.
            R.id.study_exp_voice_cancel_tv -> {
                mPosition = -1
                isBeiginVoice = false
                animationDrawable!!.stop()
                animationDrawable!!.selectDrawable(0)
                findViewById<LinearLayout>(R.id.study_exp_voice_ll).visibility = View.GONE
                asr!!.send("asr.cancel", null, null, 0, 0)//取消语音识别
            }
            R.id.stydy_exp_help_tv2 -> {
                // The post picker reports back through AreaConfirmClick rather than
                // DictionaryConfirmClick.
                PositionLDPopupWindown(this, "你担任的职务是？", this, mList2, mList31, mList32, "", "").showPupopW(R.id.rl)
            }
            R.id.stydy_exp_help_tv3 -> {
                flag = 2
                // flag 2 makes the year confirm open the scholarship type picker as a follow-up.
                DictionaryPopupWindown(this, true, 0, "你是哪年获得奖学金的？", this, mList5, null, null, 1, "", "", "").showPupopW(R.id.rl)
            }
            R.id.stydy_exp_help_tv4 -> {
                flag = 4
                // flag 4 makes the year confirm open the honor title picker as a follow-up.
                DictionaryPopupWindown(this, true, 0, "你是哪年获得荣誉称号的？", this, mList5, null, null, 1, "", "", "").showPupopW(R.id.rl)
            }
        }


    }

    /**
     * Dispatches on the activity's flag field, not the flags argument, and reads only mFirstStr,
     * the picked label. Steps 2 and 4 store the year and open the next picker; steps 1, 3 and 5
     * append a sentence to the field.
     */
    @SuppressLint("SetTextI18n")
    override fun DictionaryConfirmClick(flags: Int, mFirstStr: String?, mSecondStr: String?, mThirdStr: String?, mFirstId: Int, mSecondId: Int, mThirdId: Int) {
        if (flag == 1) {
            var mFirstStr1 = findViewById<EditText>(R.id.stydy_exp_et).text.toString().trim()
            if (TextUtils.isEmpty(mFirstStr1)) {
                // For example, an empty field and 前20% give "·在校期间认真学习专业知识，综合成绩名列前20%。"; a
                // non-empty field gets the sentence after a newline.
                mFirstStr1 = "·在校期间认真学习专业知识，综合成绩名列$mFirstStr。"
            } else {
                mFirstStr1 = mFirstStr1 + "\n·在校期间认真学习专业知识，综合成绩名列$mFirstStr。"
            }
            findViewById<EditText>(R.id.stydy_exp_et).setText(mFirstStr1)
            findViewById<EditText>(R.id.stydy_exp_et).setSelection(mFirstStr1.length)

        } else if (flag == 2) {
            // flag advances before the next popup opens, so that popup's confirm lands in the
            // following branch.
            year1 = mFirstStr!!
            flag = 3
            DictionaryPopupWindown(this, true, 0, "你获得的奖学金类型是？", this, mList4, null, null, 1, "", "", "").showPupopW(R.id.rl)
        } else if (flag == 3) {
            var mFirstStr1 = ""
            // A type not matched here leaves the sentence empty.
            when (mFirstStr) {
                "国家励志奖学金" -> mFirstStr1 = "·努力学习、积累专业知识。" + year1 + "年荣获国家励志奖学金1次。"
                "学校级奖学金" -> mFirstStr1 = "·努力学习、积累专业知识。" + year1 + "年荣获学校级奖学金1次。"
                "国家最高奖学金" -> mFirstStr1 = "·努力学习、积累专业知识。" + year1 + "年荣获国家最高奖学金1次。"
                "学院级奖学金" -> mFirstStr1 = "·努力学习、积累专业知识。" + year1 + "年荣获学院级奖学金1次。"
                "社会级奖学金" -> mFirstStr1 = "·努力学习、积累专业知识。" + year1 + "年荣获社会级奖学金1次。"
            }
            // The existing text is trimmed before joining, so trailing blank lines don't build up
            // between sentences.
            var mStr = findViewById<EditText>(R.id.stydy_exp_et).text.toString().trim()
            if (!TextUtils.isEmpty(mStr)) {
                mFirstStr1 = mStr + "\n" + mFirstStr1
            }
            findViewById<EditText>(R.id.stydy_exp_et).setText(mFirstStr1)
            findViewById<EditText>(R.id.stydy_exp_et).setSelection(mFirstStr1.length)
        } else if (flag == 4) {
            // Stores the honor year and advances to step 5, mirroring the scholarship chain.
            year2 = mFirstStr!!
            flag = 5
            DictionaryPopupWindown(this, true, 0, "你获得的荣誉称号是？", this, mList6, null, null, 1, "", "", "").showPupopW(R.id.rl)
        } else if (flag == 5) {
            var mFirstStr1 = ""
            // Each honor title has its own wording, with year2 inserted.
            when (mFirstStr) {
                "优秀学生" -> mFirstStr1 = "·学习成绩优异，遵守国家法律和校规校纪，并于" + year2 + "年获得“优秀学生”的荣誉称号。"
                "三好学生" -> mFirstStr1 = "·自觉遵守学校各项规章制度，工作主动热情，有责任心。" + year2 + "年荣获“三好学生”荣誉称号1次。"
                "进步学生" -> mFirstStr1 = "·综合成绩进步明显，" + year2 + "年获得“进步学生”荣誉称号1次。"
                "优秀干部" -> mFirstStr1 = "·工作认真负责，团结同学，并于" + year2 + "年获得“优秀干部”荣誉称号1次。"
                "十佳大学生" -> mFirstStr1 = "·学习态度端正，学习能力强，有突出的创新意识和创新能力。能够带领同学共同进步并于" + year2 + "年获得“十佳大学生”荣誉称号1次。"
                "文明志愿者" -> mFirstStr1 = "·" + year2 + "年参加学校志愿者，对志愿者工作具有饱满的热情。"
                "优秀团员" -> mFirstStr1 = "·在同学之间有较高威信，工作中切实起到骨干带头模范表率作用，并于" + year2 + "年获得优秀团员称号。"
                "优秀党员" -> mFirstStr1 = "·平日的生活中能够以党员的高标准严格要求自己，积极参加党组织的各项培训活动，认真学习马列主义、毛泽东思想、邓小平理论及三个代表重要思想。学习上，认真刻苦，成绩优异，同时也能主动帮助同学；生活上勤俭朴素，兴趣爱好广泛。" + year2 + "年入选优秀党员。"
            }
            // Appends after the current trimmed text and moves the cursor to the end, as in the
            // scholarship branch.
            var mStr = findViewById<EditText>(R.id.stydy_exp_et).text.toString().trim()
            if (!TextUtils.isEmpty(mStr)) {
                mFirstStr1 = mStr + "\n" + mFirstStr1
            }
            findViewById<EditText>(R.id.stydy_exp_et).setText(mFirstStr1)
            findViewById<EditText>(R.id.stydy_exp_et).setSelection(mFirstStr1.length)
        }

    }

    /**
     * Maps the picked post name in mSecondStr to a sentence and joins it after the trimmed current
     * text with a newline, cursor at the end. Class posts read "任命…一职" and union departments read
     * "进入…". An unlisted name gives an empty sentence, so only a newline is added after non-empty
     * text.
     */
    @SuppressLint("SetTextI18n")
    override fun AreaConfirmClick(mSecondStr: String) {
        var mString1 = "·各方面表现优异，任命通讯委员一职。\n主要负责： 负责本班的稿件安排工作，并送交给编辑部、文学社等。"
        when (mSecondStr) {
            "组织委员" -> mString1 = "·各方面表现优异，任命组织委员一职。\n主要负责： 负责本班新团员的发展和培训，收缴团费。"
            "安全部" -> mString1 = "·积极参加学生会组织，进入安全部。在职期间主要负责：加强学校安全管理，确保师生员工的人身、财产安全。检查学校的安全设施，确保校舍、 水、电、财产的安全。"
            "宿管部" -> mString1 = "·积极参加学生会组织，进入宿管部。在职期间主要负责：学校对住宿生晚修纪律，宿舍内务整理进行有效管理的部门。"
            "外联部" -> mString1 = "·积极参加学生会组织，进入外联部。在职期间主要负责：负责联系外校学生会或其他学生组织，校内活动礼宾接待，寻求赞助等。"
            "通讯委员" -> mString1 = "·各方面表现优异，任命通讯委员一职。\n主要负责： 负责本班的稿件安排工作，并送交给编辑部、文学社等。"
            "学习委员" -> mString1 = "·各方面表现优异，任命学习委员一职。\n主要负责：负责领取本班的教材，作业的收发，普通话的培训，学习园地的建设和与老师的沟通。帮助同学解答学习上的问题。"
            "心理委员" -> mString1 = "·各方面表现优异，任命心理委员一职。\n主要负责：负责全班的心理健康教育工作，业务上受院心理健康教育中心的指导。"
            "体育部" -> mString1 = "·积极参加学生会组织，进入体育部。在职期间主要负责：评出各班级广播体操分数，开展校运会、篮球比赛等项目活动。"
            "劳动委员" -> mString1 = "·各方面表现优异，任命劳动委员一职。\n主要负责：负责协办本班教室、清洁区的卫生安排与考勤。"
            "宣传委员" -> mString1 = "·各方面表现优异，任命宣传委员一职。\n主要负责：负责协办本班宣传工作，主要包括编制黑板报、手抄报，宣传栏等。"
            "文娱委员" -> mString1 = "·各方面表现优异，任命文娱委员一职。\n主要负责负责协办组织班级文化活动，如班会活动、文娱联欢或郊游联欢等。"
            "纪检部" -> mString1 = "·积极参加学生会组织，进入纪检部。在职期间主要负责：安排和检查各班级同学的纪律 自行车摆放并在各种大型场合维持纪律，检查否有违纪行为。"
            "生活部" -> mString1 = "·积极参加学生会组织，进入生活部。在职期间主要负责：检查全校各班级,公寓宿舍卫生以及纪律,并予以评分。"
            "副班长" -> mString1 = "·各方面表现优异，任命副班长一职。\n主要负责：协助班长，负责本班的考勤、操行评估和其他职责。"
            "组织部" -> mString1 = "·积极参加学生会组织，进入组织部。在职期间主要负责：策划与组织各项学生活动，是学生会的中枢部门。"
            "电教部" -> mString1 = "·积极参加学生会组织，进入电教部。在职期间主要负责：\n1、协助教师管理好电教设备及熟悉各种电教设备的构造性能及使用方法，能随时为教学活动及其他教育活动提供服务。\n2、负责检查、汇总、打印各个部门的信息情况。"
            "秘书处" -> mString1 = "·积极参加学生会组织，进入秘书处。在职期间主要负责：\n1、协助主席、团委副书记组织各项工作，协调各职能部门开展工作，监督其工作开展情况，收集工作总结。\n2、起草、制定学生分会办公文件和条例，收发有关文件和整理并保存文件等。\n3、负责大型会议的会务以及考勤、记录工作。"
            "班长" -> mString1 = "·各方面表现优异，任命班长一职。\n主要负责：组织和管理本班的各项工作，负责召集班委会议，向班主任提议本班重大事宜等。"
            "体育委员" -> mString1 = "·各方面表现优异，任命体育委员一职。\n主要负责：负责本班的早操、课间操的组织和考勤，积极配合学校开展的各种体育活动，如校运会，体操比赛等，以及本班体育器材的借还。"
            "文艺部" -> mString1 = "·积极参加学生会组织，进入文艺部。在职期间主要负责：举办学校文艺表演，如迎新晚会、联欢会、元旦汇演等。"
            "学习部" -> mString1 = "·积极参加学生会组织，进入学习部。在职期间主要负责：\n1、负责监督各班学习情况，举办有关学习类比赛等大型活动，配合班主任做好同学工作。\n2、根据本系的专业特色和实际情况，开展各类学术性活动。\n3、积极反映学生对学校教学、教育工作的要求和意见，并及时向教务处反馈。"
            "宣策部" -> mString1 = "·积极参加学生会组织，进入宣策部。在职期间主要负责：\n1、学校各种活动的宣传，出海报。\n2、检查学校班级的黑板报，并予以评分。\n3.对下属干事进行管理和工作引导。"
            "生活委员" -> mString1 = "·各方面表现优异，生活委员一职。\n主要负责：负责协办本班的生活的管理，班费的开支。"
            "团支部书记" -> mString1 = "·各方面表现优异，任命团支部书记一职。\n主要负责：全面负责本班团员的学习和管理,配合学校团组织开展各项工作。"
            "纪律委员" -> mString1 = "·各方面表现优异，纪律委员一职。\n主要负责： 负责协助班长维护、监督本班的日常纪律，以及监督红领巾、团徽等佩戴情况。协调进餐、午休纪律。对课间操时间其他班级人数，作操质量的审核。"
            else -> mString1 = ""
        }
        var mFirstStr = findViewById<EditText>(R.id.stydy_exp_et).text.toString().trim()
        if (!TextUtils.isEmpty(mFirstStr)) {
            mString1 = mFirstStr + "\n" + mString1
        }
        findViewById<EditText>(R.id.stydy_exp_et).setText(mString1)
        findViewById<EditText>(R.id.stydy_exp_et).setSelection(mString1.length)
    }

    /**
     * Creates the recognizer, registers yourListener and stores JSON parameters built from a
     * LinkedHashMap, which keeps key order. It then swaps the voice icon to the animated drawable
     * and keeps a reference; the cast assumes voice_animation inflates to an AnimationDrawable.
     */
    private fun initBDVoice() {
        asr = EventManagerFactory.create(this, "asr")  //创建对象
        asr!!.registerListener(yourListener)   //监听器
        val map = LinkedHashMap<String, Any>()
        map["accept-audio-volume"] = false
        map["vad.endpoint-timeout"] = 0
        val params = JSONObject(map).toString()
        json = params  // json 外用
        findViewById<ImageView>(R.id.study_exp_voice_iv).setImageResource(R.drawable.voice_animation)
        animationDrawable = findViewById<ImageView>(R.id.study_exp_voice_iv).drawable as AnimationDrawable?
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any running recognition and unregisters the listener so no events reach the
        // finished activity.
        if (asr != null) asr!!.send("asr.cancel", null, null, 0, 0)
        if (asr != null) asr!!.unregisterListener(yourListener)
    }

    /**
     * Handles every recognizer event; events without params or without recognition text are
     * ignored.
     */
    internal var yourListener: EventListener = object : EventListener {
        override fun onEvent(name: String?, params: String?, data: ByteArray?, offset: Int, length: Int) {
            if (params != null && !params.isEmpty()) {
                val json = JSONObject(params)
                // results_recognition arrives as JSON array text; stripping [" and "] leaves the
                // text of a one-element array, e.g. ["你好"] becomes 你好.
                var results_recognition = if (json.has("results_recognition")) json.getString("results_recognition") else ""
                val result_type = if (json.has("result_type")) json.getString("result_type") else ""
                if (!TextUtils.isEmpty(results_recognition)) {
                    results_recognition = results_recognition.replace("[\"", "").replace("\"]", "")
                    // The first result of an utterance captures the cursor and splits the field
                    // around it.
                    if (mPosition == -1) {
                        mPosition = findViewById<EditText>(R.id.stydy_exp_et).selectionStart
                        // maxOf keeps the end at or after the start when the cursor sits in
                        // trailing whitespace, giving an empty tail.
                        strs1 = findViewById<EditText>(R.id.stydy_exp_et).text.toString().substring(0, mPosition)
                        // The tail stops at the length of the whole text without trailing
                        // whitespace, so trailing whitespace after the cursor is not kept.
                        strs2 = findViewById<EditText>(R.id.stydy_exp_et).text.toString().substring(mPosition, maxOf(mPosition, findViewById<EditText>(R.id.stydy_exp_et).text.toString().trimEnd().length))
                    }
                    // Example: field "abc" with the cursor after b. A partial "你" gives "ab你c",
                    // then a partial "你好" gives "ab你好c", because strs1 "ab" and strs2 "c" are
                    // reused.
                    findViewById<EditText>(R.id.stydy_exp_et).setText(strs1 + results_recognition + strs2)
                    // Puts the cursor after the inserted text, 2+2=4 in that example; minOf keeps
                    // it in range when the 2000-character watcher has shortened the text.
                    findViewById<EditText>(R.id.stydy_exp_et).setSelection(minOf(mPosition + results_recognition.length, findViewById<EditText>(R.id.stydy_exp_et).text.length))
                    // A final result ends the utterance and clears the split, so the next one
                    // starts from the current cursor.
                    if (result_type == "final_result") {
                        mStr1=findViewById<EditText>(R.id.stydy_exp_et).text.toString()
                        mPosition = -1
                        strs1 = ""
                        strs2 = ""
                    }
                }
            }
        }
    }
}
