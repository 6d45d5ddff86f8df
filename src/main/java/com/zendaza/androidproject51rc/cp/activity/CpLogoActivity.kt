/*
 * Shows a company's logo page and lets some accounts replace or delete the logo. initData hides
 * the logo area and fetches the logo record on a background thread. A null result shows a
 * network-error toast and closes the screen. A record with id 0 shows the empty "add" state; any
 * other record goes to showLogoInfo, which sets a review-status notice and loads the image
 * asynchronously. Taps go through getClickListener, which opens LogoUploader for picking, cropping
 * or shooting a photo, and onActivityResult passes the resulting file or intent to it.
 * Pull-to-refresh and the onLogoChanged callback both rerun initData.
 */
package com.zendaza.androidproject51rc.cp.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Environment
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.Toolbar
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.cp.bean.CpLogoInfo
import com.zendaza.androidproject51rc.cp.helper.LogoUploader
import com.zendaza.androidproject51rc.cp.request.CpApi
import com.zendaza.androidproject51rc.view.MySwipeBackActivity

import java.io.File

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.toast
import org.jetbrains.anko.uiThread

class CpLogoActivity : MySwipeBackActivity(), LogoUploader.PhotoPickerListener {

    /**
     * Read from the launching intent in bindWidgets. Both click branches compare it with "1" to
     * allow delete and upload.
     */
    private var accountType : String = ""

    /**
     * Replaced only in showLogoInfo. deleteLogo takes the record id from here.
     */
    private var logoInfo : CpLogoInfo = CpLogoInfo()

