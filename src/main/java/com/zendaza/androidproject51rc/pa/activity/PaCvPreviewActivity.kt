/*
 * Shows a read-only preview of one CV, picked by the integer "CvMainID" intent extra. initData
 * checks that id and then calls loadCvMain, which fetches the CV in an AsyncTask behind a loading
 * dialog. The fetch uses the stored "PaMainID" and "Code" preferences. On success the CV is stored
 * in cvMain and handed to fillViews, which writes the widgets that bindWidgets looked up.
 * fillViews also builds one row per education and experience entry and shows or hides each
 * section. If the CV has a photo URL, a background thread downloads the image and posts
 * photoRunnable to the main-thread handler, which scales the image and displays it.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Handler
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.bean.CvMain
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.pa.layout.PaCvPreviewEduPartLayout
import com.zendaza.androidproject51rc.pa.layout.PaCvPreviewExpPartLayout
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import com.zendaza.androidproject51rc.widget.LoadingDialog
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.text.SimpleDateFormat
import kotlinx.android.synthetic.main.activity_pa_cv_preview.*

class PaCvPreviewActivity() : MySwipeBackActivity() {
    // Id of the CV to show, read from the intent; 0 means the extra was absent and stops the
    // screen.
    private var cvMainId = 0
    // Set only after a successful fetch; PhotoDownloadThread reads it, so it must be assigned
    // before that thread starts.
    private var cvMain: CvMain? = null
    // Created lazily on the first load and reused on any later load.
    private var loadingDialog: LoadingDialog? = null

    private lateinit var toolbar: Toolbar
    private lateinit var paName: TextView
    private lateinit var birthday: TextView
    private lateinit var livePlace: TextView
    private lateinit var accountPlace: TextView
    private lateinit var growPlace: TextView
    private lateinit var mobile: TextView
    private lateinit var email: TextView
    private lateinit var careerStatus: TextView
    private lateinit var salary: TextView
    private lateinit var jobPlace: TextView
    private lateinit var jobType: TextView
    private lateinit var industry: TextView
    private lateinit var specialty: TextView
    private lateinit var paInfo: TextView
    private lateinit var lastLoginDate: TextView
    private lateinit var refreshDate: TextView
    private lateinit var photoView: ImageView
    private lateinit var mainLayout: LinearLayout
    private lateinit var eduList: LinearLayout
    private lateinit var expList: LinearLayout
    private lateinit var eduContainer: LinearLayout
    private lateinit var expContainer: LinearLayout
    private lateinit var specialtyLayout: LinearLayout

    // Written by PhotoDownloadThread and read by photoRunnable after the post; null when the
    // download or decoding failed.
    private var photo: Bitmap? = null

    // A no-argument Handler binds to the looper of the thread that builds the activity, so posted
    // runnables run on the UI thread where views may be touched.
    private val handler = Handler()
    // Runs on the UI thread and sizes the downloaded photo to match the bundled default picture,
    // so the image slot keeps the default's dimensions.
    val photoRunnable: Runnable = object : Runnable {
        override fun run() {
            val defaultPhoto = BitmapFactory.decodeResource(resources, R.drawable.pic_mainpa_photo_default)
            var preparedPhoto = photo
            preparedPhoto = CommonUtils.prepareBitmap(preparedPhoto)

            // scale the downloaded photo to the size of the default picture
            preparedPhoto = CommonUtils.scaleBitmap(preparedPhoto, defaultPhoto.width, defaultPhoto.height)

            photoView.setImageBitmap(preparedPhoto)
        }
    }

    // The screen has no clickable widgets of its own, so the base class gets a listener that
    // ignores clicks.
    override fun getClickListener(): View.OnClickListener =
        NoOpClickListener

    override fun getLayoutId(): Int =
        R.layout.activity_pa_cv_preview

    override fun bindWidgets(onClickListener: View.OnClickListener) {
        toolbar = findViewById(R.id.tb_pacvpreview_title) as Toolbar
        setSupportActionBar(toolbar)
        // The toolbar is the action bar, but its title is hidden; the navigation icon only closes
        // the screen.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        toolbar.setNavigationOnClickListener { finish() }

        paName = findViewById(R.id.tv_pacvpreview_paname) as TextView
        birthday = findViewById(R.id.tv_pacvpreview_birthday) as TextView
        livePlace = findViewById(R.id.tv_pacvpreview_liveplace) as TextView
        accountPlace = findViewById(R.id.tv_pacvpreview_accountplace) as TextView
        growPlace = findViewById(R.id.tv_pacvpreview_growplace) as TextView
        mobile = findViewById(R.id.tv_pacvpreview_mobile) as TextView
        email = findViewById(R.id.tv_pacvpreview_email) as TextView
        careerStatus = findViewById(R.id.tv_pacvpreview_careerstatus) as TextView
        salary = findViewById(R.id.tv_pacvpreview_salary) as TextView
        jobPlace = findViewById(R.id.tv_pacvpreview_jobplace) as TextView
        jobType = findViewById(R.id.tv_pacvpreview_jobtype) as TextView
        industry = findViewById(R.id.tv_pacvpreview_jobindustry) as TextView
        specialty = findViewById(R.id.tv_pacvpreview_specialycontent) as TextView
        paInfo = findViewById(R.id.tv_pacvpreview_painfo) as TextView
        lastLoginDate = findViewById(R.id.tv_pacvpreview_lastlogindate) as TextView
        refreshDate = findViewById(R.id.tv_pacvpreview_refreshdate) as TextView

        photoView = findViewById(R.id.iv_pacvpreview_paphoto) as ImageView

        mainLayout = findViewById(R.id.ll_pacvpreview_main) as LinearLayout
        eduList = findViewById(R.id.ll_pacvpreview_edulist) as LinearLayout
        expList = findViewById(R.id.ll_pacvpreview_explist) as LinearLayout
        eduContainer = findViewById(R.id.ll_pacvpreview_edumain) as LinearLayout
        expContainer = findViewById(R.id.ll_pacvpreview_expmain) as LinearLayout
        specialtyLayout = findViewById(R.id.ll_pacvpreview_specialy) as LinearLayout
    }

    override fun initData() {
        // getIntExtra returns the default 0 when the key is missing, which the check below treats
        // as invalid.
        cvMainId = intent.getIntExtra("CvMainID", 0)

        if (cvMainId == 0) {
            showToast("参数错误！")
            finish()
            return
        }

        loadCvMain()
    }

    // Copies every displayed field of the fetched CV into the views, then reveals the main layout,
    // which stays hidden until data is present.
    private fun fillViews(cvMain: CvMain) {
        paName.text = cvMain.paName
        // Builds the one-line summary of gender, age, work years and degree, each piece followed
        // by " | ".
        var paInfoStr = ""

        // Gender values other than 1 and 0 add no label.
        if (cvMain.gender == 1)
            paInfoStr += "女 | "
        else if (cvMain.gender == 0)
            paInfoStr += "男 | "

        // An age of 0 is treated as unknown and skipped.
        if (cvMain.age != 0)
            paInfoStr += cvMain.age.toString() + " | "

        // -1 adds nothing, 11 stands for more than ten years
        when (cvMain.relatedWorkYears) {
            -1 -> paInfoStr += ""
            0 -> paInfoStr += "无工作经验 | "
            // Any other count, for example 3, reaches the else branch and adds "3年 | ".
            11 -> paInfoStr += "10年以上 | "
            else -> paInfoStr += cvMain.relatedWorkYears.toString() + "年 | "
        }

        val degreeInfo = cvMain.degreeName
        // A null or empty degree name adds nothing.
        if (degreeInfo != null) {
            val length = degreeInfo.length
            paInfoStr += if (length > 0) degreeInfo + " | " else ""
        }

        // drop the trailing separator
        if (paInfoStr.length > 3) {
            // Example: "男 | 25 | " has length 9, its last three characters are " | ", and trimming
            // leaves "男 | 25".
            val temp = paInfoStr.substring(paInfoStr.length - 3)
            if (temp == " | ")
                paInfoStr = paInfoStr.substring(0, paInfoStr.length - 3)
        }

        paInfo.text = paInfoStr

        // One formatter serves both timestamps, so the last-login and refresh dates share the
        // year-month-day hour:minute layout.
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
        lastLoginDate.text = sdf.format(cvMain.lastLoginDate)

        var birthdayStr = cvMain.birthday
        // Expects a year followed by a month, such as "199005", which becomes "1990年05月"; an empty
        // string is shown as is.
        if (birthdayStr.length > 0)
            birthdayStr = birthdayStr.substring(0, 4) + "年" + birthdayStr.substring(4) + "月"

        birthday.text = birthdayStr
        livePlace.text = cvMain.livePlaceName
        accountPlace.text = cvMain.accountPlaceName
        growPlace.text = cvMain.growPlaceName
        mobile.text = cvMain.mobile
        email.text = cvMain.email
        careerStatus.text = cvMain.careerStatusName
        // Appends a negotiable marker to the salary text when the flag is set.
        salary.text = cvMain.salaryName + if (cvMain.negotiable) " 可面议" else ""
        jobPlace.text = cvMain.jobPlaceName
        jobType.text = cvMain.jobTypeName
        industry.text = cvMain.industryName
        refreshDate.text = sdf.format(cvMain.refreshDate)

        // The specialty block is hidden entirely when the text is empty.
        if (cvMain.speciality.length > 0) {
            specialtyLayout.visibility = View.VISIBLE
            specialty.text = cvMain.speciality
            specialty.visibility = View.VISIBLE
        } else {
            specialtyLayout.visibility = View.GONE
        }

        if (cvMain.cvEduInfos.size > 0) {
            eduContainer.visibility = View.VISIBLE
            // Clearing old rows first means that calling fillViews again replaces the list rather
            // than appending duplicates.
            eduList.removeAllViews()
            (0..cvMain.cvEduInfos.size - 1).forEach { i ->
                val cvEduInfo = cvMain.cvEduInfos[i]
                // Each education entry gets its own row view that renders itself through showInfo.
                val eduPartLayout = PaCvPreviewEduPartLayout(this)
                eduPartLayout.showInfo(cvEduInfo)
                eduList.addView(eduPartLayout)
            }
            eduList.visibility = View.VISIBLE
        } else {
            eduContainer.visibility = View.GONE
        }

        if (cvMain.cvExpInfos.size > 0) {
            expContainer.visibility = View.VISIBLE
            expList.removeAllViews()
            (0..cvMain.cvExpInfos.size - 1).forEach { i ->
                val cvExpInfo = cvMain.cvExpInfos[i]
                val expPartLayout = PaCvPreviewExpPartLayout(this)
                expPartLayout.showInfo(cvExpInfo)
                expList.addView(expPartLayout)
            }

            expList.visibility = View.VISIBLE
        } else {
            expContainer.visibility = View.GONE
        }

        // The download starts only for a non-empty photo URL; otherwise the image view keeps
        // whatever the layout gives it.
        if (cvMain.photoProcessed.length > 0)
            PhotoDownloadThread().start()

        mainLayout.visibility = View.VISIBLE

    }


    // Reads the account id and code from preferences on the calling thread, and the background
    // task then captures these values.
    private fun loadCvMain() {
        val paMainId = getIntPref("PaMainID")
        val strCode = getStringPref("Code")

        object : AsyncTask<Void, Void, CvMain?>() {

            override fun onPreExecute() {
                super.onPreExecute()
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog.create(this@PaCvPreviewActivity)
                    // Not cancelable, so the user cannot dismiss the dialog while the request is
                    // still running.
                    loadingDialog!!.setCancelable(false)
                }
                loadingDialog!!.show()
            }

            override fun doInBackground(vararg voids: Void): CvMain? {
                // Runs off the UI thread; a null result is treated as a network failure.
                return PaApi.fetchCvMain(paMainId, strCode, cvMainId)
            }

            override fun onPostExecute(cvMain: CvMain?) {
                super.onPostExecute(cvMain)
                // The dialog is dismissed first so that it closes on both the failure path and the
                // success path.
                loadingDialog!!.dismiss()
                if (cvMain == null) {
                    showToast(getString(R.string.notice_neterror))
                    return
                }
                // Stored before fillViews because the photo thread it may start reads cvMain.
                this@PaCvPreviewActivity.cvMain = cvMain
                fillViews(cvMain)
            }
        }.execute()
    }

    // Plain thread for the network fetch, which must not run on the UI thread; the result is
    // passed back through the photo field and handler.
    private inner class PhotoDownloadThread : Thread() {
        override fun run() {
            // cvMain is non-null here because the thread is started only from fillViews, after
            // onPostExecute has stored the CV.
            photo = downloadBitmap(cvMain!!.photoProcessed)
            handler.post(photoRunnable)
        }

        /**
         * Returns null for a malformed URL, returns null after an IOException, and returns
         * whatever BitmapFactory.decodeStream gives for the response body, which is null when the
         * data is not an image.
         */
        private fun downloadBitmap(url: String): Bitmap? {
            var bitmap: Bitmap? = null
            var cUrl: URL? = null
            var cConn: HttpURLConnection
            try {
                cUrl = URL(url)
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                return null
            }

            try {

                // doInput enables reading the response body from the connection.
                cConn = cUrl!!.openConnection() as HttpURLConnection
                cConn.doInput = true
                cConn.connect()

                val inputStream = cConn.inputStream
                bitmap = BitmapFactory.decodeStream(inputStream)

                inputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return bitmap
        }
    }

    // Its when block has no branches, so every click is ignored.
    private object NoOpClickListener : View.OnClickListener {
        override fun onClick(view: View) {
            when (view.id) {

            }
        }
    }
}
