/*
 * Runs a spoken question-and-answer session that fills in profile fields and hands them back to
 * the calling screen. Flags on the launching intent build a comma-separated list of pending field
 * keys. Each round removes the next key, shows its question, plays a matching audio clip, and
 * restarts the speech recognizer when the clip ends. Recognizer callbacks arrive through a
 * Handler, and a final result is parsed by processAnswer, which picks its parser by the question
 * text on screen. When no keys remain, or a final region or job-type lookup returns, the values go
 * back as RESULT_OK extras.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.os.Handler
import android.os.Message
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.text.InputFilter
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.pa.speech.ActivitySpeechHelper
import com.zendaza.androidproject51rc.pa.speech.HandlerRecognizerListener
import com.zendaza.androidproject51rc.pa.speech.SpeechHelper
import com.zendaza.androidproject51rc.pa.speech.SpeechRecognizer
import com.zendaza.androidproject51rc.view.MySwipeBackActivity

import java.util.Calendar
import java.util.Date
import java.util.LinkedHashMap
import java.util.Timer

import kotlinx.android.synthetic.main.activity_pa_smartvoice.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Overrides getLayoutId, bindWidgets, initData and getClickListener from MySwipeBackActivity. All
 * answers and progress live in the fields below for one session.
 */
class PaSmartvoiceActivity : MySwipeBackActivity() {

    /**
     * Holds the what code of the last recognizer message that handleRecognizerMessage did not
     * return early on; initRecognizer starts it at 2.
     */
    private var recognizeState: Int = 0

    /**
     * 语音识别对象
     */
    private var voiceRecognizer: SpeechRecognizer? = null

    /**
     * 语音转写
     */
    private var speechHelper: SpeechHelper? = null

    private var speechReady: Boolean = false

    /**
     * 识别监听器的Handler消息处理
     */
    private var handler: Handler? = null

    /**
     * 是否点击了重试
     */
    private var retrying = false
    /**
     * Set by loadPendingSlots when jobplace is the last pending key. The end-of-answers check in
     * processAnswer is then skipped, and the session ends inside the asynchronous region lookup
     * callback once jobPlace has been set.
     */
    private var jobPlaceAsked = false
    /**
     * Set by loadPendingSlots when jobtype is the last pending key. Like jobPlaceAsked, it moves
     * the end of the session into the job-type lookup callback.
     */
    private var jobTypeAsked = false
    /**
     * Counts retry-button presses for the current question. handleRecognizerMessage shows that
     * button only while the count is below 3, and the count returns to 0 after each accepted
     * answer.
     */
    private var retryCount = 0      // 重试次数


    /**
     * Swaps promptPlayer for a fresh MediaPlayer on the raw clip that matches methodCode, then
     * starts it. An unknown code leaves promptPlayer unchanged, so its previous clip plays again.
     */
    private fun playPrompt(methodCode: String) {
        val previousPlayer = promptPlayer
        when (methodCode) {
            "name" -> promptPlayer = MediaPlayer.create(this, R.raw.voicename)
            "mobile" -> promptPlayer = MediaPlayer.create(this, R.raw.voicemobile)
            "age" -> promptPlayer = MediaPlayer.create(this, R.raw.voiceage)
            "birth" -> promptPlayer = MediaPlayer.create(this, R.raw.voicebirth)
            "degree" -> promptPlayer = MediaPlayer.create(this, R.raw.voicedegree)
            "school" -> promptPlayer = MediaPlayer.create(this, R.raw.voiceschool)
            "majorname" -> promptPlayer = MediaPlayer.create(this, R.raw.voicemajorname)
            "jobplace" -> promptPlayer = MediaPlayer.create(this, R.raw.voicejobplace)
            "jobtype" -> promptPlayer = MediaPlayer.create(this, R.raw.voicejobtype)
            "salary" -> promptPlayer = MediaPlayer.create(this, R.raw.voicesalary)
            "pardon" -> promptPlayer = MediaPlayer.create(this, R.raw.voicepardon)
        }
        // The identity comparison keeps a player that was not replaced from being released just
        // before start() is called on it.
        if (previousPlayer != null && previousPlayer !== promptPlayer) {
            previousPlayer.release()
        }
        // Each call installs a new player with no completion listener, so callers that need one
        // must attach it after this call.
        promptPlayer!!.start()
    }

