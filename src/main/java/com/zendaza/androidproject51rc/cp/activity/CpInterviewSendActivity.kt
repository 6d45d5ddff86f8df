/*
 * Screen from which a company user sends an interview invitation for one résumé. initData reads
 * the résumé id and the candidate name from the launching intent, then calls loadJobs, which
 * fetches the job list, the templates and an SMS status in the background and fills the header.
 * The user can pick a job or a template from wheel pickers and can edit the remark in a separate
 * screen before submitting. submitInterview copies the form into interviewInfo, checks it and
 * posts it through CpApi. interviewInfo is the state every handler writes into, while cvMainId,
 * jobId and jobName are kept apart so they outlive a template replacing it.
 */
package com.zendaza.androidproject51rc.cp.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.text.Html
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.aigestudio.wheelpicker.WheelPicker
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.bean.DicManager
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.cp.bean.CpInterview as InterviewInfo
import com.zendaza.androidproject51rc.cp.bean.CpInterviewSend as InterviewSendInfo
import com.zendaza.androidproject51rc.cp.request.CpApi
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import com.zendaza.androidproject51rc.widget.PopupDialog
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread

class CpInterviewSendActivity : MySwipeBackActivity() {
    /**
     * Kept outside interviewInfo because picking a template swaps that object out; submitInterview
     * writes this value back before each send.
     */
    private var cvMainId = 0
    /**
     * Id of the chosen job, used to restore interviewInfo.jobId after a template is applied.
     */
    private var jobId = 0
    private var interviewInfo = InterviewInfo()
    /**
     * Filled by loadJobs only when the call returns data; it holds jobList and templateList for
     * the pickers and status for the SMS option.
     */
    private var interviewSendInfo = InterviewSendInfo()
    /**
     * Taken from the "PaName" extra and shown in the header notice and in the success message.
     */
    private var candidateName = ""
    private var jobName = ""

    //修改备注回传标志
    private val remarkRequestCode = 10001

