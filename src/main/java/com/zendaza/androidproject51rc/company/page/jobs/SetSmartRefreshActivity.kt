/*
 * Lets the user choose refresh dates and hours for one job, previews how much refresh quota that
 * choice costs, and submits it. initView starts the date selection at the next three days. Tapping
 * the date or time row opens a picker screen, and its result comes back through onActivityResult,
 * which turns it into comma-separated strings in mSelectDate and mSelectTime. Once both strings
 * are non-empty, it runs a preview call, smartRefresh(1), whose answer fills the quota line and
 * sets mIsCanClick to enable or block the save button. Save sends smartRefresh(0) with the same
 * fields and closes the screen if the server reports a positive quota.
 */
package com.zendaza.androidproject51rc.company.page.jobs

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import java.text.SimpleDateFormat
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

/**
 * Every click is routed through the single onClick below. Picker results are told apart only by
 * their request codes, 110 and 111.
 */
class SetSmartRefreshActivity: BaseActivity(), View.OnClickListener {

    /**
     * Created in onCreate before any click can reach smartRefresh. It is shown before each request
     * and dismissed in both callbacks, so its !! uses rely on onCreate having run.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * Read from the "mJobName" extra and shown as the header text.
     */
    private var mJobName = ""
    /**
     * Read from the "mJobId" extra and sent unchanged as JobIds in every request.
     */
    private var mJobId = ""
    /**
     * Comma-separated yyyy-MM-dd dates. initView sets it to three days, and the date picker result
     * replaces it wholesale.
     */
    private var mSelectDate = ""
    /**
     * Comma-separated hour numbers after ranges are expanded. It stays empty until the time picker
     * returns, so save toasts until then.
     */
    private var mSelectTime = ""
    /**
     * Starts true so save works before any preview. Each successful preview resets it from the
     * quota comparison.
     */
    private var mIsCanClick = true
    /**
     * Uses default locale and time zone. It both formats the initial dates and parses picker
     * dates, so picker strings must match yyyy-MM-dd.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd")
    /**
     * The order matters: the dialog must exist before listeners are attached, and initView reads
     * the intent extras that the requests later use.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_set_smart_refresh)
        mMyLoadingDialog = MyLoadingDialog(this@SetSmartRefreshActivity)
        initView()
        viewListener()
    }

    private fun initView() {
        val title = findViewById<TextView>(R.id.cp_common_title_tv)
        title.text = "自定义智能刷新"
        // Both extras are required, because !! throws if the caller omits either one.
        mJobName = intent.getStringExtra("mJobName")!!
        mJobId = intent.getStringExtra("mJobId")!!
        val cpName = findViewById<TextView>(R.id.smart_cp_name_tv)
        cpName.text = mJobName
        //最初+3天
        val tomorrow = sdf.format(Date().time + 1000*60*60*24L)
        val afterTomorrow = sdf.format(Date().time + 2*1000*60*60*24L)
        val after2Days = sdf.format(Date().time + 3*1000*60*60*24L)
        mSelectDate = "$tomorrow,$afterTomorrow,$after2Days"
        val mRefreshDate = findViewById<TextView>(R.id.smart_refresh_date_tv)
        // The day count is written as a literal 3 here. After the date picker returns, it is
        // recomputed from the number of entries.
        mRefreshDate.text = "$tomorrow" + "至" + "$after2Days" + "  共3天"
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.smart_refresh_save_tv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.smart_refresh_date_ll).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.smart_refresh_time_ll).setOnClickListener(this)
    }

    /**
     * Only the four views wired in viewListener reach this, so the view is never null in practice.
     */
    override fun onClick(view: View?) {
        when(view!!.id) {
            R.id.cp_common_back_iv -> {
                finish()
            }

            R.id.smart_refresh_save_tv -> {
                //保存设置
                if(mIsCanClick) {
                    if(TextUtils.isEmpty(mSelectDate)) {
                        toast("请选择刷新日期")
                        return
                    }
                    if(TextUtils.isEmpty(mSelectTime)) {
                        toast("请选择刷新时间")
                        return
                    }
                    // 0 marks the committing request; its response is handled by the isPrev == 0
                    // branch of onSuccess.
                    smartRefresh(0)
                }
            }
            R.id.smart_refresh_date_ll -> {
                //选择日期
                val intent = Intent(this@SetSmartRefreshActivity, SelectRefreshDateActivity::class.java)
                // Passes the current selection so the picker can start from it. Request code 111
                // routes the answer to the date branch.
                intent.putExtra("mSelectDate", mSelectDate)
                startActivityForResult(intent, 111)
            }
            R.id.smart_refresh_time_ll -> {
                //选择时间
                val intent = Intent(this@SetSmartRefreshActivity, SelectRefreshTimeActivity::class.java)
                // Request code 110 routes the answer to the time branch below.
                intent.putExtra("mSelectTime", mSelectTime)
                startActivityForResult(intent, 110)
            }
        }
    }

