/*
 * The photo and attachment taps each build a new picker dialog and keep it in a field, so the
 * camera, gallery and crop results that arrive later reach that same dialog. Every other tap opens
 * an editor or the preview for a result under REQUEST_CODE_EDIT. loadByCvMainId stores the id,
 * fetches the CV, its education and its experience in turn on a background thread, then fills the
 * views on the UI thread. The stored id feeds the attachment dialog, the editors and
 * reloadIfCvSelected.
 */
package com.zendaza.androidproject51rc.pa.layout

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseFrameLayout
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.bean.CvMain
import com.zendaza.androidproject51rc.pa.activity.PaCvPreviewActivity
import com.zendaza.androidproject51rc.pa.activity.PaEduListActivity
import com.zendaza.androidproject51rc.pa.activity.PaExpListActivity
import com.zendaza.androidproject51rc.pa.activity.PaIntentionEditActivity
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.pa.widget.UpCvAnnexAlertDialog
import com.zendaza.androidproject51rc.pa.widget.UpPhotoAlertDialog
import java.io.File
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

/**
 * One CV's page of the CV tab (PaMainCvLayout): its name, intention, education and experience (PaCvMainEduPartLayout,
 * PaCvMainExpPartLayout) and speciality, with the screens that edit them; the photo (UpPhotoAlertDialog) and an
 * attachment (UpCvAnnexAlertDialog), whose camera, gallery and crop results PaMainCvLayout hands back; a page loads when
 * its tab is shown.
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
    /**
     * Stays 0 until loadByCvMainId runs, and reloadIfCvSelected does nothing at 0. It is set
     * before the fetch, so it changes even when the load fails.
     */
    private var cvMainId = 0
    /**
     * Stays null until a load succeeds; a tap on the intention editor before then sends a null
     * "CvMain" extra.
     */
    private var cvMain: CvMain? = null
    /**
     * Each photo tap replaces this dialog, so the results are handed to the dialog opened last;
     * annexPicker works the same way.
     */
    private var photoPicker: UpPhotoAlertDialog? = null
    private var annexPicker: UpCvAnnexAlertDialog? = null

    fun setReloadCvListInterface(listener: ReloadCvListener) {
        reloadListener = listener
    }

    fun setCvNameListener(listener: CvNameChangeListener) {
        cvNameListener = listener
    }

    override fun getLayoutResId() = R.layout.layout_pacv_main

    override fun getClickListener() = View.OnClickListener { view ->
        if (view.id == R.id.iv_pacvmain_photo) {
            // The dialog is given the page's photo view to show the picture in.
            photoPicker = UpPhotoAlertDialog(context)
            photoPicker!!.setImagePhoto(findViewById(R.id.iv_pacvmain_photo))
            photoPicker!!.show()
            return@OnClickListener
        }
        if (view.id == R.id.tv_pacvmain_annex) {
            annexPicker = UpCvAnnexAlertDialog(context)
            // The attachment dialog receives the current CV's id, which is 0 if no CV has been
            // loaded.
            annexPicker!!.setCvMainID(cvMainId)
            annexPicker!!.setImagePhoto(findViewById(R.id.iv_pacvmain_annex))
            annexPicker!!.show()
            return@OnClickListener
        }
        // Of the bound ids, only the preview reaches the else branch.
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
        for (id in intArrayOf(R.id.tv_pacvmain_intentionedit, R.id.tv_pacvmain_eduedit, R.id.tv_pacvmain_expedit, R.id.tv_pacvmain_preview,
                R.id.iv_pacvmain_photo, R.id.tv_pacvmain_annex)) {
            findViewById<View>(id).setOnClickListener(onClickListener)
        }
    }

    /** Loads CV [id] and shows it. */
    fun loadByCvMainId(id: Int) {
        cvMainId = id
        val paMainId = getIntPref("PaMainID")
        val code = getSettingStringValue("Code")
        // The three calls run one after another on the same thread, and the views update only
        // after all three have answered.
        doAsync {
            val cv = PaApi.fetchCvMain(paMainId, code, id)
            val eduList = PaApi.getEduList(paMainId, code, id)
            val expList = PaApi.queryExpList(paMainId, code, id)
            uiThread {
                // Only a null CV stops the update. It returns before anything is cleared, so the
                // page keeps what it showed before. Null education or experience lists just leave
                // their sections empty.
                if (cv == null) {
                    showToast(getStringResource(R.string.notice_neterror))
                    return@uiThread
                }
                cvMain = cv
                findViewById<TextView>(R.id.tv_pacvmain_name).text = cv.name
                // The four intention parts are joined with single spaces.
                findViewById<TextView>(R.id.tv_pacvmain_intention).text =
                        cv.jobTypeName + " " + cv.jobPlaceName + " " + cv.industryName + " " + cv.salaryName
                findViewById<TextView>(R.id.tv_pacvmain_speciality).text = cv.speciality
                val eduLayout = findViewById<LinearLayout>(R.id.ll_pacvmain_edu)
                // Each section is cleared before it is refilled, so a reload does not repeat rows.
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
        // Only RESULT_OK triggers a reload; requestCode is not checked.
        if (resultCode == Activity.RESULT_OK) reloadIfCvSelected()
    }

    /** The attachment's picture: a picked or taken one goes to the crop, the cropped one is shown and uploaded. */
    fun onAnnexPhotoResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are dropped if they were not RESULT_OK or if no attachment dialog was opened on
        // this page.
        if (resultCode != Activity.RESULT_OK || annexPicker == null) return
        when (requestCode) {
            // The gallery's URI is turned into a file path by CommonUtils.getRealPath, and that
            // file goes to the crop.
            UpCvAnnexAlertDialog.PHOTO_PICKED_WITH_DATA -> if (data != null) annexPicker!!.doCropPhoto(File(CommonUtils.getRealPath(context, data.data)))
            // The camera's result carries no data here; the crop reads the fixed temp.jpg in the
            // .Zendaza folder of external storage.
            UpCvAnnexAlertDialog.CAMERA_WITH_DATA -> annexPicker!!.doCropPhoto(File(Environment.getExternalStorageDirectory().toString() + "/.Zendaza", "temp.jpg"))
            UpCvAnnexAlertDialog.PHOTO_CROP_WITH_DATA -> if (data != null) annexPicker!!.setPicToViewCv(data)
        }
    }

    /** The photo, as the attachment's picture. */
    fun onPhotoResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Same rules as onAnnexPhotoResult, but with the photo dialog and its request codes.
        if (resultCode != Activity.RESULT_OK || photoPicker == null) return
        when (requestCode) {
            UpPhotoAlertDialog.PHOTO_PICKED_WITH_DATA -> if (data != null) photoPicker!!.doCropPhoto(File(CommonUtils.getRealPath(context, data.data)))
            UpPhotoAlertDialog.CAMERA_WITH_DATA -> photoPicker!!.doCropPhoto(File(Environment.getExternalStorageDirectory().toString() + "/.Zendaza", "temp.jpg"))
            UpPhotoAlertDialog.PHOTO_CROP_WITH_DATA -> if (data != null) photoPicker!!.setPicToViewCv(data)
        }
    }

    companion object {
        /**
         * PaMainActivity checks this code and, while the CV tab is shown, calls refreshCurrentCv.
         */
        const val REQUEST_CODE_EDIT = 10013
    }
}
