/*
 * Turns speech-recognition events from the Baidu speech EventListener into answers for the
 * one-minute voice resume flow run by OneMinuteVoiceActivity. Each event's params JSON is read for
 * the recognised text and result type. Partial text is only shown in the answer EditText, while a
 * final result stops recognition and is parsed by the current question's type. The parsed field is
 * stored into the activity's mVoiceSpeechBean. The listener reads and writes the activity's shared
 * state (mHelpList, mPosition, mSeconds, mHasContent, mRightComplite) and then schedules a right
 * or wrong answer runnable.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import androidx.core.content.ContextCompat
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.LogUtil
import com.baidu.speech.EventListener
import org.json.JSONObject
import java.util.Calendar
import java.util.Date

/**
 * @Description 一分钟语音填写简历识别监听类
 */

class OneMinuteVoiceActivityYourListener internal constructor(val activity: OneMinuteVoiceActivity) : EventListener {

    /**
     * Called by the speech engine for every event; only params is used, while name, data, offset
     * and length are ignored, so any event whose params carry results_recognition is treated as
     * recognised speech.
     */
    override fun onEvent(name: String?, params: String?, data: ByteArray?, offset: Int, length: Int) {
        // Null or empty params do nothing at all, so mHasContent and the answer field keep their
        // previous state.
        if (params != null && !params.isEmpty()) {
            val json = JSONObject(params)
            // A missing key becomes an empty string, so an event without results_recognition falls
            // through to the mHasContent = false branch below.
            val results_recognition = if (json.has("results_recognition")) json.getString("results_recognition") else ""
            val result_type = if (json.has("result_type")) json.getString("result_type") else ""
            LogUtil.logE("----------", "results_recognition=$results_recognition,result_type=$result_type")
            //识别成功
            if (!TextUtils.isEmpty(results_recognition)) {
                // Marks that speech was heard; the activity can read this flag together with
                // mSeconds, which is reset right after.
                activity.mHasContent = true
                //输入成功，重新计算
                activity.mSeconds = 0
                //语音识别结果
                var answer = results_recognition!!.replace("[\"", "")
                answer = answer.replace("\"]", "")
                // Both partial and final results are shown as they arrive, so the field updates
                // while the user is still speaking.
                activity.findViewById<EditText>(R.id.one_minute_voice_answer_et).setText(answer)
                activity.findViewById<EditText>(R.id.one_minute_voice_answer_et).setTextColor(ContextCompat.getColor(activity, R.color.white))
                // Cleared before parsing so that every question type starts as not answered; each
                // case below must set it true to count as a correct answer.
                activity.mRightComplite = false
                //回答结束，最下面是最终结果
                if ("final_result" == result_type) {
                    //说话完成关闭录音
                    activity.asr!!.send("asr.cancel", null, null, 0, 0)
                    activity.findViewById<Button>(R.id.one_minute_voice_again_btn).visibility = View.GONE

                    // The question being answered is the entry of mHelpList at mPosition, and its
                    // type picks the parser below.
                    var newHelpBean = activity.mHelpList!![activity.mPosition]
                    when (newHelpBean.type) {
                        1 -> {
                            if (!TextUtils.isEmpty(answer)) {
                                // answer is known to be non-empty here, so taking the first
                                // character is in range; the phone is kept only if that character
                                // is 1, otherwise phone is cleared and the answer counts as wrong.
                                val phoneFirstStr = answer.substring(0, 1)
                                activity.mRightComplite = phoneFirstStr.contains("1")
                                activity.mVoiceSpeechBean.phone = answer
                                if (!activity.mRightComplite) activity.mVoiceSpeechBean.phone = ""
                            }
                        }
                        2 -> {
                            // Birthday parsing works on the current calendar year, so the accepted
                            // years move with the clock.
                            val now = Calendar.getInstance()
                            now.time = Date()
                            var birthday = ""
                            // Chinese digits one to nine, including the alternate form for two,
                            // become ASCII digits, and replaceTen then handles ten, so 一九九〇年三月
                            // gives 199〇年3月 (only listed characters are converted).
                            var answer1 = answer.replace("一", "1")
                            answer1 = answer1.replace("二", "2")
                            answer1 = answer1.replace("两", "2")
                            answer1 = answer1.replace("三", "3")
                            answer1 = answer1.replace("四", "4")
                            answer1 = answer1.replace("五", "5")
                            answer1 = answer1.replace("六", "6")
                            answer1 = answer1.replace("七", "7")
                            answer1 = answer1.replace("八", "8")
                            answer1 = answer1.replace("九", "9")
                            answer1 = replaceTen(answer1)
                            var year = ""
                            var month = ""
                            // No 年 in the answer means the year and month are read from the
                            // leading digits only.
                            if (answer1.indexOf("年") <= -1) {
                                // At least four characters are needed to try a four-digit year;
                                // shorter answers give an empty year and no birthday.
                                if (answer1.length > 3) {
                                    year = answer1.substring(0, 4)
                                    if (Common.isNumVoice(year)) {
                                        // A valid year lies between 59 and 15 years before the
                                        // current year, both ends included; with a current year of
                                        // 2024 that is 1965 to 2009.
                                        val max = now.get(Calendar.YEAR) - 15
                                        val min = now.get(Calendar.YEAR) - 59
                                        if (min > Common.toInt(year, 0) || max < Common.toInt(year, 0)) {
                                            // When the first four characters are not an allowed
                                            // year, they are read as a two-digit year followed by
                                            // a month, as in 8503.
                                            year = answer1.substring(0, 2)
                                            val minStr = (now.get(Calendar.YEAR) - 59).toString()
                                            // minValue and maxValue are the last two digits of the
                                            // bounds; for 2024 they are 65 (from 1965) and 9 (from
                                            // 2009).
                                            val minValue = Common.toInt(minStr.substring(2), 0)
                                            val maxStr = (now.get(Calendar.YEAR) - 15).toString()
                                            val maxValue = Common.toInt(maxStr.substring(2), 0)
                                            // A two-digit year from minValue to 99 gets 19 in
                                            // front, one from 0 to maxValue gets 20, others give
                                            // no year; with 2024, 85 becomes 1985, 05 becomes 2005
                                            // and 30 is rejected.
                                            if (minValue <= Common.toInt(year, 0) && 99 >= Common.toInt(year, 0)) {
                                                year = "19$year"
                                            } else if (Common.toInt(year, 0) in 0..maxValue) {
                                                year = "20" + year
                                            } else {
                                                year = ""
                                            }
                                            if (year.isNotEmpty()) {
                                                // The month is then characters 2 and 3; 8503 gives
                                                // 03, and a number above 12 such as 8515 keeps only
                                                // the single digit 1.
                                                month = answer1.substring(2, 4)
                                                if (Common.isNumVoice(month)) {
                                                    if (Common.toInt(month, 0) > 12) {
                                                        month = answer1.substring(2, 3)
                                                    }
                                                } else {
                                                    // If the two characters are not numeric but the
                                                    // first is, such as 857月, a one-digit month 7 is
                                                    // taken; otherwise the month is empty.
                                                    val monthFirstStr = month.substring(0, 1)
                                                    if (Common.isNumVoice(monthFirstStr)) {
                                                        month = answer1.substring(2, 3)
                                                    } else {
                                                        month = ""
                                                    }
                                                }
                                            }
                                        } else {
                                            // A valid four-digit year leaves the month in the
                                            // characters after it, read by length.
                                            when {
                                                (4 == answer1.length) -> {
                                                    // An answer of only a four-digit year, such as 1990,
                                                    // gets month 6 as the default.
                                                    month = "6"
                                                }
                                                (5 == answer1.length) -> {
                                                    // Five characters give a one-digit month, so 19905
                                                    // yields 5.
                                                    month = answer1.substring(4, 5)
                                                    if (!Common.isNumVoice(month)) {
                                                        month = ""
                                                    }
                                                }
                                                else -> {
                                                    // Six or more characters give a two-digit month,
                                                    // falling back to one digit when above 12 or when
                                                    // only the first is numeric, so 199012 yields 12 and
                                                    // 199015 yields 1.
                                                    month = answer1.substring(4, 6)
                                                    if (Common.isNumVoice(month)) {
                                                        if (Common.toInt(month, 0) > 12) {
                                                            month = answer1.substring(4, 5)
                                                        }
                                                    } else {
                                                        val monthFirstStr = month.substring(0, 1)
                                                        if (Common.isNumVoice(monthFirstStr)) {
                                                            month = answer1.substring(4, 5)
                                                        } else {
                                                            month = ""
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    } else {
                                        year = ""
                                    }
                                } else {
                                    year = ""
                                }
                            } else {
                                val yearLast = answer1.indexOf("年")
                                // nian is everything before the first 年; its tail is read as the
                                // year.
                                val nian = answer1.substring(0, yearLast)
                                if (nian.length >= 4) {
                                    // The last four characters before 年 are used, so any words
                                    // before the number are skipped, as in 我1990年 giving 1990.
                                    year = answer1.substring(nian.length - 4, nian.length)
                                    if (Common.isNumVoice(year)) {
                                        val max = now.get(Calendar.YEAR) - 15
                                        val min = now.get(Calendar.YEAR) - 59
                                        if (min > Common.toInt(year, 0) || max < Common.toInt(year, 0)) {
                                            // A numeric four-digit year outside the allowed range
                                            // is dropped rather than reread as two digits.
                                            year = ""
                                        }
                                    } else {
                                        // If the last four characters are not numeric, the last
                                        // two are read as a short year with the same century rule
                                        // as above.
                                        year = answer1.substring(nian.length - 2, nian.length)
                                        if (Common.isNumVoice(year)) {
                                            val minStr = (now.get(Calendar.YEAR) - 59).toString()
                                            val minValue = Common.toInt(minStr.substring(2), 0)
                                            val maxStr = (now.get(Calendar.YEAR) - 15).toString()
                                            val maxValue = Common.toInt(maxStr.substring(2), 0)
                                            if (minValue <= Common.toInt(year, 0) && 99 >= Common.toInt(year, 0)) {
                                                year = "19$year"
                                            } else if (Common.toInt(year, 0) in 0..maxValue) {
                                                year = "20" + year
                                            } else {
                                                year = ""
                                            }
                                        } else {
                                            year = ""
                                        }
                                    }
                                } else if (nian.length >= 2) {
                                    // Two or three characters before 年 are read as a two-digit
                                    // year, so 85年 becomes 1985 with a current year of 2024.
                                    year = answer1.substring(nian.length - 2, nian.length)
                                    if (Common.isNumVoice(year)) {
                                        val minStr = (now.get(Calendar.YEAR) - 59).toString()
                                        val minValue = Common.toInt(minStr.substring(2), 0)
                                        val maxStr = (now.get(Calendar.YEAR) - 15).toString()
                                        val maxValue = Common.toInt(maxStr.substring(2), 0)
                                        if (minValue <= Common.toInt(year, 0) && 99 >= Common.toInt(year, 0)) {
                                            year = "19$year"
                                        } else if (Common.toInt(year, 0) in 0..maxValue) {
                                            year = "20" + year
                                        } else {
                                            year = ""
                                        }
                                    } else {
                                        year = ""
                                    }
                                } else {
                                    year = ""
                                }
                                // An answer ending in 年 has no month, so month 6 is used, as in
                                // the four-digit case without 年.
                                if (answer1.substring(answer1.length - 1, answer1.length) == "年") {
                                    month = "6"
                                } else {
                                    if (answer1.indexOf("月") > -1) {
                                        // With 月 present the month is the text between the first 年
                                        // and the first 月, so 1990年3月 gives 3; non-numeric text or
                                        // 13 and above gives no month.
                                        month = answer1.substring(answer1.indexOf("年") + 1, answer1.indexOf("月"))
                                        if (!Common.isNumVoice(month) || Common.toInt(month, 0) >= 13) {
                                            month = ""
                                        }
                                    } else {
                                        // Without 月 up to two characters after 年 are taken,
                                        // falling back to one digit above 12, so 1990年12 gives 12
                                        // and 1990年15 gives 1.
                                        month = answer1.substring(answer1.indexOf("年") + 1, answer1.length)
                                        if (month.length > 2) {
                                            month = month.substring(0, 2)
                                        }
                                        if (Common.isNumVoice(month)) {
                                            if (Common.toInt(month, 0) > 12) {
                                                month = month.substring(0, 1)
                                            }
                                        } else {
                                            month = ""
                                        }
                                    }
                                }
                            }
                            // The named first and twelfth months override whatever month was
                            // parsed above, but they never supply a missing year.
                            if (answer1.indexOf("正月") > -1) {
                                month = "1"
                            } else if (answer1.indexOf("腊月") > -1) {
                                month = "12"
                            }
                            if (year.isNotEmpty() && month.isNotEmpty()) {
                                // A single-digit month gets a leading zero, so year 1990 and month
                                // 3 store the birthday 1990.03; if either part is missing the
                                // birthday is cleared and the answer stays wrong.
                                if (month.length == 1) month = "0$month"
                                birthday = "$year.$month"
                                activity.mVoiceSpeechBean.birthday = birthday
                                activity.mRightComplite = true
                            } else {
                                activity.mVoiceSpeechBean.birthday = ""
                            }
                        }
                        3 -> {
                            // 男 is tested before 女, so an answer containing both is stored as 男.
                            if (answer.contains("男")) {
                                activity.mVoiceSpeechBean.sex = "男"
                                activity.mRightComplite = true
                            } else if (answer.contains("女")) {
                                activity.mVoiceSpeechBean.sex = "女"
                                activity.mRightComplite = true
                            } else {
                                activity.mVoiceSpeechBean.sex = ""
                                activity.mRightComplite = false
                            }
                        }
                        4 -> {
                            // Checks run in order and the first match wins, so 中学 is stored as 初中
                            // and 研究生 as 硕士; 初中 and 高中 also fill school and zhuanyeName with fixed
                            // values.
                            if (answer.contains("初中") || answer.contains("中学")) {
                                activity.mRightComplite = true
                                activity.mVoiceSpeechBean.education = "初中"
                                activity.mVoiceSpeechBean.school = "初中"
                                activity.mVoiceSpeechBean.zhuanyeName = "未划分专业"
                            } else if (answer.contains("高中")) {
                                activity.mRightComplite = true
                                activity.mVoiceSpeechBean.education = "高中"
                                activity.mVoiceSpeechBean.school = "高中"
                                activity.mVoiceSpeechBean.zhuanyeName = "未划分专业"
                            } else if (answer.contains("中技")) {
                                activity.mRightComplite = true
                                activity.mVoiceSpeechBean.education = "中技"
                            } else if (answer.contains("中专")) {
                                activity.mRightComplite = true
                                activity.mVoiceSpeechBean.education = "中专"
                            } else if (answer.contains("大专") || answer.contains("专科")) {
                                activity.mRightComplite = true
                                activity.mVoiceSpeechBean.education = "大专"
                            } else if (answer.contains("本科")) {
                                activity.mRightComplite = true
                                activity.mVoiceSpeechBean.education = "本科"
                            } else if (answer.contains("硕士") || answer.contains("研究生")) {
                                activity.mRightComplite = true
                                activity.mVoiceSpeechBean.education = "硕士"
                            } else if (answer.contains("博士")) {
                                activity.mRightComplite = true
                                activity.mVoiceSpeechBean.education = "博士"
                            } else {
                                activity.mRightComplite = false
                                activity.mVoiceSpeechBean.education = ""
                            }

                            //回答初中或高中，则去掉学校和专业两个问题
                            if (answer.contains("初中") || answer.contains("高中")) {
                                val iterator = activity.mHelpList!!.iterator()
                                while (iterator.hasNext()) {
                                    val bean = iterator.next()
                                    if (bean.type == 5 || bean.type == 6) {
                                        iterator.remove()
                                    }
                                }
                            }
                        }
                        5 -> {
                            // Types 5 to 8 accept any non-empty text as a correct answer and store
                            // it unchanged.
                            activity.mRightComplite = true
                            activity.mVoiceSpeechBean.school = answer
                        }
                        6 -> {
                            activity.mRightComplite = true
                            activity.mVoiceSpeechBean.zhuanyeName = answer
                        }
                        7 -> {
                            activity.mRightComplite = true
                            activity.mVoiceSpeechBean.workspace = answer
                        }
                        8 -> {
                            activity.mRightComplite = true
                            activity.mVoiceSpeechBean.jobType = answer
                        }
                        9 -> {
                            activity.mRightComplite = true
                            // The salary is marked correct before parsing, so even an answer that
                            // yields 0 or an empty salary moves on as right.
                            var answerPay = answer.replace("一", "1")
                            answerPay = answerPay.replace("二", "2")
                            answerPay = answerPay.replace("两", "2")
                            answerPay = answerPay.replace("三", "3")
                            answerPay = answerPay.replace("四", "4")
                            answerPay = answerPay.replace("五", "5")
                            answerPay = answerPay.replace("六", "6")
                            answerPay = answerPay.replace("七", "7")
                            answerPay = answerPay.replace("八", "8")
                            answerPay = answerPay.replace("九", "9")
                            answerPay = replaceTen(answerPay)
                            var wan = 0
                            // The digits before 万 give ten-thousands when they are numeric, so
                            // 1万5千 gives 10000 here.
                            if (answerPay.indexOf("万") > -1) {
                                val wanStr = answerPay.substring(0, answerPay.indexOf("万"))
                                if (Common.isNumVoice(wanStr)) {
                                    val num = answerPay.substring(0, answerPay.indexOf("万"))
                                    wan = Common.toInt(num, 0) * 10000
                                }
                            }
                            var qian = 0
                            if (answerPay.indexOf("千") > -1) {
                                // Thousands sit between 万 and 千 only when 万 comes first, so 1万5千
                                // adds 5000 for a salary of 15000.
                                if (answerPay.indexOf("万") > -1 && answerPay.indexOf("万") < answerPay.indexOf("千")) {
                                    val qianStr = answerPay.substring(answerPay.indexOf("万") + 1, answerPay.indexOf("千"))
                                    if (Common.isNumVoice(qianStr)) {
                                        val num = answerPay.substring(answerPay.indexOf("万") + 1, answerPay.indexOf("千"))
                                        qian = Common.toInt(num, 0) * 1000
                                    }
                                } else {
                                    // Without a preceding 万 the thousands are read from the start
                                    // and wan is reset to 0, so 5千 stores 5000.
                                    val qianStr = answerPay.substring(0, answerPay.indexOf("千"))
                                    if (Common.isNumVoice(qianStr)) {
                                        val num = answerPay.substring(0, answerPay.indexOf("千"))
                                        qian = Common.toInt(num, 0) * 1000
                                    }
                                    wan = 0
                                }
                            }
                            activity.mVoiceSpeechBean.salary = (wan + qian).toString()
                            // When no 万 or 千 amount was found, plain forms are tried next: 5000元
                            // stores 5000, and non-numeric text before 元 leaves 0.
                            if (activity.mVoiceSpeechBean.salary == "0") {
                                if (answerPay.indexOf("元") > -1) {
                                    activity.mVoiceSpeechBean.salary = answerPay.substring(0, answerPay.indexOf("元"))
                                    if (!Common.isNumVoice(activity.mVoiceSpeechBean.salary)) activity.mVoiceSpeechBean.salary = "0"
                                }
                                // Any 百 sets the salary to 1000, replacing what the 元 step found.
                                if (answerPay.indexOf("百") > -1) {
                                    activity.mVoiceSpeechBean.salary = "1000"
                                }
                                if (activity.mVoiceSpeechBean.salary == "0") {
                                    // For a range such as 3000至5000 or 3000到5000, the lower bound
                                    // 3000 is stored; non-numeric text there gives an empty
                                    // salary.
                                    if (answerPay.indexOf("至") > -1) {
                                        activity.mVoiceSpeechBean.salary = answerPay.substring(0, answerPay.indexOf("至")).replace("元", "")
                                        if (!Common.isNumVoice(activity.mVoiceSpeechBean.salary)) activity.mVoiceSpeechBean.salary = ""
                                    } else if (answerPay.indexOf("到") > -1) {
                                        activity.mVoiceSpeechBean.salary = answerPay.substring(0, answerPay.indexOf("到")).replace("元", "")
                                        if (!Common.isNumVoice(activity.mVoiceSpeechBean.salary)) activity.mVoiceSpeechBean.salary = ""
                                    }
                                }
                            }
                        }
                        10 -> {
                            if (!TextUtils.isEmpty(answer)) {
                                var name = ""
                                // Only characters from U+4E00 up to but not including U+9FA5 are
                                // kept, which drops digits, Latin letters and punctuation; the
                                // name is cut to six characters.
                                for (i in 0 until answer!!.length) {
                                    if (answer[i] >= '\u4e00' && answer[i] < '\u9fa5') {
                                        name += answer[i]
                                    }
                                }
                                if (name.length > 6) {
                                    activity.mVoiceSpeechBean.name = name.substring(0, 6)
                                } else {
                                    activity.mVoiceSpeechBean.name = name
                                }
                                activity.mRightComplite = true
                            }
                        }
                        else -> {
                        }
                    }
                    // The entry at mPosition is read again here, after any removal from mHelpList
                    // in the type 4 case.
                    val type = activity.mHelpList!![activity.mPosition].type
                    //相应种类不同，改变输入框
                    when (type) {
                        // The answer field width is set per question type; types without a case
                        // here, such as 1 and 10, get no limit.
                        2, 3, 9 -> {
                            activity.findViewById<EditText>(R.id.one_minute_voice_answer_et).maxEms = 10
                        }
                        7, 5, 8 -> {
                            activity.findViewById<EditText>(R.id.one_minute_voice_answer_et).maxEms = 50
                        }
                        6 -> {
                            activity.findViewById<EditText>(R.id.one_minute_voice_answer_et).maxEms = 20
                        }
                        4 -> {
                            activity.findViewById<EditText>(R.id.one_minute_voice_answer_et).maxEms = 13
                        }
                        else -> {
                            activity.findViewById<EditText>(R.id.one_minute_voice_answer_et).maxEms = Int.MAX_VALUE
                        }
                    }
                    // The timer count restarts once a final answer has been handled, whichever way
                    // it went.
                    activity.mSeconds = 0
                    if (activity.mRightComplite) {
                        // A right answer runs RightAnswerRunnable after 1000 ms and a wrong one
                        // runs WrongAnswerRunnable after 2000 ms; both get this listener, and the
                        // no-argument Handler posts to the calling thread's Looper.
                        Handler().postDelayed(RightAnswerRunnable(this), 1000)
                    } else {
                        Handler().postDelayed(WrongAnswerRunnable(this), 2000)
                    }
                }
            } else {
                // An event that has params but no recognised text marks the answer as empty.
                activity.mHasContent = false
            }
        }
    }

    /**
     * Rewrites the Chinese ten (十) next to ASCII digits: between digits it is dropped (2十5 becomes
     * 25), after a digit it becomes 0 (2十 becomes 20), before a digit it becomes 1 (十5 becomes
     * 15), and alone it becomes 10, which is why callers turn single digits into ASCII first.
     */
    private fun replaceTen(text: String): String {
        return text.replace(Regex("(?<=\\d)十(?=\\d)"), "")
                .replace(Regex("(?<=\\d)十"), "0")
                .replace(Regex("十(?=\\d)"), "1")
                .replace("十", "10")
    }
}
