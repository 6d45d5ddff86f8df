/*
 * Lets a company user change the date and time of an existing interview and, when SMS notification
 * is on, shows how many messages it will cost before the change is saved. onCreate fills the
 * picker lists and the labels from the intent extras. The date and time pickers report back
 * through the two DateConfirmClick overloads, which update the labels and time1/time2. When SMS
 * sending is on, those callbacks call requestInterView(1) to get a preview. The confirm button
 * calls requestInterView(0), which saves the change and closes the screen. The date label's text
 * is the only stored copy of the chosen date, and time1/time2 hold the chosen time; requestParams
 * reads all of them.
 */
package com.zendaza.androidproject51rc.company.page.messages

import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.UpdateInterviewBean
import com.zendaza.androidproject51rc.company.page.mine.CpProduceCenterActivity
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.personal.process.popupwindown.TimePopupWindown
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import kotlinx.android.synthetic.main.activity_update_interview.*
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * Acts as the listener for both pickers: the three-string DateConfirmClick receives the date, and
 * the two-string overload receives the time from TimePopupWindown.
 */
class UpdateInterviewActivity : BaseActivity(), View.OnClickListener, DatePopupWindown.OnDateDismissListener, TimePopupWindown.OnTimeDismissListener {
    lateinit var mMyLoadingDialog: MyLoadingDialog
    /**
     * Sent to the server as "Ids" in every request.
     */
    private var mInterviewId: String = ""
    /**
     * Prefilled date from the extras; when it is empty, the label falls back to today in the sdf
     * format.
     */
    private var mInterviewDate: String = ""
    /**
     * Expected as a half-day label, a space and a clock string, because initView splits it on the
     * first space.
     */
    private var mInterviewTime: String = ""
    private lateinit var mYearList1: ArrayList<String>
    private lateinit var mMonthList: ArrayList<String>
    private lateinit var mDayList: ArrayList<String>
    /**
     * Gives "yyyy-MM-dd", which matches the "-" split that onClick uses to seed the date picker.
     */
    private var sdf = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Half-day label, either "上午" or "下午", which requestParams uses to decide whether to shift the
     * hour.
     */
    private var time1: String = ""
    /**
     * Clock string such as "09:30" or "2:30"; an empty value means no time was chosen, which
     * blocks both the preview and the confirm.
     */
    private var time2: String = ""
    /**
     * Starts true and is flipped by the SMS icon; it is sent as IsSendSms, and previews are
     * requested only while it is true.
     */
    private var isSendSms: Boolean = true
    /**
     * Seeds the date picker with the current year, month and day, but only when the date label is
     * empty.
     */
    private var mCalendar = Calendar.getInstance()

    /**
     * Half-day labels for the first wheel of the time picker.
     */
    private lateinit var mTimeList1: ArrayList<String>
    /**
     * Morning slots every half hour from 06:00 to 11:30, in 24-hour form.
     */
    private lateinit var mTimeList2: ArrayList<String>
    /**
     * Afternoon slots, starting with 12:00 and 12:30 and then using 12-hour values from 1:00 to
     * 11:30; requestParams adds 12 to these hours.
     */
    private lateinit var mTimeList3: ArrayList<String>


