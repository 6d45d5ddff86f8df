/*
 * Lets the user pick a photo for a CV attachment, then shows it and uploads it. A two-item dialog
 * starts either the camera or the gallery through startActivityForResult on the hosting Activity,
 * and the companion request codes tell those results apart. Cropping goes through doCropPhoto,
 * whose intent sets uritempFile. setPicToView and setPicToViewCv read that file back, so a crop
 * intent must be built before either of them is called. They show a scaled copy in the ImageView
 * given by setImagePhoto and start SavePhotoThread, which Base64-encodes the image and uploads it
 * with the ID given by setCvMainID.
 */
package com.zendaza.androidproject51rc.pa.widget

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.ContentValues
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.util.Log
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.pa.base.WebService

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException

import org.kobjects.base64.Base64

/**
 * contextThis is cast to Activity for the permission request and for every startActivityForResult,
 * so a context that is not an Activity throws ClassCastException at those calls.
 */
class UpCvAnnexAlertDialog constructor(private val contextThis: Context){

    /**
     * Shared between the UI thread, which sets it in setPicToView or setPicToViewCv, and
     * SavePhotoThread, which replaces it with an 80x100 scaled copy.
     */
    private var headPhoto:Bitmap?=null
    private var cvmainID: Int = 0
    private var iv_photomain:ImageView?=null
    private var btn_alertdialog_return:Button?=null
    private var tv_alertdialog_takephoto:TextView?=null
    private var tv_alertdialog_upload:TextView?=null
    private var alertDialog: AlertDialog? = null
    /**
     * Set only by getCropImageIntent and read with !! by both setPicToView variants, so reading it
     * before a crop intent is built throws NullPointerException.
     */
    private var uritempFile: Uri? = null
    /**
     * 创建一个AlertDialog对话框
     */
    init {
        // The dialog is built once here and reused by show and dismiss.
        val builder = AlertDialog.Builder(this.contextThis)
        builder.setTitle("请选择照片")
        val items = arrayOf<CharSequence>("拍照", "从相册选择")
        // 设置一个下拉的列表选择项
        builder.setItems(items, DialogInterface.OnClickListener { di, i ->
            //请求访问SD卡的权限
            if (ContextCompat.checkSelfPermission(this.contextThis, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//未允许访问SD卡的权限

                // When the permission is missing, this tap only asks for it and the chosen item is
                // not acted on, so the dialog stays open and the user must choose again after
                // granting.
                ActivityCompat.requestPermissions((this.contextThis as Activity),arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 10001)

            } else {//已允许读取SD卡的权限


                    // i is the index into items, so 0 is the camera and 1 is the gallery.
                    when(i){
                        0 -> {
                            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {

                                doTakePhoto()
                            } else {
                                Toast.makeText(this.contextThis, "没有检测到SD卡", Toast.LENGTH_SHORT).show()
                            }
                            // The dialog is dismissed whether or not the SD card check passed.
                            alertDialog!!.dismiss()
                        }
                        1 -> {


                            doPickPhotoFromGallery()// 从相册中去获取
                            alertDialog!!.dismiss()
                        }
                        else -> {
                        }
                    }
            }

        })

        // The listener reaches alertDialog only on a click, which can only happen after create has
        // assigned it here.
        alertDialog = builder.create()
    }


    /**
     * 显示AlertDialog
     */
    fun show() {
        alertDialog!!.show()
    }


    fun setImagePhoto(imageView: ImageView){
        this.iv_photomain = imageView
    }

    fun setCvMainID(cvMainID:Int){
        this.cvmainID = cvMainID
    }
    /**
     * 拍照获取图片
     */
    protected fun doTakePhoto() {
        try {
            // Fixed path, so each capture overwrites the previous temp.jpg.
            val PHOTO_DIR = File(Environment.getExternalStorageDirectory().toString()+"/.Zendaza",  "temp.jpg")

            // PHOTO_DIR is the temp.jpg path itself. mkdirs creates the .Zendaza parent and also
            // an empty temp.jpg directory. The delete below removes that directory, and any older
            // temp.jpg, so the camera can write a fresh file there.
            PHOTO_DIR.mkdirs()
            if (PHOTO_DIR.exists()) {
                PHOTO_DIR.delete()
            }

            // On Android N and later this is a content Uri from FileProvider, because file Uris
            // passed to another app throw FileUriExposedException there; on older versions it is a
            // plain file Uri.
            var uri = getUriForFile(contextThis, PHOTO_DIR)
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) //添加这一句表示对目标应用临时授权该Uri所代表的文件
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)

            (this.contextThis as Activity).startActivityForResult(intent, CAMERA_WITH_DATA)//用户点击了从照相机获取
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this.contextThis, "连接相机程序失败！", Toast.LENGTH_SHORT).show()
        }

    }

    companion object {

        val CAMERA_WITH_DATA = 44006//相机请求码
        val PHOTO_PICKED_WITH_DATA = 44005
        val PHOTO_CROP_WITH_DATA = 44007

        /**
         * Unlike doTakePhoto, this always puts a file Uri in EXTRA_OUTPUT, whatever the SDK level.
         */
        fun getTakePickIntent(f: File): Intent {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE, null)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) //添加这一句表示对目标应用临时授权该Uri所代表的文件
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f))
            return intent
        }

        fun getPhotoPickIntent(): Intent {
            val intent = Intent(Intent.ACTION_PICK)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) //添加这一句表示对目标应用临时授权该Uri所代表的文件
            }
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            return intent
        }
    }

    /**
     * A null argument throws NullPointerException before any Uri is built, so callers get no null
     * result.
     */
    private fun getUriForFile(context: Context?, file: File?): Uri {
        if (context == null || file == null) {
            throw NullPointerException()
        }
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 通过FileProvider创建一个content类型的Uri
            uri = FileProvider.getUriForFile(context.applicationContext, "com.zendaza.androidproject51rc.provider", file)
        } else {
            uri = Uri.fromFile(file)
        }
        return uri
    }



    /**
     * 从相册中取图片
     */
    protected fun doPickPhotoFromGallery() {
        try {
            val photoPickerIntent = getPhotoPickIntent()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
                // addFlags ORs bits, so adding the flag already set by getPhotoPickIntent leaves
                // the intent unchanged.
                photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) //添加这一句表示对目标应用临时授权该Uri所代表的文件
            }
            (this.contextThis as Activity).startActivityForResult(photoPickerIntent, PHOTO_PICKED_WITH_DATA)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(this.contextThis, "请求图库程序失败！", Toast.LENGTH_SHORT).show()
        }

    }


    /**
     * Every exception from building or starting the crop intent ends in the same Toast.
     */
    fun doCropPhoto(f: File) {
        try {
            // 启动gallery去剪辑这个照片
            val intent = getCropImageIntent(f)

            Log.e(Build.VERSION.SDK_INT.toString() + "", "24");

            (this.contextThis as Activity).startActivityForResult(intent, PHOTO_CROP_WITH_DATA)
        } catch (e: Exception) {
            Toast.makeText(this.contextThis, "连接图库程序失败！", Toast.LENGTH_SHORT).show()

            // The Toast is shown; the exception is not passed on to the caller.
            e.printStackTrace()
        }

    }

    /**
     * 裁剪图片方法实现
     *
     * @param f
     */
    fun getCropImageIntent(f: File): Intent {
        // 照片URL地址
        val uri = getUriForFile(contextThis, f)
        val intent = Intent("com.android.camera.action.CROP")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION) //添加这一句表示对目标应用临时授权该Uri所代表的文件
        }
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("crop", "true")

        // The 80:100 aspect and the 80x100 output match the size SavePhotoThread scales to before
        // uploading.
        intent.putExtra("aspectX", 80)
        intent.putExtra("aspectY", 100)
        intent.putExtra("outputX", 80)
        intent.putExtra("outputY", 100)
        intent.putExtra("noFaceDetection", true) // no face detection
        val externalStorageDirectory = Environment.getExternalStorageDirectory()
        // The cropped image is written to small.jpg at the storage root, and the setPicToView
        // variants later read it from there through uritempFile.
        uritempFile = Uri.parse("file:///" + externalStorageDirectory.path + "/small.jpg")
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())

        return intent
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    fun setPicToView(picdata: Intent) {
        try {
            // use closes the stream after decoding; if openInputStream returns null, headPhoto
            // becomes null.
            headPhoto = contextThis.contentResolver.openInputStream(uritempFile!!)?.use { BitmapFactory.decodeStream(it) }
            // Keeps the decoded bitmap, because SavePhotoThread reassigns headPhoto to its scaled
            // copy while this method is still running.
            val bitmap = headPhoto

            // The upload is started before the view is updated, so it runs alongside the work
            // below.
            SavePhotoThread().start()

            // The default drawable is decoded only for its size, so the shown photo takes the
            // placeholder's width and height.
            val b = BitmapFactory.decodeResource(this.contextThis.resources, R.drawable.pic_mainpa_photo_default)
            // The photo is made round first, then scaled to the placeholder size.
            val roundPhoto = Common.toRoundBitmap(bitmap)
            this.iv_photomain!!.setImageBitmap(Common.zoomImage(roundPhoto, b.width.toDouble(), b.height.toDouble()))

        } catch (e: FileNotFoundException) {
            e.printStackTrace()

            Toast.makeText(contextThis, "调用裁剪程序失败，可以通过在线反馈向我们反馈您的手机型号，和系统版本，我们将尽快解决此问题！", Toast.LENGTH_LONG).show()
        }

    }

    /**
     * Same flow as setPicToView, but without rounding, and sized to the pic_pacv_head drawable.
     */
    fun setPicToViewCv(picdata: Intent) {
        try {
            headPhoto = contextThis.contentResolver.openInputStream(uritempFile!!)?.use { BitmapFactory.decodeStream(it) }
            val bitmap = headPhoto

            SavePhotoThread().start()
            val b = BitmapFactory.decodeResource(this.contextThis.resources, R.drawable.pic_pacv_head)
            this.iv_photomain!!.setImageBitmap(Common.zoomImage(bitmap, b.width.toDouble(), b.height.toDouble()))

        } catch (e: FileNotFoundException) {
            e.printStackTrace()

            Toast.makeText(contextThis, "调用裁剪程序失败，可以通过在线反馈向我们反馈您的手机型号，和系统版本，我们将尽快解决此问题！", Toast.LENGTH_LONG).show()
        }

    }

    fun getImageContentUri(imageFile: File): Uri? {
        val filePath = imageFile.absolutePath
        val cursor = contextThis.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media._ID), MediaStore.Images.Media.DATA + "=? ", arrayOf(filePath), null)
        // moveToFirst is false on an empty result, which sends control to the insert branch.
        if (cursor != null && cursor!!.moveToFirst()) {
            val id = cursor!!.getInt(cursor!!.getColumnIndex(MediaStore.MediaColumns._ID))
            cursor.close()
            val baseUri = Uri.parse("content://media/external/images/media")
            return Uri.withAppendedPath(baseUri, "" + id)
        } else {
            cursor?.close()
            if (imageFile.exists()) {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, filePath)
                return contextThis.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            } else {
                return null
            }
        }
    }

    /**
     * AlertDialog的Dismiss方法
     */
    fun dismiss() {
        alertDialog!!.dismiss()
    }

    /**
     * Inner class, so it reads and writes the dialog's headPhoto and cvmainID directly.
     */
    private inner class SavePhotoThread : Thread() {
        override fun run() {

            // Scales to 80x100, the same size as the crop output.
            headPhoto = Common.zoomImage(headPhoto, 80.0, 100.0)
            val bytes = Bitmap2Bytes(headPhoto!!)
            val uploadBuffer = String(Base64.encode(bytes)).toString()
            val mSettings = contextThis.getSharedPreferences("settings", Context.MODE_PRIVATE)
            // Missing settings fall back to 0 and an empty code, and the upload is still sent with
            // them.
            val uid = mSettings.getInt("PaMainID", 0)
            val code = mSettings.getString("Code", "")
            // The call runs on this background thread; -1 and 0 lead to failure toasts below, and
            // any other value to the success toast.
            val flag = WebService.UploadCvAnnex(uid, uploadBuffer, code, cvmainID)

            // A Toast needs a Looper on the thread that creates it, so the toasts are posted to
            // the main thread.
            Handler(Looper.getMainLooper()).post {
            if (flag == -1) {
                Toast.makeText(contextThis, "上传失败，网络连接错误，请稍候重试！", Toast.LENGTH_SHORT).show()
            } else if (flag == 0) {
                Toast.makeText(contextThis, "上传失败，发生未知错误，请稍候重试！", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(contextThis, "照片上传成功！", Toast.LENGTH_SHORT).show()
            }

            }
        }

        /**
         * 将Bitmap转换成byte字节数组
         *
         * @param bm       待转化的Bitmap图片
         * @return         转换完成的字节数组
         */
        private fun Bitmap2Bytes(bm: Bitmap): ByteArray {
            val baos = ByteArrayOutputStream()
            // PNG is lossless, so the quality value of 100 has no effect, and the bytes are larger
            // than the JPEG the crop produced.
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos)
            return baos.toByteArray()
        }


    }
}
