/*
 * Edits a company account's contact profile. initData takes the account id from the intent and
 * loads the record on a background thread through RegionApi.loadAccount, then fills the form. The
 * gender and email-recommendation pickers write their choice straight into the shared account
 * object. On save, submitAccount copies every form field into that same object, requires email and
 * mobile, and hands it to submitToServer, which reads the string result of modifyAccount. When
 * IsMust is set, the back button and the toolbar's navigation only show a toast instead of closing
 * the screen.
 */
package com.zendaza.androidproject51rc.cp.activity

import android.util.Log
import android.view.View
import com.aigestudio.wheelpicker.WheelPicker
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.bean.DicManager
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.cp.bean.CpAccountInfo as CpCaQuotaEntry
import com.zendaza.androidproject51rc.cp.request.RegionApi
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import com.zendaza.androidproject51rc.widget.PopupDialog
import kotlinx.android.synthetic.main.activity_cp_account_edit.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread

class CpAccountEditActivity : MySwipeBackActivity() {
    /**
     * Read from the "IsMust" extra in initData; when true, onBackPressed and the toolbar
     * navigation refuse to close the screen.
     */
    private var isMust = false//是否为必须填写信息的
    /**
     * Starts empty with only the intent id, is replaced by the loaded result, and is then mutated
     * by the pickers and submitAccount, so picker choices persist until this same object is sent
     * on save.
     */
    var account = CpCaQuotaEntry()//账户
    /**
     * Filled in initData with ids 0, 1 and 2, whose list positions equal their ids; used both to
     * label the loaded value and to feed the recommendation picker.
     */
    private val recommendOptions: ArrayList<Dictionary> = ArrayList()//招聘建议按钮里的选项

    override fun getLayoutId(): Int {
        return R.layout.activity_cp_account_edit
    }

    override fun bindWidgets(listener: View.OnClickListener?) {
        //toolbar
        setSupportActionBar(tb_cpaccountedit_title)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        // initData sets its own listener on this toolbar when IsMust is true, and whichever
        // listener is set later wins.
        tb_cpaccountedit_title.setNavigationOnClickListener { finish() }
        //其他控件绑定
        btn_cpaccountedit_save.setOnClickListener(listener)
        rl_cpaccountedit_gender.setOnClickListener(listener)
        rl_cpaccountedit_emailrecommend.setOnClickListener(listener)
    }

    override fun getClickListener(): View.OnClickListener {
        // One listener serves all bound views and dispatches by view id; ids not listed here do
        // nothing.
        return View.OnClickListener {
            when (it.id) {
                R.id.btn_cpaccountedit_save -> submitAccount()
                R.id.rl_cpaccountedit_gender -> openGenderPicker()
                R.id.rl_cpaccountedit_emailrecommend -> openRecommendPicker()
            }
        }
    }

    override fun initData() {
        //初始化参数
        account.id = intent.getIntExtra("CaMainID", 0)
        // A missing extra yields the default 0, which leaves nothing to load, so the screen closes
        // at once.
        if (account.id == 0) {
            toast("参数错误！")
            finish()
            return
        }
        isMust = intent.getBooleanExtra("IsMust", false)
        if (isMust) {
            tb_cpaccountedit_title.setNavigationOnClickListener {
                toast("抱歉！您的用户信息不完整，请先填写用户信息")
            }
        }
        //邮件招聘建议选项
        recommendOptions.add(Dictionary(0, "不发送"))
        recommendOptions.add(Dictionary(1, "每周一发送，每周一封。"))
        recommendOptions.add(Dictionary(2, "周一到周五，每天一封。"))
        //发起请求获取信息
        doAsync {
            // The stored CaMainID and CpCode come from settings and are sent with the intent's
            // account id.
            val resultCode = getSettingIntValue("CaMainID")
            val resultCode1 = getSettingStringValue("CpCode")
            val result = RegionApi.loadAccount(resultCode, resultCode1, account.id)
            uiThread {
                // A null result is reported as a network error and an id of 0 as a data error;
                // both close the screen without filling the form.
                if (result == null) {
                    toast(getString(R.string.notice_neterror))
                    finish()
                    return@uiThread
                }
                if (result.id == 0) {
                    toast(getString(R.string.notice_dataerror))
                    finish()
                    return@uiThread
                }
                Log.e("======", "result=$result")
                // The loaded object replaces the local one before populateForm, so the form and
                // later edits work on server values.
                account = result
                populateForm()
            }
        }
    }

    /**
     * 窗体填充数据
     */
    private fun populateForm() {
        et_cpaccountedit_name.setText(account.name)
        sc_cpaccountedit_namepub.isChecked = (account.namePublic == 1)
        // Only a gender of 1 shows 女士; any other value, including 0, shows 先生.
        tv_cpaccountedit_gender.text = if (account.gender == 1) "女士" else "先生"
        et_cpaccountedit_dept.setText(account.dept)
        et_cpaccountedit_title.setText(account.title)
        et_cpaccountedit_email.setText(account.email)
        et_cpaccountedit_mobile.setText(account.mobile)
        sc_cpaccountedit_mobilepub.isChecked = (account.mobilePublic == 1)
        et_cpaccount_tel_quhao.setText(account.telAreaCode)
        et_cpaccount_tel_main.setText(account.telMain)
        et_cpaccount_tel_fenji.setText(account.telExt)
        et_cpaccount_fax_quhao.setText(account.faxAreaCode)
        et_cpaccount_fax_main.setText(account.faxMain)
        et_cpaccount_fax_fenji.setText(account.faxExt)
        sc_cpaccountedit_telpub.isChecked = (account.telPublic == 1)
        et_cpaccountedit_qq.setText(account.qq)
        et_cpaccountedit_wechat.setText(account.wechat)
        sc_cpaccountedit_mobilenotice.isChecked = (account.mobileNotice == 1)
        // Shows the label of the option whose id matches recommendId; if none matches, the label
        // keeps its layout text.
        for (item in recommendOptions) {
            if (item.getID() == account.recommendId) {
                tv_cpaccountedit_emailrecommend.text = item.getValue()
                break
            }
        }
    }

