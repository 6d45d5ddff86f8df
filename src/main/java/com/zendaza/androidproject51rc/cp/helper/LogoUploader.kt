/*
 * Lets a screen choose an enterprise image (a logo or an environment photo) from the camera or the
 * gallery, and then uploads the resulting bitmap to the server. The constructor builds a two-item
 * dialog, and each choice launches an activity for result using the request codes in the
 * companion. The host Activity must route those results back into setPicToView, setPicToViewCv,
 * upload or uploadFromResult. Each of these stores a bitmap in HeadPhoto and starts
 * SavePhotoThread, which scales the bitmap, PNG-encodes it to Base64 and sends it with the company
 * ID and code read from the "settings" preferences. The server's reply string becomes a toast, and
 * a reply of "1" also fires onLogoChanged.
 */
package com.zendaza.androidproject51rc.cp.helper

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.util.Log
import android.widget.ImageView
import android.widget.Toast
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.cp.base.WebService
import java.io.ByteArrayOutputStream
import java.io.File
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread
import org.kobjects.base64.Base64

/**
 * contextThis is cast to Activity for permission requests and startActivityForResult, so it must
 * be one. intUploadType 1 picks the logo dialog title, and upload(File) sends intUploadType as the
 * image type.
 */
class LogoUploader(internal val contextThis: Context, val onUploadSuccess: PhotoPickerListener, val intUploadType: Int) {
    /**
     * Holds the bitmap that SavePhotoThread reads and then replaces with its scaled copy. If it is
     * null, the thread returns without uploading anything.
     */
    private var HeadPhoto: Bitmap? = null
    /**
     * Must be set through setImagePhoto before setPicToView or setPicToViewCv runs, because both
     * dereference it with !!.
     */
    private var iv_photomain: ImageView? = null

    /**
     * Overwritten by uploadSavePhoto. The async block reads it when the request is sent, not when
     * the thread starts.
     */
    internal var intImgType = 1// 默认上传LOGO

    private var alertDialog: AlertDialog? = null

    /**
     * The dialog is built once here and reused by show and dismiss.
     */
    init {
        val builder = AlertDialog.Builder(contextThis)
        if (this.intUploadType == 1)
        //Logo
            builder.setTitle("请选择企业LOGO")
        else
        //环境照片
            builder.setTitle("请选择企业环境照片")
        val statucPhoto = arrayOf<CharSequence>("拍照", "从相册选择")

        // Without write-storage permission, a tap requests it with code 10001 and returns without
        // acting or dismissing the dialog, so the user has to tap again after granting it.
        builder.setItems(statucPhoto) { dialog, which ->
            if (ContextCompat.checkSelfPermission(contextThis, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(contextThis as Activity, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 10001)
                return@setItems
            }
            when (which) {
                0 -> {
                    if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                        doTakePhoto()
                    } else {
                        Toast.makeText(contextThis, "没有检测到SD卡", Toast.LENGTH_SHORT).show()
                    }
                    // alertDialog is assigned at the end of init, before any click can happen, so
                    // the !! holds here.
                    alertDialog!!.dismiss()
                }
                1 -> {
                    doPickPhotoFromGallery()
                    alertDialog!!.dismiss()
                }
            }
        }
        alertDialog = builder.create()
    }

    fun show() {
        alertDialog!!.show()
    }

    fun open() = show()

    fun setImagePhoto(imageView: ImageView) {
        iv_photomain = imageView
    }

    internal fun showToast(strMsg: String) {
        Toast.makeText(contextThis, strMsg, Toast.LENGTH_SHORT).show()
    }

