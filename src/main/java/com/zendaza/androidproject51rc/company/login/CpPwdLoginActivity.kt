/*
 * Runs the company-side password login screen. It fills the form from the saved account and sets
 * up clear icons, password visibility and the agreement toggle, then loads a paged logo banner. A
 * login tap checks the fields and gets a token from a verification dialog, then posts the
 * credentials as JSON. The response is checked for blocking cases in a fixed order before the
 * token is stored and account details are fetched, which leads to either a certification page or a
 * shared data request. The activity stays registered on EventBus from onCreate to onDestroy, so a
 * success on the SMS login or registration screens closes it.
 */
package com.zendaza.androidproject51rc.company.login

import android.annotation.TargetApi
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.adapter.LogoBannerHolderView
import com.zendaza.androidproject51rc.company.bean.CaBaseInfoBean
import com.zendaza.androidproject51rc.company.bean.CpLoginBannerBean
import com.zendaza.androidproject51rc.company.bean.CpLoginBannerIndexBean
import com.zendaza.androidproject51rc.company.bean.CpLoginOrRegisterBean
import com.zendaza.androidproject51rc.company.page.cert.MoneyCertActivity
import com.zendaza.androidproject51rc.event.CpRegisterSuccessEvent
import com.zendaza.androidproject51rc.event.CpSmsLoginSuccessEvent
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.login.SelectIdentityActivity
import com.zendaza.androidproject51rc.utils.CloseActivityUtil
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.WebSiteManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.bigkoo.convenientbanner.ConvenientBanner

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * The activity is its own click listener: every tappable view in viewListener routes to onClick,
 * which dispatches on the view id.
 */
class CpPwdLoginActivity : BaseActivity(), View.OnClickListener {

    /**
     * Assigned in initView. It is paged by onResume/onPause and filled by the logo request
     * callback.
     */
    private var mBanner: ConvenientBanner<CpLoginBannerIndexBean>? = null

    /**
     * Shared by the login request and the follow-up base-info request. Each success or failure
     * callback dismisses it before showing any dialog or toast.
     */
    var mMyLoadingDialog: MyLoadingDialog? = null

    //是否隐藏密码
    private var pwdIsHidden = true

    //是否同意注册协议
    private var protocolIsAgree = true


    /**
     * initView must run before viewListener. The prefilled account is set while no text watcher is
     * attached yet, so initView adds the clear icon itself.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_login)
        // Paired with the unregister in onDestroy. The two @Subscribe methods below only receive
        // events while this registration is active.
        EventBus.getDefault().register(this)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    /**
     * Stops auto-paging while the screen is not visible. onResume restarts it.
     */
    override fun onPause() {
        super.onPause()
        //停止轮播
        mBanner!!.stopTurning()
    }

    /**
     * On the first resume this also starts paging, even if the logo pages have not arrived yet.
     * The request callback starts paging again once data is set.
     */
    override fun onResume() {
        super.onResume()
        //开始轮播
        if (mBanner != null) {
            // The interval is 3000 milliseconds per page, the same value used when the pages are
            // set.
            mBanner!!.startTurning(3000)
        }
    }

