/*
 * Fills the interview booking screen of ReserveInterviewActivity from the first InterviewBean of a
 * network result. The flag passed in picks the job: 1 pre-fills the form (time, place, contact,
 * phone, remark, SMS option), 2 builds the SMS status line, and 3 handles the result after a
 * notice is sent. The callback reads and writes state on the activity (time1, time2, mSmsContent,
 * isSendSms, mMyLoadingDialog) and the user's SMS quota from SharePreferenceManager. For flags 1
 * and 3 the activity must have created its loading dialog before the request, because both
 * outcomes dismiss it.
 */
package com.zendaza.androidproject51rc.company.page.cvmanager

import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.company.bean.InterviewBean
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager

import java.util.Date

/**
 * Holds a strong reference to the activity for the life of the request. A flag other than 1, 2 or
 * 3 makes onSuccess do nothing, while onFailure still shows the message.
 */
class ReserveInterviewRequestCallback(private val activity: ReserveInterviewActivity, private val flag: Int) : OkHttpUtils.ResultCallback<ArrayList<InterviewBean>>() {
    /**
     * Every branch reads response[0] without a size check, so the server must return at least one
     * item; an empty list throws IndexOutOfBoundsException.
     */
    override fun onSuccess(response: ArrayList<InterviewBean>) {
        if (flag == 1 || flag == 3) {
            // Flag 2 leaves the dialog alone. For flags 1 and 3 the !! throws if the activity
            // never created mMyLoadingDialog.
            activity.mMyLoadingDialog!!.dismiss()
        }

        if (flag == 1) {
            if (!TextUtils.isEmpty(response!![0].interviewDate)) {
                // Expects "<day> <HH:mm>", split on one space; if there are fewer than two parts,
                // the time label is left untouched.
                val dates = response[0].interviewDate.split(" ")

                if (dates.size >= 2) {
                    // Only the exact half-hour marks from 06:00 to 11:30 get the morning label.
                    // Any other value, such as 11:15 or 05:00, falls to the afternoon label.
                    if (dates[1] == "06:00"
                            || dates[1] == "06:30"
                            || dates[1] == "07:00"
                            || dates[1] == "07:30"
                            || dates[1] == "08:00"
                            || dates[1] == "08:30"
                            || dates[1] == "09:00"
                            || dates[1] == "09:30"
                            || dates[1] == "10:00"
                            || dates[1] == "10:30"
                            || dates[1] == "11:00"
                            || dates[1] == "11:30") {
                        activity.time1 = "上午"
                    } else
                        activity.time1 = "下午"
                    if (activity.time1 == "上午") {
                        activity.time2 = dates[1]

                        activity.findViewById<TextView>(R.id.reserve_interview_time_tv).text = activity.time1 + " " + activity.time2
                    } else if (activity.time1 == "下午") {
                        // Afternoon times are shown on a 12-hour clock. "14:30" gives hour 14 >
                        // 12, so time2 becomes "2:30", while "12:00" stays as it is. A value
                        // without exactly one colon still sets time1 but leaves time2 and the text
                        // view unchanged.
                        val strDate = dates[1].split(":")

                        if (strDate.size == 2) {
                            if (Common.toInt(strDate[0], 0) == 12) {
                                activity.time2 = dates[1]
                                activity.findViewById<TextView>(R.id.reserve_interview_time_tv).text = activity.time1 + " " + activity.time2
                            } else if (Common.toInt(strDate[0], 0) > 12) {
                                activity.time2 = (Common.toInt(strDate[0], 0) - 12).toString() + ":" + strDate[1]
                                activity.findViewById<TextView>(R.id.reserve_interview_time_tv).text = activity.time1 + " " + activity.time2
                            } else {
                                activity.time2 = dates[1]
                                activity.findViewById<TextView>(R.id.reserve_interview_time_tv).text = activity.time1 + " " + activity.time2
                            }
                        }
                    }

                }
            }

            // Place is written even when empty, unlike the fields below, which keep their current
            // text when the server value is empty.
            activity.findViewById<TextView>(R.id.reserve_interview_place_tv).text = response[0].interViewPlace

            if (!TextUtils.isEmpty(response[0].linkMan)) {
                // setSelection after setText puts the cursor at the end of the pre-filled text.
                activity.findViewById<EditText>(R.id.reserve_interview_contact_et).setText(response[0].linkMan)
                activity.findViewById<EditText>(R.id.reserve_interview_contact_et).setSelection(response[0].linkMan.length)
            }

            if (!TextUtils.isEmpty(response[0].telephone)) {
                activity.findViewById<EditText>(R.id.reserve_interview_mobile_et).setText(response[0].telephone)
                activity.findViewById<EditText>(R.id.reserve_interview_mobile_et).setSelection(response[0].telephone.length)
            }

            if (!TextUtils.isEmpty(response[0].remark)) {
                // The remark box and its counter are capped at 200 characters. A 250-character
                // remark is cut to its first 200 and the counter reads "200/200"; a 37-character
                // one is shown whole with "37/200".
                if (response[0].remark.length > 200) {
                    activity.findViewById<EditText>(R.id.reserve_interview_beizhu_et).setText(response[0].remark.substring(0, 200))
                    activity.findViewById<EditText>(R.id.reserve_interview_beizhu_et).setSelection(200)
                    activity.findViewById<TextView>(R.id.cv_detail_bz_top_num_tv).text = "200/200"
                } else {
                    activity.findViewById<EditText>(R.id.reserve_interview_beizhu_et).setText(response[0].remark)
                    activity.findViewById<EditText>(R.id.reserve_interview_beizhu_et).setSelection(response[0].remark.length)
                    activity.findViewById<TextView>(R.id.cv_detail_bz_top_num_tv).text = response[0].remark.length.toString() + "/200"
                }
            }

            // Both branches show the unselected icon. Only clickability, text and colour depend on
            // whether the job seeker accepts SMS.
            if (response[0].isReceiveSms) {
                activity.findViewById<ImageView>(R.id.reserve_interview_sms_iv).setImageResource(R.mipmap.icon_cv_unselect)
                activity.findViewById<ImageView>(R.id.reserve_interview_sms_iv).setClickable(true)
                activity.findViewById<TextView>(R.id.reserve_interview_sms_tv).setTextColor(ContextCompat.getColor(activity, R.color.text_interview))

                // The Html.fromHtml overload with a flags argument exists only from API 24 (N), so
                // older devices use the single-argument form; the text is the same either way.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // A negative quota is shown as 0. Otherwise the stored quota string is
                    // inserted as it is, so the label shows whatever text is stored.
                    if (Common.toInt(SharePreferenceManager.getInstance().cpMain.userInfo.remainSmsQuota, 0) < 0) {
                        activity.findViewById<TextView>(R.id.reserve_interview_sms_tv).setText(Html.fromHtml("同时发送短信通知（短信每70字一条，短信剩余<font color='#7857FF'>" + "0" + "</font>条）", Html.FROM_HTML_MODE_LEGACY))
                    } else {
                        activity.findViewById<TextView>(R.id.reserve_interview_sms_tv).setText(Html.fromHtml("同时发送短信通知（短信每70字一条，短信剩余<font color='#7857FF'>" + SharePreferenceManager.getInstance().cpMain.userInfo.remainSmsQuota + "</font>条）", Html.FROM_HTML_MODE_LEGACY))
                    }
                } else {
                    if (Common.toInt(SharePreferenceManager.getInstance().cpMain.userInfo.remainSmsQuota, 0) < 0) {
                        activity.findViewById<TextView>(R.id.reserve_interview_sms_tv).setText(Html.fromHtml("同时发送短信通知（短信每70字一条，短信剩余<font color='#7857FF'>" + "0" + "</font>条）"))
                    } else {
                        activity.findViewById<TextView>(R.id.reserve_interview_sms_tv).setText(Html.fromHtml("同时发送短信通知（短信每70字一条，短信剩余<font color='#7857FF'>" + SharePreferenceManager.getInstance().cpMain.userInfo.remainSmsQuota + "</font>条）"))
                    }
                }
            } else {
                activity.findViewById<ImageView>(R.id.reserve_interview_sms_iv).setImageResource(R.mipmap.icon_cv_unselect)
                activity.findViewById<ImageView>(R.id.reserve_interview_sms_iv).setClickable(false)
                activity.findViewById<TextView>(R.id.reserve_interview_sms_tv).setText("该求职者已设置不接收短信")
                activity.findViewById<TextView>(R.id.reserve_interview_sms_tv).setTextColor(ContextCompat.getColor(activity, R.color.text_order_red))
            }
        } else if (flag == 2) {
            // Flag 2: if a notice was already sent, the SMS line is hidden and a header says how
            // long ago.
            if (response!![0].isHasSend) {
                activity.findViewById<TextView>(R.id.reserve_interview_sms_view_tv).visibility = View.GONE

                if (!TextUtils.isEmpty(response[0].sendDate)) {
                    activity.findViewById<TextView>(R.id.reserve_interview_title_tv).visibility = View.VISIBLE
                    val sendDate = Common.toDate(response[0].sendDate)
                    // Whole days from sendDate until now. Long division truncates toward zero, so
                    // 2.5 days ago gives 2. Less than a day ago, or any future date, gives zero or
                    // a negative number, which falls into the "within 1 day" text.
                    val diff = (Date().time - sendDate!!.time) / (1000 * 60 * 60 * 24)

                    // For example, diff 3 produces "您3天内…"; any diff below 1 uses the fixed 1-day
                    // wording.
                    val viewStr: String
                    if (diff < 1) {
                        viewStr = "您1天内给该求职者发送过【" +
                                activity.jobName +
                                "】职位的面试通知"
                    } else {
                        viewStr = "您" +
                                diff +
                                "天内给该求职者发送过【" +
                                activity.jobName +
                                "】职位的面试通知"
                    }
                    activity.findViewById<TextView>(R.id.reserve_interview_title_tv).text = viewStr
                } else {
                    // No send date means no header, even though a notice was sent.
                    activity.findViewById<TextView>(R.id.reserve_interview_title_tv).visibility = View.GONE
                }
            } else {
                // If nothing was sent and the job seeker refuses SMS, this response changes no
                // view at all.
                if (response!![0].isReceiveSms) {
                    activity.findViewById<TextView>(R.id.reserve_interview_sms_view_tv).visibility = View.VISIBLE
                    activity.findViewById<TextView>(R.id.reserve_interview_title_tv).visibility = View.GONE
                    activity.findViewById<ImageView>(R.id.reserve_interview_sms_iv).visibility = View.VISIBLE
                    activity.findViewById<ImageView>(R.id.reserve_interview_sms_iv).setClickable(true)
                    // The SMS text is kept on the activity for later use; here it is only stored.
                    activity.mSmsContent = response[0].smsContent
                    // Cleared first because the segments below are appended; without this, a
                    // repeated flag-2 response would stack a second copy after the first.
                    activity.findViewById<TextView>(R.id.reserve_interview_sms_view_tv).text = ""
                    activity.findViewById<TextView>(R.id.reserve_interview_sms_view_tv).setTextColor(ContextCompat.getColor(activity, R.color.text_interview))
                    val smsCount = response[0].smsCount
                    // Compares the SMS count this notice needs with the stored quota. With
                    // smsCount 2, a quota of "1" takes the shortage branch and a quota of "5"
                    // takes the sufficient branch.
                    if (smsCount > Common.toInt(SharePreferenceManager.getInstance().cpMain.userInfo.remainSmsQuota, 0)) {
                        // When SMS is short, memberType 3 gets a purchase link; every other type
                        // gets an offer to apply for a VIP package.
                        if (SharePreferenceManager.getInstance().cpMain.cpMain.memberType == 3) {
                            // The shortage text appears only if SMS sending is already switched
                            // on; otherwise the line is hidden.
                            if (activity.isSendSms) {
                                var s = SpannableString("消耗")
                                activity.findViewById<TextView>(R.id.reserve_interview_sms_view_tv).append(s)

                                s = SpannableString(response[0].smsCount.toString())
                                // Each span object takes the activity, so any behaviour it has on
                                // tap or when drawn can reach the screen.
                                s.setSpan(BuySmsCountSpan(activity), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                activity.findViewById<TextView>(R.id.reserve_interview_sms_view_tv).append(s)

                                s = SpannableString("条短信数  ")
                                activity.findViewById<TextView>(R.id.reserve_interview_sms_view_tv).append(s)

                                s = SpannableString("短信数不足，请")
                                s.setSpan(BuySmsShortageSpan(activity), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                activity.findViewById<TextView>(R.id.reserve_interview_sms_view_tv).append(s)

                                s = SpannableString("购买")
                                s.setSpan(BuySmsLinkSpan(activity), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                activity.findViewById<TextView>(R.id.reserve_interview_sms_view_tv).append(s)

                                // A TextView passes taps to clickable spans only when it has
                                // LinkMovementMethod; without it the appended links would not
                                // respond.
                                activity.findViewById<TextView>(R.id.reserve_interview_sms_view_tv).movementMethod = LinkMovementMethod.getInstance()
                                activity.findViewById<TextView>(R.id.reserve_interview_sms_view_tv).gravity = Gravity.LEFT
                            } else {
                                activity.findViewById<TextView>(R.id.reserve_interview_sms_view_tv).visibility = View.GONE
                            }
                        } else {
                            if (activity.isSendSms) {
                                var s = SpannableString("消耗")
                                activity.findViewById<TextView>(R.id.reserve_interview_sms_view_tv).append(s)

                                s = SpannableString(response[0].smsCount.toString())
                                s.setSpan(VipSmsCountSpan(activity), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                activity.findViewById<TextView>(R.id.reserve_interview_sms_view_tv).append(s)

                                s = SpannableString("条短信数  ")
                                activity.findViewById<TextView>(R.id.reserve_interview_sms_view_tv).append(s)

                                s = SpannableString("短信数不足，")
                                s.setSpan(VipSmsShortageSpan(activity), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                activity.findViewById<TextView>(R.id.reserve_interview_sms_view_tv).append(s)

                                s = SpannableString("申请VIP套餐")
                                s.setSpan(ApplyVipLinkSpan(activity), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                activity.findViewById<TextView>(R.id.reserve_interview_sms_view_tv).append(s)

                                s = SpannableString("，获得短信数！")
                                s.setSpan(VipSmsGainSpan(activity), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                activity.findViewById<TextView>(R.id.reserve_interview_sms_view_tv).append(s)

                                activity.findViewById<TextView>(R.id.reserve_interview_sms_view_tv).movementMethod = LinkMovementMethod.getInstance()
                                activity.findViewById<TextView>(R.id.reserve_interview_sms_view_tv).gravity = Gravity.LEFT
                            } else {
                                activity.findViewById<TextView>(R.id.reserve_interview_sms_view_tv).visibility = View.GONE
                            }
                        }
                    } else {
                        // With enough quota, SMS sending is switched on automatically and the
                        // selected icon is shown, so the cost line and preview link always appear
                        // in this case.
                        activity.isSendSms = true
                        activity.findViewById<ImageView>(R.id.reserve_interview_sms_iv).setImageResource(R.mipmap.icon_cv_selected)

                        activity.findViewById<TextView>(R.id.reserve_interview_sms_view_tv).visibility = View.VISIBLE

                        var s = SpannableString("消耗")
                        activity.findViewById<TextView>(R.id.reserve_interview_sms_view_tv).append(s)

                        s = SpannableString(response[0].smsCount.toString())
                        s.setSpan(SmsCountSpan(activity), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        activity.findViewById<TextView>(R.id.reserve_interview_sms_view_tv).append(s)

                        s = SpannableString("条短信数")
                        activity.findViewById<TextView>(R.id.reserve_interview_sms_view_tv).append(s)

                        s = SpannableString("  短信预览")
                        s.setSpan(SmsPreviewSpan(activity), 0, s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        activity.findViewById<TextView>(R.id.reserve_interview_sms_view_tv).append(s)

                        activity.findViewById<TextView>(R.id.reserve_interview_sms_view_tv).movementMethod = LinkMovementMethod.getInstance()
                        activity.findViewById<TextView>(R.id.reserve_interview_sms_view_tv).gravity = Gravity.LEFT
                    }
                }
            }
        } else if (flag == 3) {
            // Flag 3: runs after a notice has been sent. A bonus dialog is shown if the server
            // reports a gift; otherwise the screen shows a confirmation and closes.
            if (response!![0].isAssessGift) {
                // The activity is not finished here, so whether the screen closes after the dialog
                // depends on OnSuccessDialogListener.
                CpHintDialogUtil.showCommonDialog(activity, "", "您已累计发送10个面试通知，系统赠送您1测评人次", "", R.mipmap.icon_cp_success, "我知道了", "", OnSuccessDialogListener())
            } else {
                activity.toast("面试通知已发送")
                // finish() comes after toast, so the confirmation is queued before the screen
                // closes.
                activity.finish()
            }
        }

    }

    /**
     * The dismiss rule matches onSuccess, so for flags 1 and 3 the dialog closes whether the
     * request succeeds or fails.
     */
    override fun onFailure(msg: String) {
        if (flag == 1 || flag == 3) {
            activity.mMyLoadingDialog!!.dismiss()
        }

        // The server or network message is shown for every flag, including flag 2, which otherwise
        // updates the screen silently.
        activity.toast(msg)
    }
}
