package com.zendaza.androidproject51rc.personal.process.job

import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.SendSuccessBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.personal.event.JobAndCpFinishEvent
import com.zendaza.androidproject51rc.personal.process.chat.PaMessageDetailActivity
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random

class JobDetailActivity : BaseActivity(), View.OnClickListener, DatePopupWindown.OnDateDismissListener {

    /**
     * Formats millisecond values as local calendar dates for BeginDate and EndDate.
     */
    private val sdf = SimpleDateFormat("yyyy-MM-dd")
    private var id_2 = ""

    private var mMyLoadingDialog: MyLoadingDialog? = null

    private fun runRefresh(num: Int){
        // cpMain is force-unwrapped, so this throws if no company session is stored.
        CpHintDialogUtil.showCommonDialog(this@JobDetailActivity,"","本次需消耗<font color='#7857FF'>${num}</font>个职位刷新数（可用${SharePreferenceManager.getInstance().cpMain!!.userInfo.remainJobRefreshQuota}个）","",0,"取消","确定",object : CpHintDialogUtil.DialogOnclickListener{
            override fun DialogClose() {
            }

            override fun DialogOneConfirm() {
            }

            override fun DialogTwoLeft() {
            }

            override fun DialogTwoRight() {
                // num is the quota cost shown in the dialog. Only 1, 9 and 49 trigger a request;
                // any other value does nothing on confirm.
                if (num == 1){ // 单次刷新
                    jobTermination(5,id_2,"")
                }else if (num == 9){ // 智能刷新3天
                    // nextInt(n) returns 0..n-1. This picks one morning hour (8–11), one afternoon
                    // hour (14–16) and one evening hour (19–21), e.g. "9,15,20".
                    val index1 = Random().nextInt(4)
                    val index2 = Random().nextInt(3)
                    val index3 = Random().nextInt(3)
                    var times = ""
                    if (index1 == 0){
                        times = "8"
                    }else if (index1 == 1){
                        times = "9"
                    }else if (index1 == 2){
                        times = "10"
                    }else if (index1 == 3){
                        times = "11"
                    }
                    if (index2 == 0){
                        times += ",14"
                    }else if (index2 == 1){
                        times += ",15"
                    }else if (index2 == 2){
                        times += ",16"
                    }
                    if (index3 == 0){
                        times += ",19"
                    }else if (index3 == 1){
                        times += ",20"
                    }else if (index3 == 2){
                        times += ",21"
                    }
                    smartRefresh(id_2,times,3)
                }else if (num == 49){ // 智能刷新7天
                    var times = ""
                    val indexs1 = Common.randomArray(0,3,3)
                    val indexs2 = Common.randomArray(0,2,2)
                    val indexs3 = Common.randomArray(0,2,2)
                    // Only the first matching entry is written without a leading comma. The
                    // afternoon and evening loops always prepend ",", so they rely on this loop
                    // adding at least one hour in 0..3.
                    for (i in indexs1.indices){
                        if (times == ""){
                            if (indexs1[i] == 0){
                                times = "8"
                            }else if (indexs1[i] == 1){
                                times = "9"
                            }else if (indexs1[i] == 2){
                                times = "10"
                            }else if (indexs1[i] == 3){
                                times = "11"
                            }
                        }else{
                            if (indexs1[i] == 0){
                                times += ",8"
                            }else if (indexs1[i] == 1){
                                times += ",9"
                            }else if (indexs1[i] == 2){
                                times += ",10"
                            }else if (indexs1[i] == 3){
                                times += ",11"
                            }
                        }
                    }
                    for (i in indexs2.indices){
                        if (indexs2[i] == 0){
                            times += ",14"
                        }else if (indexs2[i] == 1){
                            times += ",15"
                        }else if (indexs2[i] == 2){
                            times += ",16"
                        }
                    }
                    for (i in indexs3.indices){
                        if (indexs3[i] == 0){
                            times += ",19"
                        }else if (indexs3[i] == 1){
                            times += ",20"
                        }else if (indexs3[i] == 2){
                            times += ",21"
                        }
                    }
                    smartRefresh(id_2,times,7)
                }
            }
        })
    }