    /**
     * 选择拍照
     * 打开相机，图片保存到外部存储的/.Zendaza/temp.jpg
     */
    protected fun doTakePhoto() {
        try {
            // Calling mkdirs on the file's own path creates /.Zendaza and also an empty temp.jpg
            // directory. The exists check then deletes that entry, which leaves the parent folder
            // in place and the file path free for the camera.
            val path = Environment.getExternalStorageDirectory().toString()
            val appPath = "/.Zendaza"
            val sdcardTempFile = File(path + appPath, "temp.jpg")
            sdcardTempFile.mkdirs()
            if (sdcardTempFile.exists()) {//删除旧的临时文件
                sdcardTempFile.delete()
            }
            // 判断一下是7.0还是7.0以上版本
            val imageUri: Uri
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {//Android 7.0及以上版本
                imageUri = FileProvider.getUriForFile(
                        contextThis,
                        "com.zendaza.androidproject51rc.provider",
                        sdcardTempFile)
            } else {
                imageUri = Uri.fromFile(sdcardTempFile)
            }
            // The camera writes the full-size image to imageUri. The host then gets
            // CAMERA_WITH_DATA and calls uploadFromResult, which reads this same path.
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            //将拍照结果保存至该Uri中
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    imageUri)
            (contextThis as Activity).startActivityForResult(intent, CAMERA_WITH_DATA)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(contextThis, "连接相机程序失败！", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * 从相册选择
     * 打开相册
     */
    protected fun doPickPhotoFromGallery() {
        try {
            val intent = getPhotoPickIntent()
            (contextThis as Activity).startActivityForResult(intent, PHOTO_PICKED_WITH_DATA)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(contextThis, "请求图库程序失败！", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * After the toast the exception is rethrown, so callers have to handle it themselves.
     */
    @Throws(Throwable::class)
    fun doCropPhoto(f: File) {
        try {
            val intent = this.getCropImageIntent(f)
            (contextThis as Activity).startActivityForResult(intent, PHOTO_CROP_WITH_DATA)
        } catch (e: Exception) {
            Toast.makeText(contextThis, "连接图库程序失败！", Toast.LENGTH_SHORT).show()
            throw e
        }

    }

    //去调用系统裁剪
    private fun getCropImageIntent(f: File): Intent {
        // The crop is requested at 80:100 with an 80x100 px output. Because return-data is true,
        // the cropped bitmap comes back in the "data" extra that setPicToView reads.
        val intent = Intent("com.android.camera.action.CROP")
        // getImageContentUri returns null if the file is missing, and the intent then carries no
        // data URI.
        intent.setDataAndType(getImageContentUri(f), "image/*")
        intent.putExtra("crop", "true")//发送裁剪信号
        intent.putExtra("aspectX", 80)//X方向上的比例
        intent.putExtra("aspectY", 100)//Y方向上的比例
        intent.putExtra("outputX", 80)//裁剪区的宽
        intent.putExtra("outputY", 100)//裁剪区的高
        intent.putExtra("return-data", true)
        // 关闭人脸识别
        intent.putExtra("noFaceDetection", true) // no face detection
        return intent
    }

    /**
     * The upload thread starts with the raw bitmap before the preview is made. The preview is
     * rounded and then scaled to the size of the default drawable. photo!! throws if the extras
     * have no "data" bitmap.
     */
    fun setPicToView(picdata: Intent) {
        val extras = picdata.extras
        if (extras != null) {
            val photo: Bitmap? = extras.getParcelable("data")
            HeadPhoto = photo
            SavePhotoThread().start()
            val masksourcebitmap = BitmapFactory.decodeResource(contextThis.resources
                    ,R.drawable.pic_mainpa_photo_default)
            var bitmap: Bitmap? = Common.toRoundBitmap(photo!!)
            var zoombitmap: Bitmap? = Common.zoomImage(bitmap, masksourcebitmap.width.toDouble(),
                    masksourcebitmap.height.toDouble()) // 缩放到默认图的宽高
            iv_photomain!!.setImageBitmap(zoombitmap)
        }
    }

    /**
     * Scales the bitmap to its own width and height before uploading. HeadPhoto must be set before
     * the thread starts, because the thread reads it.
     */
    fun uploadSavePhoto(btLogo: Bitmap, intImgType:Int) {//上传位图
        this.intImgType = intImgType
        HeadPhoto = Common.zoomImage(btLogo, btLogo.width.toDouble(),
                btLogo.height.toDouble())
        SavePhotoThread().start()
    }

    /**
     * Works the same way as setPicToView, but the preview is sized to the pic_pacv_head drawable.
     */
    fun setPicToViewCv(picdata: Intent) {
        val extras = picdata.extras
        if (extras != null) {
            val photo: Bitmap? = extras.getParcelable("data")
            HeadPhoto = photo
            SavePhotoThread().start()
            val masksourcebitmap = BitmapFactory.decodeResource(contextThis.resources
                    , R.drawable.pic_pacv_head)
            var bitmap: Bitmap? = Common.toRoundBitmap(photo!!)
            var zoombitmap: Bitmap? = Common.zoomImage(bitmap, masksourcebitmap.width.toDouble(),
                    masksourcebitmap.height.toDouble()) // 缩放到默认图的宽高
            iv_photomain!!.setImageBitmap(zoombitmap)
        }
    }

    /**
     * 转换 content:// uri
     */
    fun getImageContentUri(imageFile: File): Uri? {
        val filePath = imageFile.absolutePath
        val cursor = contextThis.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media._ID), MediaStore.Images.Media.DATA + "=? ",
                arrayOf(filePath), null)
        if (cursor != null && cursor.moveToFirst()) {
            val id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID))
            cursor.close()
            val baseUri = Uri.parse("content://media/external/images/media")
            return Uri.withAppendedPath(baseUri, "" + id)
        } else {
            cursor?.close()
            // 如果图片不在手机的共享图片数据库，就先把它插入。
            if (imageFile.exists()) {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, filePath)
                return contextThis.contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            } else {
                return null
            }
        }
    }