    /**
     * Null until openPicker runs, or until onActivityResult rebuilds it.
     */
    private var uploader : LogoUploader? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_cp_logo
    }

    /**
     * Sets up the toolbar with a back action that finishes the screen, and ties the
     * pull-to-refresh gesture to initData.
     */
    override fun bindWidgets(listener: View.OnClickListener?) {
        setSupportActionBar(findViewById<Toolbar>(R.id.tb_cplogo_title))
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        // Both starts (设置 → LOGO and the my tab's logo) give the account's "AccountType".
        accountType = intent.getStringExtra("AccountType")
        findViewById<Toolbar>(R.id.tb_cplogo_title).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<SwipeRefreshLayout>(R.id.srl_cplogo_main).setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                initData()
            }
        })
    }

    /**
     * Each call first hides every child of the logo area, so the previous state does not linger
     * while loading. The spinner turns on here and off once the result reaches the UI thread.
     */
    override fun initData() {
        hideAllLogoViews()

        findViewById<SwipeRefreshLayout>(R.id.srl_cplogo_main).isRefreshing = true
        doAsync {
            // Runs off the main thread, using the account ids from the stored settings.
            val cacheInfo = CpApi.fetchLogo(getSettingIntValue("CaMainID"), getSettingStringValue("CpCode"))
            uiThread {
                findViewById<SwipeRefreshLayout>(R.id.srl_cplogo_main).isRefreshing = false
                if(cacheInfo == null){
                    // Called on it as a Context, so that Anko's toast shows and not
                    // BaseActivity's centred toast(String).
                    (this@CpLogoActivity as Context).toast(getString(R.string.notice_neterror))
                    finish()
                    return@uiThread
                }
                // An id of 0 means no logo is stored. Only the add views and notice are shown, and
                // the whole area becomes clickable to open the picker.
                if(cacheInfo.id == 0){
                    findViewById<TextView>(R.id.tv_cplogo_notice).text = "贵企业的LOGO图还没有上传。您的LOGO图上传后，将自动出现在电脑版网站首页LOGO区、手机站的职位搜索列表及企业页面！"
                    findViewById<ScrollView>(R.id.sv_cplogo_main).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_cplogo_del).visibility = View.GONE
                    findViewById<View>(R.id.view_cplogo_add1).visibility = View.VISIBLE
                    findViewById<View>(R.id.view_cplogo_add2).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_cplogo_addnotice).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_cplogo_main).visibility = View.GONE
                    findViewById<RelativeLayout>(R.id.rl_cplogo_main).setOnClickListener(getClickListener())
                    return@uiThread
                }
                showLogoInfo(cacheInfo)
            }
        }
    }

    private fun showLogoInfo(cacheInfo: CpLogoInfo){
        findViewById<ScrollView>(R.id.sv_cplogo_main).visibility = View.VISIBLE
        logoInfo = cacheInfo
        // "true" = approved, "false" = rejected, anything else = still pending review
        val status = cacheInfo.auditStatus
        // Example: "true" gives the approved text. "false" or "FALSE" gives the rejected text with
        // auditReason appended. Any other value, such as "", gives the pending-review text.
        when {
            status == "true" -> findViewById<TextView>(R.id.tv_cplogo_notice).text = "贵企业的LOGO图已经通过我们的审核，已经出现在网站首页，您每登录一次，会出现在最新的位置。"
            status.toLowerCase() == "false" -> findViewById<TextView>(R.id.tv_cplogo_notice).text ="您上传的LOGO图没有审核通过，原因是：${cacheInfo.auditReason}"
            else -> findViewById<TextView>(R.id.tv_cplogo_notice).text = "贵企业的LOGO图已经上传，但还没有经过我们的审核。我们将在一个工作日内完成审核，请耐心等待。"
        }

        findViewById<ImageView>(R.id.iv_cplogo_del).visibility = View.VISIBLE
        findViewById<View>(R.id.view_cplogo_add1).visibility = View.GONE
        findViewById<View>(R.id.view_cplogo_add2).visibility = View.GONE
        findViewById<TextView>(R.id.tv_cplogo_addnotice).visibility = View.GONE
        findViewById<ScrollView>(R.id.sv_cplogo_main).visibility = View.VISIBLE
        // The main image view stays hidden, from hideAllLogoViews, until the bitmap below has
        // loaded.
        findViewById<ImageView>(R.id.iv_cplogo_del).setOnClickListener(getClickListener())

        doAsync {
            // The bitmap is fetched off the main thread. The view is set and made visible only
            // back on the UI thread.
            val bitmap = CommonUtils.loadBitmap(cacheInfo.logoPath)
            uiThread {
                findViewById<ImageView>(R.id.iv_cplogo_main).setImageBitmap(bitmap)
                findViewById<ImageView>(R.id.iv_cplogo_main).visibility = View.VISIBLE
            }
        }
    }

    private fun hideAllLogoViews(){
        // Hides every direct child, so each render path must turn back on exactly the views it
        // needs.
        for(i in 0 until findViewById<RelativeLayout>(R.id.rl_cplogo_main).childCount){
            findViewById<RelativeLayout>(R.id.rl_cplogo_main).getChildAt(i).visibility = View.GONE
        }
    }

    override fun onLogoChanged() {
        initData()
    }

    /**
     * Removes the logo on the server by the id of the last shown record. The call's return value
     * is not read; the success toast and the reload run once it returns.
     */
    private fun deleteLogo(){
        doAsync {
            CpApi.removeLogo(getSettingIntValue("CaMainID"), getSettingStringValue("CpCode"), logoInfo.id, 1)
            uiThread {
                showToast("删除成功！")
                initData()
            }
        }
    }

    override fun getClickListener(): View.OnClickListener {
        return object : View.OnClickListener {
            override fun onClick(view: View?) {
                when(view!!.id){
                    R.id.iv_cplogo_del -> {
                        // Only account type "1" may delete or upload a logo; every other account
                        // gets a no-permission notice (Anko's toast, as in initData).
                        if("1" == accountType)
                            deleteLogo()
                        else
                            (this@CpLogoActivity as Context).toast("您没有权限")
                    }
                    R.id.rl_cplogo_main -> {
                        if("1" == accountType)
                            openPicker()
                        else
                            (this@CpLogoActivity as Context).toast("您没有权限")
                    }
                }
            }
        }
    }

    private fun openPicker() {
        // A new uploader is built on each tap. The final 1 is passed through as given.
        uploader = LogoUploader(this, this, 1)
        uploader!!.open()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled or failed results end here, before any uploader is created or used.
        if (resultCode != Activity.RESULT_OK)
            return
        // The uploader made by the pick is gone when the activity was recreated in between.
        if (uploader == null)
            uploader = LogoUploader(this, this, 1)

        when (requestCode) {
            // Gallery result: the picked content URI is turned into a file path, and that file is
            // uploaded directly.
            LogoUploader.PickerRequest.galleryRequestCode() -> if (data != null) {
                val path: String = CommonUtils.getPath(this@CpLogoActivity, data.data)
                uploader!!.upload(File(path))
            }
            // Camera result: a preview is decoded from the fixed temp file and shown at once, then
            // the returned intent goes to the uploader.
            LogoUploader.PickerRequest.cameraRequestCode() -> if (data != null) {
                val bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString() + "/.Zendaza/temp.jpg")
                findViewById<ImageView>(R.id.iv_cplogo_main).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_cplogo_main).setImageBitmap(bitmap)
                uploader!!.uploadFromResult(data)
            }
            // Crop result: uploads the same temp file that the camera branch reads, so both steps
            // depend on that fixed location.
            LogoUploader.PickerRequest.cropRequestCode() -> uploader!!.upload(File(Environment.getExternalStorageDirectory().toString() + "/.Zendaza", "temp.jpg"))
        }
    }

}