    /**
     * The loading dialog must exist before initView runs, because initView may call
     * requestInterView, which shows the dialog.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_interview)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    private fun initView() {
        cp_common_title_tv.text = "修改面试时间"
        // A negative quota is shown as zero remaining; any other value is shown as it stands.
        if (Common.toInt(SharePreferenceManager.getInstance().cpMain.userInfo.remainSmsQuota, 0) < 0) {
            update_interview_sms_tv.text = "同时发送短信通知（短信每70字一条，短信剩余0条）"
        } else {
            update_interview_sms_tv.text = "同时发送短信通知（短信每70字一条，短信剩余" + SharePreferenceManager.getInstance().cpMain.userInfo.remainSmsQuota + "条）"
        }
        // Reads the extras "interviewId", "mInterviewDate" and "mInterviewTime".
        mInterviewId = intent.getStringExtra("interviewId")
        mInterviewDate = intent.getStringExtra("mInterviewDate")
        mInterviewTime = intent.getStringExtra("mInterviewTime")

        mYearList1 = ArrayList<String>()
        mMonthList = ArrayList<String>()
        mDayList = ArrayList<String>()
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        // Offers ten years, starting with the current one: year Y gives Y through Y+9.
        for (i in year until year + 10) {
            mYearList1.add(i.toString())
        }
        for (i in 1..12) {
            if (i < 10) {
                mMonthList.add("0$i")
            } else {
                mMonthList.add(i.toString())
            }
        }
        // Day 1 keeps the calendar in the current month, so the day count comes from this month.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1)
        // Adds one because `until` excludes its end: a 30-day month gives max 31 and days 1 to 30.
        val max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + 1
        // Days are padded to two digits, like months, and the count always follows the current
        // month, whatever month is later picked.
        for (i in 1 until max) {
            if (i < 10) {
                mDayList.add("0$i")
            } else {
                mDayList.add(i.toString())
            }
        }

        mTimeList1 = ArrayList<String>()
        mTimeList1.add("上午")
        mTimeList1.add("下午")


        mTimeList2 = ArrayList<String>()
        mTimeList2.add("06:00")
        mTimeList2.add("06:30")
        mTimeList2.add("07:00")
        mTimeList2.add("07:30")
        mTimeList2.add("08:00")
        mTimeList2.add("08:30")
        mTimeList2.add("09:00")
        mTimeList2.add("09:30")
        mTimeList2.add("10:00")
        mTimeList2.add("10:30")
        mTimeList2.add("11:00")
        mTimeList2.add("11:30")


        mTimeList3 = ArrayList<String>()
        mTimeList3.add("12:00")
        mTimeList3.add("12:30")
        // The afternoon list switches to 12-hour numbers after 12:30.
        mTimeList3.add("1:00")
        mTimeList3.add("1:30")
        mTimeList3.add("2:00")
        mTimeList3.add("2:30")
        mTimeList3.add("3:00")
        mTimeList3.add("3:30")
        mTimeList3.add("4:00")
        mTimeList3.add("4:30")
        mTimeList3.add("5:00")
        mTimeList3.add("5:30")
        mTimeList3.add("6:00")
        mTimeList3.add("6:30")
        mTimeList3.add("7:00")
        mTimeList3.add("7:30")
        mTimeList3.add("8:00")
        mTimeList3.add("8:30")
        mTimeList3.add("9:00")
        mTimeList3.add("9:30")
        mTimeList3.add("10:00")
        mTimeList3.add("10:30")
        mTimeList3.add("11:00")
        mTimeList3.add("11:30")


        // Shows the given date, or else today's date.
        if (!TextUtils.isEmpty(mInterviewDate)) {
            update_interview_date_tv.text = mInterviewDate
        } else {
            update_interview_date_tv.text = sdf.format(Date())
        }

        // Splits "下午 2:30" into time1 "下午" and time2 "2:30". The default text "上午 09:00" leaves
        // both fields empty, so no preview is requested and the confirm button still asks for a
        // time.
        if (!TextUtils.isEmpty(mInterviewTime)) {
            update_interview_time_tv.text = mInterviewTime
            time1 = mInterviewTime.split(" ")[0]
            time2 = mInterviewTime.split(" ")[1]
        } else {
            update_interview_time_tv.text = "上午 09:00"
        }


        // Requests a preview at startup only when a time came in through the extras; isSendSms is
        // still true at this point.
        if (!TextUtils.isEmpty(update_interview_date_tv.text.toString().trim())
                && !TextUtils.isEmpty(time2) && isSendSms
        ) {
            requestInterView(1)
        }
    }

    private fun viewListener() {
        cp_common_back_iv.setOnClickListener(this)
        update_interview_date_ll.setOnClickListener(this)
        update_interview_time_ll.setOnClickListener(this)
        update_interview_sms_iv.setOnClickListener(this)
        update_interview_confirm_tv.setOnClickListener(this)
    }

    /**
     * Handles the back button, the two picker rows, the SMS toggle and the confirm button.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cp_common_back_iv -> finish()
            R.id.update_interview_date_ll -> {
                // If the date label has text, it is split on "-" into year, month and day so that
                // the picker opens on the date already shown.
                if (TextUtils.isEmpty(update_interview_date_tv.text.toString().trim())) {
                    DatePopupWindown(this, this, mYearList1, mMonthList, mDayList, "选择面试日期",
                            4, mCalendar.get(Calendar.YEAR).toString(), mCalendar.get(Calendar.MONTH).toString(),
                            mCalendar.get(Calendar.DAY_OF_MONTH).toString()).showPupopW(R.id.cp_common_back_iv)
                } else {
                    val mDateArray = update_interview_date_tv.text.toString().trim().split("-")
                    DatePopupWindown(this, this, mYearList1, mMonthList, mDayList, "选择面试日期",
                            4, mDateArray[0], mDateArray[1], mDateArray[2]).showPupopW(R.id.cp_common_back_iv)
                }
            }
            R.id.update_interview_time_ll -> {
                // Opens the time picker on "上午" with no slot chosen when both parts are empty;
                // otherwise it opens on the stored parts.
                if (TextUtils.isEmpty(time1) && TextUtils.isEmpty(time2)) {
                    TimePopupWindown(this, this, mTimeList1, mTimeList2, mTimeList3, "选择面试时间",
                            "上午", "").showPupopW(R.id.cp_common_back_iv)
                } else {
                    TimePopupWindown(this, this, mTimeList1, mTimeList2, mTimeList3, "选择面试时间",
                            time1, time2).showPupopW(R.id.cp_common_back_iv)
                }
            }
            R.id.update_interview_sms_iv -> {
                // Turning SMS off clears the cost preview. Turning it back on requests a fresh
                // preview, but only when a date and a time are set.
                if (isSendSms) {
                    isSendSms = false
                    update_interview_sms_iv.setImageResource(R.mipmap.icon_cv_unselect)
                    update_interview_sms_view_tv.text = ""
                } else {
                    isSendSms = true
                    update_interview_sms_iv.setImageResource(R.mipmap.icon_cv_selected)
                    if (!TextUtils.isEmpty(update_interview_date_tv.text.toString().trim())
                            && !TextUtils.isEmpty(time2)
                    ) {
                        requestInterView(1)
                    }
                }
            }
            R.id.update_interview_confirm_tv -> {
                // Checks the date first and then the time, and submits only when both are present.
                if (TextUtils.isEmpty(update_interview_date_tv.text.toString().trim())) {
                    toast("请选择面试日期")
                } else if (TextUtils.isEmpty(time2)) {
                    toast("请选择面试时间")
                } else {
                    requestInterView(0)
                }
            }
        }
    }

    /**
     * Flag 1 asks for a preview (IsPrev=1) and draws the SMS cost text. Flag 0 saves the change,
     * shows a toast and finishes. Both flags send the same parameters apart from IsPrev.
     */
    private fun requestInterView(flag: Int) {
        mMyLoadingDialog.show()
        ApiRequest.setInterview(requestParams(flag), object : OkHttpUtils.ResultCallback<ArrayList<UpdateInterviewBean>>() {
            override fun onSuccess(response: ArrayList<UpdateInterviewBean>) {
                mMyLoadingDialog.dismiss()
                // An empty response list only dismisses the loading dialog and leaves the screen
                // as it is.
                if (response.size > 0) {
                    if (flag == 1) {
                        // Only the first element is used. When the candidate accepts SMS, the
                        // controls are shown and the cost line is rebuilt; otherwise the controls
                        // are hidden and a notice is shown.
                        if (response[0].isReceiveSms) {
                            update_interview_sms_iv.visibility = View.VISIBLE
                            update_interview_sms_tv.visibility = View.VISIBLE
                            // Clears the old text first, because the spans below are added with
                            // append and repeated previews would otherwise pile up.
                            update_interview_sms_view_tv.text = ""
                            update_interview_sms_view_tv.setTextColor(ContextCompat.getColor(this@UpdateInterviewActivity, R.color.text_interview))
                            // When the message count is higher than the stored quota, the line
                            // says the messages are not enough and adds a "购买" link. Otherwise it
                            // shows the count and a preview link.
                            if (response[0].smsCount > Common.toInt(SharePreferenceManager.getInstance().cpMain.userInfo.remainSmsQuota, 0)) {
                                val beginText = SpannableString("消耗")
                                val textSmsNumber = SpannableString(response[0].smsCount.toString())
                                val endText = SpannableString("条短信数,")
                                val insufficient = SpannableString("短信数不足")
                                val pleaseText = SpannableString("，请")
                                val buyText = SpannableString("购买")

                                //设置部分文字点击事件
                                val textClickableSpan = object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                    }

                                    override fun updateDrawState(ds: TextPaint) {
                                        super.updateDrawState(ds)
                                        ds.color = ContextCompat.getColor(this@UpdateInterviewActivity, R.color.text_blue); //设置文字颜色
                                        ds.isUnderlineText = false  //去下划线
                                    }
                                }
                                textSmsNumber.setSpan(textClickableSpan, 0, textSmsNumber.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                // Marks the shortage text in red, again with a click that does
                                // nothing.
                                val inSuClickableSpan = object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                    }

                                    override fun updateDrawState(ds: TextPaint) {
                                        super.updateDrawState(ds)
                                        ds.color = ContextCompat.getColor(this@UpdateInterviewActivity, R.color.text_order_red); //设置文字颜色
                                        ds.isUnderlineText = false  //去下划线
                                    }
                                }
                                insufficient.setSpan(inSuClickableSpan, 0, insufficient.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                //点击跳转购买
                                val buyClickableSpan = object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                        startActivity(Intent(this@UpdateInterviewActivity, CpProduceCenterActivity::class.java))
                                    }

                                    override fun updateDrawState(ds: TextPaint) {
                                        super.updateDrawState(ds)
                                        ds.color = ContextCompat.getColor(this@UpdateInterviewActivity, R.color.text_blue); //设置文字颜色
                                        ds.isUnderlineText = false  //去下划线
                                    }
                                }
                                buyText.setSpan(buyClickableSpan, 0, buyText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                update_interview_sms_view_tv.append(beginText)
                                update_interview_sms_view_tv.append(textSmsNumber)
                                update_interview_sms_view_tv.append(endText)
                                update_interview_sms_view_tv.append(insufficient)
                                update_interview_sms_view_tv.append(pleaseText)
                                update_interview_sms_view_tv.append(buyText)
                                // Without LinkMovementMethod the TextView would not pass taps to
                                // the ClickableSpans.
                                update_interview_sms_view_tv.movementMethod = LinkMovementMethod.getInstance()
                                update_interview_sms_view_tv.gravity = Gravity.LEFT

                            } else {
                                val beginText = SpannableString("消耗")
                                val textSmsNumber = SpannableString(response[0].smsCount.toString())
                                val endText = SpannableString("条短信数")
                                val textLook = SpannableString("  短信预览")
                                //设置部分文字点击事件
                                val textClickableSpan = object : ClickableSpan() {
                                    override fun onClick(widget: View) {

                                    }

                                    override fun updateDrawState(ds: TextPaint) {
                                        super.updateDrawState(ds)
                                        ds.color = ContextCompat.getColor(this@UpdateInterviewActivity, R.color.text_blue); //设置文字颜色
                                        ds.bgColor = ContextCompat.getColor(this@UpdateInterviewActivity, R.color.white);//设置背景颜色
                                        ds.isUnderlineText = false  //去下划线
                                    }
                                }
                                textSmsNumber.setSpan(textClickableSpan, 0, textSmsNumber.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                //点击预览短信
                                val lookSpan = object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                        showSmsInterview(response[0].smsContent)
                                    }

                                    override fun updateDrawState(ds: TextPaint) {
                                        super.updateDrawState(ds)
                                        ds.color = ContextCompat.getColor(this@UpdateInterviewActivity, R.color.text_blue); //设置文字颜色
                                        ds.bgColor = ContextCompat.getColor(this@UpdateInterviewActivity, R.color.white);//设置背景颜色
                                        ds.isUnderlineText = false  //去下划线
                                    }
                                }
                                textLook.setSpan(lookSpan, 0, textLook.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                update_interview_sms_view_tv.append(beginText)
                                update_interview_sms_view_tv.append(textSmsNumber)
                                update_interview_sms_view_tv.append(endText)
                                update_interview_sms_view_tv.append(textLook)
                                update_interview_sms_view_tv.movementMethod = LinkMovementMethod.getInstance()
                                update_interview_sms_view_tv.gravity = Gravity.LEFT
                            }
                        } else {
                            // The candidate does not accept SMS, so the toggle and its label are
                            // hidden and only the notice is shown.
                            update_interview_sms_iv.visibility = View.GONE
                            update_interview_sms_tv.visibility = View.GONE
                            update_interview_sms_view_tv.text = "求职者已设置不接收短信通知"
                        }
                    } else {
                        toast("面试时间修改成功")
                        finish()
                    }
                }
            }

