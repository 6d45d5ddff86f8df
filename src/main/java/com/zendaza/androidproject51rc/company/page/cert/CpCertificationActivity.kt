/*
 * Shows the company certification method picker, in certification mode or rename mode depending on
 * the "mCurrentTag" extra; an "mSource" of 3 hides the licence and email options and the bottom
 * hint. onCreate builds the loading dialog and registers with EventBus. initView then fills the
 * title, name, mobile and status from the extras and the cached company data in
 * SharePreferenceManager, and viewListener sends every click to onClick. onClick records the
 * chosen method in mCertSelectTag. On the next button it checks cpName and the mobile field, then
 * starts the matching certification screen; for the manual option it first posts requestParams2
 * through ApiRequest.saveCpCert. cpName comes from the cache or from the name picker result in
 * onActivityResult, and the screen closes through finishActivity, through a DestoryCertEvent, or
 * after a forward that calls finish.
 */
package com.zendaza.androidproject51rc.company.page.cert

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.company.page.CpMainActivity
import com.zendaza.androidproject51rc.company.select.CpSelectNameActivity
import com.zendaza.androidproject51rc.event.DestoryCertEvent
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.CloseActivityUtil
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * Desc: 企业认证选择第一页
 *   Params:
 *       mCurrentTag   int   1:认证选择  2:更名
 *       mSource       int   3:正常认证流程
 */
class CpCertificationActivity : BaseActivity(), View.OnClickListener {

    // 当前 1：认证选择界面   2：更名界面
    private var mCurrentTag = 1
    // 记录来源  3：正常认证流程
    private var mSource = 1
    //1:营业执照  2：邮箱  3：打款  4：人工
    private var mCertSelectTag = 1


