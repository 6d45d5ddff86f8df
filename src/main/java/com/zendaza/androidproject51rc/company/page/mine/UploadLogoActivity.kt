/*
 * Shows the company's current logo with its review status, and lets the user replace it with a
 * camera photo or a gallery image. Each onResume fetches company info and draws the logo and
 * status. The upload button opens a bottom popup, and its two options each ask for runtime
 * permissions before starting the camera or the gallery picker. onActivityResult sends either
 * result to a square crop, reads the cropped file back, and posts it as JSON. tempFile,
 * uritempFile and mPhotoUrl link these steps across activity results, and the first two are kept
 * in the saved state.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.CpMainInfoBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.company.page.messages.ImageBigActivity
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.mine.ClipImageActivity
import com.zendaza.androidproject51rc.utils.BitmapManagerUtils
import com.zendaza.androidproject51rc.utils.FileHelper
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.bumptech.glide.Glide
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_upload_logo.*

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import java.io.File
import java.util.concurrent.TimeUnit

/**
 * 类说明：上传logo
 */
class UploadLogoActivity : BaseActivity(), View.OnClickListener {
    /**
     * Created in onCreate. Only requestCpInfo(1) shows it, but every network callback in this
     * screen dismisses it, including the upload callbacks.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * Built once by initView during onCreate. The !! calls in onClick and the permission handlers
     * rely on onCreate having run first.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * Camera output file. gotoCamera sets it before starting the capture, and the REQUEST_CAPTURE
     * branch reads it. It is saved as an absolute path so it survives the activity being rebuilt
     * while the camera app is open.
     */
    private var tempFile: File? = null
    /**
     * Crop output Uri, set each time a crop intent is built and kept with the saved state, as
     * this screen may be rebuilt while the crop screen shows.
     */
    private var uritempFile: Uri? = null
    private var successUpFileName = ""

    //记录相机，相册onActivity回掉标志
    private val REQUEST_CAPTURE = 100 //相机
    private val REQUEST_PICK = 101  //相册
    /**
     * Both the system crop intent and gotoClipActivity use this code. Its branch always reads the
     * crop output from uritempFile, not from the result intent.
     */
    private val REQUEST_CROP_PHOTO = 102  //裁剪