    /**
     * The result code is not examined; either branch parses whatever data holds. Both branches end
     * by asking for a preview when dates and hours are both set.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode) {
            110 -> {
                //选择时间的回调
                val mCurrentTime = data!!.getStringExtra("mSelectTime")
                if(!TextUtils.isEmpty(mCurrentTime)) {
                    // Cleared first so hours from an earlier pick are not kept alongside the new
                    // ones.
                    mSelectTime = ""
                    val timeList = mCurrentTime!!.split(",")
                    for (i in timeList.indices) {
                        // Worked example: "8-10,14" expands through the while loop to "8,9,10,14".
                        // Entries without a dash are copied as they stand.
                        if(timeList[i].contains("-")) {
                            val mMinTime = timeList[i].split("-")[0]
                            val mMaxTime = timeList[i].split("-")[1]
                            var min = Common.toInt(mMinTime, 0)
                            // The +1 makes the upper bound inclusive: "8-10" yields 8, 9 and 10.
                            while (min < Common.toInt(mMaxTime, 0) + 1) {
                                if(mSelectTime == "") {
                                    mSelectTime = "$min"
                                }else {
                                    mSelectTime = "$mSelectTime,$min"
                                }
                                min ++
                            }
                        }else {
                            if(mSelectTime == "") {
                                mSelectTime = timeList[i]
                            }else {
                                mSelectTime = mSelectTime + "," + timeList[i]
                            }
                        }
                    }
                }
                val mSelectTimeTv = findViewById<TextView>(R.id.smart_refresh_time_tv)
                // Shows the picker's own text, such as "8-10,14", not the expanded hour list that
                // is sent to the server.
                mSelectTimeTv.text = mCurrentTime
                if (!TextUtils.isEmpty(mSelectTime) && !TextUtils.isEmpty(mSelectDate)) {
                    smartRefresh(1)
                }
            }

            111 -> {
                //选择日期的回调
                mSelectDate = data!!.getStringExtra("mSelectDate")!!
                if(!TextUtils.isEmpty(mSelectDate)) {
                    val dateList = mSelectDate.split(",")
                    // With two or more dates, the label shows earliest to latest plus the count. A
                    // single date is shown as it is.
                    if(dateList.size > 1) {
                        var min: Date? = null
                        var max: Date? = null
                        for(i in dateList.indices) {
                            // Dates may arrive in any order, so each one is parsed and compared
                            // rather than taking the first and last entries.
                            val date = sdf.parse(dateList[i])
                            // On the first pass, the first date becomes both min and max, so the
                            // later comparisons always have a value.
                            if(min == null) {
                                min = date
                            }
                            if(max == null) {
                                max = date
                            }
                            // Worked example: "D3,D1,D2" ends with min D1 and max D3, giving
                            // "D1至D3  共3天". The count is the number of entries, so "D1,D5" shows
                            // 共2天 even though it spans five days.
                            if(date.time < min!!.time) {
                                min = date
                            }
                            if(date.time > max!!.time) {
                                max = date
                            }
                        }
                        if(min != null && max != null) {
                            val mRefreshDateTv = findViewById<TextView>(R.id.smart_refresh_date_tv)
                            mRefreshDateTv.text = "${sdf.format(min)}"  + "至" + "${sdf.format(max)}" + "  共${mSelectDate.split(",").size}天"
                        }else {
                            val mRefreshDateTv = findViewById<TextView>(R.id.smart_refresh_date_tv)
                            mRefreshDateTv.text = "${dateList[0]}" + "至" + "${dateList[dateList.size - 1]}" + "  共${mSelectDate.split(",").size}天"
                        }
                    }else {
                        val mRefreshDateTv = findViewById<TextView>(R.id.smart_refresh_date_tv)
                        mRefreshDateTv.text = mSelectDate
                    }
                }
                if (!TextUtils.isEmpty(mSelectTime) && !TextUtils.isEmpty(mSelectDate)) {
                    smartRefresh(1)
                }
            }
        }
    }


    //智能刷新
    private fun smartRefresh(isPrev: Int) {
        // isPrev 1 only previews the quota cost and updates the label and save state. isPrev 0
        // commits the settings.
        mMyLoadingDialog!!.show()
        ApiRequest.smartRefresh(requestSmartParams(isPrev), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()
                val jsonObject = JSONObject(response)//解析
                // A response without refreshQuota is treated as needing 0.
                val refreshQuota = if(jsonObject.has("refreshQuota")) jsonObject.getInt("refreshQuota") else 0
                // On commit, the screen closes only when refreshQuota > 0. Otherwise the dialog is
                // dismissed and the user stays here with no message.
                if(isPrev == 0) {
                    if(refreshQuota > 0) {
                        toast("设置成功")
                        finish()
                    }
                }else {
                    // Cleared because the pieces below are added with append, and each preview
                    // would otherwise stack onto the last text.
                    findViewById<TextView>(R.id.smart_refresh_neednum_tv).text = ""
                    val leftStr = SpannableString("本次需用")
                    val numStr = SpannableString(refreshQuota.toString())
                    // The available count comes from the cached account info in
                    // SharePreferenceManager, not from this response.
                    val rightStr = SpannableString("个刷新数（可用${SharePreferenceManager.getInstance().cpMain!!.userInfo.remainJobRefreshQuota}个）")
                    //本次需用+个刷新数（可用+个）
                    if(SharePreferenceManager.getInstance().cpMain.caMain.accountType == 1) {
                        //主账号
                        val wrongStr = SpannableString("职位刷新数不足，请")
                        // This is the accountType 1 branch. Only here does a shortage message get
                        // a tappable purchase link; other accounts get a plain contact message.
                        val purchaseStr = SpannableString("购买")
                        val exclamatoryStr = SpannableString("！")
                        //color
                        numStr.setSpan(object : ClickableSpan() {
                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.color = ContextCompat.getColor(this@SetSmartRefreshActivity,R.color.text_order_red) //设置颜色
                                ds.isUnderlineText = false //去掉下划线
                            }

                            override fun onClick(widget: View) {
                            }
                        }, 0, numStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                        wrongStr.setSpan(object : ClickableSpan() {
                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.color = ContextCompat.getColor(this@SetSmartRefreshActivity,R.color.text_order_red) //设置颜色
                                ds.isUnderlineText = false //去掉下划线
                            }

                            override fun onClick(widget: View) {
                            }
                        }, 0, wrongStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                        purchaseStr.setSpan(object : ClickableSpan() {
                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.color = ContextCompat.getColor(this@SetSmartRefreshActivity,R.color.text_blue) //设置颜色
                                ds.isUnderlineText = false //去掉下划线
                            }

                            // Tapping 购买 only calls Common.sendNotify with a fixed text.
                            override fun onClick(widget: View) {
                                //点击了“购买职位刷新数”
                                Common.sendNotify(this@SetSmartRefreshActivity,"点击了“购买职位刷新数”")
                            }
                        }, 0, purchaseStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                        exclamatoryStr.setSpan(object : ClickableSpan() {
                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.color = ContextCompat.getColor(this@SetSmartRefreshActivity,R.color.text_order_red) //设置颜色
                                ds.isUnderlineText = false //去掉下划线
                            }

                            override fun onClick(widget: View) {
                            }
                        }, 0, exclamatoryStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                        // Worked example: cached remaining "5" and refreshQuota 3 shows the plain
                        // line, enables save and turns the button blue. Remaining "2" appends the
                        // shortage text and purchase link, sets mIsCanClick false and turns the
                        // button gray.
                        if(Common.toInt(SharePreferenceManager.getInstance().cpMain!!.userInfo.remainJobRefreshQuota,0) >= refreshQuota) {
                            //正常
                            findViewById<TextView>(R.id.smart_refresh_neednum_tv).append(leftStr)
                            findViewById<TextView>(R.id.smart_refresh_neednum_tv).append(numStr)
                            findViewById<TextView>(R.id.smart_refresh_neednum_tv).append(rightStr)
                            mIsCanClick = true
                            findViewById<TextView>(R.id.smart_refresh_save_tv).setBackgroundResource(R.drawable.cp_blue_shape)
                        }else {
                            //刷新数不足
                            findViewById<TextView>(R.id.smart_refresh_neednum_tv).append(leftStr)
                            findViewById<TextView>(R.id.smart_refresh_neednum_tv).append(numStr)
                            findViewById<TextView>(R.id.smart_refresh_neednum_tv).append(rightStr)
                            findViewById<TextView>(R.id.smart_refresh_neednum_tv).append(wrongStr)
                            findViewById<TextView>(R.id.smart_refresh_neednum_tv).append(purchaseStr)
                            findViewById<TextView>(R.id.smart_refresh_neednum_tv).append(exclamatoryStr)
                            mIsCanClick = false
                            findViewById<TextView>(R.id.smart_refresh_save_tv).setBackgroundResource(R.drawable.shape_gray_bg)
                        }
                        val mRefreshSetTv = findViewById<TextView>(R.id.smart_refresh_neednum_tv)
                        // Without LinkMovementMethod, taps on the TextView would not reach the
                        // ClickableSpan's onClick, so the purchase link would be inert.
                        mRefreshSetTv.movementMethod = LinkMovementMethod.getInstance()
                        mRefreshSetTv.gravity = Gravity.LEFT
                    }else {
                        // This is the branch for every other account type. It uses the same quota
                        // comparison, but the shortage text asks the user to contact an
                        // administrator instead of offering a link.
                        val wrongStr = SpannableString("职位刷新数不足，")
                        val contactPerson = SpannableString("请联系管理员购买!")
                        wrongStr.setSpan(object : ClickableSpan() {
                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.color = ContextCompat.getColor(this@SetSmartRefreshActivity,R.color.text_order_red) //设置颜色
                                ds.isUnderlineText = false //去掉下划线
                            }

                            override fun onClick(widget: View) {
                            }
                        }, 0, wrongStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                        numStr.setSpan(object : ClickableSpan() {
                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.color = ContextCompat.getColor(this@SetSmartRefreshActivity,R.color.text_order_red) //设置颜色
                                ds.isUnderlineText = false //去掉下划线
                            }

                            override fun onClick(widget: View) {
                            }
                        }, 0, numStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                        // This uses the same rule as the main-account branch: the cached remaining
                        // count must be at least refreshQuota to keep save enabled.
                        if(Common.toInt(SharePreferenceManager.getInstance().cpMain!!.userInfo.remainJobRefreshQuota,0) >= refreshQuota) {
                            //正常
                            findViewById<TextView>(R.id.smart_refresh_neednum_tv).append(leftStr)
                            findViewById<TextView>(R.id.smart_refresh_neednum_tv).append(numStr)
                            findViewById<TextView>(R.id.smart_refresh_neednum_tv).append(rightStr)
                            mIsCanClick = true
                            findViewById<TextView>(R.id.smart_refresh_save_tv).setBackgroundResource(R.drawable.cp_blue_shape)
                        }else {
                            //刷新数不足
                            findViewById<TextView>(R.id.smart_refresh_neednum_tv).append(leftStr)
                            findViewById<TextView>(R.id.smart_refresh_neednum_tv).append(numStr)
                            findViewById<TextView>(R.id.smart_refresh_neednum_tv).append(rightStr)
                            findViewById<TextView>(R.id.smart_refresh_neednum_tv).append(wrongStr)
                            findViewById<TextView>(R.id.smart_refresh_neednum_tv).append(contactPerson)
                            mIsCanClick = false
                            findViewById<TextView>(R.id.smart_refresh_save_tv).setBackgroundResource(R.drawable.shape_gray_bg)
                        }
                        val mRefreshSetTv = findViewById<TextView>(R.id.smart_refresh_neednum_tv)
                        mRefreshSetTv.movementMethod = LinkMovementMethod.getInstance()
                        mRefreshSetTv.gravity = Gravity.LEFT
                    }
                }
            }

            // A failed request only hides the dialog and shows the message. mIsCanClick and the
            // quota line keep their previous state.
            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * Builds the body shared by preview and commit from the current fields. For example, hours
     * "8,9,10" with isPrev 1 becomes
     * {"JobIds":id,"Hours":"8,9,10","IsPrev":1,"Minute":30,"SelectDates":dates}. On JSONException
     * it returns an empty string.
     */
    private fun requestSmartParams(isPrev: Int): String {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("JobIds", mJobId)
            jsonObject.put("Hours", mSelectTime)
            jsonObject.put("IsPrev", isPrev)
            // The value is fixed at 30 for every request; no field of this screen changes it.
            jsonObject.put("Minute",30)
            jsonObject.put("SelectDates", mSelectDate)
            return jsonObject.toString()
        }catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }
}