    private fun loadJobs() {
        // The API call runs off the main thread, and views are touched only inside uiThread.
        doAsync {
            //加载职位列表和模板列表
            val result = CpApi.getInterviewSendInfo(
                getSettingIntValue("CaMainID"),
                getSettingIntValue("CpMainID"),
                interviewInfo.cvMainId,
                getSettingStringValue("CpCode")
            )
            uiThread {
                if (result != null) {
                    // With no jobs there is nothing to invite for, so the screen shows a toast and
                    // closes.
                    if (result.jobList.size == 0) {
                        toast("您还没有发布职位，请您发布职位后再发送面试通知。")
                        val intent = Intent(this@CpInterviewSendActivity, CpJobEditActivity::class.java)
                        intent.putExtra("JobID", 0)
                        finish()
                    } else {
                        interviewSendInfo = result
                        //初始化数据
                        findViewById<TextView>(R.id.tv_cpinterviewsend_notice)
                                .text = Html.fromHtml("邀请 <font color='#00A30F'>$candidateName</font> 参加[" + result.jobList.get(0).getValue() + "]职位的面试")
                        val mould = findViewById<TextView>(R.id.tv_cpinterviewsend_job)
                        mould.text = result.jobList.get(0).getValue()
                        jobId = result.jobList.get(0).getID()
                        jobName = result.jobList.get(0).getValue()
                        interviewInfo.jobId = result.jobList.get(0).getID()
                        // Status 0 hides the SMS row and unchecks its box, so submitInterview then
                        // sends sms = 0; any other status shows the row and leaves the box as it
                        // is.
                        if (result.status == 0) {
                            findViewById<TextView>(R.id.tv_cpinterviewsend_status).visibility = View.VISIBLE
                            findViewById<LinearLayout>(R.id.ll_cpinterviewsend_sms).visibility = View.GONE
                            findViewById<CheckBox>(R.id.chk_cpinterviewsend_sms).isChecked = false
                        } else {
                            findViewById<TextView>(R.id.tv_cpinterviewsend_status).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.ll_cpinterviewsend_sms).visibility = View.VISIBLE
                        }
                    }
                } else
                    toast(getString(R.string.notice_neterror))
            }
        }
    }

    /**
     * 发送面试邀请
     */
    private fun submitInterview() {
        // Set again on every submit, because a template choice may have replaced interviewInfo
        // with an object that lacks these ids.
        interviewInfo.cvMainId = cvMainId
        interviewInfo.caMainId = getSettingIntValue("CaMainID")
        interviewInfo.cpMainId = getSettingIntValue("CpMainID")
        interviewInfo.cpCode = getSettingStringValue("CpCode")

        // Values are trimmed, so a field holding only spaces counts as empty in the checks below.
        interviewInfo.address = findViewById<EditText>(R.id.et_cpinterviewsend_address).text.toString().trim()
        interviewInfo.date = findViewById<EditText>(R.id.et_cpinterviewsend_date).text.toString().trim()
        interviewInfo.linkman = findViewById<EditText>(R.id.et_cpinterviewsend_linkman).text.toString().trim()
        interviewInfo.tel = findViewById<EditText>(R.id.et_cpinterviewsend_tel).text.toString().trim()
        interviewInfo.sms = if (findViewById<CheckBox>(R.id.chk_cpinterviewsend_sms).isChecked) 1 else 0
        // Checks run in this order and only the first empty field is reported; for example, with
        // both date and tel empty the user sees only the date notice.
        val notice = when {
            interviewInfo.date.isEmpty() -> "请填写面试时间"
            interviewInfo.address.isEmpty() -> "请填写面试地点"
            interviewInfo.linkman.isEmpty() -> "请填写联系人"
            interviewInfo.tel.isEmpty() -> "请填写联系电话"
            else -> {
                null
            }
        }

        if (notice == null) {
            doAsync {
                val result = CpApi.sendInterview(interviewInfo)
                uiThread {
                    // Each listed negative code shows its own notice, with -5 and -6 sharing one
                    // text; any other string, including codes not listed here, is taken as
                    // success.
                    when (result) {
                        "-2" -> showNotice("您的企业基本信息不完整，请您先完善企业基本信息")
                        "-3" -> showNotice("您的用户信息不完整，请您先完善用户信息")
                        "-4" -> showNotice("参数错误，建议您稍后重试")
                        "-5" -> showNotice("您无法向该简历发送面试通知，可能个人已将简历隐藏。")
                        "-6" -> showNotice("您无法向该简历发送面试通知，可能个人已将简历隐藏。")
                        "-7" -> showNotice("发送面试通知失败，您30天之内已经向该简历发送过面试通知")
                        "-8" -> showNotice("发送面试通知失败，请稍后再试")
                        "-100" -> showNotice(getString(R.string.notice_dataerror))
                        "-101" -> showNotice(getString(R.string.notice_neterror))
                        else -> {
                            //发送成功
                            showSuccessDialog()
                        }
                    }
                }
            }
        } else
            toast(notice)
    }

    /**
     * The message uses jobName and candidateName as they are at send time, and dismissing the
     * dialog closes the whole screen.
     */
    private fun showSuccessDialog() {
        val popupDialog = PopupDialog(this)
        val view = layoutInflater.inflate(R.layout.layout_cp_interviewsend_success, null)
        view.findViewById<View>(R.id.ib_cpinterviewsendsuccess_close).setOnClickListener { popupDialog.close() }
        view.findViewById<TextView>(R.id.tv_cpinterviewsendsuccess_notice).text = Html.fromHtml("您已向求职者<font color='#009B02'>$candidateName</font>发送<font color='#009B02'>$jobName</font>职位的面试通知，赠送您<font color='#FB0400'>10</font>积分")
        popupDialog.show(view)
        popupDialog.setOnDismissListener {
            finish()
        }
    }

    private fun showJobPicker() {
        if (interviewSendInfo.jobList != null) {
            // A null or empty job list opens no picker and shows nothing.
            if (interviewSendInfo.jobList.size == 0) return
            val popupDialog = PopupDialog(this)
            val view = layoutInflater.inflate(R.layout.layout_popup_wheelview, null)
            val wheelPicker = view.findViewById<WheelPicker>(R.id.wp_popupwheelview_main)

            val dm = DicManager()
            dm.setDictionaries(interviewSendInfo.jobList)
            wheelPicker.data = dm.getArrValues()
            // The wheel opens on the entry whose id matches interviewInfo.jobId.
            wheelPicker.setSelectedItemPosition(dm.getCurrentIndex(interviewInfo.jobId))

            view.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener { popupDialog.close() }
            view.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
                //将当前值保存进去
                val jobText = findViewById<TextView>(R.id.tv_cpinterviewsend_job)
                // The confirmed id goes into both interviewInfo.jobId and jobId so that it
                // survives a later template choice; the header is rebuilt with the new jobName.
                val dic = dm.getDicAtPosition(wheelPicker.currentItemPosition)
                interviewInfo.jobId = dic.getID()
                jobText.text = dic.getValue()
                jobName = dic.getValue()
                jobId = dic.getID()
                findViewById<TextView>(R.id.tv_cpinterviewsend_notice).text = Html.fromHtml("邀请 <font color='#00A30F'>$candidateName</font> 参加[$jobName]职位的面试")
                popupDialog.close()
            }

            popupDialog.show(view)
        }
    }

    private fun showTemplatePicker() {
        // A null list and an empty list both lead to the same "no templates" notice.
        if (interviewSendInfo.templateList == null) {
            showNotice("您当前没有可用模板！")
        } else {
            if (interviewSendInfo.templateList.size == 0) {
                showNotice("您当前没有可用模板！")
                return
            }
            val popupDialog = PopupDialog(this)
            val view = layoutInflater.inflate(R.layout.layout_popup_wheelview, null)
            val wheelPicker = view.findViewById<WheelPicker>(R.id.wp_popupwheelview_main)

            val dicList = ArrayList<Dictionary>()
            // Templates become id/name entries in list order, which the confirm handler relies on.
            for (dd: InterviewInfo in interviewSendInfo.templateList)
                dicList.add(Dictionary(dd.id, dd.name))
            val dm = DicManager()
            dm.setDictionaries(dicList)
            wheelPicker.data = dm.getArrValues()
            wheelPicker.setSelectedItemPosition(dm.getCurrentIndex(interviewInfo.templateId))

            view.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener { popupDialog.close() }
            view.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
                //将当前值保存进去
                val mould = findViewById<TextView>(R.id.tv_cpinterviewsend_mould)
                val dic = dm.getDicAtPosition(wheelPicker.currentItemPosition)
                mould.text = dic.getValue()
                //接下来将模板内容更新到已有变量中
                interviewInfo = interviewSendInfo.templateList[wheelPicker.currentItemPosition]
                interviewInfo.templateId = dic.getID()
                interviewInfo.jobId = jobId
                refreshViews()
                popupDialog.close()
            }

            popupDialog.show(view)
        }
    }

    /**
     * Overwrites whatever the user typed with interviewInfo's values; it is called only after a
     * template is chosen.
     */
    private fun refreshViews() {
        //将interviewInfo中的值填充到视图上
        findViewById<EditText>(R.id.et_cpinterviewsend_date).setText(interviewInfo.date)
        findViewById<EditText>(R.id.et_cpinterviewsend_address).setText(interviewInfo.address)
        findViewById<EditText>(R.id.et_cpinterviewsend_linkman).setText(interviewInfo.linkman)
        findViewById<EditText>(R.id.et_cpinterviewsend_tel).setText(interviewInfo.tel)
        findViewById<TextView>(R.id.tv_cpinterviewsend_remark).text = interviewInfo.remark
    }

    override fun getLayoutId() = R.layout.activity_cp_interview_send

    /**
     * All four tappable views share the one listener, which getClickListener dispatches by view
     * id.
     */
    override fun bindWidgets(listener: View.OnClickListener) {
        setSupportActionBar(findViewById(R.id.tb_cpinterviewsend_title))
        // The !! relies on the toolbar installed by the line above.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        findViewById<Toolbar>(R.id.tb_cpinterviewsend_title).setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_cpinterviewsend_send).setOnClickListener(listener)
        findViewById<RelativeLayout>(R.id.rl_cpinterviewsend_mould).setOnClickListener(listener)
        findViewById<RelativeLayout>(R.id.rl_cpinterviewsend_job).setOnClickListener(listener)
        findViewById<RelativeLayout>(R.id.rl_cpinterviewsend_remark).setOnClickListener(listener)
    }

    override fun initData() {
        //获取cvMainId
        interviewInfo.cvMainId = intent.getIntExtra("CvMainID", 0)
        cvMainId = interviewInfo.cvMainId
        if (interviewInfo.cvMainId == 0) {
            showNotice("参数错误")
            finish()
        }
        candidateName = intent.getStringExtra("PaName")
        loadJobs()
    }

    override fun getClickListener(): View.OnClickListener {
        return View.OnClickListener {
            // A null view gives a null id, which matches no branch.
            when (it?.id) {
                R.id.rl_cpinterviewsend_job -> showJobPicker()
                R.id.rl_cpinterviewsend_mould -> showTemplatePicker()
                R.id.tv_cpinterviewsend_send -> submitInterview()
                R.id.rl_cpinterviewsend_remark -> {
                    //跳转编辑，已有内容回填，编辑后回传
                    val intent = Intent(this, CpInterviewRemarkEditActivity::class.java)
                    // The editor starts from the current remark, and the edited text returns
                    // through onActivityResult under remarkRequestCode.
                    intent.putExtra("RemarkDetail", interviewInfo.remark)
                    startActivityForResult(intent, remarkRequestCode)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled edit or a missing result leaves the remark unchanged. A later template
        // choice still overwrites the remark with the template's own.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == remarkRequestCode) {
                //备注信息
                findViewById<TextView>(R.id.tv_cpinterviewsend_remark).text = data.getStringExtra("RemarkResult")
                // Stored as well as shown, so submitInterview sends the edited text.
                interviewInfo.remark = data.getStringExtra("RemarkResult")
            }
        }
    }
}
