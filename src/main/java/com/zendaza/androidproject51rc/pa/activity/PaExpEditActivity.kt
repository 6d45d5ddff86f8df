/*
 * Edits one work-experience record of a résumé. The screen is filled from a CvExpInfo passed in
 * the launching intent, and pickers and text fields change that object. The save button validates
 * it and sends it to PaApi on a background task. An id of 0 is treated as a new record and hides
 * the delete button; any other id fills every field and allows deletion. The industry, job-type
 * and end-date pickers share the two DicManager fields and reset them when they open, so a confirm
 * handler reads the lists of the dialog it belongs to. Dates are kept as year-then-month strings,
 * the end date "999999" is shown as 至今, and the description can also come back from a voice-input
 * screen through onActivityResult.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.LinearLayout

import com.aigestudio.wheelpicker.WheelPicker
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.bean.CvExpInfo
import com.zendaza.androidproject51rc.bean.DicManager
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.dictionary.DbManager
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import com.zendaza.androidproject51rc.widget.LoadingDialog
import com.zendaza.androidproject51rc.widget.PopupDialog

import kotlinx.android.synthetic.main.activity_pa_exp_edit.*

import java.util.Calendar

class PaExpEditActivity : MySwipeBackActivity() {
    /**
     * Working copy of the record. Picker confirms write ids and dates straight into it, while the
     * three text fields are copied in only after validation passes.
     */
    private var cvExpInfo: CvExpInfo = CvExpInfo()
    /**
     * Created on the first save and reused on later saves.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * Lists behind the two-column pickers. showIndustryPicker, showJobTypePicker and
     * showEndDatePicker each replace both of them when they open.
     */
    private var firstLevelManager = DicManager()
    private var secondLevelManager = DicManager()

    override fun getLayoutId(): Int {
        return R.layout.activity_pa_exp_edit
    }

    /**
     * Every tappable row routes to the single listener from getClickListener. The toolbar's
     * navigation icon closes the screen without saving.
     */
    override fun bindWidgets(onClickListener: View.OnClickListener) {
        setSupportActionBar(tb_paexpedit_title)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        tb_paexpedit_title.setNavigationOnClickListener({ finish() })

        rl_paexpedit_industry.setOnClickListener(onClickListener)
        rl_paexpedit_cpsize.setOnClickListener(onClickListener)
        rl_paexpedit_jobtype.setOnClickListener(onClickListener)
        rl_paexpedit_lowernum.setOnClickListener(onClickListener)
        rl_paexpedit_begindate.setOnClickListener(onClickListener)
        rl_paexpedit_enddate.setOnClickListener(onClickListener)
        btn_paexpedit_expdelete.setOnClickListener(onClickListener)
        fab_paexpedit_save.setOnClickListener(onClickListener)

        tv_paexpedit_voice.setOnClickListener(onClickListener)
    }

    override fun initData() {
        // The record to edit arrives as the serializable "ExpInfo" extra.
        cvExpInfo = intent.getSerializableExtra("ExpInfo") as CvExpInfo

        if (cvExpInfo == null) {
            cvExpInfo = CvExpInfo()
        }

        // An id of 0 marks a new record, so the fields stay empty and deleting is not offered.
        if (cvExpInfo.id == 0) {
            btn_paexpedit_expdelete.visibility = View.GONE
        } else {
            et_paexpedit_cpname.setText(cvExpInfo.cpName)

            var strBeginDate = ""
            // beginDate holds a four-character year followed by the month, so "201503" is shown as
            // 2015年03月.
            if (cvExpInfo.beginDate.length > 0){
                val strYear = cvExpInfo.beginDate.substring(0, 4)
                val strMonth = cvExpInfo.beginDate.substring(4)
                strBeginDate = strYear + "年" + strMonth + "月"
            }
            tv_paexpedit_begindate.text = strBeginDate

            var strEndDate = ""
            if (cvExpInfo.endDate.length > 0){
                // The end value "999999" is shown as 至今 instead of being split into year and
                // month.
                strEndDate = if (cvExpInfo.endDate == "999999"){
                    "至今"
                }else{
                    val strYear = cvExpInfo.endDate.substring(0, 4)
                    val strMonth = cvExpInfo.endDate.substring(4)
                    strYear + "年" + strMonth + "月"
                }
            }
            tv_paexpedit_enddate.text = strEndDate

            tv_paexpedit_industry.text = cvExpInfo.industryName
            tv_paexpedit_cpsize.text = cvExpInfo.cpSizeName
            et_paexpedit_jobname.setText(cvExpInfo.jobName)
            tv_paexpedit_jobtype.text = cvExpInfo.dcJobTypeName
            tv_paexpedit_lowernum.text = cvExpInfo.lowerName
            et_paexpedit_expdesc.setText(cvExpInfo.desc)
        }

    }

    override fun getClickListener(): View.OnClickListener {
        // Dispatches on the id of the tapped view. Each picker branch opens a popup whose confirm
        // button updates both cvExpInfo and the matching label.
        return View.OnClickListener { view ->
            when (view!!.id) {
                R.id.rl_paexpedit_industry -> showIndustryPicker()
                R.id.rl_paexpedit_cpsize -> showCpSizePicker()
                R.id.rl_paexpedit_jobtype -> showJobTypePicker()
                R.id.rl_paexpedit_lowernum -> showLowerNumPicker()
                R.id.rl_paexpedit_begindate -> showBeginDatePicker()
                R.id.rl_paexpedit_enddate -> showEndDatePicker()
                R.id.btn_paexpedit_expdelete -> showDeleteConfirm()
                R.id.fab_paexpedit_save -> validateAndSave()
                R.id.tv_paexpedit_voice -> {
                    // The voice screen receives the current description so it can start from it.
                    // Its result comes back to onActivityResult under requestCode.
                    val intent = Intent(this, PaEduSmartvoiceActivity::class.java)
                    intent.putExtra("type", "0")
                    intent.putExtra("paEduexp", et_paexpedit_expdesc.text.toString())
                    intent.putExtra("smartvoiceisform", "paexpedit")
                    startActivityForResult(intent, requestCode)
                }
            }
        }
    }

    /**
     * Two-level industry picker: the first wheel holds top-level industries (parent 0), and the
     * second holds the children of the selected top-level industry.
     */
    private fun showIndustryPicker() {
        val dialog = PopupDialog(this)
        val popupView = layoutInflater.inflate(R.layout.layout_popup_wheelview_2, null) as LinearLayout
        val firstPicker = popupView.findViewById<View>(R.id.wp_popupwheelview_main_1) as WheelPicker
        val secondPicker = popupView.findViewById<View>(R.id.wp_popupwheelview_main_2) as WheelPicker

        firstLevelManager = DicManager()
        secondLevelManager = DicManager()

        firstLevelManager.dictionaries = DbManager(this).getIndustryList(0)
        firstPicker.data = firstLevelManager.arrValues

        // Looks up the stored industry to get its parent, so the first wheel opens on the parent
        // and the second wheel opens on the industry itself.
        val industry = DbManager(this).getOneIndustryByID(cvExpInfo.industryID)

        firstPicker.selectedItemPosition = firstLevelManager.getCurrentIndex(industry.parentID)

        secondLevelManager.dictionaries = DbManager(this).getIndustryList(firstLevelManager.getDicAtPosition(firstPicker.currentItemPosition).id)
        secondPicker.data = secondLevelManager.arrValues
        secondPicker.selectedItemPosition = secondLevelManager.getCurrentIndex(cvExpInfo.industryID)

        // Scrolling to another parent reloads the child list and resets the second wheel to its
        // first item, which drops the earlier child choice.
        firstPicker.setOnItemSelectedListener { picker, data, position ->
            secondLevelManager.dictionaries = DbManager(this@PaExpEditActivity).getIndustryList(firstLevelManager.getDicAtPosition(position).id)
            secondPicker.data = secondLevelManager.arrValues
            secondPicker.selectedItemPosition = 0
        }

        popupView.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener { dialog.dismiss() }

        popupView.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            // Confirm stores only the child's id and name. Cancel leaves cvExpInfo unchanged.
            cvExpInfo.industryID = secondLevelManager.getDicAtPosition(secondPicker.currentItemPosition).id
            tv_paexpedit_industry.text = secondLevelManager.getDicAtPosition(secondPicker.currentItemPosition).value
            dialog.dismiss()
        }
        dialog.show(popupView)
    }

    /**
     * Single wheel of company sizes from DbManager, opened on the position getCurrentIndex gives
     * for the stored cpSizeID.
     */
    private fun showCpSizePicker() {
        val dialog = PopupDialog(this)
        val popupView = layoutInflater.inflate(R.layout.layout_popup_wheelview, null) as LinearLayout
        val cpSizePicker = popupView.findViewById<View>(R.id.wp_popupwheelview_main) as WheelPicker

        val cpSizeManager = DicManager()
        cpSizeManager.dictionaries = DbManager(this).getCpSizeList()
        cpSizePicker.data = cpSizeManager.arrValues
        cpSizePicker.selectedItemPosition = cpSizeManager.getCurrentIndex(cvExpInfo.cpSizeID)

        popupView.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener { dialog.dismiss() }

        popupView.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            cvExpInfo.cpSizeID = cpSizeManager.getDicAtPosition(cpSizePicker.currentItemPosition).id
            tv_paexpedit_cpsize.text = cpSizeManager.getDicAtPosition(cpSizePicker.currentItemPosition).value
            dialog.dismiss()
        }
        dialog.show(popupView)
    }

    /**
     * Same flow as showIndustryPicker, using the job-type lists and dcJobTypeID.
     */
    private fun showJobTypePicker() {
        val dialog = PopupDialog(this)
        val popupView = layoutInflater.inflate(R.layout.layout_popup_wheelview_2, null) as LinearLayout
        val firstPicker = popupView.findViewById<View>(R.id.wp_popupwheelview_main_1) as WheelPicker
        val secondPicker = popupView.findViewById<View>(R.id.wp_popupwheelview_main_2) as WheelPicker

        firstLevelManager = DicManager()
        secondLevelManager = DicManager()

        firstLevelManager.dictionaries = DbManager(this).getJobTypeList(0)
        firstPicker.data = firstLevelManager.arrValues

        val dicJob = DbManager(this).getOneJobTypeByID(cvExpInfo.dcJobTypeID)

        firstPicker.selectedItemPosition = firstLevelManager.getCurrentIndex(dicJob.parentID)

        secondLevelManager.dictionaries = DbManager(this).getJobTypeList(firstLevelManager.getDicAtPosition(firstPicker.currentItemPosition).id)
        secondPicker.data = secondLevelManager.arrValues
        secondPicker.selectedItemPosition = secondLevelManager.getCurrentIndex(cvExpInfo.dcJobTypeID)


        firstPicker.setOnItemSelectedListener { picker, data, position ->
            secondLevelManager.dictionaries = DbManager(this@PaExpEditActivity).getJobTypeList(firstLevelManager.getDicAtPosition(position).id)
            secondPicker.data = secondLevelManager.arrValues
            secondPicker.selectedItemPosition = 0
        }

        popupView.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener { dialog.dismiss() }

        popupView.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            cvExpInfo.dcJobTypeID = secondLevelManager.getDicAtPosition(secondPicker.currentItemPosition).id
            tv_paexpedit_jobtype.text = secondLevelManager.getDicAtPosition(secondPicker.currentItemPosition).value
            dialog.dismiss()
        }
        dialog.show(popupView)
    }

    /**
     * Single wheel of subordinate-count options. Confirm writes lowerID and the label.
     */
    private fun showLowerNumPicker() {
        val dialog = PopupDialog(this)
        val popupView = layoutInflater.inflate(R.layout.layout_popup_wheelview, null) as LinearLayout
        val lowerNumPicker = popupView.findViewById<View>(R.id.wp_popupwheelview_main) as WheelPicker

        val lowerNumManager = DicManager()
        lowerNumManager.dictionaries = DbManager(this).getLowerNumList()
        lowerNumPicker.data = lowerNumManager.arrValues
        lowerNumPicker.selectedItemPosition = lowerNumManager.getCurrentIndex(cvExpInfo.lowerID)

        popupView.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener { dialog.dismiss() }

        popupView.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            cvExpInfo.lowerID = lowerNumManager.getDicAtPosition(lowerNumPicker.currentItemPosition).id
            tv_paexpedit_lowernum.text = lowerNumManager.getDicAtPosition(lowerNumPicker.currentItemPosition).value
            dialog.dismiss()
        }
        dialog.show(popupView)
    }

    /**
     * Year wheel runs from the current year down to 1970, newest first. Month entries use the
     * month number as their id, so ids 1–12 map to 1月–12月.
     */
    private fun showBeginDatePicker() {
        val dialog = PopupDialog(this)
        val popupView = layoutInflater.inflate(R.layout.layout_popup_wheelview_2, null) as LinearLayout
        val yearPicker = popupView.findViewById<View>(R.id.wp_popupwheelview_main_1) as WheelPicker
        val monthPicker = popupView.findViewById<View>(R.id.wp_popupwheelview_main_2) as WheelPicker

        val yearManager: DicManager = DicManager()

        val calendar = Calendar.getInstance()
        for (i in calendar.get(Calendar.YEAR) downTo 1970) {
            yearManager.addDic(Dictionary(i, i.toString() + "年"))
        }
        yearPicker.data = yearManager.arrValues

        val monthManager: DicManager = DicManager()

        for (i in 1..12) {
            monthManager.addDic(Dictionary(i, i.toString() + "月"))
        }

        popupView.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener { dialog.dismiss() }

        monthPicker.data = monthManager.arrValues

        // With no stored date, the year wheel opens on the current year and the month wheel keeps
        // its default position.
        if (cvExpInfo.beginDate.length > 0) {
            yearPicker.selectedItemPosition = yearManager.getCurrentIndex(CommonUtils.parseDate(cvExpInfo.beginDate.substring(0, 4), 0))
            monthPicker.selectedItemPosition = monthManager.getCurrentIndex(CommonUtils.parseDate(cvExpInfo.beginDate.substring(4), 0))
        } else {
            yearPicker.selectedItemPosition = 0
        }

        popupView.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            val year = yearManager.getDicAtPosition(yearPicker.currentItemPosition).id
            val month = monthManager.getDicAtPosition(monthPicker.currentItemPosition).id

            // Months below 10 get a leading zero, so 2015 and 3 become "201503" and the label
            // 2015年03月. This keeps the year-then-month form that initData and validateAndSave
            // read.
            cvExpInfo.beginDate = year.toString() + (if (month < 10) "0" else "") + month

            tv_paexpedit_begindate.text = year.toString() + "年" + (if (month < 10) "0" else "") + month + "月"
            dialog.dismiss()
        }
        dialog.show(popupView)
    }

    /**
     * End-date picker whose first year entry is 至今, with id 9999. The years follow, from the
     * current year down to 1970.
     */
    private fun showEndDatePicker() {
        val dialog = PopupDialog(this)
        val popupView = layoutInflater.inflate(R.layout.layout_popup_wheelview_2, null) as LinearLayout
        val yearPicker = popupView.findViewById<View>(R.id.wp_popupwheelview_main_1) as WheelPicker
        val monthPicker = popupView.findViewById<View>(R.id.wp_popupwheelview_main_2) as WheelPicker

        firstLevelManager = DicManager()
        secondLevelManager = DicManager()

        firstLevelManager.addDic(Dictionary(9999, "至今"))
        val calendar = Calendar.getInstance()
        for (i in calendar.get(Calendar.YEAR) downTo 1970) {
            firstLevelManager.addDic(Dictionary(i, i.toString() + "年"))
        }
        yearPicker.data = firstLevelManager.arrValues

        // Choosing 至今 empties the month wheel. Choosing any year rebuilds the twelve months and
        // resets the month wheel to 1月.
        yearPicker.setOnItemSelectedListener { picker, data, position ->
            if (position == 0) {
                monthPicker.data = ArrayList<Any>()
            } else {
                secondLevelManager = DicManager()
                for (i in 1..12) {
                    secondLevelManager.addDic(Dictionary(i, i.toString() + "月"))
                }
                monthPicker.data = secondLevelManager.arrValues
                monthPicker.selectedItemPosition = 0
            }
        }

        if (cvExpInfo.endDate.length > 0) {
            if (cvExpInfo.endDate == "999999") {
                yearPicker.selectedItemPosition = 0
                monthPicker.data = ArrayList<Any>()
            } else {
                for (i in 1..12) {
                    secondLevelManager.addDic(Dictionary(i, i.toString() + "月"))
                }
                monthPicker.data = secondLevelManager.arrValues
                monthPicker.setSelectedItemPosition(0)

                yearPicker.selectedItemPosition = firstLevelManager.getCurrentIndex(CommonUtils.parseDate(cvExpInfo.endDate.substring(0, 4), 0))
                monthPicker.selectedItemPosition = secondLevelManager.getCurrentIndex(CommonUtils.parseDate(cvExpInfo.endDate.substring(4), 0))
            }
        } else {
            monthPicker.data = ArrayList<Any>()
            yearPicker.selectedItemPosition = 0
        }

        popupView.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener { dialog.dismiss() }

        popupView.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener {
            val year = firstLevelManager.getDicAtPosition(yearPicker.currentItemPosition)
            var endDate: String
            var endString: String
            // Choosing 至今 stores "999999" and ignores the month wheel. Otherwise year 2020 and
            // month 7 give "202007".
            if (year.id == 9999) {
                endDate = "999999"
                endString = "至今"
            } else {
                val month = secondLevelManager.getDicAtPosition(monthPicker.currentItemPosition)

                endDate = year.id.toString() + (if (month.id < 10) "0" else "") + month.id
                endString = year.id.toString() + "年" + (if (month.id < 10) "0" else "") + month.id + "月"
            }

            cvExpInfo.endDate = endDate
            tv_paexpedit_enddate.text = endString
            dialog.dismiss()
        }
        dialog.show(popupView)
    }

    /**
     * 点击保存按钮逻辑判断
     */
    private fun validateAndSave() {
        // The trim predicate removes spaces and control characters from both ends.
        val strCpName = et_paexpedit_cpname.text.toString().trim({ it <= ' ' })
        val strJobName = et_paexpedit_jobname.text.toString().trim({ it <= ' ' })
        val strDesc = et_paexpedit_expdesc.text.toString().trim({ it <= ' ' })

        // Checks run in form order. The first failing check shows its toast and returns, so only
        // one message appears and nothing is saved.
        if (strCpName.isEmpty()) {
            showToast("请输入公司名称")
            return
        }

        if (CommonUtils.containsInvalidChar(strCpName)) {
            showToast("公司名称有不支持字符！")
            return
        }

        // Picker ids stay 0 until a confirm sets them, so 0 means nothing was chosen yet.
        if (cvExpInfo.industryID == 0) {
            showToast("请选择所属行业")
            return
        }

        if (cvExpInfo.cpSizeID == 0) {
            showToast("请选择公司规模")
            return
        }

        if (strJobName.isEmpty()) {
            showToast("请输入职位名称")
            return
        }

        if (CommonUtils.containsInvalidChar(strJobName)) {
            showToast("职位名称有不支持字符！")
            return
        }

        if (cvExpInfo.dcJobTypeID == 0) {
            showToast("请选择职位类别")
            return
        }

        if (cvExpInfo.lowerID == 0) {
            showToast("请选择下属人数")
            return
        }

        if (cvExpInfo.beginDate.isEmpty()) {
            showToast("请选择入职时间")
            return
        }

        if (cvExpInfo.endDate.isEmpty()) {
            showToast("请选择离职时间")
            return
        }

        // Compares the values CommonUtils.parseDate gives for the two year-month strings. An end
        // date of 至今 takes part as "999999".
        if (CommonUtils.parseDate(cvExpInfo.beginDate, 0) > CommonUtils.parseDate(cvExpInfo.endDate, 0)) {
            showToast("离职时间不得早于入职时间")
            return
        }

        if (strDesc.isEmpty()) {
            showToast("请输入工作描述")
            return
        }

        if (CommonUtils.containsInvalidChar(strDesc)) {
            showToast("工作描述有不支持字符！")
            return
        }

        // Text is written into cvExpInfo only after every check passes, so a failed save leaves
        // the stored names untouched.
        cvExpInfo.cpName = strCpName
        cvExpInfo.jobName = strJobName
        cvExpInfo.desc = strDesc

        submitExperience()
    }

    /**
     * 提交工作经历信息
     */
    private fun submitExperience() {
        // PaMainID and Code are read through the base class's parameter helpers and sent with the
        // record.
        val paMainID = getIntParam("PaMainID")
        val strCode = getStringParam("Code")
        object : AsyncTask<Void, Void, Int?>() {
            override fun doInBackground(vararg params: Void?): Int? {
                // Runs off the main thread while the loading dialog blocks the screen.
                return PaApi.instance.saveExperience(paMainID, strCode, cvExpInfo)
            }

            override fun onPostExecute(result: Int?) {
                super.onPostExecute(result)
                loadingDialog!!.dismiss()
                // A result of -11 shows the network-error notice and 0 shows a failure toast. Both
                // keep the screen open for a retry, while other results toast success and close
                // the screen.
                if (result != null && result == -11) {
                    showToast(getString(R.string.notice_neterror))
                    return
                }
                if (result != null && result == 0) {
                    showToast("工作经历修改失败，请稍后再试！")
                    return
                }
                showToast("保存工作经历信息成功！")
                finish()
            }

            override fun onPreExecute() {
                super.onPreExecute()
                // The dialog is made once and reused. It cannot be cancelled, so the screen stays
                // blocked until onPostExecute dismisses it.
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog(this@PaExpEditActivity)
                }
                loadingDialog!!.setCancelable(false)
                loadingDialog!!.show()
            }
        }.execute()
    }

    /**
     * 显示删除确认对话框
     */
    private fun showDeleteConfirm() {
        // Only reachable for saved records, since initData hides the delete button when id is 0.
        // Nothing is sent until the user confirms.
        val confirm = AlertDialog.Builder(this)
        confirm.setMessage("确定要删除此工作经历吗？")
        confirm.setTitle("提示")
        confirm.setPositiveButton("确认", { _, _ ->
            val paMainID = getIntParam("PaMainID")
            val strCode = getStringParam("Code")
            object : AsyncTask<Void, Void, Int?>() {
                override fun doInBackground(vararg params: Void?): Int? {
                    // Sends only the record's id, together with the same PaMainID and Code used
                    // when saving.
                    return PaApi.instance.deleteExperience(paMainID, strCode, cvExpInfo.id)
                }

                override fun onPostExecute(result: Int?) {
                    super.onPostExecute(result)
                    // -11 means a network error, and 0 or null means the delete failed. Any other
                    // result is reported as a successful delete.
                    if (result != null && result == -11) {
                        showToast(getString(R.string.notice_neterror))
                    } else if (result == null || result == 0) {
                        showToast("工作经历删除失败，请稍后再试！")
                    } else {
                        showToast("删除成功！")
                        finish()
                    }
                }

            }.execute()
        })
        // Cancel just closes the prompt and leaves the record as it was.
        confirm.setNegativeButton("取消", { dialog, _ ->
            dialog.dismiss()
        })
        confirm.show()
    }


    /**
     * Shared by the voice click and onActivityResult, so only the voice screen's result replaces
     * the description.
     */
    private val requestCode = 10012
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (data == null) {
                return
            }
            if (requestCode == this.requestCode) {
                // Replaces the description with the text returned under "paEduexpRetrun" and moves
                // the cursor to its end.
                et_paexpedit_expdesc.setText(data.getStringExtra("paEduexpRetrun"));
                et_paexpedit_expdesc.setSelection(et_paexpedit_expdesc.text.toString().length);
            }
        }
    }
}