    /**
     * 显示男女选择框
     */
    private fun openGenderPicker() {
        val pd = PopupDialog(this)
        val view = layoutInflater.inflate(R.layout.layout_popup_wheelview, null)
        val wp_main = view.findViewById<View>(R.id.wp_popupwheelview_main) as WheelPicker
        val dics = DicManager()
        // Insertion order fixes wheel positions: 先生 at position 0 (id 0) and 女士 at position 1 (id
        // 1).
        dics.addDic(Dictionary(0, "先生"))
        dics.addDic(Dictionary(1, "女士"))
        wp_main.data = dics.getArrValues()
        wp_main.selectedItemPosition = dics.getCurrentIndex(account.gender)

        view.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener {
            pd.dismiss()
        }
        view.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            // Confirm maps the wheel's current position back to a Dictionary id and writes it into
            // account at once; cancel leaves account unchanged.
            account.gender = dics.getDicAtPosition(wp_main.currentItemPosition).getID()
            tv_cpaccountedit_gender.text = dics.getDicAtPosition(wp_main.currentItemPosition).getValue()
            pd.dismiss()
        }
        pd.show(view)
    }

    /**
     * 显示邮件推荐信息选择器
     */
    private fun openRecommendPicker() {
        val pd = PopupDialog(this)
        val view = layoutInflater.inflate(R.layout.layout_popup_wheelview, null)
        val wp_main = view.findViewById<View>(R.id.wp_popupwheelview_main) as WheelPicker
        val dics = DicManager()
        // Copied in list order, so wheel position 2 maps back to id 2 (weekday mail).
        for (item in recommendOptions) {
            dics.addDic(item)
        }
        wp_main.data = dics.getArrValues()
        wp_main.selectedItemPosition = dics.getCurrentIndex(account.recommendId)

        view.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener {
            pd.dismiss()
        }
        view.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            account.recommendId = dics.getDicAtPosition(wp_main.currentItemPosition).getID()
            tv_cpaccountedit_emailrecommend.text = dics.getDicAtPosition(wp_main.currentItemPosition).getValue()
            pd.dismiss()
        }
        pd.show(view)
    }

    /**
     * 点击提交信息处触发事件
     */
    private fun submitAccount() {
        //搜集窗体录入内容
        account.cpMainId = getSettingIntValue("CpMainID")
        account.caMainId = getSettingIntValue("CaMainID")
        account.cpCode = getSettingStringValue("CpCode")
        // Each text field is trimmed, so input of only spaces is stored as an empty string.
        account.name = et_cpaccountedit_name.text.toString().trim()
        account.namePublic = if (sc_cpaccountedit_namepub.isChecked) 1 else 0
        account.dept = et_cpaccountedit_dept.text.toString().trim()
        account.title = et_cpaccountedit_title.text.toString().trim()
        account.email = et_cpaccountedit_email.text.toString().trim()
        account.mobile = et_cpaccountedit_mobile.text.toString().trim()
        account.mobilePublic = if (sc_cpaccountedit_mobilepub.isChecked) 1 else 0
        account.telAreaCode = et_cpaccount_tel_quhao.text.toString().trim()
        account.telMain = et_cpaccount_tel_main.text.toString().trim()
        account.telExt = et_cpaccount_tel_fenji.text.toString().trim()
        account.telPublic = if (sc_cpaccountedit_telpub.isChecked) 1 else 0
        account.faxAreaCode = et_cpaccount_fax_quhao.text.toString().trim()
        account.faxMain = et_cpaccount_fax_main.text.toString().trim()
        account.faxExt = et_cpaccount_fax_fenji.text.toString().trim()
        account.qq = et_cpaccountedit_qq.text.toString().trim()
        account.wechat = et_cpaccountedit_wechat.text.toString().trim()
        account.mobileNotice = if (sc_cpaccountedit_mobilenotice.isChecked) 1 else 0
        //判断一些必填项
        if (account.email.isEmpty()) {
            toast("电子邮箱不能为空！")
            return
        }
        if (account.mobile.isEmpty()) {
            toast("手机号不能为空！")
            return
        }
        //发送请求
        submitToServer()
    }

    /**
     * 向服务端提交信息
     */
    private fun submitToServer() {
        // Sends the shared account object from a background thread and handles the reply on the UI
        // thread.
        doAsync {
            val result = RegionApi.modifyAccount(account)
            uiThread {
                // "-101" 网络错误，"-100" 数据错误，大于0为成功，其余为错误信息
                if (result == "-101") {
                    showToast(getString(R.string.notice_neterror))
                    return@uiThread
                }
                if (result == "-100") {
                    showToast(getString(R.string.notice_dataerror))
                    return@uiThread
                }
                // A reply such as "12" converts to 12 and counts as success, which closes the
                // screen. Anything that does not give a positive number falls through and is shown
                // as an error message.
                if (CommonUtils.toInt(result, 0) > 0) {
                    showToast("保存成功！")
                    finish()
                    return@uiThread
                }
                showToast(result)
            }
        }
    }

    override fun onBackPressed() {
        //如果是必填信息的界面，不能返回
        if (isMust) {
            toast("抱歉！您的用户信息不完整，请先填写用户信息")
            // Returning without calling super consumes the back press, so the activity stays open.
            return
        }
        super.onBackPressed()
    }

}
