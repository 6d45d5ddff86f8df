/*
 * Reads the entry from the intent into the form in initData, lets the degree be picked from the
 * DbManager degree list, and on save copies the trimmed fields back, checks them in order, then
 * hands the entry to PaApi.saveEducation through submit. Delete goes straight to submit with
 * PaApi.deleteEducation. submit reads the account id and code, runs the call on a background
 * thread, then on the UI thread either finishes the screen or shows the network-error toast. The
 * form, the degree dialog and both calls all share one eduInfo object.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.bean.CvEduInfo
import com.zendaza.androidproject51rc.dictionary.DbManager
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * Edits one education entry of a CV (the "EduInfo" extra PaEduListActivity passes: an entry, or a new one carrying
 * the CV's id): school, major, degree, graduation (yyyyMM) and details; saves or deletes it and returns to the list.
 */
class PaEduEditActivity : MySwipeBackActivity() {
    /**
     * Set in initData and then changed in place by the degree dialog and by save, so the object
     * sent to the service holds every edit.
     */
    private lateinit var eduInfo: CvEduInfo

    override fun getLayoutId() = R.layout.activity_pa_edu_edit

    override fun bindWidgets(onClickListener: View.OnClickListener) {
        // Only the degree picker and the two buttons take clicks; save reads the text fields
        // directly.
        for (id in intArrayOf(R.id.tv_paeduedit_degree, R.id.btn_paeduedit_save, R.id.btn_paeduedit_delete)) {
            findViewById<View>(id).setOnClickListener(onClickListener)
        }
    }

    override fun initData() {
        // The cast throws if the "EduInfo" extra is absent or of another type.
        eduInfo = intent.getSerializableExtra("EduInfo") as CvEduInfo
        findViewById<EditText>(R.id.et_paeduedit_school).setText(eduInfo.schoolName)
        findViewById<EditText>(R.id.et_paeduedit_major).setText(eduInfo.majorName)
        findViewById<EditText>(R.id.et_paeduedit_graduate).setText(eduInfo.graduateDate)
        findViewById<EditText>(R.id.et_paeduedit_eduexp).setText(eduInfo.eduExp)
        // Only the degree's name is shown; its ID stays in eduInfo.degreeID until save sends it.
        findViewById<TextView>(R.id.tv_paeduedit_degree).text = eduInfo.degreeName
        // A new entry has nothing to delete.
        findViewById<View>(R.id.btn_paeduedit_delete).visibility = if (eduInfo.id > 0) View.VISIBLE else View.GONE
    }

    override fun getClickListener() = View.OnClickListener { view ->
        when (view.id) {
            R.id.tv_paeduedit_degree -> {
                val degrees = DbManager(this).getDegreeList()
                // The labels are mapped in the list's order, so which indexes degrees directly:
                // tapping the third label stores degrees[2].ID and degrees[2].value.
                AlertDialog.Builder(this).setItems(degrees.map { it.value }.toTypedArray()) { _, which ->
                    eduInfo.degreeID = degrees[which].ID
                    eduInfo.degreeName = degrees[which].value
                    findViewById<TextView>(R.id.tv_paeduedit_degree).text = eduInfo.degreeName
                }.show()
            }
            R.id.btn_paeduedit_save -> save()
            // Delete skips the checks in save; the button is visible only when the entry's id is
            // above 0.
            R.id.btn_paeduedit_delete -> submit { paMainId, code -> PaApi.deleteEducation(paMainId, code, eduInfo.id) }
        }
    }

    /**
     * The fields are copied into eduInfo before they are checked, so a failed check still leaves
     * the edits in the object, though nothing is sent.
     */
    private fun save() {
        eduInfo.schoolName = findViewById<EditText>(R.id.et_paeduedit_school).text.toString().trim()
        eduInfo.majorName = findViewById<EditText>(R.id.et_paeduedit_major).text.toString().trim()
        eduInfo.graduateDate = findViewById<EditText>(R.id.et_paeduedit_graduate).text.toString().trim()
        eduInfo.eduExp = findViewById<EditText>(R.id.et_paeduedit_eduexp).text.toString().trim()
        // The first failing check shows its toast and stops; submit runs only when all four checks
        // pass.
        when {
            eduInfo.schoolName.isEmpty() -> showToast("请输入学校名称")
            eduInfo.majorName.isEmpty() -> showToast("请输入专业名称")
            // A degreeID of 0 means no degree has been picked yet.
            eduInfo.degreeID == 0 -> showToast("请选择学历")
            // matches needs the whole text to be six digits: "201906" passes, while "2019-06" and
            // "20196" fail. The month's range is not checked.
            !Regex("\\d{6}").matches(eduInfo.graduateDate) -> showToast("请输入毕业时间，如201906")
            else -> submit { paMainId, code -> PaApi.saveEducation(paMainId, code, eduInfo) }
        }
    }

    /** Runs [call] for the signed-in job seeker; a result above 0 closes the editor. */
    private fun submit(call: (Int, String) -> Int) {
        // Both values are read on the UI thread, before the background work starts.
        val paMainId = getSettingIntValue("PaMainID")
        val code = getSettingStringValue("Code")
        doAsync {
            val result = call(paMainId, code)
            uiThread {
                // Only a positive result counts as success. Any other value keeps the editor open
                // so the entry can be sent again.
                if (result > 0) {
                    showToast("保存成功")
                    finish()
                } else {
                    showToast(getString(R.string.notice_neterror))
                }
            }
        }
    }
}
