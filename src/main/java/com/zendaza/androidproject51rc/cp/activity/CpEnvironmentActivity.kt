/*
 * Shows a company's environment pictures in two flow containers and lets the user add or delete
 * them. initData fetches the list off the main thread using stored preference IDs. renderLogos
 * then rebuilds both containers: pictures whose status is "false" go to the nopass container and
 * the rest to main, plus an add tile while fewer than ten exist. Tapping the add tile shows a
 * LogoUploader, and onActivityResult uploads the picked or captured image. After a delete or a
 * logo change, initData runs again to reload.
 */
package com.zendaza.androidproject51rc.cp.activity

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Environment
import android.view.View
import android.widget.LinearLayout

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.CommonUtils
import com.zendaza.androidproject51rc.cp.helper.LogoUploader
import com.zendaza.androidproject51rc.cp.bean.CpLogoInfo
import com.zendaza.androidproject51rc.cp.layout.CpEnvironmentItemLayout
import com.zendaza.androidproject51rc.cp.request.CpApi
import com.zendaza.androidproject51rc.view.MySwipeBackActivity

import kotlinx.android.synthetic.main.activity_cp_environment.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class CpEnvironmentActivity : MySwipeBackActivity(), LogoUploader.PhotoPickerListener {
    private var photoPicker: LogoUploader? = null

    override fun getLayoutId(): Int{
        return R.layout.activity_cp_environment
    }

    override fun bindWidgets(listener: View.OnClickListener){
        setSupportActionBar(tb_cpenvironment_title)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        tb_cpenvironment_title.setNavigationOnClickListener { finish() }
        // A pull to refresh reuses initData, so it reloads the whole list rather than patching it.
        srl_cpenvironment_main.setOnRefreshListener { initData() }
    }

    override fun initData(){
        // The spinner is cleared in uiThread before the null check, so a failed request does not
        // leave it spinning.
        srl_cpenvironment_main.isRefreshing = true
        this.doAsync{
            val result = CpApi.getLogos(getIntPref("CaMainID"), getIntPref("CpMainID"), getSettingStringValue("CpCode"))
            this.uiThread {
                srl_cpenvironment_main.isRefreshing = false
                if (result == null) {
                    showToast(getString(R.string.notice_neterror))
                    return@uiThread
                }
                renderLogos(result)
            }
        }
    }

    override fun getClickListener() = View.OnClickListener { view ->
        when(view.id){

        }
    }

    private fun renderLogos(list: ArrayList<CpLogoInfo>){
        // Both containers are emptied first because this runs on every reload; without it each
        // refresh would append duplicate tiles.
        fl_cpenvironment_main.removeAllViews()
        fl_cpenvironment_nopass.removeAllViews()
        list.forEach { cpLogoInfo ->
            val layout = CpEnvironmentItemLayout(this)
            // load the picture in the background, then show it on the UI thread
            this.doAsync {
                val bitmap = CommonUtils.getBitmap(cpLogoInfo.imageUrl)
                this.uiThread {
                    layout.setImage(bitmap)
                }
            }
            layout.findViewById<View>(R.id.iv_cpenvironmentitem_del).setOnClickListener { deleteLogo(cpLogoInfo.id) }
            layout.layoutParams = LinearLayout.LayoutParams(CommonUtils.dip2px(this, 120f), CommonUtils.dip2px(this, 120f))
            // The comparison ignores case, so "False" or "FALSE" also land in nopass; any other
            // value, empty included, goes to main.
            when(cpLogoInfo.status.toLowerCase()){
                "false" -> fl_cpenvironment_nopass.addView(layout)
                else -> fl_cpenvironment_main.addView(layout)
            }
        }
        // The count covers both containers: nine pictures give nine tiles plus one add tile, while
        // ten or more give no add tile.
        if(list.size < 10){
            val layout = CpEnvironmentItemLayout(this)
            layout.setOnClickListener {
                // A fresh LogoUploader is made per tap and kept in the field so that
                // onActivityResult can call upload on it.
                this@CpEnvironmentActivity.photoPicker = LogoUploader(this, this, 2)
                this@CpEnvironmentActivity.photoPicker!!.show()
            }
            layout.layoutParams = LinearLayout.LayoutParams(CommonUtils.dip2px(this, 120f), CommonUtils.dip2px(this, 120f))
            fl_cpenvironment_main.addView(layout)
        }
    }

    private fun deleteLogo(intImgID: Int){
        this.doAsync {
            // The success toast and reload follow once this call returns, whatever it returns.
            CpApi.deleteCpLogo(getIntPref("CaMainID"), getSettingStringValue("CpCode"), intImgID, 3)
            this.uiThread {
                showToast("删除成功！")
                initData()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 如果操作没执行成功
        if (resultCode != RESULT_OK) {
            return
        }
        // A pick result decodes the file behind the returned URI, and a capture result decodes the
        // fixed temp.jpg under external storage. Any other request code returns without uploading.
        val bitmap =
                if(requestCode == LogoUploader.pickRequestCode()) {
                    if (data == null) {
                        return
                    }
                    BitmapFactory.decodeFile(CommonUtils.getPathFromUri(this, data.data))
                }
                else if(requestCode == LogoUploader.captureRequestCode()) {
                    BitmapFactory.decodeFile(Environment.getExternalStorageDirectory().toString() + "/.Zendaza/temp.jpg")
                }
                else{
                    return
                }
        // The picker set by the add tile is gone when the activity was recreated in between.
        if (photoPicker == null)
            photoPicker = LogoUploader(this, this, 2)
        photoPicker!!.upload(bitmap, 3)
    }

    override fun onLogoChanged() {
        // LogoUploader calls this back, so the tiles are rebuilt after an upload.
        initData()
    }
}