    /**
     * An empty value means there is nothing to preview, and onClick then ignores taps on the logo
     * image. It holds the server fileUrl, or briefly the local crop path after an upload until
     * requestCpInfo(2) replaces it.
     */
    private var mPhotoUrl = ""//logo大图浏览地址

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // State is restored before the views are built. The keys must match those written in
        // onSaveInstanceState.
        savedInstanceState?.getString("tempFile")?.let { tempFile = File(it) }
        savedInstanceState?.getParcelable<Uri>("uritempFile")?.let { uritempFile = it }
        setContentView(R.layout.activity_upload_logo)
        mMyLoadingDialog = MyLoadingDialog(this)
        // initView must run before viewListener, so that popupWindow exists before any click can
        // reach onClick.
        initView()
        viewListener()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        tempFile?.let { outState.putString("tempFile", it.absolutePath) }
        uritempFile?.let { outState.putParcelable("uritempFile", it) }
    }

    override fun onResume() {
        super.onResume()
        // This runs every time the screen comes back to the front, including after the camera,
        // gallery, crop and settings screens. The status shown is therefore refreshed from the
        // server each time.
        requestCpInfo(1)
    }

    private fun initView() {
        val mPaTitleTv = findViewById<TextView>(R.id.cp_common_title_tv)
        mPaTitleTv.text = "企业LOGO"
        initPhotoPopupWindown()
    }

    private fun viewListener() {
        cp_logo_commit_tv.setOnClickListener(this)
        cp_logo_commit_iv.setOnClickListener(this)
        cp_common_back_iv.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // Only the three views set in viewListener use this listener, so any other id falls
        // through with no effect.
        when (v!!.id) {
            R.id.cp_common_back_iv -> finish()
            R.id.cp_logo_commit_tv -> {//上传图片
                // The popup is anchored to the logo image and pinned to the bottom of the window.
                // The cancel button and both permission handlers reset the 0.7 dimming to 1.
                popupWindow!!.showAtLocation(
                    cp_logo_commit_iv,
                    Gravity.BOTTOM,
                    0,
                    0
                )
                backgroundAlpha(0.7f)
            }
            R.id.cp_logo_commit_iv -> {//图片大图浏览
                if (!TextUtils.isEmpty(mPhotoUrl)) {//判断大图浏览地址不为空
                    val intent =
                        Intent(this@UploadLogoActivity, ImageBigActivity::class.java)
                    intent.putExtra("mPhotoUrl", mPhotoUrl)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * 获取企业资料
     */
    private fun requestCpInfo(flag: Int) {
        // A flag of 1 shows the loading dialog and redraws the whole logo section through
        // setShowCpInfo. Any other value, such as the 2 used after an upload, only refreshes
        // mPhotoUrl and keeps the UI that submitUserImg already set.
        if (flag == 1) {
            mMyLoadingDialog!!.show()
        }
        val index = ""
        ApiRequest.CPINFO(index, object : OkHttpUtils.ResultCallback<CpMainInfoBean>() {
            override fun onSuccess(response: CpMainInfoBean) {
                mMyLoadingDialog!!.dismiss()
                if(flag==1){
                    setShowCpInfo(response)//获取服务器最新资料
                }else{//更新成功后，请求获取logo大图浏览地址
                    // For example, right after an upload mPhotoUrl holds the local crop path. If
                    // the server now reports a non-empty fileUrl, previews use that URL instead;
                    // otherwise previews are turned off.
                    if (!TextUtils.isEmpty(response.logo.fileUrl)){
                        mPhotoUrl=response.logo.fileUrl
                    }else{
                        mPhotoUrl=""
                    }
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * 展示企业资料
     * @param mCpMainInfoBean
     */
    private fun setShowCpInfo(mCpMainInfoBean: CpMainInfoBean) {
        //logo
        if (cp_logo_rl != null) {
            // A non-empty fileUrl hides the empty-logo layout cp_logo_rl and loads the URL into
            // cp_logo_commit_iv. The default icon is shown while it loads and if loading fails.
            if (!TextUtils.isEmpty(mCpMainInfoBean.logo.fileUrl)) {
                cp_logo_rl.visibility = View.GONE
                Glide.with(this)
                    .load(mCpMainInfoBean.logo.fileUrl)//加载url
                    .placeholder(R.mipmap.icon_cp_gw_photo)//占位图片
                    .error(R.mipmap.icon_cp_gw_photo) //加载错误图片
                    .into(cp_logo_commit_iv)//目标组件
                //记录大图浏览地址
                mPhotoUrl=mCpMainInfoBean.logo.fileUrl
            } else {//图为空，展示默认图
                mPhotoUrl=""//大图地址置空
                cp_logo_rl.visibility = View.VISIBLE
            }
        }

        if (cp_logo_status_tv != null) {
            if (!TextUtils.isEmpty(mCpMainInfoBean.logo.fileUrl)) {
                // The status depends on hasPassed: an empty value means pending (orange), "true"
                // means passed (green), and any other value, "false" for example, means rejected
                // (red). A rejection shows checkMessage only when that is non-empty.
                if (TextUtils.isEmpty(mCpMainInfoBean.logo.hasPassed)) {//待审核
                    cp_logo_status_tv.text = "待审核"
                    cp_logo_status_tv.setTextColor(
                        ContextCompat.getColor(
                            this@UploadLogoActivity,
                            R.color.text_chengse
                        )
                    )
                    cp_logo_failure_reason_tv.visibility = View.GONE//失败原因隐藏
                } else if (mCpMainInfoBean.logo.hasPassed == "true") {//已通过
                    cp_logo_status_tv.text = "已通过"
                    cp_logo_status_tv.setTextColor(
                        ContextCompat.getColor(this@UploadLogoActivity,
                            R.color.text_green
                        )
                    )
                    cp_logo_failure_reason_tv.visibility = View.GONE//失败原因隐藏
                } else {//未通过
                    cp_logo_status_tv.text = "未通过"
                    cp_logo_status_tv.setTextColor(ContextCompat.getColor(this@UploadLogoActivity,
                        R.color.text_red
                    ))
                    //判断未通过原因
                    if (!TextUtils.isEmpty(mCpMainInfoBean.logo.checkMessage)) {//显示原因
                        cp_logo_failure_reason_tv.visibility = View.VISIBLE//失败原因显示
                        cp_logo_failure_reason_tv.text = mCpMainInfoBean.logo.checkMessage
                    } else {//隐藏原因
                        cp_logo_failure_reason_tv.visibility = View.GONE//失败原因隐藏
                    }
                }
            } else {//logo为空
                // With no logo there is no status to show, so both the status text and the reason
                // are cleared.
                cp_logo_status_tv.text = ""
                cp_logo_failure_reason_tv.visibility = View.GONE//失败原因隐藏
            }
        }
    }

    /**
     * 创建弹出窗口对象
     */
    private fun initPhotoPopupWindown() {
        val inflater = LayoutInflater.from(this)
        val txl = inflater.inflate(R.layout.popup_take_picorphoto, null)
        // The popup spans the full width and fits its content in height. The true argument makes
        // it focusable, so it takes touches and key events while shown.
        popupWindow = PopupWindow(
            txl,
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        setPopupWindowView(txl)//设置窗口控件以及监听
        //设置点击窗口以外区域消失
        popupWindow!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        popupWindow!!.setTouchable(true)
        popupWindow!!.setFocusable(true)
        // Setting a background drawable, even an empty one, is what lets outside touches dismiss a
        // focusable PopupWindow.
        popupWindow!!.setBackgroundDrawable(ColorDrawable())
        popupWindow!!.setOnDismissListener(PopupListener(this))//添加pop窗口关闭事件
        popupWindow!!.setAnimationStyle(R.style.popup_anim_style)//设置弹出动画

    }

    /**
     * 设置窗口控件以及监听
     *
     * @param txl
     */
    private fun setPopupWindowView(txl: View) {
        // tv_1 is the tv_camera view and tv_2 is the tv_picture view. Their click handlers are set
        // at the end of this method.
        val tv_1 = txl.findViewById<View>(R.id.tv_camera) as TextView
        val tv_2 = txl.findViewById<View>(R.id.tv_picture) as TextView
        val btn_txl_plhx = txl.findViewById<View>(R.id.btn_cancel) as Button

        btn_txl_plhx.setOnClickListener {
            popupWindow!!.dismiss()
            backgroundAlpha(1f)//恢复屏幕全亮
        }
        tv_2.setOnClickListener { picturePermission() }
        tv_1.setOnClickListener { cameraPermission() }
    }

    /**
     * 申请相机和存储文件权限
     */
    private fun cameraPermission() {
        // From M on, permissions are asked for at runtime. requestEachCombined sends one result
        // for both permissions, and it is granted only if both are. If any permission was denied
        // but may still be asked again, only a toast appears. Otherwise the dialog is shown, and
        // its DialogTwoCancel callback opens this app's system settings page. Below M, permissions
        // are granted at install time, so the camera opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val rxPermissions = RxPermissions(this)
            rxPermissions
                .requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe { permission ->
                    if (permission.granted) {
                        // 用户已经同意该权限
                        gotoCamera()
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        //第一次请求权限被拒绝
                        toast("您已拒绝开启相机和存储权限")
                    } else {
                        PaHintDialogUtil.showLRTwoDialog(
                            this@UploadLogoActivity,
                            "您未开通相机和存储权限，无法进行拍照",
                            "拒绝",
                            "去设置",
                            object : PaHintDialogUtil.DialogOnclickListener {
                                override fun DialogOneConfirm() {}

                                override fun DialogTwoConfirm() {}

                                override fun DialogTwoCancel() {
                                    //第二次请求权限被拒绝
                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    val uri = Uri.fromParts("package", packageName, null)
                                    intent.data = uri
                                    startActivity(intent)
                                }
                            }
                        )
                    }
                }
        } else {
            gotoCamera()
        }

        // The popup closes here whichever branch ran, without waiting for the user's answer to the
        // permission request.
        popupWindow!!.dismiss()
        backgroundAlpha(1f)//恢复屏幕全亮

    }

    /**
     * 申请存储文件权限
     */
    private fun picturePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val rxPermissions = RxPermissions(this)
            // Only READ_EXTERNAL_STORAGE is requested, so requestEach sends a single result,
            // handled the same way as in cameraPermission.
            rxPermissions
                .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe { permission ->
                    if (permission.granted) {
                        // 用户已经同意该权限
                        gotoPhoto()
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        //第一次请求权限被拒绝
                        toast("您已拒绝开启存储权限")
                    } else {
                        PaHintDialogUtil.showLRTwoDialog(
                            this@UploadLogoActivity,
                            "您未开通存储权限，无法查看相册",
                            "拒绝",
                            "去设置",
                            object : PaHintDialogUtil.DialogOnclickListener {
                                override fun DialogOneConfirm() {}

                                override fun DialogTwoConfirm() {}

                                override fun DialogTwoCancel() {
                                    //第二次请求权限被拒绝
                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    val uri = Uri.fromParts("package", packageName, null)
                                    intent.data = uri
                                    startActivity(intent)
                                }
                            })
                    }
                }
        } else {
            gotoPhoto()
        }

        popupWindow!!.dismiss()
        backgroundAlpha(1f)//恢复屏幕全亮

    }

    /**
     * 进入到相册
     */
    fun gotoPhoto() {
        // The picker lists images from the shared external media store, inside a chooser. The
        // chosen content Uri comes back in the REQUEST_PICK branch of onActivityResult.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_PICK)
    }

    /**
     * 进入相机
     */
    fun gotoCamera() {
        //Android10存储卡读写兼容公有和私有目录
        var filePath=""
        // From Android 10 on, the photo goes in this app's own Pictures directory. Older versions
        // use the root of external storage. In both cases the file name is the current time in
        // milliseconds plus ".jpg".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            filePath = FileHelper.checkDirPath(getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath + "/") +
                    System.currentTimeMillis()
                        .toString() + ".jpg"
        } else {
            val externalStorageDirectory = Environment.getExternalStorageDirectory()//路径
            filePath = FileHelper.checkDirPath(externalStorageDirectory!!.absolutePath + "/") +
                            System.currentTimeMillis()
                                .toString() + ".jpg"
        }
        // tempFile must be set before the capture starts, because the result arrives later in
        // onActivityResult and the path may have to be restored from saved state.
        tempFile = File(filePath)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            intent.putExtra(
                MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(
                    this,
                    "com.zendaza.androidproject51rc.fileProvider",
                    tempFile!!
                )
            )
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile))
        }
        startActivityForResult(intent, REQUEST_CAPTURE)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful capture moves on to cropping. A cancelled capture leaves tempFile in
        // place, and nothing further happens.
        if (requestCode == REQUEST_CAPTURE) {//拍照
            if (resultCode == Activity.RESULT_OK) { //裁剪图片
                doCropPhoto(tempFile!!)//拍照后裁剪
            }
        } else if (requestCode == REQUEST_PICK) {//选择图片
            if (resultCode == Activity.RESULT_OK) {
                // The gallery's content Uri is turned into a file path by FileHelper. doCropPhoto
                // then turns that file back into a Uri through getUriForFile.
                val uri = data!!.data
                if (uri != null) { //裁剪图片
                    doCropPhoto(File(FileHelper.getRealFilePathFromUri(this, uri)))//选择后裁剪
                }
            }
        } else if (requestCode == REQUEST_CROP_PHOTO) {
            if (resultCode == Activity.RESULT_OK) {
                // The cropped image is read back through uritempFile, which getCropImageIntent
                // set. The scaled bitmap is only for the on-screen preview. The upload uses
                // cropImagePath, whose bytes requestParams reads again.
                val cropImagePath: String = FileHelper.getRealFilePathFromUri(MyApplication.mBaseContext, uritempFile)
                val bitMap: Bitmap = BitmapManagerUtils.getSmallBitmap(cropImagePath)
                submitUserImg(cropImagePath, bitMap)
            }
        }
    }

    /**
     * Returns early on a null Uri. Otherwise it starts ClipImageActivity with type 2 under the
     * same crop request code.
     */
    private fun gotoClipActivity(uri: Uri?) {
        if (uri == null) {
            return
        }
        val intent = Intent()
        intent.setClass(this@UploadLogoActivity, ClipImageActivity::class.java)
        intent.putExtra("type", 2)
        intent.data = uri
        startActivityForResult(intent, REQUEST_CROP_PHOTO)
    }

    fun doCropPhoto(f: File) {
        // If no installed app handles the crop action, startActivityForResult throws, and the user
        // gets a toast instead of a crash.
        try {
            startActivityForResult(getCropImageIntent(f), REQUEST_CROP_PHOTO)
        } catch (e: Exception) {
            toast("连接图库程序失败！")
            e.printStackTrace()
        }
    }

    /*裁剪图片*/
    fun getCropImageIntent(f: File): Intent {
        // The extras ask for a 1:1 crop scaled to 180×180 pixels. With return-data set to false,
        // the result is written to EXTRA_OUTPUT instead of being sent back as a bitmap in the
        // result intent.
        val intent = Intent("com.android.camera.action.CROP")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The read grant lets the crop app open the FileProvider Uri of the source image.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.setDataAndType(getUriForFile(this, f), "image/*")//若设置了URI值，则不会将bitmap传递
        intent.putExtra("crop", "true")
        intent.putExtra("scale", true)
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        intent.putExtra("outputX", 180)
        intent.putExtra("outputY", 180)
        intent.putExtra("return-data", false)
        intent.putExtra("noFaceDetection", true)
        // Every crop writes to the same cplogo.jpg in this app's Pictures directory, so each crop
        // overwrites the previous one. From Android 10 on the crop app can write neither the
        // storage root nor a path there, so on N and later it gets the file as a FileProvider Uri
        // with a write grant. The Uri is kept in a field because onActivityResult needs it after
        // the crop activity returns.
        uritempFile = getUriForFile(this, File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "cplogo.jpg"))
        // Grant flags apply to the intent's data and clipData Uris, not to extras. Putting the
        // output Uri in clipData is what gives the crop app write access to it.
        intent.clipData = ClipData.newRawUri("", uritempFile)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile)
        // "outputFormat" asks for JPEG, which matches the fixed .jpg name and the "jpg" FileExt
        // sent in requestParams.
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        return intent
    }

    /**
     * Null arguments throw at once. From N on, the Uri comes from FileProvider using the
     * application context, and FileProvider throws IllegalArgumentException for a file outside its
     * configured paths. Earlier versions use a plain file Uri.
     */
    private fun getUriForFile(context: Context?, file: File?): Uri {
        if (context == null || file == null) {
            throw NullPointerException()
        }

        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(
                context.applicationContext, "com.zendaza.androidproject51rc.fileProvider", file
            )
        } else {
            uri = Uri.fromFile(file)
        }
        return uri
    }
    /**
     * 提交用户Logo图片到服务器
     * @param imagePath
     * @param bitMap
     */
    private fun submitUserImg(imagePath: String, bitMap:Bitmap?) {
        // The body comes from requestParams and carries the image bytes in the JSON itself. When
        // the server answers with isSuccess false, nothing is shown and nothing is refreshed.
        ApiRequest.saveLogo(
            requestParams(imagePath),
            object : OkHttpUtils.ResultCallback<SuccessBean>() {
                override fun onSuccess(response: SuccessBean) {
                    mMyLoadingDialog!!.dismiss()
                    if (response.isSuccess) {
                        toast("LOGO上传成功")
                        // With a bitmap, the new logo appears at once as pending and mPhotoUrl
                        // points to the local file. requestCpInfo(2) then swaps in the server URL
                        // without redrawing. Without a bitmap, requestCpInfo(1) redraws everything
                        // from the server.
                        if (bitMap!=null) {
                            //记录上传图片
                            mPhotoUrl = imagePath
                            cp_logo_rl.visibility = View.GONE
                            cp_logo_failure_reason_tv.visibility = View.GONE
                            cp_logo_commit_iv.setImageBitmap(bitMap)
                            //UI状态改变
                            cp_logo_status_tv.text = "待审核"
                            cp_logo_status_tv.setTextColor(
                                ContextCompat.getColor(this@UploadLogoActivity,
                                    R.color.text_chengse
                                ))
                            requestCpInfo(2)//重新获取大图浏览地址
                        }else{
                            requestCpInfo(1)
                        }
                    }
                }

                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss()
                    toast(msg)
                }
            })
    }
    /**
     * 更新logo 请求参数
     * @param path
     * @return
     */
    private fun requestParams(path: String): String {
        // The request is an array holding one object, for example
        // [{"FileExt":"jpg","ImgType":1,"Stream":…}]. Stream is whatever
        // BitmapManagerUtils.getImageBinary returns for the file at path. If a JSONException
        // occurs, the method returns an empty string, and submitUserImg sends it unchanged.
        val jsonArray = JSONArray()
        val jsonObject = JSONObject()
        try {
            jsonObject.put("FileExt", "jpg")
            jsonObject.put("ImgType", 1)
            jsonObject.put("Stream", BitmapManagerUtils.getImageBinary(path))
            jsonArray.put(jsonObject)
            return jsonArray.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }

    }

}
