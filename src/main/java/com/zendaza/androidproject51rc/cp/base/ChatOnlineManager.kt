/*
 * Decides whether a chat screen (CpChatMainActivity) can be opened for one CV and job, asking the
 * server first and falling back to toasts or bottom popups. beginChat stores six identifiers in
 * fields and checks chat permission on a background thread. On the UI thread the result either
 * opens the chat, goes to intChatInfo, or goes to showChatPrivi. From there, a download-notice
 * popup can call showCvContact, which on success returns to intChatInfo. intChatInfo uses the
 * stored job or lets the user pick one from a fetched list, so beginChat must run before any of
 * these later steps.
 */
package com.zendaza.androidproject51rc.cp.base

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.aigestudio.wheelpicker.WheelPicker
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.WebSiteManager
import com.zendaza.androidproject51rc.bean.DicManager
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.cp.activity.CpChatMainActivity
import com.zendaza.androidproject51rc.cp.activity.CpWebViewActivity
import com.zendaza.androidproject51rc.widget.PopupWindowBottom

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * The fields hold the state of the current chat attempt; a second beginChat call overwrites them,
 * so pending callbacks from the first call then read the newer values.
 */
class ChatOnlineManager(val context: Context) {

    private var caMainID:Int = 0;
    private var cpMainID:Int = 0;
    private var cpCode:String = "";
    private var cvMainID:Int = 0;
    private var paName:String = "";
    private var jobID:Int = 0;
    /**
     * Private preferences file named "settings"; this class only reads it, through the three
     * getters below.
     */
    private val setting: SharedPreferences = context.getSharedPreferences("settings",Context.MODE_PRIVATE);

    /**
     * The parameters are copied into fields before the async call because showCvContact,
     * loadJobData and the popup listeners read the fields, not these arguments.
     */
    fun beginChat(caMainID:Int, cpMainID:Int, cpCode:String, cvMainID:Int, paName:String, jobID:Int){
        this.caMainID = caMainID;
        this.cpMainID = cpMainID;
        this.cpCode = cpCode;
        this.cvMainID = cvMainID;
        this.paName = paName;
        this.jobID = jobID;
        doAsync {
            // Runs off the main thread; the string result is only examined inside uiThread, where
            // views and activities may be touched.
            var result: String = WebService.checkChatPrivi(caMainID, cpMainID, cpCode, cvMainID);
            uiThread {
                // "1" opens the chat with the given jobID, "2" goes through intChatInfo, which may
                // ask for a job, and "-2" shows the data-error text; any other string is treated
                // as message text for showChatPrivi.
                when(result){
                    "1"-> {
                        val intChat = Intent(context, CpChatMainActivity::class.java)
                        intChat.putExtra("CvMainID", cvMainID);
                        intChat.putExtra("CvName", paName);
                        intChat.putExtra("JobID", jobID);
                        context.startActivity(intChat)
                    }
                    "2"-> intChatInfo()
                    "-2"->{
                        showToast(context.getString(R.string.notice_dataerror));
                    }
                    else-> showChatPrivi(result);
                }
            }
        }
    }

    /**
     * Each setting getter returns its type's default (an empty string, 0 or false) when the key is
     * missing.
     */
    fun getSettingStringValue(strTagName:String): String {
        return setting.getString(strTagName,"");
    }

    fun getSettingIntValue(strTagName: String): Int {
        return setting.getInt(strTagName,0);
    }

    fun getSettingBoolValue(strTagName: String): Boolean {
        return setting.getBoolean(strTagName,false);
    }

    internal fun showChatPrivi(strMsg:String){
        // A message containing the "$$##" separator gets the download popup, e.g. "a$$##b"; any
        // other message is shown unchanged in the no-permission popup.
        if(strMsg.indexOf("\$\$##") > -1) {
            showDownNotice(strMsg);
        }else{
            showNoPrivi(strMsg);
        }
    }

