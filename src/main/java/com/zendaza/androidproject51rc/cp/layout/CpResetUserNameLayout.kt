/*
 * Validates a new user name and an administrator password from a form, then sends them through
 * CpApi.resetUserName off the main thread and reports the reply as a toast. The host should call
 * setUserName first so userId is set. The save button's listener from getClickListener runs
 * inflateLayout, which stops at the first failed check. UpdateUserNameAction then makes the call
 * and maps the returned code to a message on the UI thread.
 */
package com.zendaza.androidproject51rc.cp.layout

import android.content.Context
import android.support.design.widget.TextInputLayout
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.cp.activity.CpAccountSetActivity
import com.zendaza.androidproject51rc.cp.request.CpApi
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread


class CpResetUserNameLayout(context: Context):BaseFrameLayout(context){
    override fun getLayoutResId(): Int {
        return R.layout.layout_cp_resetusername
    }

    /**
     * Account id sent with the reset request; stays 0 until setUserName is called.
     */
    private var userId=0

    private fun inflateLayout(){
        val strUserName=(findViewById<EditText>(R.id.et_cpresetusername_username)).text.toString().trim();
        val strPwd=(findViewById<EditText>(R.id.et_cpresetusername_password)).text.toString().trim();
        // The password is checked before the user name, so with both fields empty only the
        // password message appears.
        if(strPwd.isEmpty()){
            showToast("\u8bf7\u8f93\u5165\u7ba1\u7406\u5458\u767b\u5f55\u5bc6\u7801\uff01")
            return;
        }
        if(strUserName.isEmpty()){
            showToast("\u65b0\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a\uff01")
            return
        }else if(strUserName.length<6){
                showToast("\u65b0\u7528\u6237\u540d\u4e0d\u80fd\u5c0f\u4e8e6\u4f4d")
            return
            }else{
                if(strUserName.length>20){
                    showToast("\u65b0\u7528\u6237\u540d\u4e0d\u80fd\u5927\u4e8e20\u4f4d")
                    return
                }else{
                    //只允许输入字母、数字、横线、下划线、点
                    if(!CommonUtils.isValidUserName(strUserName)) {
                        showToast("\u65b0\u7528\u6237\u540d\u53ea\u80fd\u4f7f\u7528\u5b57\u6bcd\u3001\u6570\u5b57\u3001\u6a2a\u7ebf\u3001\u4e0b\u5212\u7ebf\u3001\u70b9")
                        return
                    }
                }
            }

        // Only reached when every check passed; the request runs on a background thread so the
        // network call does not block the UI.
        doAsync {
            val action=UpdateUserNameAction(strPwd, strUserName)
            action(this)
        }
    }

    /**
     * Shows the current name in a TextView and stores the id used by the later request.
     */
    fun setUserName(strUserName:String,userId:Int){
        this.userId=userId
        (findViewById<TextView>(R.id.tv_cpresetusername_username)).text=strUserName
    }

    override fun bindWidgets(listener: View.OnClickListener) {
        (findViewById<Button>(R.id.btn_cpresetusername_save)).setOnClickListener(listener)

        (findViewById<TextInputLayout>(R.id.til_cpresetusername_username)).editText!!.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Whitespace-only input counts as empty, so the clear icon hides and stops
                // responding to taps. Otherwise tapping it empties the field, which fires this
                // watcher again and hides the icon.
                val editableFlag=s.toString().isNotBlank()
                (findViewById<ImageView>(R.id.iv_cpresetusername_usernameclear)).visibility= if(editableFlag) View.VISIBLE else View.INVISIBLE
                (findViewById<ImageView>(R.id.iv_cpresetusername_usernameclear)).isClickable=editableFlag
                (findViewById<ImageView>(R.id.iv_cpresetusername_usernameclear)).setOnClickListener(if(editableFlag)
                    View.OnClickListener {
                        ((findViewById<TextInputLayout>(R.id.til_cpresetusername_username)).editText!!).setText("")
                    }else null)
            }
        })
    }

    /**
     * Only the save button's id is handled; any other view using this listener does nothing.
     */
    override fun getClickListener(): View.OnClickListener {
        return View.OnClickListener {
            v : View ->
            when(v.id){
                R.id.btn_cpresetusername_save->inflateLayout()
            }
        }
    }

    /**
     * Runs inside doAsync with the validated values, and reads userId from the enclosing layout
     * when invoked.
     */
    private inner class UpdateUserNameAction(private val password:String, private val userName:String):(AnkoAsyncContext<CpResetUserNameLayout>)->Unit{
        override fun invoke(asyncContext: AnkoAsyncContext<CpResetUserNameLayout>) {
            // The account values for the call come from stored preferences, not from the form.
            val caMainId=getIntPref("CaMainID")
            val cpCode=getSettingStringValue("CpCode")

            val response=CpApi.resetUserName(caMainId, cpCode, password, userName, userId)

            // Result handling is posted to the UI thread because the toasts and finish() must run
            // there.
            asyncContext.uiThread {
                when(response){
                    "1"-> {
                        // "1" means success. The context is cast to CpAccountSetActivity and
                        // finished, so this layout must be hosted by that activity.
                        showToast("\u4fee\u6539\u6210\u529f\uff01")
                        (context as CpAccountSetActivity).finish()
                    }
                    else-> showToast(when(response){
                        "-1" -> "\u60a8\u6ca1\u6709\u6743\u9650\u4fee\u6539\uff01";
                        "-2" -> "\u7528\u6237\u540d\u4e0d\u80fd\u4e3a\u7a7a\uff01"
                        "-3" -> "\u7528\u6237\u540d\u957f\u5ea6\u4e0d\u80fd\u8d85\u8fc750\u4e2a\u5b57\u7b26\uff01"
                        "-4" -> "\u8bf7\u8f93\u5165\u7ba1\u7406\u5458\u767b\u5f55\u5bc6\u7801\uff01";
                        "-5" -> "\u7ba1\u7406\u5458\u5bc6\u7801\u9519\u8bef\uff01"
                        "-100"-> getStringResource(R.string.notice_dataerror)
                        "-101"-> getStringResource(R.string.notice_neterror)
                        else->{
                            // Any code not listed above is shown to the user unchanged, including
                            // any other text the API returns.
                            response
                        }
                    })
                }
            }
        }
    }


}
