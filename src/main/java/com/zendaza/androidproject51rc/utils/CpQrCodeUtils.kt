/*
 * Shows a dialog card with a site logo, an info line and a QR code fetched from the server, and
 * lets the user save the card as an image. saveToPic inflates the layout and requests the QR code,
 * sending back any stored qrId. On success it stores the returned qrId, loads the ticket's image
 * and captures the scroll view into the shared bitmap. The save button refuses while no bitmap has
 * been captured. Otherwise it captures the view again and, on Android M and above, asks for
 * storage permissions before writing the file and closing the dialog.
 */
package com.zendaza.androidproject51rc.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.bean.SiteInfoBean
import com.zendaza.androidproject51rc.company.bean.QrCodeBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.bumptech.glide.Glide
import com.tbruyelle.rxpermissions2.RxPermissions
import java.util.concurrent.TimeUnit

/**
 * Being an object, the captured bitmap is shared by every call, so each dialog clears it first.
 */
object CpQrCodeUtils {
    /**
     * Cleared for each dialog and set only after a response that carries a non-empty ticket; the
     * save button captures the view again before saving.
     */
    private var mBitmap: Bitmap?=null
    /**
     * On API 23 and above the context must be an Activity by the time save is pressed, because it
     * is cast for RxPermissions; info is put into the info text as given, including null.
     */
    fun saveToPic(context: Context,info:String?){
        mBitmap = null
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_dialog_cp_save_to_pic, null)
        val dialog = MyDialog(context, 0, 0, inflate, R.style.dialogTheme)
        // A width of 280dp becomes 560 px on a density-2.0 screen, and the height follows the
        // content.
        val width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 280F, context.resources.displayMetrics).toInt()//dp-->像素
        dialog.window!!.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        val parentSv = inflate.findViewById<ScrollView>(R.id.layout_cp_save_to_pic_parent_sv)
        val logoLl = inflate.findViewById<LinearLayout>(R.id.layout_cp_save_to_pic_ll)
        val logoIv = inflate.findViewById<ImageView>(R.id.layout_cp_save_to_pic_logo_iv)
        val defaultIv = inflate.findViewById<ImageView>(R.id.layout_cp_save_to_pic_other_iv)
        val qrCodeIv = inflate.findViewById<ImageView>(R.id.layout_cp_save_to_pic_qrcode_iv)
        val infoTv = inflate.findViewById<TextView>(R.id.layout_cp_save_to_pic_info_tv)
        val saveTv = inflate.findViewById<TextView>(R.id.layout_cp_save_to_pic_save_tv)
        // Website id "32" hides the logo row and shows the default image; any other id must
        // resolve to a site entry with a logo, since both are force-unwrapped.
        if (context.getString(R.string.website_id) !="32"){//32 特殊处理
            logoLl.visibility=View.VISIBLE
            defaultIv.visibility=View.GONE
            val webSite: SiteInfoBean = WebSiteManager().getWebSite(context.getString(R.string.website_id))!!
            logoIv.setImageResource(webSite.picLogo!!)
        }else{
            logoLl.visibility=View.GONE
            defaultIv.visibility=View.VISIBLE
        }
        //获取二维码ID
        val qrid = if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().qrid)) {
            "?qrId=${SharePreferenceManager.getInstance().qrid}"
        } else {
            ""
        }
        // The query part is "?qrId=<stored id>" when an id is stored and empty otherwise, so an id
        // saved by an earlier response is sent back.
        ApiRequest.requestQrCodeUrl(qrid,object : OkHttpUtils.ResultCallback<QrCodeBean>() {
            override fun onSuccess(response: QrCodeBean) {
                // Only a non-empty qrId replaces the stored one, so a response without one keeps
                // the earlier id.
                if (!TextUtils.isEmpty(response.qrId)) {
                    SharePreferenceManager.getInstance().qrid = response.qrId
                }
                // Without a ticket mBitmap stays null, and pressing save only shows the
                // load-failure toast.
                if (!TextUtils.isEmpty(response.ticket)) {
                    Glide.with(context).load("https://mp.weixin.qq.com/cgi-bin/showqrcode?ticket=${response.ticket}").into(qrCodeIv)
                    mBitmap= GenerateImageUtil.getBitmapByView(parentSv)
                }
            }

            // A failed request also leaves mBitmap null, so saving is refused in the same way.
            override fun onFailure(msg: String) {
            }
        })
       infoTv.text=info
        //保存
        saveTv.setOnClickListener{
            if (mBitmap == null) {
                Toast.makeText(context, "二维码加载失败，无法保存", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // This capture replaces the one taken at response time, so the file holds the view as
            // it is drawn when save is pressed.
            mBitmap = GenerateImageUtil.getBitmapByView(parentSv)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val rxPermissions = RxPermissions(context as Activity)
                // requestEach emits one result per permission, and throttleFirst keeps only the
                // first within each 2000 ms window, so results arriving together are handled once.
                rxPermissions
                    .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .throttleFirst(2000, TimeUnit.MILLISECONDS)
                    .subscribe { permission ->
                        when {
                            permission.granted -> {
                                GenerateImageUtil.saveBitmap2file(mBitmap,context)
                                dialog.dismiss()
                            }
                            // This case covers a denial that can still be asked again: only a
                            // centred toast is shown and the dialog stays open.
                            permission.shouldShowRequestPermissionRationale -> {
                                val toast = Toast.makeText(context, "您已拒绝开启存储权限", Toast.LENGTH_SHORT)
                                toast.setGravity(Gravity.CENTER, 0, 0)
                                toast.show()
                            }
                            else -> {
                                // This case covers a denial with no rationale left to show:
                                // DialogTwoCancel opens this app's details page in system
                                // settings, and the other callbacks do nothing.
                                PaHintDialogUtil.showLRTwoDialog(context, "您未开通存储权限，无法进行保存", "拒绝", "去设置", object : PaHintDialogUtil.DialogOnclickListener {
                                    override fun DialogOneConfirm() {
                                    }

                                    override fun DialogTwoCancel() {
                                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        val uri = Uri.fromParts("package", context.packageName, null)
                                        intent.data=uri
                                        context.startActivity(intent)
                                    }

                                    override fun DialogTwoConfirm() {
                                    }
                                })
                            }
                        }
                    }

            } else {
                // Below API 23 storage permissions are granted at install time, so the file is
                // written directly.
                GenerateImageUtil.saveBitmap2file(mBitmap,context)
                dialog.dismiss()
            }
        }
        dialog.show()
    }
}
