/*
 * Lets the user edit the job-intention fields of a résumé object (CvMain) that arrives in the
 * launching Intent. initData copies its values into the row TextViews. Tapping a row either opens
 * a wheel popup built from a DicManager of id/label pairs, or starts a selection activity whose
 * result comes back through onActivityResult. Every choice is written straight into cvMain, and
 * its label is mirrored into the matching TextView. The save button runs validateAndSave, which
 * checks the required fields. Only if all pass does it send cvMain through PaApi on a background
 * AsyncTask and close the screen on success.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.support.design.widget.FloatingActionButton
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.aigestudio.wheelpicker.WheelPicker
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.bean.CvMain
import com.zendaza.androidproject51rc.bean.DicManager
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.dictionary.DbManager
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import com.zendaza.androidproject51rc.widget.PopupDialog

/**
 * The widget and data fields start null and are filled by bindWidgets and initData. initData
 * dereferences the TextViews with !!, so bindWidgets must have run before it.
 */
class PaIntentionEditActivity : MySwipeBackActivity() {

    private var toolbar: Toolbar? = null
    private var careerStatusLayout: RelativeLayout? = null
    private var workYearsLayout: RelativeLayout? = null
    private var employTypeLayout: RelativeLayout? = null
    private var salaryLayout: RelativeLayout? = null
    private var workPlaceLayout: RelativeLayout? = null
    private var jobTypeLayout: RelativeLayout? = null
    private var industryLayout: RelativeLayout? = null

    private var careerStatusText: TextView? = null
    private var workYearsText: TextView? = null
    private var employTypeText: TextView? = null
    private var salaryText: TextView? = null
    private var workPlaceText: TextView? = null
    private var jobTypeText: TextView? = null
    private var industryText: TextView? = null

    private var saveButton: FloatingActionButton? = null

    /**
     * The résumé being edited, read from the Intent in initData. Picker confirms and selection
     * results write into it, and saveIntention sends it unchanged. It is null until initData runs,
     * so any handler that fires earlier would throw on its !! access.
     */
    private var cvMain: CvMain? = null

    /**
     * Checks the required fields in a fixed order and reports only the first one that is missing.
     * Unset markers differ by field: 0 for the ID fields, -1 for work years (0 is the valid choice
     * "无"), and an empty string for place and job type. Industry is never checked, so it may be
     * saved empty.
     */
    private fun validateAndSave() {
        var errMsg : String? = null
        if(cvMain!!.careerStatusID == 0) {
            errMsg = "请选择求职状态"
        } else if (cvMain!!.relatedWorkYears == -1) {
            errMsg = "请选择相关工作经验"
        } else if (cvMain!!.employTypeID == 0) {
            errMsg = "请选择期望工作性质"
        } else if (cvMain!!.salaryID == 0) {
            errMsg = "请选择期望月薪"
        } else if (cvMain!!.jobPlaceID.isEmpty()) {
            errMsg = "请选择期望工作地点"
        } else if (cvMain!!.jobTypeID.isEmpty()) {
            errMsg = "请选择期望职位类别"
        } else {
            errMsg = null
        }

        // TextUtils.isEmpty treats null as empty, so a null errMsg means every check passed and
        // the save goes ahead.
        if(!TextUtils.isEmpty(errMsg)) {
            showMessage(errMsg!!)
        } else {
            saveIntention()
        }
    }

    /**
     * Reads PaMainID and Code through getIntValue and getStringValue on the calling thread. The
     * network call runs in doInBackground, and the reply is handled in onPostExecute on the main
     * thread, where it is safe to show messages and finish.
     */
    private fun saveIntention() {
        val paMainId = getIntValue("PaMainID")
        val paMainCode = getStringValue("Code")

        object: AsyncTask<Void, Void, Int?>() {
            override fun doInBackground(vararg voids: Void): Int? {
                return PaApi.saveCvIntention(paMainId, paMainCode, cvMain!!)
            }

            override fun onPostExecute(result: Int?) {
                super.onPostExecute(result)
                // Only -11 (network error) and 0 (failure) keep the screen open. Any other value,
                // including a null result, shows the success message and finishes the activity.
                if(result == -11) {
                    showMessage(getString(R.string.notice_neterror))
                } else if(result == 0) {
                    showMessage("求职意向修改失败，请稍后再试！")
                } else {
                    showMessage("保存求职意向信息成功！")
                    finish()
                }
            }
        }.execute()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_pa_intention_edit
    }

