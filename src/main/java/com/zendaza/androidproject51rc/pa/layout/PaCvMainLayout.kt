package com.zendaza.androidproject51rc.pa.layout

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.bean.CvMain
import com.zendaza.androidproject51rc.pa.activity.PaCvPreviewActivity
import com.zendaza.androidproject51rc.pa.activity.PaEduListActivity
import com.zendaza.androidproject51rc.pa.activity.PaExpListActivity
import com.zendaza.androidproject51rc.pa.activity.PaIntentionEditActivity
import com.zendaza.androidproject51rc.pa.api.PaApi
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * One CV's page of the CV tab (PaMainCvLayout): its name, intention, education and experience (PaCvMainEduPartLayout,
 * PaCvMainExpPartLayout) and speciality, with the screens that edit them; a page loads when its tab is shown.
 */
class PaCvMainLayout(context: Context) : BaseFrameLayout(context) {
    interface CvNameChangeListener {
        fun onCvNameChanged(strCvname: String)
    }

    interface ReloadCvListener {
        fun reloadCvList()
    }

    private var reloadListener: ReloadCvListener? = null
    private var cvNameListener: CvNameChangeListener? = null
    private var cvMainId = 0
    private var cvMain: CvMain? = null

    fun setReloadCvListInterface(listener: ReloadCvListener) {
        reloadListener = listener
    }

    fun setCvNameListener(listener: CvNameChangeListener) {
        cvNameListener = listener
    }

    override fun getLayoutResId() = R.layout.layout_pacv_main

    override fun getClickListener() = View.OnClickListener { view ->
        val intent = when (view.id) {
            R.id.tv_pacvmain_intentionedit -> Intent(context, PaIntentionEditActivity::class.java).putExtra("CvMain", cvMain)
            R.id.tv_pacvmain_eduedit -> Intent(context, PaEduListActivity::class.java).putExtra("CvMainID", cvMainId)
            R.id.tv_pacvmain_expedit -> Intent(context, PaExpListActivity::class.java).putExtra("CvMainID", cvMainId)
            else -> Intent(context, PaCvPreviewActivity::class.java).putExtra("CvMainID", cvMainId)
        }
        // The tab reloads the shown CV when an editor returns (refreshCurrentCv).
        (context as Activity).startActivityForResult(intent, REQUEST_CODE_EDIT)
    }

    override fun bindWidgets(onClickListener: View.OnClickListener) {
        for (id in intArrayOf(R.id.tv_pacvmain_intentionedit, R.id.tv_pacvmain_eduedit, R.id.tv_pacvmain_expedit, R.id.tv_pacvmain_preview)) {
            findViewById<View>(id).setOnClickListener(onClickListener)
        }
    }

    /** Loads CV [id] and shows it. */
    fun loadByCvMainId(id: Int) {
        cvMainId = id
        val paMainId = getIntPref("PaMainID")
        val code = getSettingStringValue("Code")
        doAsync {
            val cv = PaApi.fetchCvMain(paMainId, code, id)
            val eduList = PaApi.getEduList(paMainId, code, id)
            val expList = PaApi.queryExpList(paMainId, code, id)
            uiThread {
                if (cv == null) {
                    showToast(getStringResource(R.string.notice_neterror))
                    return@uiThread
                }
                cvMain = cv
                findViewById<TextView>(R.id.tv_pacvmain_name).text = cv.name
                findViewById<TextView>(R.id.tv_pacvmain_intention).text =
                        cv.jobTypeName + " " + cv.jobPlaceName + " " + cv.industryName + " " + cv.salaryName
                findViewById<TextView>(R.id.tv_pacvmain_speciality).text = cv.speciality
                val eduLayout = findViewById<LinearLayout>(R.id.ll_pacvmain_edu)
                eduLayout.removeAllViews()
                eduList?.forEach { edu -> eduLayout.addView(PaCvMainEduPartLayout(context).apply { showInfo(edu) }) }
                val expLayout = findViewById<LinearLayout>(R.id.ll_pacvmain_exp)
                expLayout.removeAllViews()
                expList?.forEach { exp -> expLayout.addView(PaCvMainExpPartLayout(context).apply { showInfo(exp) }) }
            }
        }
    }

    /** Reloads the shown CV, once one is loaded. */
    fun reloadIfCvSelected() {
        if (cvMainId > 0) loadByCvMainId(cvMainId)
    }

    fun onSpecialtyResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) reloadIfCvSelected()
    }

    fun onAnnexPhotoResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) reloadIfCvSelected()
    }

    fun onPhotoResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) reloadIfCvSelected()
    }

    companion object {
        const val REQUEST_CODE_EDIT = 10013
    }
}