    /**
     * 智能刷新
     */
    private fun smartRefresh(ids: String,hours: String, days: Int){
        mMyLoadingDialog!!.show()
        com.zendaza.androidproject51rc.http.company.ApiRequest.smartRefresh(requestSmartParams(ids, hours, days), object : com.zendaza.androidproject51rc.http.company.OkHttpUtils.ResultCallback<String>{
            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()
                val jsonObject = JSONObject(response)
                var refreshQuota = ""
                if (jsonObject.has("refreshQuota")){
                    refreshQuota = jsonObject.getString("refreshQuota")
                }
                // The detail is reloaded only when the response carries a non-empty refreshQuota.
                if (!TextUtils.isEmpty(refreshQuota)){
                    requestJobDetail()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }

        })
    }
    private fun requestSmartParams(ids: String, hours: String, days: Int): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("JobIds",ids)
            jsonObject.put("Hours",hours)
            jsonObject.put("IsPrev",0)
            jsonObject.put("Minute",30)
            val timeInMillis = Date().time // 获取当前时间的毫秒数
            var beginDate = 0L
            var endDate = 0L
            var weekDays = ""
            // Day 1 is tomorrow. For days = 3, BeginDate is today + 1 and EndDate is today + 3,
            // and WeekDays holds three comma-joined entries. EndDate is only set when days is at
            // least 2; callers pass 3 or 7.
            for (i in 1..days){
                // Int arithmetic: one day is 86,400,000 ms, so i = 7 gives 604,800,000, which
                // still fits in Int. Values of i from 25 up would overflow before the Long add.
                val millis = timeInMillis + 1000 * 60 * 60 * 24 * i
                if (TextUtils.isEmpty(weekDays)){
                    weekDays = Common.getWhatDay(millis)
                }else{
                    weekDays += "," + Common.getWhatDay(millis)
                }
                if (i == 1){
                    beginDate = millis
                }else if (i == days){
                    endDate = millis
                }
            }
            jsonObject.put("BeginDate",sdf.format(beginDate))
            jsonObject.put("EndDate",sdf.format(endDate))
            jsonObject.put("WeekDays",weekDays)
            // An empty string is returned only if JSONException is thrown.
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 职位管理请求
     */
    private fun jobTermination(type: Int,id: String,date: String){
        mMyLoadingDialog!!.show()
        com.zendaza.androidproject51rc.http.company.ApiRequest.jobManager(requestJobManager(type,id,date), object : com.zendaza.androidproject51rc.http.company.OkHttpUtils.ResultCallback<SuccessBean>{
            override fun onSuccess(response: SuccessBean?) {
                mMyLoadingDialog!!.dismiss()
                if (response!!.isSuccess){
                    // OperateType codes: 1 publishes, 5 refreshes, 6 deletes and closes the page.
                    // Other types, an unsuccessful result and onFailure show nothing.
                    if (type == 1){
                        toast("职位已发布")
                        requestJobDetail()
                    }else if (type == 5){
                        toast("职位已刷新")
                        requestJobDetail()
                    }else if (type == 6){
                        toast("职位已删除")
                        finish()
                    }
                }
            }

            override fun onFailure(msg: String?) {
                mMyLoadingDialog!!.dismiss()
            }
        })
    }
    private fun requestJobManager(type: Int,id: String,date: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("OperateType",type)
            jsonObject.put("JobIds",id)
            // IssueEnd is only sent for publishing; the date is ignored for other types.
            if (type == 1){ // 职位发布，附带截止日期
                jsonObject.put("IssueEnd",date)
            }
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    override fun DateConfirmClick(flag: Int, mYearStr: String?, mMonthStr: String?, mDayStr: String?) {
        // The parts are joined with hyphens exactly as the popup passes them, with no padding
        // added here.
        jobTermination(1,id_2,"$mYearStr-$mMonthStr-$mDayStr")
    }

    private var JobId = ""

    /**
     * 进入聊天
     */
    private fun goChat(){
        mMyLoadingDialog!!.show()
        ApiRequest.requestChatId(getChatIdParams(), object : com.zendaza.androidproject51rc.http.personal.OkHttpUtils.ResultCallback<SendSuccessBean> {
            override fun onSuccess(response: SendSuccessBean) {
                mMyLoadingDialog!!.dismiss()
                val intent = Intent(this@JobDetailActivity, PaMessageDetailActivity::class.java)
                intent.putExtra("isService", true)
                intent.putExtra("chatId", response!!.chatId)
                intent.putExtra("name", SharePreferenceManager.getInstance().paMain.consultantName)
                startActivity(intent)
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })

    }
    private fun getChatIdParams(): String {
        val jsonObject = JSONObject()
        try {
            // JobId starts empty, so the message is "5|" until it is assigned.
            jsonObject.put("Message","5|$JobId")
            jsonObject.put("MessageType",7)
            jsonObject.put("PersonConsultantId",SharePreferenceManager.getInstance().paMain.consultantId)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * 返回键：计数到3时发送事件关闭详情页并重置计数
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // PageFlag is app-wide, so it counts back presses across detail pages. On the third
            // press it resets and posts an event that closes every subscribed detail page.
            MyApplication.PageFlag++
            if(MyApplication.PageFlag == 3){
                MyApplication.PageFlag = 0
                EventBus.getDefault().post(JobAndCpFinishEvent())
            }
            finish()
            // The activity is already finishing, and super is not called for the back key.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * EventBus事件接收，关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun paResumeTopEvent(event: JobAndCpFinishEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering here stops the bus from delivering close events to a destroyed activity.
        EventBus.getDefault().unregister(this)
    }
}