    fun dismiss() {
        alertDialog!!.dismiss()
    }

    /**
     * Called on the UI thread, and only when the server replies "1".
     */
    interface PhotoPickerListener {
        fun onLogoChanged()
    }

    // The picked, photographed or cropped picture is uploaded as the chosen type
    fun upload(f: File) {
        // decodeFile returns null for a missing or undecodable file, and in that case nothing is
        // uploaded.
        BitmapFactory.decodeFile(f.path)?.let { uploadSavePhoto(it, intUploadType) }
    }

    fun upload(bitmap: Bitmap?, intImgType: Int) {
        bitmap?.let { uploadSavePhoto(it, intImgType) }
    }

    // The camera writes to /.Zendaza/temp.jpg (doTakePhoto)
    fun uploadFromResult(data: Intent) {
        // Reads the same /.Zendaza/temp.jpg path that doTakePhoto hands to the camera.
        upload(File(Environment.getExternalStorageDirectory().toString() + "/.Zendaza", "temp.jpg"))
    }

    /**
     * Every setter starts a new thread. Each one reads the shared HeadPhoto field when it runs.
     */
    inner class SavePhotoThread : Thread() {
        override fun run() {
            if (HeadPhoto == null)
                return
            var ByteArray: ByteArray?
            val height = 1024.0 * HeadPhoto!!.height / HeadPhoto!!.width
            HeadPhoto = Common.zoomImage(HeadPhoto, 1024.0, height)
            ByteArray = Bitmap2Bytes(HeadPhoto!!)
            // The PNG bytes are Base64-encoded so they can travel as a string in the web service
            // call.
            val PhotoBase64 = Base64.encode(ByteArray!!).toString()

            val spLogin = contextThis.getSharedPreferences("settings", Context.MODE_PRIVATE)
            // If the keys are missing, the upload goes out with ID 0 and an empty code.
            val intCpMainID = spLogin.getInt("CaMainID", 0)
            val strCpCode = spLogin.getString("CpCode", "")
            // The network call runs off the main thread, and uiThread brings the result back so
            // the toasts and the callback run on the UI thread, while the uploader (which its
            // screen keeps) lives: this thread is gone by then.
            this@LogoUploader.doAsync {
                val s = WebService.uploadCpLogo(intCpMainID, strCpCode, PhotoBase64, intImgType)
                var strResult = s
                uiThread {
                    // "0" and "1" are failure and success. "-100" and "-101" map to the data-error
                    // and network-error resource strings. Any other reply is shown as-is and
                    // logged.
                    when (strResult) {
                        "0" -> showToast("上传失败，可能文件过大！")
                        "1" -> {
                            showToast("上传成功")
                            onUploadSuccess.onLogoChanged()
                        }
                        "-100" -> showToast(contextThis.getString(R.string.notice_dataerror))
                        "-101" -> showToast(contextThis.getString(R.string.notice_neterror))
                        else -> {
                            showToast(strResult)
                            Log.e("result",strResult)
                        }
                    }
                }
            }
        }

        fun Bitmap2Bytes(bm: Bitmap): ByteArray {
            val baos = ByteArrayOutputStream()
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos)
            return baos.toByteArray()
        }

    }
/**************************拍照处理 start******************************/
    companion object {
        /**
         * The host's onActivityResult must match these codes to decide which handler receives the
         * returned Intent.
         */
        val PHOTO_PICKED_WITH_DATA = 3001//从相册中选图的requestCode
        val CAMERA_WITH_DATA = 3002//拍照requestCode
        val PHOTO_CROP_WITH_DATA = 3003//系统裁剪的requestCode

        fun getTakePickIntent(f: File): Intent {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE, null)
            //将拍照结果保存至该文件的Uri中
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f))
            return intent
        }

        fun pickRequestCode() = PHOTO_PICKED_WITH_DATA
        fun captureRequestCode() = CAMERA_WITH_DATA

        fun getPhotoPickIntent(): Intent {
            // ACTION_PICK on the external images collection lets the user choose one image, which
            // is returned as a content URI.
            val intent = Intent(Intent.ACTION_PICK)
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            return intent
        }
    }
/**************************拍照处理 end******************************/

    object PickerRequest {
        /**
         * Returns the same constants as the companion, so either one can be used when matching
         * results.
         */
        fun galleryRequestCode() = PHOTO_PICKED_WITH_DATA
        fun cameraRequestCode() = CAMERA_WITH_DATA
        fun cropRequestCode() = PHOTO_CROP_WITH_DATA
    }
}