    /**
     * Sets up the static parts of the screen: the header's right-side link that switches to SMS
     * login, the site-name slogan, the masked password field, the saved account and the banner. It
     * finishes by starting the logo request.
     */
    private fun initView() {
        findViewById<LinearLayout>(R.id.cp_common_right_ll).visibility = View.VISIBLE
        findViewById<TextView>(R.id.cp_common_right_tv).text = "短信登录"
        findViewById<TextView>(R.id.cp_common_right_tv).setTextColor(ContextCompat.getColor(this, R.color.text_blue))
        // The site name is looked up through WebSiteManager by the website_id string resource. The
        // !! throws if no site matches that id.
        findViewById<TextView>(R.id.cp_login_title_tv).text =
            "他们也在使用${WebSiteManager().getWebSite(resources.getString(R.string.website_id))!!.siteName}网，还等什么？赶紧加入我们吧"
        //密码框
        findViewById<EditText>(R.id.cp_login_pwd_et).transformationMethod = PasswordTransformationMethod.getInstance()
        // Puts the cursor at the end of any existing password text after masking is applied.
        findViewById<EditText>(R.id.cp_login_pwd_et).setSelection(findViewById<EditText>(R.id.cp_login_pwd_et).text.toString().length)
        //获取本地已登录账号
        if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().cpPwdLoginAccount)) {
            // The stored account is written only after a fully successful password login (see the
            // base-info success callback). On first use, the field stays empty.
            findViewById<EditText>(R.id.cp_login_username_et).setText(SharePreferenceManager.getInstance().cpPwdLoginAccount)
            findViewById<EditText>(R.id.cp_login_username_et)
                .setSelection(findViewById<EditText>(R.id.cp_login_username_et).text.toString().trim().length)
            // The text watcher that normally shows this clear icon is attached later in
            // viewListener, so it is added by hand here to match the prefilled text.
            findViewById<EditText>(R.id.cp_login_username_et)
                .setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, R.mipmap.icon_input_close), null)
        }
        //初始化banner
        mBanner = findViewById(R.id.cp_login_banner)
        //监听banner布局宽高变化
        mBanner!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // The listener removes itself on its first layout pass and does nothing else. Below
            // API 16 it uses the older removal call, since removeOnGlobalLayoutListener only
            // exists from JELLY_BEAN.
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            override fun onGlobalLayout() {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    mBanner!!.viewTreeObserver.removeGlobalOnLayoutListener(this)
                } else {
                    mBanner!!.viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
        //所有图片
        requestCpLogo()
    }

    /**
     * Registers click handling for every control and attaches identical watcher-plus-touch pairs
     * to both input fields. Together these show a right-hand clear icon while a field has text,
     * and empty the field when that icon is tapped.
     */
    private fun viewListener() {
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_common_right_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_login_select_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_login_protocol_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_login_forget_pwd_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_login_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_register_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_kefu_tv).setOnClickListener(this)
        findViewById<ImageView>(R.id.cp_login_pwd_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.cp_login_select_iv).setOnClickListener(this)
        findViewById<EditText>(R.id.cp_login_username_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // The icon tracks the current length. Typing the first character adds it, and deleting
            // the last one removes it.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length > 0) {
                    findViewById<EditText>(R.id.cp_login_username_et).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(this@CpPwdLoginActivity, R.mipmap.icon_input_close),
                        null
                    )
                } else {
                    findViewById<EditText>(R.id.cp_login_username_et).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        findViewById<EditText>(R.id.cp_login_username_et).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // compoundDrawables[2] is the right-hand drawable. With no clear icon shown, the
                // touch is ignored entirely.
                val drawableRight = findViewById<EditText>(R.id.cp_login_username_et).compoundDrawables[2] ?: return false
                if (event.action != MotionEvent.ACTION_UP) return false
                // A tap clears the field only when it lands within the icon's width at the right
                // edge, inside the padding. Example: width 600, paddingRight 20, icon 40 means any
                // release with x > 540 clears the text.
                if (event.x > findViewById<EditText>(R.id.cp_login_username_et).width - findViewById<EditText>(R.id.cp_login_username_et)
                        .paddingRight - drawableRight.intrinsicWidth
                ) {
                    findViewById<EditText>(R.id.cp_login_username_et).setText("")
                }
                // Returning false lets the EditText still handle the touch normally, so focus and
                // cursor placement work as usual.
                return false
            }
        })

        //密码框内容变化监听
        findViewById<EditText>(R.id.cp_login_pwd_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.length > 0) {
                    findViewById<EditText>(R.id.cp_login_pwd_et).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        ContextCompat.getDrawable(this@CpPwdLoginActivity, R.mipmap.icon_input_close),
                        null
                    )
                } else {
                    findViewById<EditText>(R.id.cp_login_pwd_et).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        findViewById<EditText>(R.id.cp_login_pwd_et).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent): Boolean {
                // Same right-drawable hit test as the username field, applied to the password
                // field.
                val drawableRight = findViewById<EditText>(R.id.cp_login_pwd_et).compoundDrawables[2] ?: return false
                if (event.action != MotionEvent.ACTION_UP) return false
                if (event.x > findViewById<EditText>(R.id.cp_login_pwd_et).width - findViewById<EditText>(R.id.cp_login_pwd_et)
                        .paddingRight - drawableRight.intrinsicWidth
                ) {
                    findViewById<EditText>(R.id.cp_login_pwd_et).setText("")
                }
                return false
            }
        })
    }

    /**
     * All listener registrations in viewListener end up here, keyed by view id.
     */
    override fun onClick(v: View) {
        when (v.id) {
            //回退按钮
            R.id.cp_common_back_iv -> {
                // Same back logic as onKeyDown. If SelectIdentityActivity is still in the tracked
                // activity list, this screen simply finishes and returns to it.
                var mIsSelectIdentifyActivityFlag = false
                for (activity in CloseActivityUtil.activitieList) {
                    val activityName = activity.localClassName
                    if (activityName.contains("SelectIdentityActivity")) {
                        mIsSelectIdentifyActivityFlag = true
                        break
                    }
                }
                if (mIsSelectIdentifyActivityFlag) {
                    finish()
                } else {
                    // Otherwise the identity page is opened with type 5, and this activity is left
                    // in place beneath it.
                    val intent = Intent(this@CpPwdLoginActivity, SelectIdentityActivity::class.java)
                    intent.putExtra("type", 5)
                    startActivity(intent)
                }
            }
            //短信登录按钮
            R.id.cp_common_right_tv -> {
                startActivity(Intent(this, CpSmsLoginActivity::class.java))
            }
            //服务协议
            R.id.cp_login_select_tv, R.id.cp_login_select_iv -> {
                // Flips protocolIsAgree and swaps the checkbox image. Both the label and the icon
                // toggle the same state.
                if (protocolIsAgree) {
                    protocolIsAgree = false
                    findViewById<ImageView>(R.id.cp_login_select_iv).setImageResource(R.mipmap.icon_cp_unselect)
                } else {
                    protocolIsAgree = true
                    findViewById<ImageView>(R.id.cp_login_select_iv).setImageResource(R.mipmap.icon_cp_selected)
                }
            }
            //忘记密码
            R.id.cp_login_forget_pwd_tv -> {
                startActivity(Intent(this, CpFindPwdActivity::class.java))
            }
            //登录
            R.id.cp_login_tv -> {
                // Both inputs are trimmed, so whitespace-only entries count as empty and are
                // rejected by the checks below.
                val mUserName = findViewById<EditText>(R.id.cp_login_username_et).text.toString().trim()
                val mPwd = findViewById<EditText>(R.id.cp_login_pwd_et).text.toString().trim()
                if (TextUtils.isEmpty(mUserName)) {
                    toast("请填写用户名")
                    return
                }
                if (TextUtils.isEmpty(mPwd)) {
                    toast("请填写密码")
                    return
                }
                // Agreement starts as true, so this only blocks login after the user has unchecked
                // the box.
                if (!protocolIsAgree) {
                    toast("请接受用户协议")
                    return
                }

                // No network call happens until the verification dialog yields a token.
                // setDXFailure only shows the message, and the login request is never sent.
                CpHintDialogUtil.showDXDialog(this, object : CpHintDialogUtil.DialogDXOnclickListener {
                    override fun setDXToken(token: String) {
                        //登录
                        mMyLoadingDialog!!.show()
                        // The body comes from pwdLoginParams, which uses the trimmed username, the
                        // trimmed password and the dialog token.
                        ApiRequest.pwdLogin(pwdLoginParams(mUserName, mPwd, token),
                            object : OkHttpUtils.ResultCallback<CpLoginOrRegisterBean>() {
                                override fun onSuccess(response: CpLoginOrRegisterBean) {
                                    // The response is checked in order: a real-name limit, then a
                                    // login limit, then a wrong-sub-site case, and only then the
                                    // token. The first non-empty blocking field shows its dialog
                                    // and returns, so later checks are skipped.
                                    mMyLoadingDialog!!.dismiss()
                                    //是否已实名
                                    if (response.realNameLimit != null && !TextUtils.isEmpty(response.realNameLimit.realNameLimit)) {
                                        // The limit object is passed straight to the dialog
                                        // helper. All of its callbacks are empty, so closing the
                                        // dialog just leaves the form as it was.
                                        CpHintDialogUtil.showLoginFailureDialog(this@CpPwdLoginActivity, response.realNameLimit,
                                            object : CpHintDialogUtil.DialogOnclickListener {
                                                override fun DialogClose() {
                                                }

                                                override fun DialogOneConfirm() {
                                                }

                                                override fun DialogTwoLeft() {
                                                }

                                                override fun DialogTwoRight() {
                                                }
                                            })
                                        return
                                    }
                                    //是否有限制登录权限
                                    if (response.limitLogin != null && !TextUtils.isEmpty(response.limitLogin.limitLogin)) {
                                        // The message always carries the limit text and the member
                                        // id. When no consultant id is present it points to the
                                        // general service line; otherwise it names the
                                        // consultant's extension and mobile number.
                                        val mContent =
                                            if (TextUtils.isEmpty(response.limitLogin.consultantId)) {
                                                response.limitLogin.limitLogin + "\n您的会员编号是：" + response.limitLogin.cpMainId +
                                                        "\n请联系客服：400-000-0000转0"
                                            } else {
                                                response.limitLogin.limitLogin + "\n您的会员编号是：" + response.limitLogin.cpMainId +
                                                        "\n请联系顾问：400-000-0000转" + response.limitLogin.consultantId + " / " + response.limitLogin.consultantMobile
                                            }
                                        CpHintDialogUtil.showCommonDialog(
                                            this@CpPwdLoginActivity, "登录失败", mContent, "", 0, "我知道了", "",
                                            object : CpHintDialogUtil.DialogOnclickListener {
                                                // The left-button callback only shows a "copied"
                                                // toast. The other buttons do nothing here.
                                                override fun DialogTwoLeft() {
                                                    toast("已复制")
                                                }

                                                override fun DialogClose() {
                                                }

                                                override fun DialogOneConfirm() {
                                                }

                                                override fun DialogTwoRight() {
                                                }
                                            }
                                        )
                                        return
                                    }
                                    //登录失败
                                    if (response.subSite != null && !TextUtils.isEmpty(response.subSite.subSiteName)) {
                                        // This case means the credentials matched but belong to a
                                        // sister site. The dialog names that site and the login
                                        // stops.
                                        CpHintDialogUtil.showCommonDialog(this@CpPwdLoginActivity, "登录失败", " 您的用户名和密码是正确的，但不是在这个网站注册的，请到我们的姊妹网站 ${response.subSite.subSiteName} 登录", "", 0, "我知道了", "", object : CpHintDialogUtil.DialogOnclickListener{
                                            override fun DialogTwoLeft() {
                                            }

                                            override fun DialogClose() {
                                            }

                                            override fun DialogOneConfirm() {
                                            }

                                            override fun DialogTwoRight() {
                                            }

                                        })
                                        return
                                    }
                                    // Both a token and a go value are required to continue. If
                                    // either is empty after the checks above, nothing further
                                    // happens after the loading dialog is dismissed.
                                    if (!TextUtils.isEmpty(response.token) && !TextUtils.isEmpty(response.go)) {
                                        mMyLoadingDialog!!.show()
                                        //获取当前登录用户信息
                                        SharePreferenceManager.getInstance().setCPToken(response.token)
                                        ApiRequest.CPBASEINFO("", object : OkHttpUtils.ResultCallback<CaBaseInfoBean>() {
                                            override fun onSuccess(mCaBaseInfoBean: CaBaseInfoBean) {
                                                mMyLoadingDialog!!.dismiss()
                                                //更新本地数据
                                                SharePreferenceManager.getInstance().setCpMain(mCaBaseInfoBean)
                                                // This is the value initView reads back to prefill
                                                // the username on the next visit.
                                                SharePreferenceManager.getInstance().setCPPwdLoginAccount(mUserName)
                                                //绑定极光别名
                                                MyApplication.CpIosBindJPush()
                                                //是否实名
                                                if (mCaBaseInfoBean.cpMain.realName > 1) {
                                                    val intent = Intent(this@CpPwdLoginActivity, MoneyCertActivity::class.java)
                                                    intent.putExtra("mCurrentTag", 1)
                                                    intent.putExtra("mSource", 1)
                                                    intent.putExtra("companyName", mCaBaseInfoBean.cpMain.name)
                                                    intent.putExtra("mobile", mCaBaseInfoBean.caMain.mobile)
                                                    startActivity(intent)
                                                    finish()
                                                    return
                                                }

                                                //获取我的首页所有数据
                                                toast("登录成功")
                                                // The go value from the login response is passed on
                                                // to the shared company-data request, which takes
                                                // over from here.
                                                Common.requestUserCompanyData(this@CpPwdLoginActivity, response.go)
                                            }

                                            // A base-info failure leaves the token already stored
                                            // but does not save the account name.
                                            override fun onFailure(msg: String) {
                                                mMyLoadingDialog!!.dismiss()
                                                toast(msg)
                                            }
                                        })
                                    }
                                }

                                // A failed login request shows the message in a one-button dialog
                                // with a failure icon. The form stays as entered.
                                override fun onFailure(msg: String) {
                                    mMyLoadingDialog!!.dismiss()
                                    CpHintDialogUtil.showCommonDialog(
                                        this@CpPwdLoginActivity, "", msg, "", R.mipmap.icon_cp_failure, "我知道了", "",
                                        object : CpHintDialogUtil.DialogOnclickListener {
                                            override fun DialogClose() {
                                            }

                                            override fun DialogOneConfirm() {
                                            }

                                            override fun DialogTwoLeft() {
                                            }

                                            override fun DialogTwoRight() {
                                            }
                                        }
                                    )
                                }
                            })
                    }

                    override fun setDXFailure(msg: String) {
                        toast(msg)
                    }
                })
            }
            //注册
            R.id.cp_register_tv -> {
                val intent = Intent(this, CpRegisterActivity::class.java)
                // The mobile extra is passed as the literal "0" here.
                intent.putExtra("mobile", "0")
                startActivity(intent)
            }
            //客服
            R.id.cp_kefu_tv -> {
                // ACTION_DIAL only opens the dialer with the number filled in. The user still has
                // to place the call.
                val intent = Intent(Intent.ACTION_DIAL)
                val data: Uri = Uri.parse("tel:4000000000")
                intent.data = data
                startActivity(intent)
            }
            //显示隐藏密码
            R.id.cp_login_pwd_iv -> {
                // Toggles between a plain and a masked transformation and swaps the eye icon. The
                // cursor is moved back to the end each time, because changing the transformation
                // method moves the selection.
                if (pwdIsHidden) {
                    pwdIsHidden = false
                    findViewById<ImageView>(R.id.cp_login_pwd_iv).setImageResource(R.mipmap.icon_view)
                    findViewById<EditText>(R.id.cp_login_pwd_et).transformationMethod = HideReturnsTransformationMethod.getInstance()
                    findViewById<EditText>(R.id.cp_login_pwd_et).setSelection(findViewById<EditText>(R.id.cp_login_pwd_et).text.toString().length)
                } else {
                    pwdIsHidden = true
                    findViewById<ImageView>(R.id.cp_login_pwd_iv).setImageResource(R.mipmap.icon_unview)
                    findViewById<EditText>(R.id.cp_login_pwd_et).transformationMethod = PasswordTransformationMethod.getInstance()
                    findViewById<EditText>(R.id.cp_login_pwd_et).setSelection(findViewById<EditText>(R.id.cp_login_pwd_et).text.toString().length)
                }
            }
            //用户协议
            R.id.cp_login_protocol_tv -> {
                startActivity(Intent(this, CpAgreementActivity::class.java))
            }
        }
    }

    //密码登录请求参数Pwd Login Params
    fun pwdLoginParams(userName: String, pwd: String, token: String): String {
        // Builds the login body with keys Username, Password and DxToken. If put throws
        // JSONException, the trace is printed and the method returns its empty fallback instead.
        val jsonComment = JSONObject()
        try {
            jsonComment.put("Username", userName)
            jsonComment.put("Password", pwd)
            jsonComment.put("DxToken", token)
            return jsonComment.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }

    //请求企业Logo列表
    private fun requestCpLogo() {
        //请求接口
        ApiRequest.requestCpLogoList("", object : OkHttpUtils.ResultCallback<ArrayList<CpLoginBannerBean>>() {
            // Splits the logo list into four pages of up to five items each, by index: 0–4, 5–9,
            // 10–14 and 15–19. Any item at index 20 or later is not shown. Example: 12 logos give
            // pages of 5, 5, 2 and 0 items, and all four pages are still added.
            override fun onSuccess(response: ArrayList<CpLoginBannerBean>) {
                val mBannerIndexList = ArrayList<CpLoginBannerIndexBean>()
                val mOne = ArrayList<CpLoginBannerBean>()
                val mTwo = ArrayList<CpLoginBannerBean>()
                val mThree = ArrayList<CpLoginBannerBean>()
                val mFour = ArrayList<CpLoginBannerBean>()
                for (index in response.indices) {
                    when {
                        index < 5 -> {
                            mOne.add(response[index])
                        }
                        index < 10 -> {
                            mTwo.add(response[index])
                        }
                        index < 15 -> {
                            mThree.add(response[index])
                        }
                        index < 20 -> {
                            mFour.add(response[index])
                        }
                    }
                }
                val mBannerIndex1 = CpLoginBannerIndexBean()
                val mBannerIndex2 = CpLoginBannerIndexBean()
                val mBannerIndex3 = CpLoginBannerIndexBean()
                val mBannerIndex4 = CpLoginBannerIndexBean()
                mBannerIndex1.bannerList = mOne
                mBannerIndex2.bannerList = mTwo
                mBannerIndex3.bannerList = mThree
                mBannerIndex4.bannerList = mFour
                mBannerIndexList.add(mBannerIndex1)
                mBannerIndexList.add(mBannerIndex2)
                mBannerIndexList.add(mBannerIndex3)
                mBannerIndexList.add(mBannerIndex4)
                //banner数据
                if (mBannerIndexList.size > 0) {
                    // Each page is rendered by a LogoBannerHolderView, which receives one
                    // CpLoginBannerIndexBean holding that page's logo sublist.
                    mBanner!!.setPages({
                        LogoBannerHolderView()
                    }, mBannerIndexList)
                        //设置指示器图片
                        .setPageIndicator(intArrayOf(R.drawable.shape_banner_un_selected, R.drawable.shape_banner_selected))
                        //开始自动翻页
                        .startTurning(3000)
                }
                //设置可能是无限循环
                mBanner!!.setCanLoop(true)
                //隐藏banner指示器
                mBanner!!.setPointViewVisible(false)
            }

            // A failed logo request leaves the banner empty and shows no message.
            override fun onFailure(msg: String?) {}
        })
    }

    //点击返回键
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is handled with the same SelectIdentityActivity lookup as the on-screen back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            var mIsSelectIdentifyActivityFlag = false
            for (activity in CloseActivityUtil.activitieList) {
                val activityName = activity.localClassName
                if (activityName.contains("SelectIdentityActivity")) {
                    mIsSelectIdentifyActivityFlag = true
                    break
                }
            }
            if (mIsSelectIdentifyActivityFlag) {
                finish()
            } else {
                val intent = Intent(this@CpPwdLoginActivity, SelectIdentityActivity::class.java)
                intent.putExtra("type", 5)
                startActivity(intent)
            }
            // Returning false for back without calling super means the default back handling is
            // not started from this method. Other keys go to super.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Both subscribers run on the main thread and just finish this screen. They fire when another
     * screen posts an SMS-login success or a registration success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun CpPwdLoginAllClose(event: CpSmsLoginSuccessEvent) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun CpRegisterAllClose(event: CpRegisterSuccessEvent) {
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the registration made in onCreate, so finished instances stop receiving the
        // close events.
        EventBus.getDefault().unregister(this)
    }
}