    private fun showNoPrivi(strMsg: String) {
        val popWindowNoting = PopupWindowBottom(context);
        val inflater:LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater;
        val view:View = inflater.inflate(R.layout.layout_cp_chatnoprivi, null);
        val tvMain = view.findViewById<TextView>(R.id.tv_cpchatnoprivi_main);
        tvMain.text = strMsg;
        val tvConfirm = view.findViewById<TextView>(R.id.tv_cpchatnoprivi_confirm);
        // Only this exact message turns the confirm button into a link to the VIP application
        // page; for every other message confirm just closes the popup, like cancel.
        if(strMsg == "这份简历位于“非开放简历”库中，联系方式只对VIP会员开放"){
            tvConfirm.text = "申请VIP";
            tvConfirm.setOnClickListener {
                val intWebView:Intent = Intent(context, CpWebViewActivity::class.java);

                // These come from the settings file, not from the fields set in beginChat, so the
                // URL uses the signed-in account's stored values.
                val caMainID:Int = getSettingIntValue("CaMainID");
                val cpCode:String = getSettingStringValue("CpCode");
                // The base comes from the site entry selected by R.string.website_id, and caMainID
                // and Code are appended as query parameters.
                intWebView.putExtra("Url", WebSiteManager().getWebSite(context.getString(R.string.website_id))!!.siteMurl + "/Company/Order/ApplyVip?caMainID=" + caMainID + "&Code=" + cpCode);
                intWebView.putExtra("Title", "申请VIP");
                context.startActivity(intWebView);
                popWindowNoting.hidePopWindow();
            }
        }else {
            tvConfirm.setOnClickListener {
                popWindowNoting.hidePopWindow();
            }
        }
        val tvCancel = view.findViewById<View>(R.id.tv_cpchatnoprivi_cancel);
        tvCancel.setOnClickListener{
            popWindowNoting.hidePopWindow();
        }
        popWindowNoting.showPopWindow(view);
    }

    private fun showDownNotice(strMsg:String){
        // the text after the "$$##" separator is shown in the dialog
        val popWindowNoting = PopupWindowBottom(context);
        val inflater:LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater;
        val view:View = inflater.inflate(R.layout.layout_cp_chatdown, null);
        val tvMain = view.findViewById<TextView>(R.id.tv_cpchatdown_main);
        // Only the element right after the first separator is used: "a$$##b$$##c" displays "b".
        tvMain.text = strMsg.split("\$\$##")[1];
        view.findViewById<View>(R.id.tv_cpchatdown_cancel)
                .setOnClickListener {popWindowNoting.hidePopWindow();}
        view.findViewById<View>(R.id.tv_cpchatdown_confirm)
                .setOnClickListener {
                    // showCvContact only starts an async request, so the popup closes right away
                    // and the outcome arrives later as a toast or a chat screen.
                    showCvContact()
                    popWindowNoting.hidePopWindow()
                }
        popWindowNoting.showPopWindow(view);
    }

    internal fun intChatInfo(){
        // A positive jobID from beginChat opens the chat directly; 0 or a negative value means a
        // job must be chosen first.
        if(jobID > 0){
            val intChat:Intent = Intent(context, CpChatMainActivity::class.java);
            intChat.putExtra("CvMainID", cvMainID);
            intChat.putExtra("CvName", paName);
            intChat.putExtra("JobID", jobID);
            context.startActivity(intChat);
        }else{
            loadJobData();
        }
    }

    private fun loadJobData() {
        doAsync {
            // Uses the caMainID and cpCode fields; a null list is passed on and reported as a
            // network error by showJobSelect.
            val jobList:ArrayList<Dictionary>? = WebService.getCpJobListByCvSearch(caMainID, cpCode)
            uiThread{
                showJobSelect(jobList)
            }
        }
    }

    internal fun showJobSelect(arrJobList:ArrayList<Dictionary>?){
        // Null means the fetch failed, which is distinct from an empty list and gets a different
        // toast.
        if(arrJobList == null){
            Toast.makeText(context,context.getString(R.string.notice_neterror),Toast.LENGTH_SHORT).show();
            return ;
        }
        if(arrJobList.size == 0){
            Toast.makeText(context, "您还没有发布职位，无法发起会话", Toast.LENGTH_SHORT).show();
        }else if(arrJobList.size == 1){
            val intChat:Intent = Intent(context, CpChatMainActivity::class.java);
            intChat.putExtra("CvMainID", cvMainID);
            intChat.putExtra("CvName", paName);
            intChat.putExtra("JobID", arrJobList[0].ID);
            context.startActivity(intChat);
        }else{
            val popWindowNoting = PopupWindowBottom(context);
            val inflater:LayoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater;
            val view:View = inflater.inflate(R.layout.layout_popup_wheelview_notice, null);
            val tvTitle:TextView = view.findViewById<TextView>(R.id.tv_popupwheelview_title);
            tvTitle.visibility = View.VISIBLE;
            tvTitle.text = "选择一个适合他的职位";
            val wheelPicker:WheelPicker = view.findViewById<WheelPicker>(R.id.wp_popupwheelview_main);
            val dicManager = DicManager();
            dicManager.dictionaries = arrJobList;
            // The picker shows dicManager.arrValues, built from the list just assigned, and starts
            // on the first entry.
            wheelPicker.data = dicManager.arrValues;
            wheelPicker.selectedItemPosition = 0;
            view.findViewById<View>(R.id.tv_popupwheelview_cancel)
                    .setOnClickListener {
                        popWindowNoting.hidePopWindow()
                    }
            view.findViewById<View>(R.id.tv_popupwheelview_confirm)
                    .setOnClickListener {
                        val intChat:Intent = Intent(context, CpChatMainActivity::class.java);
                        intChat.putExtra("CvMainID", cvMainID);
                        intChat.putExtra("CvName", paName);
                        // The picker's current position is looked up in the same DicManager that
                        // supplied its data to obtain the job ID sent to the chat.
                        intChat.putExtra("JobID", dicManager.getDicAtPosition(wheelPicker.currentItemPosition).ID);
                        context.startActivity(intChat);
                        popWindowNoting.hidePopWindow()
                    }
            popWindowNoting.showPopWindow(view);
        }
    }

