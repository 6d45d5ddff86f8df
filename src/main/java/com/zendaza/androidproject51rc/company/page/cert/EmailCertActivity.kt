/*
 * Runs a company's email certification screen, or its rename variant, through four stages:
 * entering an email, entering the code sent to it, waiting for review, and completion. Each
 * onResume and each pull-to-refresh asks the server for the current stage through
 * requestCertStatus, and the go value in the reply decides which panel is visible. Taps go through
 * onClick to commitCert, which builds a JSON body with requestParams. After a successful save it
 * starts the three-minute resend countdown and reads the status again, so the screen follows the
 * server rather than local guesses. The loading dialog is shown before each request and dismissed
 * in both callbacks, and the shared TimeUtils countdown is cancelled on re-entry and in onDestroy.
 */
package com.zendaza.androidproject51rc.company.page.cert

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.CpCertBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.company.page.CpMainActivity
import com.zendaza.androidproject51rc.company.page.jobs.CpJobAddOrEditActivity
import com.zendaza.androidproject51rc.event.DestoryCertEvent
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.login.adapter.LoginEmailAdapter
import com.zendaza.androidproject51rc.utils.CloseActivityUtil
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import kotlinx.android.synthetic.main.activity_email_cert.*

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity is its own click listener for every button, and it receives the suggestion the user
 * picks from LoginEmailAdapter through EmailCallBack.
 */
class EmailCertActivity : BaseActivity(), View.OnClickListener, LoginEmailAdapter.LoginEmailCallBack {

    /**
     * Set when the user goes back to retype the email. The next "next" tap then saves with flag 2
     * instead of 1, and a successful flag-2 save clears it again.
     */
    private var mIsReWriteEmail = false //邮箱是否是点击的重新输入按钮

    private var mLoginEmailAdapter: LoginEmailAdapter? = null

    /**
     * Created in onCreate and dereferenced with !! by every request, so it must exist before
     * onResume fires the first status call.
     */
    var mMyLoadingDialog: MyLoadingDialog? = null

    /**
     * Null until the first successful save. Each save replaces it with a new instance, and only
     * the newest instance is cancelled on re-entry or in onDestroy.
     */
    private  var timeCountUtils: TimeUtils? = null