    /**
     * All seven rows and the save button share the listener passed in, which dispatches by view id
     * in getClickListener. Toolbar navigation closes the screen without saving, so unsaved edits
     * to cvMain are dropped.
     */
    override fun bindWidgets(onClickListener: View.OnClickListener) {
        toolbar = findViewById<Toolbar>(R.id.tb_paintentionedit_title)
        setSupportActionBar(toolbar)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        toolbar!!.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        careerStatusLayout = findViewById(R.id.rl_paintentionedit_careerstatus)
        careerStatusLayout!!.setOnClickListener(onClickListener)
        workYearsLayout = findViewById(R.id.rl_paintentionedit_workyears)
        workYearsLayout!!.setOnClickListener(onClickListener)
        employTypeLayout = findViewById(R.id.rl_paintentionedit_employtype)
        employTypeLayout!!.setOnClickListener(onClickListener)
        salaryLayout = findViewById(R.id.rl_paintentionedit_salary)
        salaryLayout!!.setOnClickListener(onClickListener)
        workPlaceLayout = findViewById(R.id.rl_paintentionedit_workplace)
        workPlaceLayout!!.setOnClickListener(onClickListener)
        jobTypeLayout  = findViewById(R.id.rl_paintentionedit_jobtype)
        jobTypeLayout!!.setOnClickListener(onClickListener)
        industryLayout = findViewById(R.id.rl_paintentionedit_industry)
        industryLayout!!.setOnClickListener(onClickListener)

        careerStatusText = findViewById(R.id.tv_paintentionedit_careerstatus)
        workYearsText = findViewById(R.id.tv_paintentionedit_workyears)
        employTypeText = findViewById(R.id.tv_paintentionedit_employtype)
        salaryText = findViewById(R.id.tv_paintentionedit_salary)
        workPlaceText = findViewById(R.id.tv_paintentionedit_workplace)
        jobTypeText = findViewById(R.id.tv_paintentionedit_jobtype)
        industryText = findViewById(R.id.tv_paintentionedit_industry)

        saveButton = findViewById(R.id.fab_paintentionedit_save)
        saveButton!!.setOnClickListener(onClickListener)
    }

    override fun initData() {
        // The cast throws if the "CvMain" extra is missing, so this screen must be started with
        // one.
        cvMain = intent.getSerializableExtra("CvMain") as CvMain

        careerStatusText!!.setText(cvMain!!.careerStatusName)
        // Uses the same labels the work-years picker builds. For example, 0 gives "无", 11 gives
        // "10年以上", -1 (unset) gives an empty string, and 3 gives "3年".
        workYearsText!!.setText(
                if(cvMain!!.relatedWorkYears == 0) "无" else
                    if(cvMain!!.relatedWorkYears == 11) "10年以上" else
                        if (cvMain!!.relatedWorkYears == -1) "" else "${cvMain!!.relatedWorkYears}年")
        employTypeText!!.setText(cvMain!!.employTypeName)
        // The negotiable suffix is added only when a salary name exists. A negotiable résumé with
        // a salary name shows the name plus " 可面议", and one with an empty name shows nothing.
        salaryText!!.setText("${cvMain!!.salaryName}${if(cvMain!!.negotiable)
            (if(cvMain!!.salaryName.isNotEmpty()) " 可面议" else "") else ""}")
        workPlaceText!!.setText(cvMain!!.jobPlaceName)
        jobTypeText!!.setText(cvMain!!.jobTypeName)
        industryText!!.setText(cvMain!!.industryName)
    }