            // Dismisses the loading dialog in every case and shows the message unless it is the
            // literal "[]".
            override fun onFailure(msg: String) {
                mMyLoadingDialog.dismiss()
                if (msg != "[]") {
                    toast(msg)
                }
            }
        })
    }

    /**
     * Builds the JSON body for both the preview and the save. UpdateType is fixed at 2, and
     * InterviewDate joins the date label text and a 24-hour time with a space.
     */
    private fun requestParams(flag: Int): String {
        val jsonObject = JSONObject()

        try {
            jsonObject.put("Ids", mInterviewId)
            jsonObject.put("IsPrev", flag)
            jsonObject.put("UpdateType", 2)
            jsonObject.put("IsSendSms", isSendSms)

            var time: String = ""
            // Morning slots are already in 24-hour form. Afternoon "2:30" becomes "14:30", while
            // "12:00" and "12:30" stay as they are. Any other label leaves the time empty, so the
            // date is sent with a trailing space.
            if (time1 == "上午") {
                time = time2
            } else if (time1 == "下午") {
                val mSplit = time2.split(":")
                // A clock string without exactly one ":" also leaves the time empty.
                if (mSplit.size == 2) {
                    time = if (mSplit[0] == "12") {
                        time2
                    } else {
                        (Common.toInt(mSplit[0], 0) + 12).toString() + ":" + mSplit[1]
                    }
                }
            } else {
                time = ""
            }

            jsonObject.put("InterviewDate", update_interview_date_tv.text.toString().trim() + " " + time)

            // Returns the JSON text; if a JSONException is thrown, the method falls through and
            // returns an empty string.
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * 弹出预览短信信息dialog
     */
    fun showSmsInterview(mSmsContent: String) {
        // Shows a dialog with the message text and a single "好的" button; every callback is empty,
        // so the button only closes it.
        CpHintDialogUtil.showCommonDialog(this, "短信预览", mSmsContent, "", 0, "好的", "", object : CpHintDialogUtil.DialogOnclickListener {
            override fun DialogClose() {

            }

            override fun DialogTwoLeft() {

            }

            override fun DialogTwoRight() {

            }

            override fun DialogOneConfirm() {

            }
        })
    }

    /**
     * 回传面试日期
     */
    override fun DateConfirmClick(flag: Int, mYearStr: String?, mMonthStr: String?, mDayStr: String?) {
        // Joins the picker values with "-" so that the label keeps the format that onClick splits
        // again.
        update_interview_date_tv.text = "$mYearStr-$mMonthStr-$mDayStr"

        // After choosing a date, a preview is requested only when a time slot has been chosen and
        // SMS is on.
        if (!TextUtils.isEmpty(update_interview_time_tv.text.toString().trim())
                && !TextUtils.isEmpty(time2) && isSendSms
        ) {
            requestInterView(1)
        }
    }

    /**
     * Receives the time picker's half-day label and slot, which later requestParams calls and
     * picker openings reuse.
     */
    override fun DateConfirmClick(mTimeStr1: String, mTimeStr2: String) {
        time1 = mTimeStr1
        time2 = mTimeStr2

        update_interview_time_tv.text = "$mTimeStr1 $mTimeStr2"

        // The date label is set in initView, so in practice only the SMS switch decides whether a
        // preview is requested here.
        if (!TextUtils.isEmpty(update_interview_date_tv.text.toString().trim())
                && isSendSms
        ) {
            requestInterView(1)
        }
    }
}
