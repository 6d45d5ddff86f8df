/*
 * Lets an employer reply to a job application: a bottom popup offers yes or no, and the choice
 * goes to WebService.replyApplyCv on a background thread through Anko's doAsync, with the result
 * handled on the UI thread. When the server returns "1", a follow-up popup appears. For yes, it
 * offers to open the interview screen. For no, it asks for a reason and sends it with
 * WebService.updateReplyReason. The caller's OnReplySuccess is then told. The three applicant
 * fields hold state shared between these steps, and every request also sends account values read
 * from the "settings" preferences.
 */
package com.zendaza.androidproject51rc.cp.base

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.cp.activity.CpInterviewSendActivity
import com.zendaza.androidproject51rc.widget.PopupWindowBottom
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * The onReplySuccess callback fires only when the reply request returns "1". Failures only show a
 * toast.
 */
class CvReplyManager(val context: Context,
                     val onReplySuccess: OnReplySuccess) {
    /**
     * These hold the most recent applicant. The request, the follow-up popups and the reason
     * update each take a copy of these fields when they start.
     */
    private var cvMainID: Int = 0
    private var intApplyID: Int = 0
    private var paName: String = ""

    /**
     * This preferences file supplies the CaMainID, CpMainID and CpCode values sent with every
     * request, and CpMemberType, which gates the interview screen.
     */
    private val setting = context.getSharedPreferences("settings", Context.MODE_PRIVATE)

    /**
     * Yes sends reply code 1 and no sends 2. The popup closes as soon as the request starts, so
     * the result arrives after it is gone.
     */
    fun showReplyPopup(paName: String, cvMainID: Int, intApplyID: Int) {
        this.intApplyID = intApplyID
        this.cvMainID = cvMainID
        this.paName = paName

        val replyBottom = PopupWindowBottom(context)
        val minflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val replyMenu = minflater.inflate(R.layout.layout_cp_reply, null)
        replyMenu.findViewById<View>(R.id.ib_cpreply_close).setOnClickListener { replyBottom.hidePopWindow() }

        // The applicant name is inserted straight into the HTML markup before it is rendered.
        replyMenu.findViewById<TextView>(R.id.tv_cpreply_notice).text =Html.fromHtml("答复求职者<font color='#009B02'>$paName</font>求职申请，积极答复就会<br />赠送<font color='#FB0400'>10</font>积分呦~")
        replyMenu.findViewById<View>(R.id.tv_cpreply_yes).setOnClickListener {
            replyCvApply(cvMainID, intApplyID, 1, paName)
            replyBottom.hidePopWindow()
        }
        replyMenu.findViewById<View>(R.id.tv_cpreply_no).setOnClickListener {
            replyCvApply(cvMainID, intApplyID, 2, paName)
            replyBottom.hidePopWindow()
        }
        replyBottom.showPopWindow(replyMenu)
    }

    private fun showToast(strMsg: String) {
        val toast = Toast.makeText(context,strMsg,Toast.LENGTH_SHORT)
        toast.show()
    }

    /**
     * Returns "" when the key is missing.
     */
    fun getSettingStringValue(strTagName: String):String {
        return setting.getString(strTagName,"")
    }

    /**
     * Returns 0 when the key is missing.
     */
    fun getSettingIntValue(strTagName: String):Int {
        return setting.getInt(strTagName, 0)
    }

    /**
     * Used when no prompt is shown. paName is the applicant's name that the follow-up popup and
     * the interview screen show.
     */
    fun replyCvApply(cvMainID: Int,id:Int,intReply:Int,paName: String = "") {
        this.cvMainID = cvMainID
        this.intApplyID = id
        this.paName = paName

        replyCvApply(intReply)
    }

    /**
     * Locals are copied before going to the background thread, and the fields are restored from
     * them on success. The follow-up popups read the fields, and a newer showReplyPopup call may
     * have changed them in the meantime. Example: a reply for applyID 5 is in flight and the popup
     * is opened for 7; on success the fields go back to 5, so the follow-up targets 5.
     */
    private fun replyCvApply(intReply:Int){
        val applyID = intApplyID
        val mainID = cvMainID
        val name = paName
        doAsync {
            val result = WebService.replyApplyCv(getSettingIntValue("CaMainID"),getSettingIntValue("CpMainID"),
                    getSettingStringValue("CpCode"),applyID,intReply)
            uiThread {
                // "1" is success. "-2", "-100" and "-101" map to specific messages, and any other
                // string gets a generic error.
                when(result) {
                    "1" -> {
                        intApplyID = applyID
                        cvMainID = mainID
                        paName = name
                        if (intReply==1){
                            showReplyResultOK()
                        }else{
                            showReplyResultNo()
                        }
                        // Runs for both reply codes, after the follow-up popup is shown.
                        onReplySuccess.replySuccess(applyID,intReply)
                    }
                    "-2" -> {
                        showToast("参数错误！请退出后重试！")
                    }
                    "-100" -> {
                        showToast(context.getString(R.string.notice_dataerror))
                    }
                    "-101" -> {
                        showToast(context.getString(R.string.notice_neterror))
                    }
                    else -> {showToast("未知错误，请稍后重试！")}
                }
            }
        }
    }

    /**
     * intApplyID is the application replied to, and replyResult is the code sent: 1 for yes, 2 for
     * no.
     */
    interface OnReplySuccess{
        fun replySuccess(intApplyID: Int,replyResult: Int)
    }

    /**
     * mainID and name are captured when the popup is built, so the interview screen receives the
     * applicant this popup was opened for.
     */
    private fun showReplyResultOK(){
        val replyShowBottom = PopupWindowBottom(context)
        val mainID = cvMainID
        val name = paName
        val minflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val replyMenu = minflater.inflate(R.layout.layout_cp_reply_ok, null)
        replyMenu.findViewById<View>(R.id.ib_cpreplyok_close).setOnClickListener { replyShowBottom.hidePopWindow() }

        replyMenu.findViewById<TextView>(R.id.tv_cpreplyok_notice).text = Html.fromHtml("您已答复求职者<font color='#009B02'>$paName</font>，<font color='#FB0400'>10</font>积分已放入您的账户，发送面试通知还会赠送<font color='#FB0400'>10</font>积分哟~")
        replyMenu.findViewById<View>(R.id.tv_cpreplyok_interview).setOnClickListener {
            // When CpMemberType is 1, a notice replaces the interview screen. Any other value,
            // including the default 0, opens the screen.
            if (getSettingIntValue("CpMemberType") == 1) {
                val chatNoPri = PopupWindowBottom(context)
                val minflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                val cMenu = minflater.inflate(R.layout.layout_cp_chatnoprivi, null)
                cMenu.findViewById<TextView>(R.id.tv_cpchatnoprivi_main).text = "您的企业还未认证，请先到电脑端完成企业认证！"
                // Confirm and cancel both just close the notice.
                cMenu.findViewById<TextView>(R.id.tv_cpchatnoprivi_confirm).setOnClickListener { chatNoPri.hidePopWindow() }
                cMenu.findViewById<View>(R.id.tv_cpchatnoprivi_cancel).setOnClickListener { chatNoPri.hidePopWindow() }
                chatNoPri.showPopWindow(cMenu)
                // The reply-ok popup closes on both branches.
                replyShowBottom.hidePopWindow()
            } else {
                val intent = Intent(context, CpInterviewSendActivity::class.java)
                intent.putExtra("CvMainID", mainID)
                intent.putExtra("PaName", name)
                context.startActivity(intent)
                replyShowBottom.hidePopWindow()
            }
        }
        replyShowBottom.showPopWindow(replyMenu)
    }

    /**
     * The reason is either one of six preset options or free text typed in the field. Confirm
     * rejects an empty reason, and the chosen reason goes to updateReplyReason.
     */
    private fun showReplyResultNo() {
        val replyReason = PopupWindowBottom(context)
        val applyID = intApplyID
        // Every listener below writes this local, so the last preset click or edit decides the
        // reason sent.
        var strReplyReason = ""

        val minflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val replyMenu = minflater.inflate(R.layout.layout_cp_reply_no, null)
        replyMenu.findViewById<View>(R.id.ib_cpreplyno_close).setOnClickListener { replyReason.hidePopWindow() }
        replyMenu.findViewById<View>(R.id.tv_cpreplyno_cancel).setOnClickListener { replyReason.hidePopWindow() }
        replyMenu.findViewById<View>(R.id.tv_cpreplyno_confirm).setOnClickListener {
            if (strReplyReason.isEmpty()) {
                showToast("请选择一个原因！")
            } else {
                // updateReplyReason reads the field, so the applyID captured when this popup
                // opened is written back first.
                intApplyID = applyID
                updateReplyReason(strReplyReason)
                replyReason.hidePopWindow()
            }
        }

        val et = replyMenu.findViewById<EditText>(R.id.et_cpreplyno_reason)
        val rlConfirm = replyMenu.findViewById<View>(R.id.rl_cpreplyno_confirm)

        val arrTextViewReason = ArrayList<TextView>()
        arrTextViewReason.add(replyMenu.findViewById<TextView>(R.id.tv_cpreplyno_reason1))
        arrTextViewReason.add(replyMenu.findViewById<TextView>(R.id.tv_cpreplyno_reason2))
        arrTextViewReason.add(replyMenu.findViewById<TextView>(R.id.tv_cpreplyno_reason3))
        arrTextViewReason.add(replyMenu.findViewById<TextView>(R.id.tv_cpreplyno_reason4))
        arrTextViewReason.add(replyMenu.findViewById<TextView>(R.id.tv_cpreplyno_reason5))
        arrTextViewReason.add(replyMenu.findViewById<TextView>(R.id.tv_cpreplyno_reason6))

        // A click resets all six presets to the unselected colors and then highlights only the
        // clicked one, so at most one looks selected.
        for (textView in arrTextViewReason) {
            textView.setOnClickListener {
                for (reasonView in arrTextViewReason) {
                    reasonView.setTextColor(ContextCompat.getColor(context,R.color.Black))
                    reasonView.setBackgroundColor(ContextCompat.getColor(context,R.color.borderGray1))
                }
                textView.setTextColor(ContextCompat.getColor(context,R.color.White))
                textView.setBackgroundColor(ContextCompat.getColor(context,R.color.borderGreen))
                // Clearing the field fires onTextChanged with empty text, which clears the reason
                // before the preset is stored below, so the preset chosen here is kept.
                et.setText("")
                strReplyReason = textView.text.toString()
                // Once a reason is picked, the confirm row appears and the close button is hidden.
                // Nothing here shows the close button again.
                rlConfirm.visibility = View.VISIBLE
                replyMenu.findViewById<View>(R.id.ib_cpreplyno_close).visibility = View.GONE
            }
        }

        et.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Non-empty text deselects every preset and becomes the reason. Erasing all the text
            // leaves no reason, so confirm then asks for one.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().isNotEmpty()) {
                    for (reasonView in arrTextViewReason) {
                        reasonView.setTextColor(ContextCompat.getColor(context,R.color.Black))
                        reasonView.setBackgroundColor(ContextCompat.getColor(context,R.color.borderGray1))
                    }
                    strReplyReason = s.toString()
                    rlConfirm.visibility = View.VISIBLE
                    replyMenu.findViewById<View>(R.id.ib_cpreplyno_close).visibility = View.GONE
                } else {
                    strReplyReason = ""
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

        replyReason.showPopWindow(replyMenu)
    }

    /**
     * Sends the reason for the application captured at call time. Results use the same codes as
     * the reply, and success only shows a toast.
     */
    private fun updateReplyReason(strReason: String){
        val applyID = intApplyID
        doAsync {
            val result = WebService.updateReplyReason(getSettingIntValue("CaMainID"),getSettingIntValue("CpMainID"),
                    getSettingStringValue("CpCode"),applyID,strReason)

            uiThread {
                when(result){
                    "1" -> {showToast("答复成功！")}
                    "-2" -> {
                        showToast("参数错误！请退出后重试！")
                    }
                    "-100" -> {
                        showToast(context.getString(R.string.notice_dataerror))
                    }
                    "-101" -> {
                        showToast(context.getString(R.string.notice_neterror))
                    }
                    else -> {showToast("未知错误，请稍后重试！")}
                }

            }
        }
    }
}