    /**
     * 处理用户的回答
     * @param result 回答
     */
    private fun processAnswer(result: String) {
        // Dispatch uses the exact question text that promptNextField put on screen, so the strings
        // in both methods must stay identical. A text that matches no branch leaves every field
        // unchanged.
        val question = tv_pasmartvoice_texttop.text.toString()
        when (question) {
            "您的手机号码是？" -> {
                // Strips the spoken words 手机号 and 是 from the answer and keeps the rest as given,
                // with no digit check.
                mobile = result.replace("手机号", "").replace("是", "")
            }
            "您的姓名是？" -> {
                // An answer that CommonUtils.isValidName rejects clears the name rather than
                // keeping an earlier value.
                username = if (!CommonUtils.isValidName(result)) "" else result
            }
            "您是男士还是女士？" -> {
                // 男 is tested first, so an answer containing both characters counts as 男. An
                // answer with neither gives an empty value.
                gender = if (result.indexOf("男") > -1) "男" else if (result.indexOf("女") > -1) "女" else ""
            }
            "您的出生年、月是？" -> {
                // age ends up as a four-digit birth year and month as the month digits; either is
                // empty when parsing fails. birth is built only when both are non-empty.
                var age = ""
                var month = ""
                val dateLong = Calendar.getInstance()
                dateLong.time = Date()
                // Accepted four-digit years run from curYear - 59 to curYear - 15 inclusive.
                // Two-digit years are mapped into the same window further down.
                val curYear = dateLong.get(Calendar.YEAR)

                // Chinese digits become Arabic digits so the numeric checks below can run. 十
                // becomes 10, so 九五年三月 turns into 95年3月.
                var answer1 = result.replace("一","1").replace("二","2").replace("两","2").replace("三","3").replace("四","4").replace("五","5")
                        .replace("六","6").replace("七","7").replace("八","8").replace("九","9").replace("十","10")

                // 年份
                if (answer1.indexOf("年") > -1) {
                    // With 年 present, the year comes from the text before it. The last four
                    // characters are used if they form an in-range number; otherwise the last two
                    // are mapped to a century.
                    var beforeAge = answer1.substring(0, answer1.indexOf("年"))
                    if (beforeAge.length >= 4) {
                        age = answer1.substring(beforeAge.length - 4, beforeAge.length)
                        if (CommonUtils.isNumeric(age)) {
                            var startY = curYear - 59
                            var endY = curYear - 15
                            if ((startY > CommonUtils.toInt(age, 0)) || (endY < CommonUtils.toInt(age, 0))) {
                                age = ""
                            }
                        } else {
                            // Four characters that are not all digits fall back to the last two.
                            // For example, 出生95年 gives 95, which becomes 1995 or empty as below.
                            age = answer1.substring(beforeAge.length - 2, beforeAge.length)
                            if (CommonUtils.isNumeric(age)) {
                                var startY = curYear - 59
                                // substring(2) keeps the last two digits of a four-digit year, so
                                // startY and endY become two-digit bounds. An age from startY to
                                // 99 becomes 19xx, one from 0 to endY becomes 20xx, and anything
                                // else is dropped.
                                startY = CommonUtils.toInt(startY.toString().substring(2), 0)
                                var endY = curYear - 15
                                endY = CommonUtils.toInt(endY.toString().substring(2), 0)
                                if ((startY <= CommonUtils.toInt(age, 0)) && (99 >= CommonUtils.toInt(age, 0))) {
                                    age = "19" + age
                                } else if ((CommonUtils.toInt(age, 0) >= 0) && (endY >= CommonUtils.toInt(age, 0))) {
                                    age = "20" + age
                                } else {
                                    age = ""
                                }
                            } else {
                                age = ""
                            }
                        }
                    } else if (beforeAge.length >= 2) {
                        // A prefix of two or three characters before 年 is read with the same
                        // two-digit century mapping.
                        age = answer1.substring(beforeAge.length - 2, beforeAge.length)
                        if (CommonUtils.isNumeric(age)) {
                            var startY = curYear - 59
                            startY = CommonUtils.toInt(startY.toString().substring(2), 0)
                            var endY = curYear - 15
                            endY = CommonUtils.toInt(endY.toString().substring(2), 0)
                            if ((startY <= CommonUtils.toInt(age, 0)) && (99 >= CommonUtils.toInt(age, 0))) {
                                age = "19" + age
                            } else if ((CommonUtils.toInt(age, 0) >= 0) && (endY >= CommonUtils.toInt(age, 0))) {
                                age = "20" + age
                            } else {
                                age = ""
                            }
                        }
                    } else {
                        age = ""
                    }

                    // An answer ending in 年 has no month and defaults to 6. With 月, the text
                    // between 年 and 月 must be a number below 13. Otherwise up to two characters
                    // after 年 are taken and cut to one when above 12, so 1995年11 gives 11 and
                    // 1995年13 gives 1.
                    var afterS = answer1.substring(answer1.length - 1, answer1.length)
                    if (afterS == "年") {
                        month = "6"
                    } else if (answer1.indexOf("月") > -1) {
                        month = answer1.substring(answer1.indexOf("年") + 1, answer1.indexOf("月"))
                        if (CommonUtils.isNumeric(month)) {
                            if (CommonUtils.toInt(month, 0) >= 13) {
                                month = ""
                            }
                        } else {
                            month = ""
                        }
                    } else {
                        month = answer1.substring(answer1.indexOf("年") + 1, answer1.length)
                        if (month.length > 2) {
                            month = month.substring(0, 2)
                        }
                        if (CommonUtils.isNumeric(month)) {
                            if (CommonUtils.toInt(month, 0) > 12) {
                                month = month.substring(0, 1)
                            }
                        } else {
                            month = ""
                        }
                    }
                } else {
                    // Without 年, the answer is read as packed digits. If the first four digits are
                    // an in-range year, the rest is the month: 199503 gives 1995 and 03, 19953
                    // gives 3, and 1995 alone gives 6. Otherwise the first two digits are a
                    // two-digit year and the next two the month: 9503 gives 95 and 03, and 9513
                    // gives 1. Answers of three characters or fewer leave age empty.
                    if (answer1.length > 3) {
                        age = answer1.substring(0, 4)
                        if (CommonUtils.isNumeric(age)) {
                            var endY = curYear - 15
                            var startY = curYear - 59
                            if ((startY > CommonUtils.toInt(age, 0)) || (endY < CommonUtils.toInt(age, 0))) {
                                age = answer1.substring(0, 2)
                                var startY = curYear - 59
                                startY = CommonUtils.toInt(startY.toString().substring(2), 0)
                                var endY = curYear - 15
                                endY = CommonUtils.toInt(endY.toString().substring(2), 0)
                                if ((startY <= CommonUtils.toInt(age, 0)) && (99 >= CommonUtils.toInt(age, 0))) {
                                    age = "19" + age
                                } else if ((CommonUtils.toInt(age, 0) >= 0) && (endY >= CommonUtils.toInt(age, 0))) {
                                    age = "20" + age
                                } else {
                                    age = ""
                                }
                                if (age != "") {
                                    month = answer1.substring(2, 4)
                                    if (CommonUtils.isNumeric(month)) {
                                        if (CommonUtils.toInt(month, 0) > 12) {
                                            month = answer1.substring(2, 3)
                                        }
                                    } else {
                                        month = month.substring(0, 1)
                                        month = if (CommonUtils.isNumeric(month)) {
                                            answer1.substring(2, 3)
                                        } else {
                                            ""
                                        }
                                    }
                                }
                            } else {
                                var length = answer1.length
                                if (length == 4) {
                                    month = "6"
                                } else if (length == 5) {
                                    if (CommonUtils.isNumeric(answer1.substring(4, 5))) {
                                        month = answer1.substring(4, 5)
                                    }
                                } else {
                                    month = answer1.substring(4, 6)
                                    if (CommonUtils.isNumeric(month)) {
                                        if (CommonUtils.toInt(month, 0) > 12) {
                                            month = answer1.substring(4, 5)
                                        }
                                    } else {
                                        // When the two characters after the year are not both
                                        // digits, only the first is checked and kept, so 19953月
                                        // gives month 3.
                                        month = month.substring(0, 1)
                                        month = if (CommonUtils.isNumeric(month)) {
                                            answer1.substring(4, 5)
                                        } else {
                                            ""
                                        }
                                    }
                                }
                            }
                        } else {
                            age = ""
                        }
                    }
                }

                // 正月 and 腊月 override any month parsed above with 1 and 12.
                if (answer1.indexOf("正月") > -1) {
                    month = "1"
                } else if (answer1.indexOf("腊月") > -1) {
                    month = "12"
                }

                // Single-digit months are zero-padded, so year 1995 with month 3 gives 1995年03月.
                // If either part is empty, birth is cleared.
                birth = when {
                    (age != "" && month != "") -> {
                        if (month.length == 1) {
                            month = "0" + month
                            age + "年" + month + "月"
                        } else {
                            age + "年" + month + "月"
                        }
                    }
                    else -> ""
                }
            }
            "您的最高学历是？" -> {
                // Degree is stored as code,name. 初中/中学 and 高中 also fill school and majorName and
                // erase their keys from pendingSlots, so promptNextField never asks those
                // questions. The checks run top to bottom, and the first match wins.
                if (result.indexOf("初中") > -1 || result.indexOf("中学") > -1) {
                    degree = "1,初中"
                    school = "初中"
                    pendingSlots = pendingSlots.replace("school", "")
                    majorName = "无"
                    pendingSlots = pendingSlots.replace("majorname", "")
                } else if (result.indexOf("高中") > -1) {
                    degree = "2,高中"
                    school = "高中"
                    pendingSlots = pendingSlots.replace("school", "")
                    majorName = "无"
                    pendingSlots = pendingSlots.replace("majorname", "")
                } else if (result.indexOf("中技") > -1) {
                    degree = "3,中技"
                } else if (result.indexOf("中专") > -1) {
                    degree = "4,中专"
                } else if (result.indexOf("大专") > -1 || result.indexOf("专科") > -1) {
                    degree = "5,大专"
                } else if (result.indexOf("本科") > -1) {
                    degree = "6,本科"
                } else if (result.indexOf("硕士") > -1 || result.indexOf("研究生") > -1) {
                    degree = "7,硕士"
                } else if (result.indexOf("博士") > -1) {
                    degree = "8,博士"
                } else {
                    degree = ""
                }
            }
            "您的毕业学校是？" -> {
                // The school answer is stored verbatim with no lookup.
                school = result
            }
            "您所学专业名称是？" -> {
                majorName = result
            }
            "您的期望工作地点是？" -> {
                // The region search runs off the main thread, and its result is applied in
                // uiThread. By then processAnswer has returned and the next question has already
                // been prompted.
                doAsync {
                    val resultRegionInfo = PaApi.CpInfoApi.searchRegions(result)

                    uiThread {
                        if (resultRegionInfo != null && resultRegionInfo.size != 0) {
                            // Only the first match is kept, as id,value; no match clears jobPlace.
                            jobPlace = resultRegionInfo[0].getID().toString() + "," + resultRegionInfo[0].getValue()
                        } else {
                            jobPlace = ""
                        }

                        // When jobplace was the last pending key, the session ends here rather
                        // than in the check at the end of processAnswer. This way the returned
                        // extras include the looked-up place.
                        if (jobPlaceAsked) {
                            startListening()
                            stopListening()
                            val intent = Intent()
                            intent.putExtra("mobileVoice", mobile)
                            intent.putExtra("usernameVoice", username)
                            intent.putExtra("genderVoice", gender)
                            intent.putExtra("birthVoice", birth)
                            intent.putExtra("schoolVoice", school)
                            intent.putExtra("degreeVoice", degree)
                            intent.putExtra("majornameVoice", majorName)
                            intent.putExtra("jobplaceVoice", jobPlace)
                            intent.putExtra("jobtypeVoice", jobType)
                            intent.putExtra("salaryVoice", salary)
                            // oneMinuteCv from the launching intent is handed back alongside the
                            // ten voice fields.
                            intent.putExtra("oneMinuteCv", getIntent().getSerializableExtra("oneMinuteCv"))
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }

                    }
                }
            }
            "您最期望的岗位是？" -> {
                var jobTypeID = ""
                var jobTypeName = ""
                doAsync {
                    // 安卓 is replaced with Android before the job-type search.
                    val resultVoice = PaApi.CpInfoApi.searchJobTypes(result.replace("安卓", "Android"))

                    uiThread {
                        if (resultVoice != null && resultVoice.size != 0) {
                            // All matches are joined: ids with spaces, names with spaces, and each
                            // trailing space is cut. Two matches give id1 id2,name1 name2. With no
                            // match, the code falls back to the fixed value 56,其他.
                            for (dictionary in resultVoice) {
                                jobTypeID += dictionary.getID().toString() + " "
                                jobTypeName += dictionary.getValue() + " "
                            }
                            jobTypeID = jobTypeID.substring(0, jobTypeID.length - 1)
                            jobTypeName = jobTypeName.substring(0, jobTypeName.length - 1)
                            jobType = "$jobTypeID,$jobTypeName"
                        } else {
                            jobType = "56,其他"
                        }

                        // Same ending as the jobplace branch, used when jobtype was the last
                        // pending key.
                        if (jobTypeAsked) {
                            startListening()
                            stopListening()
                            val intent = Intent()
                            intent.putExtra("mobileVoice", mobile)
                            intent.putExtra("usernameVoice", username)
                            intent.putExtra("genderVoice", gender)
                            intent.putExtra("birthVoice", birth)
                            intent.putExtra("schoolVoice", school)
                            intent.putExtra("degreeVoice", degree)
                            intent.putExtra("majornameVoice", majorName)
                            intent.putExtra("jobplaceVoice", jobPlace)
                            intent.putExtra("jobtypeVoice", jobType)
                            intent.putExtra("salaryVoice", salary)
                            intent.putExtra("oneMinuteCv", getIntent().getSerializableExtra("oneMinuteCv"))
                            setResult(Activity.RESULT_OK, intent)
                            finish()
                        }

                    }
                }
            }
            "您的期望月薪是？" -> {
                // Uses the same digit replacement as the birth parser. Worked values: 五千 becomes
                // 5千, giving 5000; 一万五千 becomes 1万5千, giving 10000 + 5000 = 15000; 两万 gives 20000.
                var answer1 = result.replace("一","1").replace("二","2").replace("两","2").replace("三","3").replace("四","4").replace("五","5")
                        .replace("六","6").replace("七","7").replace("八","8").replace("九","9").replace("十","10")
                var highSalary = 0
                var highSalary_K = 0
                if (answer1.indexOf("万") > -1) {
                    if (CommonUtils.isNumeric(answer1.substring(0, answer1.indexOf("万")))) {
                        highSalary = CommonUtils.toInt(answer1.substring(0, answer1.indexOf("万")), 0) * 10000
                    }

                }

                // A 千 after 万 reads the digits between them. Otherwise the digits before 千 are
                // read and any 万 amount is discarded, so 5千到1万 gives 5000.
                if (answer1.indexOf("千") > -1) {
                    if (answer1.indexOf("万") > -1 && answer1.indexOf("万") < answer1.indexOf("千")) {
                        if (CommonUtils.isNumeric(answer1.substring(answer1.indexOf("万") + 1, answer1.indexOf("千")))) {
                            highSalary_K = CommonUtils.toInt(answer1.substring(answer1.indexOf("万") + 1, answer1.indexOf("千")), 0) * 1000
                        }
                    } else {
                        if (CommonUtils.isNumeric(answer1.substring(0, answer1.indexOf("千")))) {
                            highSalary_K = CommonUtils.toInt(answer1.substring(0, answer1.indexOf("千")), 0) * 1000
                        }
                        highSalary = 0
                    }
                }
                salary = (highSalary + highSalary_K).toString()

                // A zero total means no 万 or 千 amount was parsed. Then the digits before 元 are
                // used (3000元 gives 3000), and any 百 forces 1000. If the total is still 0, the
                // part before 至 or 到 is used with 元 removed: 3000到5000 gives 3000, and a
                // non-numeric part gives an empty value. An answer with none of these markers
                // stays 0.
                if (salary == "0") {
                    if (answer1.indexOf("元") > -1) {
                        salary = answer1.substring(0, answer1.indexOf("元"))
                        salary = if (CommonUtils.isNumeric(salary)) { answer1.substring(0, answer1.indexOf("元")) } else { "0" }
                    }

                    if (answer1.indexOf("百") > -1) {
                        salary = "1000"
                    }

                    if (salary == "0") {
                        if(answer1.indexOf("至") > -1) {
                            salary = answer1.substring(0, answer1.indexOf("至")).replace("元", "")
                            salary = if (CommonUtils.isNumeric(salary)) { answer1.substring(0, answer1.indexOf("至")).replace("元", "") } else { "" }
                        } else if(answer1.indexOf("到") > -1) {
                            salary = answer1.substring(0, answer1.indexOf("到")).replace("元", "")
                            salary = if (CommonUtils.isNumeric(salary)) { answer1.substring(0, answer1.indexOf("到")).replace("元", "") } else { "" }
                        }
                    }
                }
            }

        }

        // 判断是否都填写完毕
        if (!jobPlaceAsked && !jobTypeAsked) {
            // promptNextField has already erased every asked key, and majorid, which is never
            // asked, is stripped here. The list is finished when it is empty or its last entry is
            // blank. Example: mobile,salary becomes ,salary after mobile is asked (not done), then
            // , after salary is asked (done); a lone salary becomes empty.
            var flag = false
            if (pendingSlots.replace("majorid", "").isEmpty() || pendingSlots.replace("majorid", "").endsWith(",")) {
                flag = true
            } else {
                flag = false
            }

            // The result extras match those built in the lookup callbacks and the close dialog.
            if (flag) {
                startListening()
                stopListening()
                val intent = Intent()
                intent.putExtra("mobileVoice", mobile)
                intent.putExtra("usernameVoice", username)
                intent.putExtra("genderVoice", gender)
                intent.putExtra("birthVoice", birth)
                intent.putExtra("schoolVoice", school)
                intent.putExtra("degreeVoice", degree)
                intent.putExtra("majornameVoice", majorName)
                intent.putExtra("jobplaceVoice", jobPlace)
                intent.putExtra("jobtypeVoice", jobType)
                intent.putExtra("salaryVoice", salary)
                intent.putExtra("oneMinuteCv", getIntent().getSerializableExtra("oneMinuteCv"))
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }
    }

    /**
     * Player for the current question's clip. It is replaced by playPrompt, and its completion
     * listener is what restarts the recognizer after each question.
     */
    private var promptPlayer: MediaPlayer? = null
    private val logTag: String = "ActivityRecog"
    /**
     * Final text of the last recognizer result. It is cleared whenever a new question is shown or
     * a retry starts.
     */
    private var recognizedText = ""
    /**
     * Comma-separated field keys still to ask, built by loadPendingSlots. Keys are erased with
     * replace(), which leaves their commas behind, and lookups use indexOf, so a key is found
     * anywhere in the string.
     */
    private var pendingSlots = ""

    /**
     * 学校
     */
    private var school = ""
    /**
     * 学历
     * eg. 5,大专
     */
    private var degree = ""
    /**
     * 专业名称
     */
    private var majorName = ""
    /**
     * 期望工作地点
     */
    private var jobPlace = ""
    /**
     * 期望岗位
     */
    private var jobType = ""
    /**
     * 期望月薪
     * eg. 4000
     */
    private var salary = ""
    /**
     * 姓名
     */
    private var username = ""
    /**
     * 手机号码
     */
    private var mobile = ""
    /**
     * 性别（男/女）
     */
    private var gender = ""
    /**
     * 出生年月
     * eg. 1995年03月
     */
    private var birth = ""


    private val timer = Timer()

    /**
     * Adds a key for each ...Minute int extra equal to 1, in an order that matches the asking
     * order in promptNextField apart from majorid. At least one extra must be 1, because the
     * trailing comma is cut with substring(0, length - 1). The last key decides whether the
     * session ends in a lookup callback.
     */
    private fun loadPendingSlots() {
        if (intent.getIntExtra("mobileMinute", 0) == 1) {
            pendingSlots += "mobile,"
        }
        if (intent.getIntExtra("genderMinute", 0) == 1) {
            pendingSlots += "gender,"
        }
        if (intent.getIntExtra("birthdayMinute", 0) == 1) {
            pendingSlots += "birth,"
        }
        if (intent.getIntExtra("degreeMinute", 0) == 1) {
            pendingSlots += "degree,"
        }
        if (intent.getIntExtra("schoolMinute", 0) == 1) {
            pendingSlots += "school,"
        }
        if (intent.getIntExtra("majornameMinute", 0) == 1) {
            pendingSlots += "majorname,"
        }
        if (intent.getIntExtra("majoridMinute", 0) == 1) {
            pendingSlots += "majorid,"
        }
        if (intent.getIntExtra("jobplaceMinute", 0) == 1) {
            pendingSlots += "jobplace,"
        }
        if (intent.getIntExtra("jobtypeMinute", 0) == 1) {
            pendingSlots += "jobtype,"
        }
        if (intent.getIntExtra("salaryMinute", 0) == 1) {
            pendingSlots += "salary,"
        }
        if (intent.getIntExtra("nameMinute", 0) == 1) {
            pendingSlots += "username,"
        }
        // 删除最后的一个","
        pendingSlots = pendingSlots.substring(0, pendingSlots.length - 1)
        // 最后一项是jobplace或jobtype时做标记
        if (pendingSlots.lastIndexOf(",") > -1) {
            if (pendingSlots.substring(pendingSlots.lastIndexOf(",") + 1, pendingSlots.length) == "jobtype") {
                jobTypeAsked = true
            }
            if (pendingSlots.substring(pendingSlots.lastIndexOf(",") + 1, pendingSlots.length) == "jobplace") {
                jobPlaceAsked = true
            }
        } else {
            // A single-key list has no comma, so it is compared whole.
            if (pendingSlots == "jobtype") {
                jobTypeAsked = true
            }
            if (pendingSlots == "jobplace") {
                jobPlaceAsked = true
            }
        }
    }

    /**
     * 询问一个还未填完的字段
     */
    private fun promptNextField() {
        // Picks the first pending key in this fixed order, shows its question and hint, limits
        // input length, erases the key and plays its clip. With nothing pending, it only clears
        // recognizedText and plays nothing, so promptPlayer keeps its previous clip.
        var method = ""  // 方法代码
        tv_pasmartvoice_text.setText("")  // 清空输入框的值


        // The question texts set here are the strings processAnswer dispatches on.
        if (pendingSlots.indexOf("mobile") > -1) {
            tv_pasmartvoice_texttop.setText("您的手机号码是？")
            tv_pasmartvoice_text.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(15))
            pendingSlots = pendingSlots.replace("mobile", "")
            method = "mobile"
        } else if (pendingSlots.indexOf("gender") > -1) {
            tv_pasmartvoice_texttop.setText("您是男士还是女士？")
            tv_pasmartvoice_text.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
            pendingSlots = pendingSlots.replace("gender", "")
            method = "age"
        } else if (pendingSlots.indexOf("birth") > -1) {
            tv_pasmartvoice_texttop.setText("您的出生年、月是？")
            tv_pasmartvoice_text.hint = "例如：\n1995年6月"
            tv_pasmartvoice_text.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
            pendingSlots = pendingSlots.replace("birth", "")
            method = "birth"
        } else if (pendingSlots.indexOf("degree") > -1) {
            tv_pasmartvoice_texttop.setText("您的最高学历是？")
            tv_pasmartvoice_text.hint = "例如：\n大专"
            tv_pasmartvoice_text.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(5))
            pendingSlots = pendingSlots.replace("degree", "")
            method = "degree"
        } else if (pendingSlots.indexOf("school") > -1) {
            tv_pasmartvoice_texttop.setText("您的毕业学校是？")
            tv_pasmartvoice_text.hint = "例如：\n山东大学"
            tv_pasmartvoice_text.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))
            pendingSlots = pendingSlots.replace("school", "")
            method = "school"
        } else if (pendingSlots.indexOf("majorname") > -1) {
            tv_pasmartvoice_texttop.setText("您所学专业名称是？")
            tv_pasmartvoice_text.hint = "例如：\n会计\n机电一体化"
            tv_pasmartvoice_text.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(20))
            pendingSlots = pendingSlots.replace("majorname", "")
            method = "majorname"
        } else if (pendingSlots.indexOf("jobplace") > -1) {
            tv_pasmartvoice_texttop.setText("您的期望工作地点是？")
            tv_pasmartvoice_text.hint = ""
            tv_pasmartvoice_text.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))
            pendingSlots = pendingSlots.replace("jobplace", "")
            method = "jobplace"
        } else if (pendingSlots.indexOf("jobtype") > -1) {
            tv_pasmartvoice_texttop.setText("您最期望的岗位是？")
            tv_pasmartvoice_text.hint = "例如：\n行政\n人力资源专员"
            tv_pasmartvoice_text.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))
            pendingSlots = pendingSlots.replace("jobtype", "")
            method = "jobtype"
        } else if (pendingSlots.indexOf("salary") > -1) {
            tv_pasmartvoice_texttop.setText("您的期望月薪是？")
            tv_pasmartvoice_text.hint = ""
            tv_pasmartvoice_text.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
            pendingSlots = pendingSlots.replace("salary", "")
            method = "salary"
        } else if (pendingSlots.indexOf("username") > -1) {
            tv_pasmartvoice_texttop.setText("您的姓名是？")
            tv_pasmartvoice_text.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(6))
            pendingSlots = pendingSlots.replace("username", "")
            method = "name"
        } else {
            recognizedText = ""
            return
        }

        playPrompt(method)
        recognizedText = ""
    }


    override fun getLayoutId(): Int =
        R.layout.activity_pa_smartvoice

    /**
     * Routes the retry, speak and close buttons to the single listener from getClickListener.
     */
    override fun bindWidgets(clickListener: View.OnClickListener) {
        findViewById<Button>(R.id.again).setOnClickListener(clickListener)
        findViewById<Button>(R.id.clickspeak).setOnClickListener(clickListener)
        findViewById<ImageButton>(R.id.tv_pasmartvoice_close).setOnClickListener(clickListener)
    }

    override fun initData() {
        // Order matters: promptNextField creates promptPlayer, which the !! at the end of this
        // method requires, so at least one field must be pending.
        loadPendingSlots()
        promptNextField()
        initRecognizer()

        // Recognizer callbacks are delivered through this Handler to handleRecognizerMessage, and
        // restartRecognizer wraps this field in its listener.
        handler = object : Handler() {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                handleRecognizerMessage(msg)
            }

        }
        val animationImageView = findViewById<View>(R.id.loadingImageViewpavoice) as ImageView
        val animationdrawable = animationImageView.drawable as AnimationDrawable
        animationdrawable.start()

        // Recording starts only after the first question's clip has finished and the audio
        // permission is confirmed.
        promptPlayer!!.setOnCompletionListener { checkPermissionAndStart() }
    }

    /**
     * 开启语音识别
     */
    private fun startListening() {
        // Both helpers call straight into voiceRecognizer, which initRecognizer must already have
        // created.
        voiceRecognizer!!.start()
    }

    /**
     * 关闭语音识别
     */
    private fun stopListening() {
        voiceRecognizer!!.stop()
    }

    /**
     * Releases the recognizer and the current prompt player and cancels the timer before the
     * superclass teardown.
     */
    override fun onDestroy() {
        voiceRecognizer!!.release()
        promptPlayer?.release()
        timer.cancel()
        Log.i(logTag, "onDestory")
        super.onDestroy()
    }

    /**
     * 重新启动语音识别
     */
    protected fun restartRecognizer() {
        // Discards the current recognizer and starts a new one with these parameters, wired to the
        // Handler field. Callers run startListening and stopListening on the old instance first.
        voiceRecognizer!!.release()
        voiceRecognizer = null

        val params = LinkedHashMap<String, Any>()
        params["accept-audio-volume"] = false
        params["vad.endpoint-timeout"] = 2000

        val handler = HandlerRecognizerListener(this.handler)
        voiceRecognizer = SpeechRecognizer(this, handler)
        voiceRecognizer!!.startWithParams(params)
    }
    /**
     * 初始化Recognizer和SpeechHelper
     */
    protected fun initRecognizer() {
        // Creates the first recognizer and the speech helper. Recording does not begin here, only
        // later through checkPermissionAndStart.
        val handler = HandlerRecognizerListener(this.handler)
        voiceRecognizer = SpeechRecognizer(this, handler)

        speechHelper = createSpeechHelper()

        recognizeState = 2
        if (speechReady) {
        }
    }

    /**
     * 创建语音转写对象
     * @return
     */
    protected fun createSpeechHelper(): SpeechHelper {
        // The helper is built on this activity.
        return ActivitySpeechHelper(this)
    }

    /**
     * 确保已获得录音权限
     */
    private fun checkPermissionAndStart() {

        // Requests RECORD_AUDIO when it is missing, using request code 10021, which
        // onRequestPermissionsResult matches. When the permission is already granted, it restarts
        // the recognizer directly.
        val permissions = arrayOf(Manifest.permission.RECORD_AUDIO)

        //检查
        val toApplyList = ArrayList<String>()
        for (perm in permissions) {
            if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(this, perm)) {
                toApplyList.add(perm)
            }
        }

        val tmpList = arrayOfNulls<String>(toApplyList.size)
        //申请
        if (!toApplyList.isEmpty()) {
            ActivityCompat.requestPermissions(this, (toApplyList.toTypedArray()), 10021)
        } else {
            //start/restart recognizer
            startListening()
            stopListening()
            restartRecognizer()
        }


    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        // A denied or cancelled request shows a tip and closes the screen without setting a
        // result. A grant restarts the recognizer, just as checkPermissionAndStart does.
        when (requestCode) {
            10021 -> {
                // if request is cancelled, the results array are empty
                if (grantResults.size <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    showTip("权限不足，请在设置中启用语音权限！")
                    finish()
                } else {
                    //start/restart recognizer
                    startListening()
                    stopListening()
                    restartRecognizer()
                }
            }
        }

    }

    /**
     * 处理识别消息。
     */
    protected fun handleRecognizerMessage(msg: Message) {
        // Messages with a non-null obj and arg2 0 carry partial text, which is shown live. what 6
        // with arg2 1 carries the final text. Any what outside 2 to 6 returns before
        // recognizeState is updated.
        Log.e("======","语音识别：" + msg.obj.toString() + ",msg.arg2=" + msg.arg2 + ",msg.what=" + msg.what)
        // 说话同时进行文字更新
        if (msg.obj != null && msg.arg2 == 0) {
            tv_pasmartvoice_text.setText(msg.obj.toString())

            // 输入框不为空（重试次数少于3次）且不是询问姓名时显示重试按钮
            if (tv_pasmartvoice_text.text.isNotEmpty() && retryCount < 3) {
                if (tv_pasmartvoice_texttop.text.indexOf("您的姓名是") == -1) {
                    findViewById<Button>(R.id.again).visibility = View.VISIBLE
                }
            }
        }


        when (msg.what) {
            2, 3, 4, 5 -> {
            }

            6 -> if (msg.arg2 == 1) {
                recognizedText = msg.obj.toString()
                tv_pasmartvoice_text.setText(recognizedText)
                // A non-empty result without 识别错误 is accepted. After a one-second delay, it is
                // parsed, the next question is prompted and retryCount is reset.
                if (recognizedText.isNotEmpty() && recognizedText.indexOf("识别错误") <= -1) {//识别出文字
                    findViewById<Button>(R.id.again).visibility = View.GONE
                    val handler_1 = Handler()
                    handler_1.postDelayed({
                        // 处理回答
                        processAnswer(recognizedText)
                        // 询问下一个问题
                        promptNextField()
                        retryCount = 0
                        // 播放提示语结束后
                        promptPlayer!!.setOnCompletionListener {
                            startListening()
                            stopListening()
                            restartRecognizer()
                        }
                    }, 1000)
                } else {
                    // On failure the text turns to the error color and the speak button replaces
                    // the loading image. The pardon clip gets a fresh player with no completion
                    // listener, so listening resumes only through the speak button.
                    if (recognizedText.indexOf("未检测到说话") > -1) {
                        tv_pasmartvoice_text.setText("没有听清楚")
                        playPrompt("pardon")
                    } else {
                        tv_pasmartvoice_text.setText(recognizedText.replace("识别错误", ""))
                    }
                    // 隐藏重试按钮和loading，显示点击说话按钮
                    findViewById<Button>(R.id.again).visibility = View.GONE
                    findViewById<ImageView>(R.id.loadingImageViewpavoice).visibility = View.GONE
                    findViewById<Button>(R.id.clickspeak).visibility = View.VISIBLE
                    tv_pasmartvoice_text.setTextColor(ContextCompat.getColor(this, R.color.voiceErre))
                }
            }

            else -> return
        }
        recognizeState = msg.what
    }

    override fun getClickListener(): View.OnClickListener {

        return object : View.OnClickListener {

            override fun onClick(view: View?) {
                // again increments retryCount and restarts recognition for the same question.
                // clickspeak shows the loading image and restarts recognition. close stops
                // recognition and asks whether to leave.
                when (view!!.id) {
                    R.id.again -> {
                        retryCount++
                        findViewById<Button>(R.id.again).visibility = View.GONE
                        retrying = true
                        tv_pasmartvoice_text.setText("")
                        recognizedText = ""
                        startListening()
                        stopListening()
                        restartRecognizer()
                    }
                    R.id.clickspeak -> {
                        tv_pasmartvoice_text.setText("")
                        findViewById<Button>(R.id.again).visibility = View.GONE
                        findViewById<Button>(R.id.clickspeak).visibility = View.GONE
                        // 显示loading
                        findViewById<ImageView>(R.id.loadingImageViewpavoice).visibility = View.VISIBLE

                        startListening()
                        stopListening()
                        restartRecognizer()
                        tv_pasmartvoice_text.setTextColor(ContextCompat.getColor(this@PaSmartvoiceActivity, R.color.bgOrangeHelp))
                    }
                    R.id.tv_pasmartvoice_close -> {
                        // 询问是否退出语音填写模式
                        startListening()
                        stopListening()
                        val builder = AlertDialog.Builder(this@PaSmartvoiceActivity)
                        builder.setMessage("确定退出语音填写模式么？")
                        builder.setTitle("提示")
                        // 确定退出
                        builder.setPositiveButton("确定",
                                DialogInterface.OnClickListener { dialog, which ->
                                    startListening()
                                    stopListening()
                                    // Confirming returns whatever has been collected so far;
                                    // fields not yet answered still hold their initial empty
                                    // strings.
                                    val intent = Intent()
                                    intent.putExtra("mobileVoice", mobile)
                                    intent.putExtra("usernameVoice", username)
                                    intent.putExtra("genderVoice", gender)
                                    intent.putExtra("birthVoice", birth)
                                    intent.putExtra("schoolVoice", school)
                                    intent.putExtra("degreeVoice", degree)
                                    intent.putExtra("majornameVoice", majorName)
                                    intent.putExtra("jobplaceVoice", jobPlace)
                                    intent.putExtra("jobtypeVoice", jobType)
                                    intent.putExtra("salaryVoice", salary)
                                    intent.putExtra("oneMinuteCv", getIntent().getSerializableExtra("oneMinuteCv"))
                                    setResult(Activity.RESULT_OK, intent)
                                    finish()
                                })
                        // Cancelling restarts the recognizer that the close action had stopped.
                        builder.setNegativeButton("取消",
                                DialogInterface.OnClickListener { dialog, which ->
                                    restartRecognizer()
                                })
                        builder.show()
                    }
                }
            }
        }
    }
}
