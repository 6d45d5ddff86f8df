/*
 * Shows one company the logged-in user follows and lets them stop following it. initData reads the
 * company and follow ids from the launching intent and fetches the company detail on a background
 * AsyncTask behind a loading dialog. bindCpDetail then fills the header, inflates one row per job
 * and reveals the sections that start hidden. The logo is downloaded on a separate thread into the
 * shared logo field, then handed to the main thread through handler to be scaled and shown.
 * Unfollowing asks for confirmation, then sends attentionId, taken from the intent in initData.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.os.Handler
import android.support.v7.app.AlertDialog
import android.support.v7.widget.Toolbar
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.pa.bean.CpAttention
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import com.zendaza.androidproject51rc.widget.LoadingDialog
import java.io.IOException
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date

class PaAttentionCpActivity : MySwipeBackActivity() {
    /**
     * Company id from the "CpMainID" extra; 0 means it was not passed, so nothing is loaded. It is
     * also forwarded when opening the company page.
     */
    private var cpMainId = 0
    private lateinit var toolbar: Toolbar
    private lateinit var logoView: ImageView
    private lateinit var cpNameView: TextView
    private lateinit var cpDetailView: TextView
    private lateinit var dateView: TextView
    private lateinit var deleteView: TextView
    private lateinit var jobListLayout: LinearLayout
    private lateinit var cpInfoLayout: LinearLayout
    private lateinit var envirOutLayout: LinearLayout
    private lateinit var envirLayout: LinearLayout

    private var progressDialog: LoadingDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_pa_attention_cp
    }

    /**
     * The environment and company-info areas both open the same company page with cpMainId. The
     * delete text only sends the unfollow request from the dialog's positive button; the negative
     * button just closes the dialog.
     */
    override fun getClickListener(): View.OnClickListener {
        return View.OnClickListener { v ->
            val intent: Intent
            when (v.id) {
                R.id.ll_paattentioncp_envir -> {
                    intent = Intent(this@PaAttentionCpActivity, PaCpMainActivity::class.java)
                    intent.putExtra("CpMainID", cpMainId)
                    startActivity(intent)
                }
                R.id.ll_paattetioncp_cpinfo -> {
                    intent = Intent(this@PaAttentionCpActivity, PaCpMainActivity::class.java)
                    intent.putExtra("CpMainID", cpMainId)
                    startActivity(intent)
                }
                R.id.tv_paattentioncp_del -> {
                    val builder = AlertDialog.Builder(this@PaAttentionCpActivity)
                    builder.setMessage("取消关注后，您就不能第一时间了解到该企业的最新招聘动态了。\n您真的要取消对该企业的关注吗？")
                    builder.setTitle("提示")
                    builder.setPositiveButton("确认", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            cancelAttentionRequest(attentionId)
                        }
                    })
                    builder.setNegativeButton("取消", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            dialog.dismiss()
                        }
                    })
                    builder.show()
                }
                else -> {
                }
            }
        }
    }

    /**
     * The saved user id and code are read once on the main thread and captured by the background
     * task.
     */
    override fun initData() {
        val intent = intent
        cpMainId = intent.getIntExtra("CpMainID", 0)
        attentionId = intent.getIntExtra("AttentionID", 0)
        // On a missing company id the method returns before any request, but attentionId has
        // already been assigned above.
        if (cpMainId == 0) {//企业ID为0，传递参数失败
            showMessage(getString(R.string.notice_dataerror))
            return
        }
        val paMainId = getSavedInt("PaMainID")
        val code = getSavedString("Code")
        object :AsyncTask<Void, Void,CpAttention>(){
            override fun doInBackground(vararg params: Void?): CpAttention {
                return PaApi.getCpDetail(paMainId, code, cpMainId)
            }
            override fun onPreExecute() {
                super.onPreExecute()

                // The dialog is created once and reused. Making it non-cancelable keeps it up
                // until onPostExecute dismisses it.
                if (progressDialog == null)
                    progressDialog = LoadingDialog.create(this@PaAttentionCpActivity)
                progressDialog!!.setCancelable(false)
                progressDialog!!.show()
            }
            // onPostExecute runs on the main thread, so the result can be bound straight into the
            // views.
            override fun onPostExecute(result: CpAttention) {
                super.onPostExecute(result)
                progressDialog?.dismiss()
                bindCpDetail(result)
            }
        }.execute()
    }

    override fun bindWidgets(onClickListener: View.OnClickListener) {
        toolbar = findViewById(R.id.tb_paattentioncp_title) as Toolbar
        toolbar.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        logoView = findViewById(R.id.iv_paattentioncp_logo) as ImageView
        cpNameView = findViewById(R.id.tv_paattentioncp_cpname) as TextView
        cpDetailView = findViewById(R.id.tv_paattentioncp_cpdetail) as TextView
        dateView = findViewById(R.id.tv_paattentioncp_date) as TextView
        deleteView = findViewById(R.id.tv_paattentioncp_del) as TextView
        deleteView.setOnClickListener(onClickListener)
        jobListLayout = findViewById(R.id.ll_paattentioncp_jobchangelist) as LinearLayout
        cpInfoLayout = findViewById(R.id.ll_paattetioncp_cpinfo) as LinearLayout
        cpInfoLayout.setOnClickListener(onClickListener)
        envirOutLayout = findViewById(R.id.ll_paattentioncp_envirout) as LinearLayout
        envirLayout = findViewById(R.id.ll_paattentioncp_envir) as LinearLayout
        envirLayout.setOnClickListener(onClickListener)
    }

    private fun bindCpDetail(cpDetail: CpAttention){
        cpNameView.text = cpDetail.name
        cpDetailView.text = cpDetail.kindName + " | " + cpDetail.sizeName + " | " + cpDetail.industry
        // This "MM-dd" formatter serves both the follow date, e.g. "03-05关注", and the today check
        // for each job row below.
        val sdf = SimpleDateFormat("MM-dd")
        dateView.text = sdf.format(cpDetail.addDate) + "关注"

        cpInfoLayout.visibility = View.VISIBLE//显示企业信息

        // The logo is fetched only for a non-empty URL; otherwise logoView keeps whatever the
        // layout gives it. logoUrl is set before the thread starts because the thread reads it.
        if (cpDetail.logoUrl.isNotEmpty()){
            logoUrl = cpDetail.logoUrl
            val logoLoadThread = LogoLoadThread()
            logoLoadThread.start()
        }

        // Rows are appended without clearing jobListLayout, so each call adds a full set of rows.
        if (cpDetail.jobListItems.size > 0){
            val jobList = cpDetail.jobListItems
            for (i in jobList.indices){
                val jobListItem = jobList[i]
                val layout = LayoutInflater.from(this).inflate(R.layout.layout_paattentioncp_joblist, null)
                val nameView = layout.findViewById(R.id.tv_paattentioncpjoblist_jobname) as TextView
                nameView.text = jobListItem.jobName
                val detailView = layout.findViewById(R.id.tv_paattentioncpjoblist_jobdetail) as TextView
                detailView.text = jobListItem.jobRegion + " | " + jobListItem.workYears + " | " + jobListItem.education + " | " + jobListItem.jobName
                val salaryView = layout.findViewById(R.id.tv_paattentioncpjoblist_salary) as TextView
                salaryView.text = jobListItem.salary
                // 今天的职位显示时间，其余显示日期
                val timeFormat: SimpleDateFormat
                // Only month and day are compared, not the year. A job refreshed 03-05 at 14:20
                // shows "14:20" when today is 03-05, and "03-05" on any other day.
                if (sdf.format(jobListItem.refreshDate) == sdf.format(Date())){
                    timeFormat = SimpleDateFormat("HH:mm")
                } else {
                    timeFormat = SimpleDateFormat("MM-dd")
                }
                val timeView = layout.findViewById(R.id.tv_paattentioncpjoblist_time) as TextView
                timeView.text = timeFormat.format(jobListItem.refreshDate)
                // The last row hides its separator line, so no line trails the list.
                if (i == jobList.size - 1){
                    val hrView = layout.findViewById(R.id.view_paattentioncpjoblist_hrline) as View
                    hrView.visibility = View.GONE
                }

                // Each listener captures its own jobListItem, so a tap opens the job page with
                // that row's job and company ids and an empty "strSecondID".
                layout.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val intent = Intent(this@PaAttentionCpActivity, PaJobMainActivity::class.java)
                        intent.putExtra("JobID", jobListItem.jobID)
                        intent.putExtra("CpMainID", jobListItem.cpMainID)
                        intent.putExtra("strSecondID", "")
                        startActivity(intent)
                    }
                })

                jobListLayout.addView(layout)
            }
            jobListLayout.visibility = View.VISIBLE
        }

        // The environment section stays hidden unless the company reports at least one environment
        // entry.
        if (cpDetail.envirCount > 0){
            envirOutLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Follow-record id from the "AttentionID" extra; it is the id sent when unfollowing.
     */
    private var attentionId = 0
    /**
     * Written by LogoLoadThread off the main thread and read by logoRunnable after handler.post.
     * It stays null when the download fails.
     */
    private var logo: Bitmap? = null
    private lateinit var logoUrl:String
    /**
     * Created with the activity, so posted runnables run on the thread that built it, where the
     * views can be touched.
     */
    private val handler = Handler()
    /**
     * Scales the downloaded logo to the width and height of the no-logo drawable, so every logo
     * fills the same space as the placeholder.
     */
    val logoRunnable = object :Runnable{
        override fun run() {
            val bmp = BitmapFactory.decodeResource(resources, R.drawable.pic_joblist_nologo)
            val newlogo = CommonUtils.scaleBitmap(logo, bmp.width, bmp.height)
            logoView.setImageBitmap(newlogo)
        }

    }

    /**
     * The logo is downloaded on its own thread because network I/O is not allowed on the main
     * thread. It passes the result back through the handler.
     */
    private inner class LogoLoadThread : Thread() {

        override fun run() {
            logo = downloadBitmap(logoUrl)
            handler.post(logoRunnable)
        }

        /**
         * Returns null for a malformed URL or on an IOException. decodeStream can also yield null
         * for data that is not an image. The stream is closed by use, and the connection is always
         * disconnected in finally.
         */
        private fun downloadBitmap(url: String): Bitmap? {
            var url1: URL? = null
            var bitmap: Bitmap? = null
            try {
                url1 = URL(url)
            } catch (e: MalformedURLException) {
                e.printStackTrace()
                return null
            }

            var conn: HttpURLConnection? = null
            try {
                // 获得连接
                conn = url1!!.openConnection() as HttpURLConnection
                conn.doInput = true
                conn.connect()
                val `is` = conn.inputStream
                // 将输入流转换为bitmap
                bitmap = `is`.use { BitmapFactory.decodeStream(it) }
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                conn?.disconnect()
            }

            return bitmap
        }
    }

    /**
     * A result of -1 means a network failure and only shows an error. Any other result, including
     * null, is treated as success: it shows a message and closes the activity.
     */
    private fun cancelAttentionRequest(attentionId:Int){
        val paMainId = getSavedInt("PaMainID")
        val code = getSavedString("Code")
        object :AsyncTask<Void,Void,Int?>(){
            override fun doInBackground(vararg params: Void?): Int? {
                return PaApi.cancelAttention(paMainId, code, attentionId)
            }

            override fun onPostExecute(result: Int?) {
                super.onPostExecute(result)
                // Both checks are needed because the result is nullable. Null falls through to the
                // success branch.
                if (result != null && result == -1){//网络问题，取消关注失败
                    showMessage(getString(R.string.notice_neterror))
                } else {
                    showMessage("取消关注成功!")
                    finish()
                }
            }
        }.execute()
    }

}
