/*
 * Lets the user send either feedback or a complaint, chosen by the integer extra "type": 2 means
 * complaint, and any other value means feedback. initView sets the title, the hint and the email
 * row for that mode, and prefills name and phone (plus email in complaint mode) from the stored
 * profile. viewListener wires the back and submit buttons and a length limit on the message box.
 * submit validates the fields in order and stops at the first failure with a toast. It then builds
 * a JSON body with requestPlaintParams or requestParams, posts it through ApiRequest, and finishes
 * the activity only on success.
 */
package com.zendaza.androidproject51rc.personal.process.mine

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import org.json.JSONException
import org.json.JSONObject

class FeedBackActivity : BaseActivity(), View.OnClickListener {

    /**
     * 加载框
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null

    /**
     * Read once in initView; submit checks it again to choose both the validation and the
     * endpoint.
     */
    private var type: Int = 0

    /**
     * JobId and companyID are filled only in complaint mode and only when the intent carries them;
     * otherwise they stay empty and are left out of the complaint body.
     */
    private var JobId: String = ""
    private var companyID: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feed_back)

        mMyLoadingDialog = MyLoadingDialog(this)

        initView()
        viewListener()
    }

    private fun initView() {

        //设置底部线
        val common_bottom_line_tv = findViewById<TextView>(R.id.common_bottom_line_tv)
        common_bottom_line_tv.visibility = View.VISIBLE

        // 赋值姓名
        val feed_back_name_et = findViewById<EditText>(R.id.feed_back_name_et)
        feed_back_name_et.setText(SharePreferenceManager.getInstance()!!.paMain.name)

        // 赋值手机号码
        val feed_back_phone_et = findViewById<EditText>(R.id.feed_back_phone_et)
        feed_back_phone_et.setText(SharePreferenceManager.getInstance()!!.paMain.mobile)

        type = intent.getIntExtra("type", 0)
        if (type == 2) {

            if (intent.hasExtra("JobId")) {
                // Callers must put JobId as a String extra; getStringExtra returns null for
                // another type and the !! would then throw.
                JobId = intent.getStringExtra("JobId")!!
            }

            if (intent.hasExtra("companyId")) {
                companyID = intent.getStringExtra("companyId")!!
            }

            val common_title_tv = findViewById<TextView>(R.id.common_title_tv)
            common_title_tv.text = "投诉"

            val feed_back_title_tv = findViewById<TextView>(R.id.feed_back_title_tv)
            feed_back_title_tv.text = "投诉内容"

            val feed_back_info_et = findViewById<EditText>(R.id.feed_back_info_et)
            feed_back_info_et.hint = "请详细描述问题，以便我们核实处理"

            // 赋值邮箱地址
            if (SharePreferenceManager.getInstance()!!
                    .paMain != null && !TextUtils.isEmpty(SharePreferenceManager.getInstance()!!.paMain.email) && !SharePreferenceManager.getInstance()!!.paMain.email!!
                    .contains("your_email")
            ) {
                val feed_back_email_et = findViewById<EditText>(R.id.feed_back_email_et)
                feed_back_email_et.setText(SharePreferenceManager.getInstance()!!.paMain.email)
            }

            //显示输入邮箱区域
            val feed_back_email_parent = findViewById<LinearLayout>(R.id.feed_back_email_parent)
            // Only complaint mode shows the email row, which matches submit requiring an email
            // only when type is 2.
            feed_back_email_parent.visibility = View.VISIBLE
        } else {

            val common_title_tv = findViewById<TextView>(R.id.common_title_tv)
            common_title_tv.text = "意见反馈"

            val feed_back_title_tv = findViewById<TextView>(R.id.feed_back_title_tv)
            feed_back_title_tv.text = "意见描述"

            val feed_back_info_et = findViewById<EditText>(R.id.feed_back_info_et)
            feed_back_info_et.hint = "我们会及时关注你的反馈，不断优化产品，提供更好的服务！"

            //隐藏输入邮箱区域
            val feed_back_email_parent = findViewById<LinearLayout>(R.id.feed_back_email_parent)
            // The email field is still read in submit, but feedback mode never validates or sends
            // it.
            feed_back_email_parent.visibility = View.GONE
        }
    }

    private fun viewListener() {
        val common_back_iv = findViewById<ImageView>(R.id.common_back_iv)
        common_back_iv.setOnClickListener(this)

        val feed_back_submit_btn = findViewById<Button>(R.id.feed_back_submit_btn)
        feed_back_submit_btn.setOnClickListener(this)

        val feed_back_info_et = findViewById<EditText>(R.id.feed_back_info_et)
        feed_back_info_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Limits the message to 100 characters. Past the limit, the text is trimmed, cut
                // to 100 and written back, and setText fires this watcher again with the shorter
                // text, which then takes the else branch and updates the counter. Example: pasting
                // 105 characters with 2 leading spaces trims to 103 and keeps the first 100.
                if (s.length > 100) {
                    // 去掉首尾空白后最多保留100个字
                    val trimmed = s.trim().toString()
                    val limited = trimmed.subSequence(0, minOf(trimmed.length, 100))
                    findViewById<EditText>(R.id.feed_back_info_et).setText(limited)
                    // setText resets the selection, so the cursor is put back after the kept text.
                    findViewById<EditText>(R.id.feed_back_info_et).setSelection(limited.length)
                } else {
                    val feed_back_info_tv = findViewById<TextView>(R.id.feed_back_info_tv)
                    // The counter counts trimmed characters, so "  ab " shows 2/100.
                    feed_back_info_tv.text = s.trim().length.toString() + "/100"
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.common_back_iv -> finish()
            R.id.feed_back_submit_btn -> submit()
        }
    }

    /**
     * 提交
     */
    private fun submit() {
        val feed_back_info_et = findViewById<EditText>(R.id.feed_back_info_et)
        val s = feed_back_info_et.text.toString()
        val info = s.trim()

        val feed_back_name_et = findViewById<EditText>(R.id.feed_back_name_et)
        val s2 = feed_back_name_et.text.toString()
        val name = s2.trim()

        val feed_back_phone_et = findViewById<EditText>(R.id.feed_back_phone_et)
        val s3 = feed_back_phone_et.text.toString()
        val phone = s3.trim()

        val feed_back_email_et = findViewById<EditText>(R.id.feed_back_email_et)
        val s4 = feed_back_email_et.text.toString()
        val email = s4.trim()


        // Checks run in this order and stop at the first failure: message, name, phone, then email
        // in complaint mode only.
        if (TextUtils.isEmpty(info)) {
            if (type == 2) {
                toast("请填写您的投诉内容")
            } else {
                toast("请填写您的反馈意见")
            }
            return
        }
        if (TextUtils.isEmpty(name)) {
            toast("请输入姓名")
            return
        }
        // Phone is required and must be exactly 11 characters starting with "1"; a 10-character
        // number fails the length check before the first-character check runs.
        if (!TextUtils.isEmpty(phone)) {
            if (!TextUtils.isEmpty(phone) && phone.length != 11) {
                toast("请填写正确的手机号")
                return
            }
            if (!TextUtils.isEmpty(phone) && phone.substring(0, 1) != "1") {
                toast("请填写正确的手机号")
                return
            }
        } else {
            toast("请填写正确的手机号")
            return
        }

        if (type == 2) {
            if (TextUtils.isEmpty(email)) {
                toast("请输入电子邮箱")
                return
            }

            // Common.isEmail decides the format; a non-empty email that fails it stops the
            // complaint.
            if (!Common.isEmail(email)) {
                toast("请输入正确的邮箱")
                return
            }
            // The dialog is shown only after every check passes, and each callback dismisses it.
            mMyLoadingDialog!!.show()

            ApiRequest.commitPlaint(
                requestPlaintParams(info, name, phone, email),
                object : OkHttpUtils.ResultCallback<String>() {
                    override fun onSuccess(response: String) {
                        mMyLoadingDialog!!.dismiss()
                        toast("投诉成功")
                        finish()
                    }

                    // On failure the activity stays open with the entered text, so the user can
                    // submit again.
                    override fun onFailure(msg: String) {
                        mMyLoadingDialog!!.dismiss()
                        toast(msg)
                    }
                })

        } else {
            mMyLoadingDialog!!.show()

            ApiRequest.commitCallBack(
                requestParams(info, name, phone),
                object : OkHttpUtils.ResultCallback<String>() {
                    override fun onSuccess(response: String) {

                        mMyLoadingDialog!!.dismiss()
                        toast("反馈成功")
                        finish()
                    }

                    override fun onFailure(msg: String) {
                        mMyLoadingDialog!!.dismiss()
                        toast(msg)
                    }
                })

        }
    }

    /**
     * 意见反馈
     */
    private fun requestParams(info: String, name: String, phone: String): String {
        // Builds the feedback body with keys Message, Name and Telephone; if put throws, it
        // returns an empty string, which submit still passes to commitCallBack.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Message", info)
            jsonObject.put("Name", name)
            jsonObject.put("Telephone", phone)

            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * 提交投诉
     */
    private fun requestPlaintParams(
        info: String,
        name: String,
        phone: String,
        email: String
    ): String {
        val jsonObject = JSONObject()
        try {
            // JobId and companyId are added only when non-empty, so a complaint opened without
            // them sends just the contact fields and the text under Plaint.
            if (!TextUtils.isEmpty(JobId)) {
                jsonObject.put("JobId", JobId)
            }
            if (!TextUtils.isEmpty(companyID)) {
                jsonObject.put("companyId", companyID)
            }
            jsonObject.put("Plaint", info)
            jsonObject.put("LinkMan", name)
            jsonObject.put("Telephone", phone)
            jsonObject.put("Email", email)
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }
}