    /**
     * The first four rows open wheel popups that edit cvMain in place. The next three launch
     * selection activities, each given the current ID string under its own extra key. Their
     * results return through onActivityResult, matched by request code.
     */
    override fun getClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(v: View?) {
                when (v!!.id) {
                    R.id.rl_paintentionedit_careerstatus -> showCareerStatusPicker()
                    R.id.rl_paintentionedit_workyears -> showWorkYearsPicker()
                    R.id.rl_paintentionedit_employtype -> showEmployTypePicker()
                    R.id.rl_paintentionedit_salary -> showSalaryPicker()
                    R.id.rl_paintentionedit_workplace -> {
                        // Passing the current jobPlaceID lets the selection screen start from the
                        // existing choice.
                        val intent = Intent(this@PaIntentionEditActivity, PaRegionSelectActivity::class.java)
                        intent.putExtra("RegionSelect", cvMain!!.jobPlaceID)
                        startActivityForResult(intent, REGION_REQUEST_CODE)
                    }
                    R.id.rl_paintentionedit_jobtype -> {
                        val intent = Intent(this@PaIntentionEditActivity, PaJobTypeSelectActivity::class.java)
                        intent.putExtra("JobTypeSelect", cvMain!!.jobTypeID)
                        startActivityForResult(intent, JOB_TYPE_REQUEST_CODE)
                    }
                    R.id.rl_paintentionedit_industry -> {
                        val intent = Intent(this@PaIntentionEditActivity, PaIndustrySelectActivity::class.java)
                        intent.putExtra("IndustrySelect", cvMain!!.industryID)
                        startActivityForResult(intent, INDUSTRY_REQUEST_CODE)
                    }
                    R.id.fab_paintentionedit_save -> validateAndSave()
                }
            }
        }
    }

    /**
     * Builds two wheels. The left one holds the salary list loaded from DbManager, and the right
     * one holds negotiable flags. Cancel dismisses the popup without touching cvMain. Confirm
     * writes both values and rebuilds the label with the same suffix rule as initData.
     */
    private fun showSalaryPicker() {
        val popupDialog = PopupDialog(this@PaIntentionEditActivity)
        val linearLayout = layoutInflater.inflate(R.layout.layout_popup_wheelview_2, null) as LinearLayout
        val wheelPicker_1 = linearLayout.findViewById<WheelPicker>(R.id.wp_popupwheelview_main_1)
        val wheelPicker_2 = linearLayout.findViewById<WheelPicker>(R.id.wp_popupwheelview_main_2)
        val dicManager_1 = DicManager()
        dicManager_1.dictionaries = DbManager(this).getSalaryList()
        wheelPicker_1.data = dicManager_1.arrValues
        // getCurrentIndex maps the stored salary ID to a wheel position so the current value is
        // preselected.
        wheelPicker_1.selectedItemPosition = dicManager_1.getCurrentIndex(cvMain!!.salaryID)
        val dicManager_2 = DicManager()
        dicManager_2.addDic(Dictionary(1, "可面议"))
        dicManager_2.addDic(Dictionary(0, "不可面议"))
        wheelPicker_2.data = dicManager_2.arrValues
        // Position 0 holds id 1 (可面议) and position 1 holds id 0 (不可面议). A negotiable résumé
        // therefore selects position 0.
        wheelPicker_2.selectedItemPosition = if(!cvMain!!.negotiable) 1 else 0

        linearLayout.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                popupDialog.dismissPopup()
            }
        })
        linearLayout.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // Positions are read when confirm is pressed, so the saved ID and the displayed
                // value always come from the same row.
                cvMain!!.salaryID = dicManager_1.getDicAtPosition(wheelPicker_1.currentItemPosition).id
                val negotiable = dicManager_2.getDicAtPosition(wheelPicker_2.currentItemPosition).id
                cvMain!!.negotiable = negotiable == 1

                val salary = dicManager_1.getDicAtPosition(wheelPicker_1.currentItemPosition).value
                salaryText!!.setText(salary + (if(negotiable == 1 && salary.isNotEmpty()) " 可面议" else ""))
                popupDialog.dismissPopup()
            }
        })

        popupDialog.showPopup(linearLayout)
    }

    /**
     * The IDs 1, 3 and 4 are not consecutive, so a wheel position is not the ID. For example, 兼职
     * sits at position 1 but stores employTypeID 3. Lookups must go through DicManager.
     */
    private fun showEmployTypePicker() {
        val popupDialog = PopupDialog(this@PaIntentionEditActivity)
        val linearLayout = layoutInflater.inflate(R.layout.layout_popup_wheelview, null) as LinearLayout
        val wheelPicker = linearLayout.findViewById<WheelPicker>(R.id.wp_popupwheelview_main)
        val dicManager = DicManager()
        dicManager.addDic(Dictionary(1, "全职"))
        dicManager.addDic(Dictionary(3, "兼职"))
        dicManager.addDic(Dictionary(4, "实习"))
        wheelPicker.data = dicManager.arrValues
        wheelPicker.selectedItemPosition = dicManager.getCurrentIndex(cvMain!!.employTypeID)

        linearLayout.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                popupDialog.dismissPopup()
            }
        })
        linearLayout.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                cvMain!!.employTypeID = dicManager.getDicAtPosition(wheelPicker.currentItemPosition).id
                employTypeText!!.setText(dicManager.getDicAtPosition(wheelPicker.currentItemPosition).value)
                popupDialog.dismissPopup()
            }
        })

        popupDialog.showPopup(linearLayout)
    }

    /**
     * Builds twelve entries whose IDs equal their positions, 0 through 11, with 11 meaning more
     * than ten years, matching initData. -1 is never offered, so any confirm clears the work-years
     * check in validateAndSave.
     */
    private fun showWorkYearsPicker() {
        val popupDialog = PopupDialog(this@PaIntentionEditActivity)
        val linearLayout = layoutInflater.inflate(R.layout.layout_popup_wheelview, null) as LinearLayout
        val wheelPicker = linearLayout.findViewById<WheelPicker>(R.id.wp_popupwheelview_main)
        val dicManager = DicManager()
        dicManager.addDic(Dictionary(0, "无"))
        // Adds 1 to 10 inclusive, labelled "1年" to "10年".
        for (i in 1..10) dicManager.addDic(Dictionary(i, "${i}年"))
        dicManager.addDic(Dictionary(11, "10年以上"))
        wheelPicker.data = dicManager.arrValues
        wheelPicker.selectedItemPosition = dicManager.getCurrentIndex(cvMain!!.relatedWorkYears)

        linearLayout.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                popupDialog.dismissPopup()
            }
        })
        linearLayout.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                cvMain!!.relatedWorkYears = dicManager.getDicAtPosition(wheelPicker.currentItemPosition).id
                workYearsText!!.setText(dicManager.getDicAtPosition(wheelPicker.currentItemPosition).value)
                popupDialog.dismissPopup()
            }
        })

        popupDialog.showPopup(linearLayout)
    }

    /**
     * Career status IDs run 1 to 4. The value 0 is the unset marker that validateAndSave rejects,
     * so confirming any entry satisfies that check.
     */
    private fun showCareerStatusPicker() {
        val popupDialog = PopupDialog(this@PaIntentionEditActivity)
        val linearLayout = layoutInflater.inflate(R.layout.layout_popup_wheelview, null) as LinearLayout
        val wheelPicker = linearLayout.findViewById<WheelPicker>(R.id.wp_popupwheelview_main)
        val dicManager = DicManager()
        dicManager.addDic(Dictionary(1, "目前处于离职状态，可即刻上岗"))
        dicManager.addDic(Dictionary(2, "目前在职，正在寻找更好机会"))
        dicManager.addDic(Dictionary(3, "目前在职，短期内无换新工作计划"))
        dicManager.addDic(Dictionary(4, "应届毕业生"))
        wheelPicker.data = dicManager.arrValues
        wheelPicker.selectedItemPosition = dicManager.getCurrentIndex(cvMain!!.careerStatusID)

        linearLayout.findViewById<View>(R.id.tv_popupwheelview_cancel).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                popupDialog.dismissPopup()
            }
        })
        linearLayout.findViewById<View>(R.id.tv_popupwheelview_confirm).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                cvMain!!.careerStatusID = dicManager.getDicAtPosition(wheelPicker.currentItemPosition).id
                careerStatusText!!.setText(dicManager.getDicAtPosition(wheelPicker.currentItemPosition).value)
                popupDialog.dismissPopup()
            }
        })

        popupDialog.showPopup(linearLayout)
    }

    /**
     * Results other than RESULT_OK, such as the user backing out, leave cvMain and the labels
     * unchanged. For each known request code, the SelectResultID string goes into cvMain, where
     * validateAndSave tests it for emptiness, and SelectResultValue becomes the visible label.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode != Activity.RESULT_OK) return
        when(requestCode) {
            REGION_REQUEST_CODE -> {
                cvMain!!.jobPlaceID = data!!.getStringExtra("SelectResultID")
                workPlaceText!!.text = data!!.getStringExtra("SelectResultValue")
            }
            JOB_TYPE_REQUEST_CODE -> {
                cvMain!!.jobTypeID = data!!.getStringExtra("SelectResultID")
                jobTypeText!!.text = data!!.getStringExtra("SelectResultValue")
            }
            INDUSTRY_REQUEST_CODE -> {
                cvMain!!.industryID = data!!.getStringExtra("SelectResultID")
                industryText!!.text = data!!.getStringExtra("SelectResultValue")
            }
            else -> Unit
        }
    }

    /**
     * The three codes must stay distinct, because onActivityResult chooses which cvMain field to
     * overwrite by this value alone.
     */
    companion object {
        // Request codes for the region, job type and industry selection screens
        private val REGION_REQUEST_CODE = 10001
        private val JOB_TYPE_REQUEST_CODE = 10002
        private val INDUSTRY_REQUEST_CODE = 10003
    }
}