    /**
     * Built once in onCreate before any listener is attached; the manual-certification branch of
     * onClick and both saveCpCert callbacks dereference it with !!, so it must exist before the
     * next button can be tapped.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null

    /**
     * Company name passed to every next screen and to the manual request body. It starts empty and
     * is replaced only by a non-empty cached name or by the picker result, so while it stays empty
     * the next button just shows a toast.
     */
    private var cpName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_certification)

        // Creating the dialog before initView and viewListener keeps the !! uses in the click
        // paths from ever seeing null.
        mMyLoadingDialog = MyLoadingDialog(this)
        // 注册到事件主线
        EventBus.getDefault().register(this)
        // EventBus registration on the line above happens before the views are built, so a
        // DestoryCertEvent posted from a later certification screen reaches CpCertFinish for as
        // long as this screen lives.
        initView()
        viewListener()
    }

    /**
     * Both extras default to 1, so a launch without extras acts as a certification picker outside
     * the source-3 flow. In rename mode the realName check further down sets ll1 and ll2 again and
     * overrides the source-3 hiding: with tag 2, source 3 and realName 0, both rows are first
     * hidden and then shown again.
     */
    private fun initView() {
        mCurrentTag = intent.getIntExtra("mCurrentTag", 1)
        mSource = intent.getIntExtra("mSource", 1)

        //正常认证流程
        if (mSource == 3) {
            findViewById<LinearLayout>(R.id.cp_cert_index_ll1).visibility = View.GONE
            findViewById<LinearLayout>(R.id.cp_cert_index_ll2).visibility = View.GONE
            //底部提示信息
            findViewById<LinearLayout>(R.id.cp_certification_bottom_ll).visibility = View.GONE
        }
        //认证选择
        if (mCurrentTag == 1) {
            if (mSource == 3) {
                findViewById<TextView>(R.id.cp_common_title_tv).text = "实名认证"
                //正在进行
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // The two-argument Html.fromHtml exists only from API 24 (N), so older devices
                    // use the single-argument form; both render the bold tag.
                    findViewById<TextView>(R.id.cp_certification_info_tv).text = Html.fromHtml("正在进行：<b>实名认证</b>", Html.FROM_HTML_MODE_LEGACY)
                } else {
                    findViewById<TextView>(R.id.cp_certification_info_tv).text = Html.fromHtml("正在进行：<b>实名认证</b>")
                }
            } else {
                findViewById<TextView>(R.id.cp_common_title_tv).text = "认证"
                findViewById<TextView>(R.id.cp_certification_info_tv).text = "立即认证获取更多权限，容易得到求职者的信任"
            }
        } else { //更名
            findViewById<TextView>(R.id.cp_common_title_tv).text = "更名"
            //正在进行 设置字体加粗
            val mSelected = "正在进行  更名"
            if (!TextUtils.isEmpty(mSelected)) {
                // Wraps every match of the rename word in <b> tags so that only that word is bold
                // once the string is parsed as HTML.
                val replaceTitle = mSelected.replace("更名".toRegex(), "<b>更名</b>")
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    findViewById<TextView>(R.id.cp_certification_info_tv).text = Html.fromHtml(replaceTitle, Html.FROM_HTML_MODE_LEGACY)
                } else {
                    findViewById<TextView>(R.id.cp_certification_info_tv).text = Html.fromHtml(replaceTitle)
                }
            }
            //公共弹窗
            CpHintDialogUtil.showCommonDialog(this, "温馨提示", "更名后可能造成在第三方搜索（百度、360、搜狗等）平台中企业名称不符，请联系第三方搜索平台处理。", "", -1, "我知道了", "",
                    object : CpHintDialogUtil.DialogOnclickListener {
                        // All four callbacks are empty, so the notice only informs: closing or
                        // confirming it leaves the screen unchanged.
                        override fun DialogClose() {
                        }

                        override fun DialogOneConfirm() {
                        }

                        override fun DialogTwoLeft() {
                        }

                        override fun DialogTwoRight() {
                        }
                    })
            // 已实名则隐藏营业执照和邮箱认证
            if (SharePreferenceManager.getInstance().cpMain.cpMain.realName == 1) {
                findViewById<LinearLayout>(R.id.cp_cert_index_ll1).visibility = View.GONE
                findViewById<LinearLayout>(R.id.cp_cert_index_ll2).visibility = View.GONE
            } else {
                findViewById<LinearLayout>(R.id.cp_cert_index_ll1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.cp_cert_index_ll2).visibility = View.VISIBLE
            }
        }
        //企业名称
        if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().cpMain.cpMain.name)) {
            // Option 4's row is hidden when the name contains the literal "公司" and shown
            // otherwise. onActivityResult repeats the same rule when the picker returns a name,
            // and an empty cached name leaves the row as laid out.
            cpName = SharePreferenceManager.getInstance().cpMain.cpMain.name
            findViewById<TextView>(R.id.cp_cert_index_cpname_tv).text = cpName
            if (TextUtils.isEmpty(cpName)) {
                findViewById<LinearLayout>(R.id.cp_cert_index_ll4).visibility = View.GONE
            } else {
                if (cpName.contains("公司")) {
                    findViewById<LinearLayout>(R.id.cp_cert_index_ll4).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.cp_cert_index_ll4).visibility = View.VISIBLE
                }
            }
        }
        //手机号
        if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().cpMain.caMain.mobile)) {
            // Prefills the cached mobile and moves the cursor to its end so the user can edit from
            // there.
            findViewById<EditText>(R.id.cp_cert_index_mobile_et).setText(SharePreferenceManager.getInstance().cpMain.caMain.mobile)
            findViewById<EditText>(R.id.cp_cert_index_mobile_et).setSelection(SharePreferenceManager.getInstance().cpMain.caMain.mobile.length)
        }
        //认证状态
        if (SharePreferenceManager.getInstance().cpMain.cpMain.memberType == 1) {
            // memberType 1 gives the unverified label, while 2 and 3 both choose between the two
            // labels by realName. Any other memberType leaves the status text as defined in the
            // layout.
            findViewById<TextView>(R.id.cp_certification_status_tv).text = "未认证会员"
        } else if (SharePreferenceManager.getInstance().cpMain.cpMain.memberType == 2) {
            if (SharePreferenceManager.getInstance().cpMain.cpMain.realName == 1) {
                findViewById<TextView>(R.id.cp_certification_status_tv).text = "实名认证会员"
            } else {
                findViewById<TextView>(R.id.cp_certification_status_tv).text = "普通认证会员"
            }
        } else if (SharePreferenceManager.getInstance().cpMain.cpMain.memberType == 3) {
            if (SharePreferenceManager.getInstance().cpMain.cpMain.realName == 1) {
                findViewById<TextView>(R.id.cp_certification_status_tv).text = "实名认证会员"
            } else {
                findViewById<TextView>(R.id.cp_certification_status_tv).text = "普通认证会员"
            }
        }
    }

    //按钮事件点击
    private fun viewListener() {
        // Every clickable view uses this activity as its listener, so all taps are dispatched by
        // view id in onClick.
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cp_cert_index_ll1).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cp_cert_index_ll2).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cp_cert_index_ll3).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cp_cert_index_ll4).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_cert_next_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.cp_cert_index_cpname_tv).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Ids not matched by any branch fall through with no action.
        when (v!!.id) {
            R.id.cp_common_back_iv -> finishActivity()
            R.id.cp_cert_index_ll1 -> {//1:营业执照  2：邮箱  3：打款  4：人工
                // Each option branch sets mCertSelectTag and marks exactly one of the four icons
                // as selected. Before the first tap the tag is 1, but the icons show whatever the
                // layout defines.
                mCertSelectTag = 1
                findViewById<ImageView>(R.id.cp_cert_index_iv1).setImageResource(R.mipmap.icon_cp_userinfo_selected)
                findViewById<ImageView>(R.id.cp_cert_index_iv2).setImageResource(R.mipmap.icon_cp_userinfo_unselect)
                findViewById<ImageView>(R.id.cp_cert_index_iv3).setImageResource(R.mipmap.icon_cp_userinfo_unselect)
                findViewById<ImageView>(R.id.cp_cert_index_iv4).setImageResource(R.mipmap.icon_cp_userinfo_unselect)
            }
            R.id.cp_cert_index_ll2 -> {
                mCertSelectTag = 2
                findViewById<ImageView>(R.id.cp_cert_index_iv1).setImageResource(R.mipmap.icon_cp_userinfo_unselect)
                findViewById<ImageView>(R.id.cp_cert_index_iv2).setImageResource(R.mipmap.icon_cp_userinfo_selected)
                findViewById<ImageView>(R.id.cp_cert_index_iv3).setImageResource(R.mipmap.icon_cp_userinfo_unselect)
                findViewById<ImageView>(R.id.cp_cert_index_iv4).setImageResource(R.mipmap.icon_cp_userinfo_unselect)
            }
            R.id.cp_cert_index_ll3 -> {
                mCertSelectTag = 3
                findViewById<ImageView>(R.id.cp_cert_index_iv1).setImageResource(R.mipmap.icon_cp_userinfo_unselect)
                findViewById<ImageView>(R.id.cp_cert_index_iv2).setImageResource(R.mipmap.icon_cp_userinfo_unselect)
                findViewById<ImageView>(R.id.cp_cert_index_iv3).setImageResource(R.mipmap.icon_cp_userinfo_selected)
                findViewById<ImageView>(R.id.cp_cert_index_iv4).setImageResource(R.mipmap.icon_cp_userinfo_unselect)
            }
            R.id.cp_cert_index_ll4 -> {
                mCertSelectTag = 4
                findViewById<ImageView>(R.id.cp_cert_index_iv1).setImageResource(R.mipmap.icon_cp_userinfo_unselect)
                findViewById<ImageView>(R.id.cp_cert_index_iv2).setImageResource(R.mipmap.icon_cp_userinfo_unselect)
                findViewById<ImageView>(R.id.cp_cert_index_iv3).setImageResource(R.mipmap.icon_cp_userinfo_unselect)
                findViewById<ImageView>(R.id.cp_cert_index_iv4).setImageResource(R.mipmap.icon_cp_userinfo_selected)

            }
            // Checks run in a fixed order (empty name, all-digit name per Common.isNumeric, empty
            // mobile, mobile format per Common.isMobile), and the first failure shows a toast and
            // stops. For example, a name of "12345" is rejected before the mobile is looked at.
            R.id.cp_cert_next_tv -> {
                //企业名称
                val mCpName = cpName
                val mMobile = findViewById<EditText>(R.id.cp_cert_index_mobile_et).text.toString().trim()
                if (TextUtils.isEmpty(mCpName)) {
                    toast("请填写企业名称")
                } else if (Common.isNumeric(mCpName)) {
                    toast("企业名称不能全为数字")
                } else if (TextUtils.isEmpty(mMobile)) {
                    toast("请填写手机号")
                } else if (!Common.isMobile(mMobile)) {
                    toast("手机号格式错误")
                } else {
                    // Options 1 and 2 always pass mSource 1 and keep this screen in the stack.
                    // Option 3 finishes this screen right after starting its target, and option 4
                    // waits for the server before moving on.
                    if (mCertSelectTag == 1) { //1:营业执照  2：邮箱  3：打款  4：人工
                        val mIntent = Intent(this, GeneralCertActivity::class.java)
                        mIntent.putExtra("mCurrentTag", mCurrentTag)
                        mIntent.putExtra("mSource", 1)
                        mIntent.putExtra("companyName", mCpName)
                        mIntent.putExtra("mobile", mMobile)
                        startActivity(mIntent)
                    } else if (mCertSelectTag == 2) {
                        val mIntent = Intent(this, EmailCertActivity::class.java)
                        mIntent.putExtra("mCurrentTag", mCurrentTag)
                        mIntent.putExtra("mSource", 1)
                        mIntent.putExtra("companyName", mCpName)
                        mIntent.putExtra("mobile", mMobile)
                        startActivity(mIntent)
                    } else if (mCertSelectTag == 3) {
                        val mIntent = Intent(this, MoneyCertActivity::class.java)
                        mIntent.putExtra("mCurrentTag", mCurrentTag)
                        //打款验证 里面走流程判断
                        if (mSource == 3) {
                            mIntent.putExtra("mSource", mSource)
                        } else {
                            mIntent.putExtra("mSource", 1)
                        }
                        mIntent.putExtra("companyName", mCpName)
                        mIntent.putExtra("mobile", mMobile)
                        startActivity(mIntent)
                        finish()
                    } else if (mCertSelectTag == 4) {
                        //人工认证：提交审核，成功后进入人工认证页
                        mMyLoadingDialog!!.show()
                        // The request body is rebuilt from the current name and the mobile field.
                        // On success this screen passes its own mSource, not 1, to
                        // CorporateCertActivity and then finishes.
                        ApiRequest.saveCpCert(requestParams2(), object : OkHttpUtils.ResultCallback<SuccessBean>() {
                            override fun onSuccess(response: SuccessBean) {
                                mMyLoadingDialog!!.dismiss()
                                // When the server answers without success, the dialog is dismissed
                                // and nothing else happens: no toast and no navigation.
                                if (response.isSuccess) {
                                    val mIntent = Intent(this@CpCertificationActivity, CorporateCertActivity::class.java)
                                    mIntent.putExtra("mCurrentTag", mCurrentTag)
                                    mIntent.putExtra("mSource", mSource)
                                    mIntent.putExtra("companyName", cpName)
                                    mIntent.putExtra("mobile", mMobile)
                                    startActivity(mIntent)
                                    finish()
                                }
                            }

                            // Transport or parse failures dismiss the dialog and show the
                            // callback's message; the user stays on this screen and can retry.
                            override fun onFailure(msg: String) {
                                mMyLoadingDialog!!.dismiss()
                                toast(msg)
                            }
                        })
                    }

                }
            }
            R.id.cp_cert_index_cpname_tv -> {
                // 会员类型为3且未实名时不可修改企业名称
                if (SharePreferenceManager.getInstance().cpMain.cpMain.memberType == 3 && SharePreferenceManager.getInstance().cpMain.cpMain.realName != 1) {
                    return
                }
                if (mSource != 3) {
                    // The picker receives the current name, and its reply comes back under request
                    // code 101, which onActivityResult uses to replace cpName.
                    val mSelectIntent = Intent(this, CpSelectNameActivity::class.java)
                    mSelectIntent.putExtra("flag", 1) //入口
                    mSelectIntent.putExtra("name", cpName)
                    startActivityForResult(mSelectIntent, 101)
                }
            }
        }
    }

    /**
     * 企业 人工认证
     * @return
     */
    private fun requestParams2(): String {
        // Builds the manual-certification body with fixed MemberType 1 and cerType 2 plus cpName
        // and the trimmed mobile field. If a JSONException occurs, the stack trace is printed and
        // an empty body is returned instead.
        val mObject = JSONObject()
        try {
            mObject.put("MemberType", 1)
            mObject.put("cerType", 2)
            mObject.put("CompanyName", cpName)
            mObject.put("Mobile", findViewById<EditText>(R.id.cp_cert_index_mobile_et).text.toString().trim())
            return mObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        //选择企业名称返回
        if (requestCode == 101 && data != null) {
            // Expects the picker to return an Intent with a non-null "name" extra for request 101.
            // The result code is not checked; a result without an Intent is ignored, and !! throws
            // if the extra is missing.
            cpName = data.getStringExtra("name")!!
            findViewById<TextView>(R.id.cp_cert_index_cpname_tv).text = cpName

            // Re-applies the same option-4 visibility rule as initView to the newly chosen name.
            if (TextUtils.isEmpty(cpName)) {
                findViewById<LinearLayout>(R.id.cp_cert_index_ll4).visibility = View.GONE
            } else {
                if (cpName.contains("公司")) {
                    findViewById<LinearLayout>(R.id.cp_cert_index_ll4).visibility = View.GONE
                } else {
                    findViewById<LinearLayout>(R.id.cp_cert_index_ll4).visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * The back key goes through finishActivity instead of plain finish, and the method returns
     * false once finishing has started. Every other key falls through to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 回退：已有首页则关闭，否则打开首页
     */
    private fun finishActivity() {
        // Detects an open main screen by whether any tracked activity's localClassName contains
        // "CpMainActivity". If one is found, only this screen finishes; otherwise the main screen
        // is started on tab 1, and this screen is finished as well.
        var isInMain = false
        val list = CloseActivityUtil.activitieList
        for (i in list.indices) {
            // The match is a substring test on localClassName, so any tracked activity whose name
            // contains that text counts as the main screen.
            if (list[i].localClassName.contains("CpMainActivity")) {
                isInMain = true
                break
            }
        }
        if (isInMain) {
            finish()
        } else {
            // With no main screen found, one is started with the extras mFragmentPosition 1 and
            // mCTabFlag 0, so leaving this screen never ends on an empty task.
            val mIntent = Intent(this, CpMainActivity::class.java)
            mIntent.putExtra("mFragmentPosition", 1)
            mIntent.putExtra("mCTabFlag", 0)
            startActivity(mIntent)
            finish()
        }
    }

    /**
     * 认证流程结束时关闭
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun CpCertFinish(event: DestoryCertEvent) {
        // The event carries no data that is read here. Any DestoryCertEvent posted while this
        // screen is registered finishes it, and the MAIN thread mode delivers it on the UI thread.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate so that EventBus stops delivering to this screen
        // once it is destroyed.
        EventBus.getDefault().unregister(this)
    }
}
