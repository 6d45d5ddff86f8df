/*
 * A company-side feedback screen: it pre-fills contact fields from the stored company account,
 * wires clear icons and an email-domain suggestion list onto the inputs, and validates and posts
 * the feedback as JSON. onCreate builds the loading dialog, then initView fills the views and
 * viewListener attaches listeners. Because the fields are pre-filled before the text watchers are
 * attached, pre-filled values show no clear icon until the user edits them. The suggestion adapter
 * and EmailCallBack form a loop: typing "@" opens the list, and picking an entry writes it back
 * into the email field and hides the list.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.login.adapter.LoginEmailAdapter
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import org.json.JSONException
import org.json.JSONObject

class CpFeedBackActivity : BaseActivity(), View.OnClickListener, LoginEmailAdapter.LoginEmailCallBack {

    /**
     * Built in initView; only setTitle is called on it here, from the email watcher, so it must
     * exist before that watcher first fires.
     */
    private var mLoginEmailAdapter: LoginEmailAdapter? = null
    /**
     * Created in onCreate and shown just before the submit request; both the success and failure
     * callbacks dismiss it.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_feed_back)

        mMyLoadingDialog = MyLoadingDialog(this)

        // Order matters: viewListener looks up views that setContentView created, and initView
        // sets the text before any watcher is attached, so the pre-fill triggers none of them.
        initView()
        viewListener()
    }

    private fun initView() {
        findViewById<TextView>(R.id.cp_common_title_tv).text = "意见反馈"
        findViewById<LinearLayout>(R.id.cp_common_right_ll).visibility = View.VISIBLE
        findViewById<TextView>(R.id.cp_common_right_tv).text = "历史反馈"

        // Each contact field is filled only when the stored value is non-empty, so the layout's
        // own initial text stays otherwise.
        val cpMain = SharePreferenceManager.getInstance().cpMain
        if(!TextUtils.isEmpty(cpMain.caMain.name)) {
            findViewById<EditText>(R.id.cp_feedback_link_et).setText(cpMain.caMain.name)
        }

        if(!TextUtils.isEmpty(cpMain.caMain.mobile)) {
            findViewById<EditText>(R.id.cp_feedback_phone_et).setText(cpMain.caMain.mobile)
        }

        if(!TextUtils.isEmpty(cpMain.caMain.email)) {
            findViewById<EditText>(R.id.cp_feedback_email_et).setText(cpMain.caMain.email)
        }

        // The activity is passed twice; it implements LoginEmailAdapter.LoginEmailCallBack, and
        // its EmailCallBack method handles the entry the user picks.
        mLoginEmailAdapter = LoginEmailAdapter(this, this)
        findViewById<ListView>(R.id.cp_feedback_email_lv).adapter = mLoginEmailAdapter
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this@CpFeedBackActivity)
        findViewById<LinearLayout>(R.id.cp_common_right_ll).setOnClickListener(this@CpFeedBackActivity)
        findViewById<TextView>(R.id.cp_feedback_submit_tv).setOnClickListener(this@CpFeedBackActivity)

        findViewById<EditText>(R.id.cp_feedback_link_et)!!.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The clear icon is shown whenever the field holds text and removed once it is
                // empty; the touch listener below only reacts while that icon is present.
                if (s.isNotEmpty()) {
                    findViewById<EditText>(R.id.cp_feedback_link_et).setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(this@CpFeedBackActivity, R.mipmap.icon_input_close), null)
                } else {
                    findViewById<EditText>(R.id.cp_feedback_link_et).setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, null)
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        // Tapping the trailing clear icon empties the field
        findViewById<EditText>(R.id.cp_feedback_link_et)!!.setOnTouchListener(object: View.OnTouchListener{
            override fun onTouch(view: View?, event: MotionEvent): Boolean {
                // Index 2 of compoundDrawables is the right-hand drawable; with no icon set, the
                // touch is passed on untouched.
                val drawable = findViewById<EditText>(R.id.cp_feedback_link_et).compoundDrawables[2] ?: return false
                if (event.action != MotionEvent.ACTION_UP) return false

                // Hit test for the icon area. With a width of 600, paddingRight of 20 and an icon
                // 40 wide, a release at x greater than 540 clears the field.
                if (event.x > findViewById<EditText>(R.id.cp_feedback_link_et).width - findViewById<EditText>(R.id.cp_feedback_link_et).paddingRight - drawable.intrinsicWidth) {
                    findViewById<EditText>(R.id.cp_feedback_link_et).setText("")
                }

                // Returning false lets the EditText still handle the touch itself, so focus and
                // cursor placement keep working.
                return false
            }
        })

        findViewById<EditText>(R.id.cp_feedback_phone_et)!!.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    findViewById<EditText>(R.id.cp_feedback_phone_et).setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(this@CpFeedBackActivity, R.mipmap.icon_input_close), null)
                } else {
                    findViewById<EditText>(R.id.cp_feedback_phone_et).setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, null)
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        findViewById<EditText>(R.id.cp_feedback_phone_et)!!.setOnTouchListener(object: View.OnTouchListener{
            override fun onTouch(view: View?, event: MotionEvent): Boolean {
                // Same clear-icon hit test as the contact field, applied to the phone field.
                val drawable = findViewById<EditText>(R.id.cp_feedback_phone_et).compoundDrawables[2] ?: return false
                if (event.action != MotionEvent.ACTION_UP) return false

                if (event.x > findViewById<EditText>(R.id.cp_feedback_phone_et).width - findViewById<EditText>(R.id.cp_feedback_phone_et).paddingRight - drawable.intrinsicWidth) {
                    findViewById<EditText>(R.id.cp_feedback_phone_et).setText("")
                }

                return false
            }
        })

        findViewById<EditText>(R.id.cp_feedback_email_et)!!.addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    findViewById<EditText>(R.id.cp_feedback_email_et).setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(this@CpFeedBackActivity, R.mipmap.icon_input_close), null)

                    // A lone "@" hides the list, and any other single character leaves its
                    // visibility unchanged. From two characters on, only the last one decides.
                    if (s.length == 1) {
                        if (s.toString() == "@") {
                            findViewById<ListView>(R.id.cp_feedback_email_lv).visibility = View.GONE
                        }
                    } else {
                        // The last typed character. "abc@" ends in "@" and opens the list with
                        // title "abc@"; typing "abc@q" next hides it again.
                        val s2 = s.toString().substring(s.length - 1, s.length)

                        // Show the mail domain suggestions once "@" has just been typed
                        if (s2 == "@") {
                            mLoginEmailAdapter!!.setTitle(s.toString())
                            findViewById<ListView>(R.id.cp_feedback_email_lv).visibility = View.VISIBLE
                        } else {
                            findViewById<ListView>(R.id.cp_feedback_email_lv).visibility = View.GONE
                        }
                    }
                } else {
                    // An emptied field hides both the suggestion list and the clear icon.
                    findViewById<ListView>(R.id.cp_feedback_email_lv).visibility = View.GONE
                    findViewById<EditText>(R.id.cp_feedback_email_et).setCompoundDrawablesWithIntrinsicBounds(null, null,
                        null, null)
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })

        findViewById<EditText>(R.id.cp_feedback_email_et)!!.setOnTouchListener(object: View.OnTouchListener{
            override fun onTouch(view: View?, event: MotionEvent): Boolean {
                // Same clear-icon hit test for the email field; clearing it also runs the
                // watcher's empty branch, which hides the suggestion list.
                val drawable = findViewById<EditText>(R.id.cp_feedback_email_et).compoundDrawables[2] ?: return false
                if (event.action != MotionEvent.ACTION_UP) return false

                if (event.x > findViewById<EditText>(R.id.cp_feedback_email_et).width - findViewById<EditText>(R.id.cp_feedback_email_et).paddingRight - drawable.intrinsicWidth) {
                    findViewById<EditText>(R.id.cp_feedback_email_et).setText("")
                }

                return false
            }
        })
    }

    override fun onClick(v: View?) {
        // Throws if v is null; each registered view has its own branch, and clicks from any other
        // view do nothing.
        when (v!!.id) {
            R.id.cp_common_back_iv -> { finish() }
            R.id.cp_common_right_ll -> { startActivity(Intent(this, CpFeedBackRecordActivity::class.java)) }
            R.id.cp_feedback_submit_tv -> {
                // All four values are trimmed before validation and submission, so surrounding
                // spaces neither count toward lengths nor get sent.
                val info = findViewById<EditText>(R.id.cp_feedback_info_et).text.toString().trim()
                val linkman = findViewById<EditText>(R.id.cp_feedback_link_et).text.toString().trim()
                val phone = findViewById<EditText>(R.id.cp_feedback_phone_et).text.toString().trim()
                val email = findViewById<EditText>(R.id.cp_feedback_email_et).text.toString().trim()

                // The checks run in a fixed order, and the first that fails shows one toast and
                // stops; nothing is sent until all of them pass.
                if (TextUtils.isEmpty(info)) {
                    toast("请填写您的意见或建议")
                    return
                }

                // Measured after trimming, so nine characters plus spaces is still rejected.
                if (info.length < 10) {
                    toast("意见或建议至少10个字符")
                    return
                }

                if (TextUtils.isEmpty(linkman)) {
                    toast("请填写联系人")
                    return
                }

                // The contact must pass Common.isChinese and be 2 to 6 characters long, inclusive;
                // 1 or 7 characters are rejected.
                if (!Common.isChinese(linkman) || linkman.length < 2 || linkman.length > 6) {
                    toast("联系人请输入2-6个汉字")
                    return
                }

                if (TextUtils.isEmpty(phone)) {
                    toast("请填写手机号")
                    return
                }

                if (!Common.isMobile(phone)) {
                    toast("请输入正确的手机号")
                    return
                }

                if (!Common.isMobile(phone)) {
                    toast("手机号格式不正确")
                    return
                }

                if (TextUtils.isEmpty(email)) {
                    toast("请填写邮箱")
                    return
                }

                if (!Common.isEmail(email)) {
                    toast("邮箱格式不正确")
                    return
                }

                // The dialog covers the screen while the request runs; whichever callback returns
                // first is expected to dismiss it.
                mMyLoadingDialog!!.show()
                ApiRequest.commitCallback(submitParams(info, linkman, phone, email), object : OkHttpUtils.ResultCallback<SuccessBean>() {
                    override fun onSuccess(response: SuccessBean) {
                        mMyLoadingDialog!!.dismiss()

                        // The screen closes only when the response reports success; otherwise the
                        // dialog is gone but the form stays open.
                        if (response.isSuccess) {
                            toast("提交成功")
                            finish()
                        }
                    }

                    override fun onFailure(msg: String) {
                        mMyLoadingDialog!!.dismiss()
                        // The failure message from the HTTP layer is shown as it is.
                        toast(msg)
                    }
                })
            }
        }
    }

    /**
     * Builds the request body from the validated values in the field names the API reads. The
     * Client tag adds the app version, so a version of 3.1 gives "Android-V3.1".
     */
    private fun submitParams(info: String, linkman: String, phone: String, email: String): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Name", linkman)
            jsonObject.put("Telephone", phone)
            jsonObject.put("Email", email)
            jsonObject.put("Message", info)
            jsonObject.put("Client", "Android-V" + Common.getVersion(this))
            return jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Called from the suggestion adapter with the chosen entry. Setting the text also runs the
     * email watcher, and its result is overridden by hiding the list explicitly afterwards.
     */
    override fun EmailCallBack(title: String?) {
        findViewById<EditText>(R.id.cp_feedback_email_et).setText(title)
        // Moves the cursor to the end. The trimmed length never exceeds the text length, so the
        // selection index stays in range.
        findViewById<EditText>(R.id.cp_feedback_email_et).setSelection(findViewById<EditText>(R.id.cp_feedback_email_et).text.toString().trim().length)
        findViewById<ListView>(R.id.cp_feedback_email_lv).visibility = View.GONE
    }
}