    internal fun showToast(strMsg:String){
        Toast.makeText(context, strMsg,Toast.LENGTH_SHORT).show();
    }

    private fun showCvContact() {
        doAsync {
            // The same four identifiers are sent as in the permission check; the result is a
            // status code or a "key#$message" pair.
            val result: String = WebService.getCvContact(caMainID,cpMainID,cpCode,cvMainID);
            uiThread {
                // "1" means the contact request succeeded, so the flow continues into intChatInfo,
                // exactly as a "2" from beginChat does.
                when(result){
                    "1"-> intChatInfo()
                    "-101"-> showToast(context.getString(R.string.notice_neterror))
                    "-100"-> showToast(context.getString(R.string.notice_dataerror))
                    "-2"-> showToast("参数错误！请退出后重试！")
                    else->{
                        // For example, "3#$-4" splits into key "3" and message "-4" and shows the
                        // "-4" toast of the third group. A key or message not listed below shows
                        // nothing at all.
                        if(result.indexOf("#\$") > -1){
                            val split = result.split("#\$");
                            val errorKey = split[0];
                            val errorMsg = split[1];
                            when(errorKey){
                                "1"-> {
                                    // Groups "1" and "2" share most message codes but differ in
                                    // the text for "False", "-10" and "-4"; group "3" has its own
                                    // codes, including "-5".
                                    when(errorMsg){
                                        "False"-> showToast("您剩余的每日系统赠送的简历下载数不足")
                                        "-10"-> showToast("操作错误")
                                        "0"-> showToast("未知错误")
                                        "-1"-> showToast("您的企业信息或用户信息不正确，请修改后重试")
                                        "-2"-> showToast("简历联系方式不完整，不能下载该简历")
                                        "-3"-> showToast("本日赠送为0或空")
                                        "-4"-> showToast("本日赠送已经消耗完毕")
                                        "-11"-> showToast("验证码不正确")
                                    }
                                }
                                "2"-> {
                                    when(errorMsg){
                                        "False"-> showToast("您剩余的简历下载数不足")
                                        "-10"-> showToast("无有效订单")
                                        "0"-> showToast("未知错误")
                                        "-1"-> showToast("您的企业信息或用户信息不正确，请修改后重试")
                                        "-2"-> showToast("简历联系方式不完整，不能下载该简历")
                                        "-3"-> showToast("本日赠送为0或空")
                                        "-4"-> showToast("剩余点数剩余简历下载数不足")
                                        "-11"-> showToast("验证码不正确")
                                    }
                                }
                                "3"-> {
                                    when(errorMsg){
                                        "0"-> showToast("未知错误")
                                        "-1"-> showToast("您的企业信息或用户信息不正确，请修改后重试")
                                        "-2"-> showToast("简历联系方式不完整，不能下载该简历")
                                        "-3"-> showToast("您没有积分，不能下载该简历")
                                        "-4"-> showToast("您的积分不足，不能下载该简历")
                                        "-5"-> showToast("您每天可使用网站积分查看简历的次数已全部用完")
                                    }
                                }
                            }
                        }else{
                            // Reached only when the result is none of the listed codes and has no
                            // "#$" separator.
                            showToast("未知错误");
                        }
                    }
                }
            }
        }
    }
}