    /**
     * Read from the extras only when mSource is 1 and overwritten by the EMAILVERIFY status.
     * requestParams sends it when mSource is 1 or the flag is 2; mobile follows the same rule.
     */
    private var companyName: String = ""
    private var mobile: String = ""
    /**
     * Defaults to 1 when the extra is missing. Besides gating the extras, it makes every request
     * include company name and mobile when it is 1.
     */
    private var mSource: Int = 1
    /**
     * 1 means ordinary certification and any other value uses rename wording. Together with the
     * server's go value, it decides which panel the status reply shows.
     */
    var mCurrentTag = 1
    /**
     * Holds the trimmed, validated input from the next-step tap and is sent as Email with flags 1
     * and 2. EMAILVERIFY replaces it with the server's address.
     */
    private var emailStr: String = ""
    /**
     * Updated only when the status reply has a non-empty id, so an empty id never wipes a known
     * one. It is sent as CpCertificationId when the code is submitted.
     */
    private var mCpCertificationId = ""
    /**
     * Stores the go value of the latest successful status reply.
     */
    private var currentGo = ""
    /**
     * Holds the code as trimmed and length-checked in onClick before it is sent as VerifyCode with
     * flag 3.
     */
    private var emailCode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_cert)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    private fun initView() {
        // The adapter gets this activity as its callback, so tapping a suggested address ends up
        // in EmailCallBack.
        mLoginEmailAdapter = LoginEmailAdapter(this, this)
        cp_cert_email_lv.setAdapter(mLoginEmailAdapter)

        // Both extras fall back to 1, which means ordinary certification opened from source 1.
        mCurrentTag = intent.getIntExtra("mCurrentTag", 1)
        mSource = intent.getIntExtra("mSource", 1)
        // For any other source, company name and mobile stay empty until an EMAILVERIFY status
        // reply fills them in.
        if (mSource == 1) {
            if (intent.hasExtra("companyName")) {
                companyName = intent.getStringExtra("companyName")
            }
            if (intent.hasExtra("mobile")) {
                mobile = intent.getStringExtra("mobile")
            }
        }
        // Any tag other than 1 switches the title, status text and cancel label to rename wording
        // and shows the rename line.
        if (mCurrentTag == 1) {
            email_cert_status_info_tv.text = "普通认证：企业邮箱认证"
            email_cert_status_update_cpname_tv.visibility = View.GONE
        } else {
            email_cp_common_title_tv.text = "更名"
            email_cert_status_info_tv.text = "更名"
            email_cert_cancel_tv.text = "取消更名"
            email_cert_status_update_cpname_tv.visibility = View.VISIBLE
        }

        //会员等级：1未认证 2普认 3实认

        if (SharePreferenceManager.getInstance().cpMain.cpMain.memberType == 1) {
            // Member type 1 shows the unverified label. Types 2 and 3 show the real-name label
            // when realName is 1 and the ordinary label otherwise. Any other type leaves the text
            // as the layout set it.
            cp_email_cert_status_tv.text = "未认证会员"
        } else if (SharePreferenceManager.getInstance().cpMain.cpMain.memberType == 2) {
            if (SharePreferenceManager.getInstance().cpMain.cpMain.realName == 1) {
                cp_email_cert_status_tv.text = "实名认证会员"
            } else {
                cp_email_cert_status_tv.text = "普通认证会员"
            }
        } else if (SharePreferenceManager.getInstance().cpMain.cpMain.memberType == 3) {
            if (SharePreferenceManager.getInstance().cpMain.cpMain.realName == 1) {
                cp_email_cert_status_tv.text = "实名认证会员"
            } else {
                cp_email_cert_status_tv.text = "普通认证会员"
            }
        }

    }

    override fun onResume() {
        super.onResume()
        // Reading the status on every resume means that returning from another screen shows the
        // server's current stage, not the last local one.
        requestCertStatus(0)
    }

    override fun onDestroy() {
        // Stops further onTick and onFinish calls from touching this activity's views. The ?.
        // skips the call when no save has succeeded yet.
        timeCountUtils?.cancel()
        super.onDestroy()
    }

    private fun viewListener() {

        email_cert_back_iv.setOnClickListener(this)
        email_cert_cancel_tv.setOnClickListener(this)

        cp_cert_email_next_tv.setOnClickListener(this)
        cp_cert_email_code_send_tv.setOnClickListener(this)
        cp_cert_email_code_commit_tv.setOnClickListener(this)
        cp_cert_email_code_re_input_tv.setOnClickListener(this)
        cp_cert_email_sh_failure_re_tv.setOnClickListener(this)
        cp_cert_comple_pubjob_tv.setOnClickListener(this)
        cp_cert_comple_search_cv_tv.setOnClickListener(this)
        cp_cert_email_sh_ing_pubjob_tv.setOnClickListener(this)

        cp_cert_email_input_et.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // The clear icon is shown whenever there is text. The suggestion list appears only
            // when the text is longer than one character and ends in "@". For example, "hr@" shows
            // it with title "hr@", "hr@a" hides it, and a lone "@" hides it.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isNotEmpty()) {
                    val drawable = ContextCompat.getDrawable(this@EmailCertActivity, R.mipmap.icon_input_close)
                    cp_cert_email_input_et.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                    if (s.length == 1) {
                        if (s.toString() == "@") {
                            cp_cert_email_lv.visibility = View.GONE
                            return
                        }
                    } else {
                        // Takes the last typed character only; an "@" earlier in the text does not
                        // keep the list open.
                        val substring = s.toString().substring(s.length - 1, s.length)
                        if (substring == "@") {
                            mLoginEmailAdapter!!.setTitle(s.toString())
                            cp_cert_email_lv.visibility = View.VISIBLE
                            return
                        } else {
                            cp_cert_email_lv.visibility = View.GONE
                            return
                        }
                    }
                } else {
                    cp_cert_email_lv.visibility = View.GONE
                    cp_cert_email_input_et.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        cp_cert_email_input_et.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                // Index 2 is the right-hand drawable, which is the clear icon set above. With no
                // icon, the touch passes through untouched.
                val drawable = cp_cert_email_input_et.getCompoundDrawables()[2]
                if (drawable == null) {
                    return false
                }
                if (event.action != MotionEvent.ACTION_UP) {
                    return false
                }
                // A release hits the icon when x falls inside the icon's intrinsic width just left
                // of the right padding. With width 600, padding 20 and icon 40, any x above 540
                // clears the field. Returning false keeps normal EditText touch handling.
                if (event.x > cp_cert_email_input_et.width - cp_cert_email_input_et.paddingRight - drawable.intrinsicWidth) {
                    cp_cert_email_input_et.setText("")
                }
                return false
            }
        })

        email_cert_srl.setColorSchemeColors(ContextCompat.getColor(this, R.color.text_blue))
        // Pull-to-refresh reuses the status request, and both of its callbacks stop the spinner.
        email_cert_srl.setOnRefreshListener {
            requestCertStatus(0)
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.email_cert_cancel_tv -> {
                // The rename wording is the default and is swapped for the plain cancel question
                // when the tag is 1.
                var cancelContent = "取消更名后将恢复之前的认证状态，确定要取消么"
                if (mCurrentTag == 1) {
                    cancelContent = "确定要取消认证么"
                }
                CpHintDialogUtil.showCommonDialog(this, "", cancelContent, "", R.mipmap.icon_cp_failure, "取消", "确定", object : CpHintDialogUtil.DialogOnclickListener {
                    override fun DialogOneConfirm() {

                    }

                    override fun DialogTwoLeft() {

                    }

                    // Only the right-hand confirm button sends the cancel request with Type 1; the
                    // other dialog callbacks do nothing.
                    override fun DialogTwoRight() {
                        mMyLoadingDialog!!.show()
                        ApiRequest.cancelCpCert(requestCancelParams(1), object : OkHttpUtils.ResultCallback<SuccessBean>() {
                            override fun onSuccess(t: SuccessBean?) {
                                mMyLoadingDialog!!.dismiss()
                                // On success it opens CpCertificationActivity with the same tag
                                // and source 2, then closes this screen. A false isSuccess only
                                // dismisses the dialog and shows no message.
                                if (t!!.isSuccess) {
                                    if (mCurrentTag == 1) {
                                        toast("已取消认证")
                                    } else {
                                        toast("已取消更名")
                                    }
                                    val intent = Intent(this@EmailCertActivity, CpCertificationActivity::class.java)
                                    intent.putExtra("mCurrentTag", mCurrentTag)
                                    intent.putExtra("mSource", 2)
                                    startActivity(intent)
                                    finish()
                                }
                            }

                            override fun onFailure(msg: String) {
                                mMyLoadingDialog!!.dismiss()
                                toast(msg)
                            }

                        })

                    }

                    override fun DialogClose() {

                    }
                })
            }
            R.id.email_cert_back_iv -> {
                finishActivity()
            }
            R.id.cp_cert_email_next_tv -> { // 下一步
                // The input is trimmed before validation, so surrounding spaces neither fail the
                // format check in Common.isEmail nor reach the server.
                emailStr = cp_cert_email_input_et.text.toString().trim()
                if (TextUtils.isEmpty(emailStr)) {
                    toast("请填写企业邮箱")
                    return
                } else if (!Common.isEmail(emailStr)) {
                    toast("请填写格式正确的企业邮箱")
                    return
                }
                if (mIsReWriteEmail) { // 如果点击了重新输入，则把之前上传的邮箱重置掉
                    // Flag 2 also sends company name and mobile whatever the source, and a
                    // successful save clears mIsReWriteEmail.
                    commitCert(2)
                } else {
                    commitCert(1)
                }
            }
            // Returns to the email entry step and cancels any running countdown. The send label
            // turns blue again and is reset to its initial text and made clickable.
            R.id.cp_cert_email_code_re_input_tv, R.id.cp_cert_email_sh_failure_re_tv -> { //重新输入邮箱
                mIsReWriteEmail = true
                setShowTitle(1)
                cp_cert_email_bottom_ll.visibility = View.GONE
                cp_cert_email_yz_include.visibility = View.VISIBLE
                cp_cert_email_input_rl.visibility = View.VISIBLE
                cp_cert_email_input_code_ll.visibility = View.GONE
                cp_cert_email_sh_include.visibility = View.GONE
                cp_cert_email_complete_include.visibility = View.GONE
                cp_cert_email_code_send_tv.setTextColor(ContextCompat.getColor(this@EmailCertActivity, R.color.text_blue))
                timeCountUtils?.cancel()
                timeCountUtils?.onClickFinish()
            }
            R.id.cp_cert_email_code_send_tv -> { //发送验证码
                // Resending uses the same flag-2 save as re-entry, so it restarts the countdown
                // and refreshes the status.
                commitCert(2)
            }
            R.id.cp_cert_email_code_commit_tv -> { //提交验证码
                emailCode = cp_cert_email_code_et.text.toString().trim()
                if (TextUtils.isEmpty(emailCode)) {
                    toast("请填写验证码")
                    return
                } else if (emailCode.length != 6) {
                    toast("请填写6位数验证码")
                    return
                }
                // The submit goes to updateCpCert. Afterwards the status call moves the screen to
                // whichever stage the server reports.
                commitCert(3)
            }
            R.id.cp_cert_comple_pubjob_tv, R.id.cp_cert_email_sh_ing_pubjob_tv -> { //发布职位
                // A job is published only while quota remains; for example, max 10 and used 3
                // leaves 7. At zero the tap does nothing. The editor opens as a new job with
                // mJobId "0".
                if ((SharePreferenceManager.getInstance().cpMain.userInfo.maxJobNumber - SharePreferenceManager.getInstance().cpMain.userInfo.jobNumber) > 0) {
                    startActivity(Intent(this@EmailCertActivity, CpJobAddOrEditActivity::class.java).putExtra("mSource", 1).putExtra("mScrollToBottom", false).putExtra("mJobId", "0"))
                }
            }
            R.id.cp_cert_comple_search_cv_tv -> {  //去搜索人才
                // The tracked activity list is matched by a substring of each local class name. If
                // no CpMainActivity is found, one is started on fragment position 2. In both cases
                // DestoryCertEvent is posted before this screen finishes.
                var isActiveActivity = false
                for (activity in CloseActivityUtil.activitieList) {
                    if (activity.getLocalClassName().contains("CpMainActivity")) {
                        isActiveActivity = true
                        break
                    }
                }
                if (!isActiveActivity) {
                    val intent = Intent(this@EmailCertActivity, CpMainActivity::class.java)
                    intent.putExtra("mFragmentPosition", 2)
                    intent.putExtra("mCTabFlag", 0)
                    startActivity(intent)
                }
                EventBus.getDefault().post(DestoryCertEvent())
                finish()
            }
        }

    }

    /**
     * Builds the body {"Type": type}. If JSONException is thrown, an empty string is returned and
     * passed to the request as it is.
     */
    fun requestCancelParams(type: Int): String {
        var jObject: JSONObject = JSONObject()
        try {
            jObject.put("Type", type)
            return jObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Fills the field with the full suggested address, moves the cursor to the end of the trimmed
     * text and hides the list.
     */
    override fun EmailCallBack(title: String?) {
        cp_cert_email_input_et.setText(title)
        cp_cert_email_input_et.setSelection(cp_cert_email_input_et.text.toString().trim().length)
        cp_cert_email_lv.visibility = View.GONE
    }


    /**
     * Sends an empty body. The reply's go value chooses the visible panel, and its
     * certificationId, name, mobile and email feed later requests.
     */
    private fun requestCertStatus(flag: Int) {
        mMyLoadingDialog!!.show()
        ApiRequest.requestCertStatus("", object : OkHttpUtils.ResultCallback<CpCertBean>() {
            override fun onSuccess(t: CpCertBean) {
                mMyLoadingDialog!!.dismiss()
                // The refresh view is looked up first, so the spinner is only stopped while that
                // view is present in the current layout.
                if (findViewById<SwipeRefreshLayout>(R.id.email_cert_srl) != null)
                    email_cert_srl.isRefreshing = false
                currentGo = t.go
                if (!TextUtils.isEmpty(t.certificationId)) {
                    mCpCertificationId = t.certificationId
                }
                // Shared parts are reset before the branches: the bottom bar is hidden and the
                // cancel button and top bars are shown. The STATUS branch hides them again.
                cp_cert_email_bottom_ll.visibility = View.GONE
                email_cert_cancel_tv.visibility = View.VISIBLE
                cp_cert_email_top_bar_ll.visibility = View.VISIBLE
                cp_cert_email_top_tab_ll.visibility = View.VISIBLE
                // Order matters here. For tag 2, a STATUS reply is caught by this check and shows
                // email entry, so the STATUS branch below is reached only for other tags. BEGIN
                // with a tag other than 1 matches no branch, and only the shared resets apply.
                if ((mCurrentTag == 1 && t.go == "BEGIN") || (mCurrentTag == 2 && t.go == "STATUS")) {
                    setShowTitle(1)
                    cp_cert_email_yz_include.visibility = View.VISIBLE
                    cp_cert_email_input_rl.visibility = View.VISIBLE
                    cp_cert_email_input_code_ll.visibility = View.GONE
                    cp_cert_email_sh_include.visibility = View.GONE
                    cp_cert_email_complete_include.visibility = View.GONE
                } else if (t.go == "EMAILVERIFY") { //验证码
                    // The name, mobile and email from the server are kept, so a later resend
                    // carries them even when this screen was opened without extras.
                    EventBus.getDefault().post(DestoryCertEvent())
                    companyName = t.companyName
                    mobile = t.mobile
                    emailStr = t.email
                    setShowTitle(1)
                    cp_cert_email_yz_include.visibility = View.VISIBLE
                    cp_cert_email_input_rl.visibility = View.GONE
                    cp_cert_email_input_code_ll.visibility = View.VISIBLE
                    cp_cert_email_bottom_ll.visibility = View.VISIBLE
                    cp_cert_email_sh_include.visibility = View.GONE
                    cp_cert_email_complete_include.visibility = View.GONE
                    cp_cert_email_code_tv.text = "已将验证码发送至" + t.email + "的邮箱中"
                } else if (t.go == "EMAIL") { //审核中
                    setShowTitle(2)
                    cp_cert_email_yz_include.visibility = View.GONE
                    cp_cert_email_sh_include.visibility = View.VISIBLE
                    cp_cert_email_complete_include.visibility = View.GONE

                    // Only the WAIT and FAIL results switch the review sub-panels; any other
                    // result leaves both as they were.
                    if (t.result == "WAIT") {
                        cp_cert_email_sh_ing_ll.visibility = View.VISIBLE
                        cp_cert_email_sh_failure_ll.visibility = View.GONE
                        cp_cert_email_sh_ing_hint_tv.text = "企业正在审核，我们将在工作日3小时内审核完毕\n" + "审核结果将以短信的形式发送到手机：" + t.mobile

                        val mfMaxJobNumber = SharePreferenceManager.getInstance().cpMain.userInfo.maxJobNumber
                        val mfJobNumber = SharePreferenceManager.getInstance().cpMain.userInfo.jobNumber
                        // The publish button is shown only while job quota is left. For example,
                        // max 5 and used 5 gives 0, so it is hidden.
                        if (mfMaxJobNumber - mfJobNumber > 0) {
                            cp_cert_email_sh_ing_pubjob_tv.visibility = View.VISIBLE
                        } else {
                            cp_cert_email_sh_ing_pubjob_tv.visibility = View.GONE
                        }

                    } else if (t.result == "FAIL") {
                        cp_cert_email_sh_ing_ll.visibility = View.GONE
                        cp_cert_email_sh_failure_ll.visibility = View.VISIBLE
                        // Shows the server's failure message together with a support line. From
                        // here the user can only go back to email entry through the retry button.
                        cp_cert_email_sh_failure_reason_tv.text = "原因：" + t.message + "\n" + "有疑问请拨打客服电话：400-000-0000转0"
                    }

                } else if (t.go == "STATUS") { //审核通过
                    email_cert_cancel_tv.visibility = View.GONE
                    cp_cert_email_top_bar_ll.visibility = View.GONE
                    cp_cert_email_top_tab_ll.visibility = View.GONE
                    cp_cert_email_yz_include.visibility = View.GONE
                    cp_cert_email_sh_include.visibility = View.GONE
                    cp_cert_email_complete_include.visibility = View.VISIBLE
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                if (findViewById<SwipeRefreshLayout>(R.id.email_cert_srl) != null)
                    email_cert_srl.isRefreshing = false
                toast(msg)
            }

        })

    }

    /**
     * Sets the step indicator: flag 1 highlights only the email step, and flag 2 highlights the
     * review step as well. Other values change nothing.
     */
    private fun setShowTitle(flag: Int) {
        when (flag) {
            1 -> {
                email_cert_iv1.setImageResource(R.mipmap.icon_cp_cert_ema)
                email_cert_iv2.setImageResource(R.mipmap.icon_cp_un_sh)
                email_cert_tv1.setTextColor(ContextCompat.getColor(this, R.color.black))
                email_cert_tv2.setTextColor(ContextCompat.getColor(this, R.color.text_cp_gray))
            }
            2 -> {
                email_cert_iv1.setImageResource(R.mipmap.icon_cp_cert_ema)
                email_cert_iv2.setImageResource(R.mipmap.icon_cp_sh)
                email_cert_tv1.setTextColor(ContextCompat.getColor(this, R.color.black))
                email_cert_tv2.setTextColor(ContextCompat.getColor(this, R.color.black))
            }
        }
    }

    /**
     * Flag 1 saves the email, starts the countdown and refreshes status. Flag 2 saves again,
     * clears the re-entry mark, restarts the countdown and refreshes status. Flag 3
     * submits the code through a different call and then refreshes status.
     */
    private fun commitCert(flag: Int) { // 1、2保存邮箱并发送验证码   3提交验证码
        if (flag == 1 || flag == 2) {
            mMyLoadingDialog!!.show()
            ApiRequest.saveCpCert(requestParams(flag), object : OkHttpUtils.ResultCallback<SuccessBean>() {
                override fun onSuccess(t: SuccessBean) {
                    mMyLoadingDialog!!.dismiss()
                    // A false isSuccess only dismisses the dialog: no message is shown, no
                    // countdown starts and the status is not refreshed.
                    if (t.isSuccess) {
                        when (flag) {
                            1 -> {
                                cp_cert_email_code_send_tv.setTextColor(ContextCompat.getColor(this@EmailCertActivity, R.color.text_gray))
                                // 60000 * 3 = 180000 ms, ticking every 1000 ms, so the send label
                                // counts down whole seconds for three minutes.
                                timeCountUtils = TimeUtils(this@EmailCertActivity, (60000 * 3).toLong(), 1000, cp_cert_email_code_send_tv)
                                timeCountUtils!!.start()
                                requestCertStatus(flag)
                            }
                            2 -> {  //重新发送
                                mIsReWriteEmail = false
                                cp_cert_email_code_send_tv.setTextColor(ContextCompat.getColor(this@EmailCertActivity, R.color.text_gray))
                                timeCountUtils = TimeUtils(this@EmailCertActivity, (60000 * 3).toLong(), 1000, cp_cert_email_code_send_tv)
                                timeCountUtils!!.start()
                                requestCertStatus(flag)
                            }
                        }
                    }
                }

                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss()
                    toast(msg)
                }

            })
        } else {
            mMyLoadingDialog!!.show()
            // Any flag other than 1 or 2 ends up here; onClick only uses 3. On success the status
            // call moves the screen to review.
            ApiRequest.updateCpCert(requestParams(flag), object : OkHttpUtils.ResultCallback<SuccessBean>() {
                override fun onSuccess(t: SuccessBean) {
                    mMyLoadingDialog!!.dismiss()
                    if (t.isSuccess) {
                        requestCertStatus(flag)
                    }
                }

                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss()
                    toast(msg)
                }

            })
        }
    }

    /**
     * Flags 1 and 2 carry MemberType 2, cerType 3 and Email. Other flags carry CpCertificationId,
     * and flag 3 also carries VerifyCode. For example, source 2 with flag 1 gives
     * {"MemberType":2,"cerType":3,"Email":…} with no name or mobile.
     */
    private fun requestParams(flag: Int): String {
        var jObject: JSONObject = JSONObject()
        try {
            if (flag == 1 || flag == 2) {
                jObject.put("MemberType", 2)
                jObject.put("cerType", 3)
            } else { //3
                jObject.put("CpCertificationId", mCpCertificationId)
            }

            if (mSource == 1 || flag == 2) {
                jObject.put("CompanyName", companyName)
                jObject.put("Mobile", mobile)
            }

            if (flag == 1 || flag == 2) {
                jObject.put("Email", emailStr)
            } else if (flag == 3) {
                jObject.put("VerifyCode", emailCode)
            }
            return jObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key goes through the same exit logic as the back icon, so leaving this screen
        // also checks for a main screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * When CpMainActivity is found, this screen only finishes. Otherwise CpMainActivity is started
     * on fragment 1 and this screen is finished as well.
     */
    private fun finishActivity() {
        var isActiveActivity = false
        // The match is a substring test on each tracked activity's local class name, and the first
        // match ends the scan.
        for (activity in CloseActivityUtil.activitieList) {
            if (activity.getLocalClassName().contains("CpMainActivity")) {
                isActiveActivity = true
                break
            }
        }

        if (isActiveActivity) {
            finish()
        } else {
            val intent = Intent(this@EmailCertActivity, CpMainActivity::class.java)
            intent.putExtra("mFragmentPosition", 1)
            intent.putExtra("mCTabFlag", 0)
            startActivity(intent)
            finish()
        }

    }

    /**
     * A countdown bound to the send label. onTick blocks taps and shows the seconds left. onFinish
     * restores the resend text, the blue colour and clickability.
     */
    private class TimeUtils : CountDownTimer {
        private var mShowTv: TextView? = null
        private val activity: EmailCertActivity

        /**
         * This constructor leaves mShowTv null; commitCert only uses the four-argument
         * constructor, which sets the label.
         */
        internal constructor(activity: EmailCertActivity, millisInFuture: Long, countDownInterval: Long) : super(millisInFuture, countDownInterval) {
            this.activity = activity
        }

        internal constructor(activity: EmailCertActivity, millisInFuture: Long, countDownInterval: Long, showTv: TextView) : super(millisInFuture, countDownInterval) {
            this.activity = activity
            this.mShowTv = showTv
        }

        override fun onTick(millisUntilFinished: Long) {
            mShowTv!!.isClickable = false
            // Integer division drops the remainder, so 179400 ms left shows as 179 seconds.
            mShowTv!!.text = ((millisUntilFinished / 1000).toString() + "秒后重新发送")
        }

        override fun onFinish() {
            mShowTv!!.text = "重新发送"
            // The colour is set through the activity's own lookup of the send label, which is the
            // same view commitCert passes in as mShowTv.
            activity.findViewById<TextView>(R.id.cp_cert_email_code_send_tv).setTextColor(ContextCompat.getColor(activity, R.color.text_blue))
            mShowTv!!.isClickable = true
        }

        /**
         * This is not a CountDownTimer callback. Re-entry calls it after cancel() to put back the
         * initial get-code text and make the label clickable; the colour is reset by that handler.
         */
        fun onClickFinish() {
            mShowTv!!.text = "获取验证码"
            mShowTv!!.isClickable = true
        }
    }
}
