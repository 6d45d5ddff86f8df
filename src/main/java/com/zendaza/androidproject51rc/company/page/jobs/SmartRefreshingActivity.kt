/*
 * Shows the status of a running automatic refresh for one job and lets the user stop it. onCreate
 * builds the loading dialog before initView, which reads the job id and name from the intent,
 * starts the frame animation and requests the refresh plan. The success callback stores the
 * returned bean and fills the count, date and time views. The stored bean is shared with the stop
 * flow: onClick opens a confirm dialog whose right-button callback posts the body from
 * requestStopParams, and that path does nothing until the load has stored the bean. onDestroy
 * stops the animation.
 */
package com.zendaza.androidproject51rc.company.page.jobs

import android.annotation.SuppressLint
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.SmartRefreshBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_smart_refreshing.*

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own click listener for the back icon and the stop button, and onClick dispatches on
 * the view id.
 */
class SmartRefreshingActivity : BaseActivity(), View.OnClickListener {

    /**
     * Frame animation taken from the refreshing image; it is started in initView and stopped and
     * cleared in onDestroy.
     */
    private var mAnimationDrawable: AnimationDrawable? = null
    var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * Set only by the load request's onSuccess. It stays null until then, which makes the stop
     * confirmation return early.
     */
    private var mSmartRefreshBean: SmartRefreshBean? = null
    /**
     * Job id from the intent's "id" extra, sent to the load request as the query string
     * ?id=<value>.
     */
    private var id_2 = ""
    private var jobName = ""
    /**
     * Formats the begin and end of a continuous range as yyyy-MM-dd for the date line.
     */
    private var sdf = SimpleDateFormat("yyyy-MM-dd")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_smart_refreshing)
        // Created before initView because initView shows it at once for the load request.
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the frames when the screen is destroyed and then drops the reference.
        mAnimationDrawable?.stop()
        mAnimationDrawable = null
    }

    private fun initView() {
        findViewById<TextView>(R.id.cp_common_title_tv).text = "智能刷新中"
        id_2 = intent.getStringExtra("id")
        jobName = intent.getStringExtra("jobName")

        smart_refreshing_jobname_tv.text = jobName
        smart_refreshing_iv.setImageResource(R.drawable.animation_smart)
        // The cast needs animation_smart to inflate to an AnimationDrawable; the drawable is read
        // back from the view so it can be started here and stopped in onDestroy.
        mAnimationDrawable = smart_refreshing_iv.drawable as AnimationDrawable
        mAnimationDrawable?.start()

        mMyLoadingDialog?.show()
        ApiRequest.getJobRefresh("?id=$id_2", object :
                OkHttpUtils.ResultCallback<SmartRefreshBean>() {
            @SuppressLint("SetTextI18n")
            override fun onSuccess(response: SmartRefreshBean) {
                mMyLoadingDialog?.dismiss()
                mSmartRefreshBean = response
                // A non-empty selectDates means a list of chosen days; otherwise the plan is a
                // continuous range from beginDate to endDate.
                if (!TextUtils.isEmpty(response.selectDates)) {
                    val split = response.selectDates.split(",")
                    // Days shown is the number of comma-separated dates, and times per day is the
                    // number of comma-separated hours; both numbers are wrapped in red font tags.
                    val size1 = split.size
                    val splitH = response.hours.split(",")
                    val size = splitH.size
                    // From API 24 fromHtml takes a mode flag; older versions only have the
                    // one-argument form, hence the deprecation suppression below.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        smart_refreshing_num_tv.text = Html.fromHtml(
                                "共<font color='#FF1041'>$size1</font>天，每天<font color='#FF1041'>$size</font>次",
                                Html.FROM_HTML_MODE_LEGACY)
                    } else {
                        @Suppress("DEPRECATION")
                        smart_refreshing_num_tv.text = Html.fromHtml(
                                "共<font color='#FF1041'>$size1</font>天，每天<font color='#FF1041'>$size</font>次")
                    }


                    // Builds the date line by sorting each date into a bucket by its year:
                    // previous year, current year, or any other year. Within a bucket only the
                    // first date keeps its year, and later ones drop the first five characters,
                    // the yyyy- prefix. The shortened form is what gets shown.
                    val selectDates = response.selectDates.split(",")
                    var textDate1 = ""
                    var textDate2 = ""
                    var textDate3 = ""
                    var textDate4 = ""
                    val cal = Calendar.getInstance()
                    val year = cal.get(Calendar.YEAR)
                    for (i in 0 until selectDates.size) {
                        if (Common.toInt(selectDates[i].split("-")[0], 0) == year - 1) {
                            if (textDate1 == "") {
                                textDate1 = selectDates[i]
                            } else {
                                textDate1 = selectDates[i].substring(5, selectDates[i].length)
                            }
                        } else if (Common.toInt(selectDates[i].split("-")[0], 0) == year) {
                            if (textDate3 == "") {
                                textDate3 = selectDates[i]
                            } else {
                                textDate3 = selectDates[i].substring(5, selectDates[i].length)
                            }
                        } else {
                            // Every year other than the previous and the current one shares this
                            // bucket, so only the first of them keeps its year.
                            if (textDate2 == "") {
                                textDate2 = selectDates[i]
                            } else {
                                textDate2 = selectDates[i].substring(5, selectDates[i].length)
                            }
                        }
                        // Appends the value just stored for this date's bucket to textDate4,
                        // joined by 、, so the line keeps input order; an empty textDate2 is not
                        // appended.
                        if (Common.toInt(selectDates[i].split("-")[0], 0) == year - 1) {
                            textDate4 = if (TextUtils.isEmpty(textDate4)) {
                                textDate1
                            } else {
                                "$textDate4、$textDate1"
                            }
                        } else if (Common.toInt(selectDates[i].split("-")[0], 0) == year) {
                            textDate4 = if (TextUtils.isEmpty(textDate4)) {
                                textDate3
                            } else {
                                "$textDate4、$textDate3"
                            }
                        } else if (!TextUtils.isEmpty(textDate2)) {
                            textDate4 = if (TextUtils.isEmpty(textDate4)) {
                                textDate2
                            } else {
                                "$textDate4、$textDate2"
                            }
                        }

                    }
                    smart_refreshing_date_tv.text = textDate4
                } else {
                    try {
                        // For a continuous range the day count is the millisecond span divided by
                        // one day and rounded up, so a span of two and a half days shows 3.
                        val startDate = Common.toDate(response.beginDate)
                        val endDate = Common.toDate(response.endDate)
                        val day = Math.ceil(((endDate.time - startDate.time).toDouble() / (60 * 60 * 1000 * 24)))
                        val split = response.hours.split(",")
                        val size = split.size
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            // day is a Double; removing .0 turns its text 3.0 into 3.
                            smart_refreshing_num_tv.text = Html.fromHtml(
                                    "共<font color='#FF1041'>${day.toString().replace(".0", "")}</font>" +
                                            "天，每天<font color='#FF1041'>$size</font>次",
                                    Html.FROM_HTML_MODE_LEGACY)
                        } else {
                            @Suppress("DEPRECATION")
                            smart_refreshing_num_tv.text = Html.fromHtml(
                                    "共<font color='#FF1041'>${day.toString().replace(".0", "")}</font>天，每天<font color='#FF1041'>$size</font>次")
                        }
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }
                    // Shows the range as begin至end, with both ends reformatted by sdf.
                    smart_refreshing_date_tv.text =
                            "${sdf.format(Common.toDate(response.beginDate))}至${sdf.format(Common.toDate(response.endDate))}"
                }
                // The hours are compressed by setSelectItem and followed by the minute, so hours
                // 8,9,10,14 with minute 30 give 8-10,14时30分00秒.
                smart_refreshing_time_tv.text =
                        setSelectItem(response.hours.split(",")) + "时" + response.minute + "分00秒"
            }

            // On failure the views keep their layout text and mSmartRefreshBean stays null, so the
            // stop button later does nothing.
            override fun onFailure(msg: String) {
                mMyLoadingDialog?.dismiss()
                toast(msg)
            }

        })
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this)
        smart_refreshing_stop_tv.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cp_common_back_iv -> {
                finish()
            }
            R.id.smart_refreshing_stop_tv -> {
                // Asks for confirmation first. Only DialogTwoRight acts; the other three callbacks
                // are empty.
                CpHintDialogUtil.showCommonDialog(
                        this,
                        "",
                        "确定要停止刷新么？",
                        "",
                        R.mipmap.icon_cp_failure,
                        "取消",
                        "确定",
                        object : CpHintDialogUtil.DialogOnclickListener {
                            override fun DialogOneConfirm() {

                            }

                            override fun DialogTwoRight() {
                                // Stops here if the load request has not yet returned the bean
                                // that requestStopParams reads.
                                if (mSmartRefreshBean == null) return
                                mMyLoadingDialog?.show()
                                ApiRequest.stopSmartRefresh(requestStopParams(), object : OkHttpUtils.ResultCallback<String>() {
                                    override fun onSuccess(response: String) {
                                        mMyLoadingDialog?.dismiss()
                                        val jsonObject = JSONObject(response)
                                        var refreshQuota = ""
                                        // refreshQuota is the only sign of success checked. The
                                        // screen shows the consumed refresh count and closes only
                                        // when the value is present and non-empty; otherwise it
                                        // stays open with the loading dialog dismissed.
                                        if (jsonObject.has("refreshQuota")) {
                                            refreshQuota = jsonObject.getString("refreshQuota")
                                        }
                                        if (!TextUtils.isEmpty(refreshQuota)) {
                                            toast("刷新已停止，本次实际消耗${refreshQuota}个刷新数")
                                            finish()
                                        }

                                    }

                                    override fun onFailure(msg: String) {
                                        mMyLoadingDialog?.dismiss()
                                        toast(msg)
                                    }

                                })
                            }

                            override fun DialogTwoLeft() {

                            }

                            override fun DialogClose() {

                            }

                        }
                )
            }
            else -> {

            }
        }
    }

    /**
     * Builds the stop request body as a JSON object with a single ID key, and returns an empty
     * string if building the JSON throws.
     */
    fun requestStopParams(): String {
        val job = JSONObject()
        try {
            // Needs the bean stored by the load request's onSuccess. The stop button skips the
            // request until that bean is set.
            mSmartRefreshBean!!.apply {
                // Inside apply, id is resolved against the bean, not taken from the intent value
                // held in id_2.
                job.put("ID", id)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
        return job.toString()
    }

    /**
     * Turns a list of hour strings into compact text by merging runs of consecutive values into
     * start-end, so 8,9,10,14 becomes 8-10,14. Input order matters: a value extends the last entry
     * only when it is exactly one above that entry's end.
     */
    private fun setSelectItem(arrTemp: List<String>): String {
        val arrTempResult: ArrayList<String> = ArrayList()
        for (mArr1 in arrTemp) {
            if (arrTempResult.size == 0) {
                arrTempResult.add(mArr1)
            } else {
                val arrStr = arrTempResult[arrTempResult.size - 1]
                // The last entry is either a single hour or a start-end range, and its end is what
                // gets compared with the new value.
                if (arrStr.indexOf("-") > -1) {
                    val arrTemp2 = arrStr.split("-")
                    if (Common.toInt(arrTemp2[1], 0) == Common.toInt(mArr1, 0) - 1) {
                        arrTempResult[arrTempResult.size - 1] = arrTemp2[0] + "-" + mArr1
                    } else {
                        arrTempResult.add(mArr1)
                    }
                } else {
                    if (Common.toInt(arrStr, 0) == Common.toInt(mArr1, 0) - 1) {
                        arrTempResult[arrTempResult.size - 1] = "$arrStr-$mArr1"
                    } else {
                        arrTempResult.add(mArr1)
                    }
                }
            }
        }
        // This second pass splits two-hour runs back apart, so 8-9 is shown as 8,9 and only runs
        // of three or more hours stay as ranges.
        val arrTempResult2: ArrayList<String> = ArrayList()
        for (i in 0 until arrTempResult.size) {
            if (arrTempResult[i].contains("-")) {
                val arr = arrTempResult[i].split("-")
                if (Common.toInt(arr[1], 0) - Common.toInt(arr[0], 0) == 1) {
                    arrTempResult2.add(arr[0])
                    arrTempResult2.add(arr[1])
                } else {
                    arrTempResult2.add(arrTempResult[i])
                }
            } else {
                arrTempResult2.add(arrTempResult[i])
            }
        }

        // Joins the entries with commas, and an empty list yields an empty string.
        var str = ""
        for (a in 0 until arrTempResult2.size) {
            str = if (TextUtils.isEmpty(str)) {
                arrTempResult2[a]
            } else {
                "$str,${arrTempResult2[a]}"
            }
        }
        return str
    }
}
