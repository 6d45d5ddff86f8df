/*
 * Shows a two-item picker that sends the hosting Activity to the camera or the gallery, and
 * uploads an image file given to uploadPhoto. Both picker choices first need
 * WRITE_EXTERNAL_STORAGE; without it the permission is requested and nothing is launched. The
 * camera and gallery screens are started for a result with CAMERA_WITH_DATA or
 * PHOTO_PICKED_WITH_DATA as the request code. uploadPhoto decodes the file into HeadPhoto and
 * starts SavePhotoThread, which scales, PNG-encodes and Base64-encodes it. The thread then sends
 * it to the company or job-seeker UploadChatFile service, depending on isCpUpload, and reports the
 * reply by toast and to the registered listener.
 */
package com.zendaza.androidproject51rc.pa.widget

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
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v4.content.FileProvider
import android.widget.Toast

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.utils.Common

import java.io.ByteArrayOutputStream
import java.io.File

import org.kobjects.base64.Base64

/**
 * contextThis must be an Activity, because the permission request and both launches cast it to
 * one.
 */
class UpChatFileAlertDialog(private val contextThis: Context) {

    /**
     * Built in init, so show() and the click handler can dereference it with !! once construction
     * finishes.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * Set by uploadPhoto on the calling thread, then read and replaced by its scaled copy in
     * SavePhotoThread.
     */
    private var HeadPhoto: Bitmap? = null
    /**
     * Picks the service and the preference keys used by the upload; the one-argument uploadPhoto
     * keeps whatever value was last set.
     */
    var isCpUpload: Boolean = false
    /**
     * Request code used with startActivityForResult when launching the gallery pick.
     */
    var PHOTO_PICKED_WITH_DATA = 4001
    /**
     * Request code used with startActivityForResult when launching the camera.
     */
    var CAMERA_WITH_DATA = 4002

    /**
     * 文件上传成功监听事件
     */
    interface OnFileUploadSuccListener {
        /**
         * 上传成功
         */
        fun UploadSuccess(strFilePath: String)
    }

    /**
     * 文件上传成功监听事件
     */
    private var onFileUploadSuccListener: OnFileUploadSuccListener? = null

    companion object {
        fun getTakePickIntent(f: File): Intent {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE, null)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f))
            return intent
        }

        fun getPhotoPickIntent(): Intent {
            val intent = Intent(Intent.ACTION_PICK)
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            return intent
        }
    }

    init {
        val builder: AlertDialog.Builder = AlertDialog.Builder(contextThis)
        builder.setTitle("请选择上传的图片")
        // Item index 0 is the camera and 1 is the gallery.
        builder.setItems(arrayOf("拍照", "从相册选择")) { di, i ->
            if (ContextCompat.checkSelfPermission(
                    contextThis,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // After the user grants the permission they must tap an item again, because this
                // choice is dropped by the return below.
                ActivityCompat.requestPermissions(
                    contextThis as Activity,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    10001
                )
                return@setItems
            }
            when (i) {
                0 -> {
                    // The camera path writes its photo to external storage, so it only proceeds
                    // when that storage is mounted.
                    val sdStatus = Environment.getExternalStorageState()
                    if (sdStatus == Environment.MEDIA_MOUNTED) {
                        doTakePhoto()
                    } else {
                        Toast.makeText(contextThis, "没有检测到SD卡", Toast.LENGTH_SHORT).show()
                    }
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

    /**
     *
     * @param strPath 路径
     */
    fun uploadPhoto(strPath: String) {
        // strPath must name a decodable image, because SavePhotoThread reads HeadPhoto with !!.
        HeadPhoto = BitmapFactory.decodeFile(strPath)
        val newThread = SavePhotoThread()
        newThread.start()

    }

    /**
     *
     * @param strPath 路径
     */
    fun uploadPhoto(strPath: String, isCompanyUpload: Boolean) {
        HeadPhoto = BitmapFactory.decodeFile(strPath)
        // The flag stays set for later calls to the one-argument overload.
        isCpUpload = isCompanyUpload
        val newThread = SavePhotoThread()
        newThread.start()
    }

    fun setOnFileUploadSuccListener(onFileUploadSuccListener: OnFileUploadSuccListener) {
        this.onFileUploadSuccListener = onFileUploadSuccListener
    }

    protected fun doTakePhoto() {
        try {
            // Every capture targets this same file, so a new photo overwrites the previous one.
            val file = File(Environment.getExternalStorageDirectory().toString() + "/.Zendaza", "chattemp.jpg")
            var uri = Uri.EMPTY
            uri = if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                //得到 file 的 uri
                Uri.fromFile(file)
            } else {

                //调用 FileProvider 获取到 file的封装后的uri
                FileProvider.getUriForFile(
                    contextThis,
                    "com.zendaza.androidproject51rc.provider",
                    file
                )
            }
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            (contextThis as Activity).startActivityForResult(intent, CAMERA_WITH_DATA)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(contextThis, "连接相机程序失败！", Toast.LENGTH_SHORT).show()
        }
    }

    protected fun doPickPhotoFromGallery() {
        try {
            val intent = getPhotoPickIntent()
            (contextThis as Activity).startActivityForResult(intent, PHOTO_PICKED_WITH_DATA)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(contextThis, "请求图库程序失败！", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * 通过媒体库获取到 file 的 content uri，不存在时插入
     * @param imageFile 图片文件
     * @return 图片的 uri，文件不存在时为 null
     */
    fun getImageContentUri(imageFile: File): Uri? {
        val filePath = imageFile.absolutePath
        val cursor = contextThis.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Images.Media._ID),
            MediaStore.Images.Media.DATA + "=? ",
            arrayOf(filePath),
            null
        )
        val result = if (cursor != null && cursor!!.moveToFirst()) {
            val id = cursor!!.getInt(cursor!!.getColumnIndex(MediaStore.MediaColumns._ID))
            val baseUri = Uri.parse("content://media/external/images/media")
            Uri.withAppendedPath(baseUri, "" + id)
        } else {
            if (imageFile.exists()) {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, filePath)
                contextThis.contentResolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    values
                )
            } else {
                null
            }
        }
        // Closed only after the result is built, on both the found and the not-found paths.
        cursor?.close()
        return result
    }


    /**
     * 上传图片的异步线程
     *
     */
    private inner class SavePhotoThread : Thread() {

        override fun run() {

            // Width is set to 800 and height scaled by integer math: 1600×1200 gives 800*1200/1600
            // = 600, so 800×600.
            if (HeadPhoto!!.width > 800 || HeadPhoto!!.height > 800) {
                HeadPhoto = Common.zoomImage(
                    HeadPhoto,
                    800.0, (800 * HeadPhoto!!.height / HeadPhoto!!.width).toDouble()
                )
            }
            // PNG is lossless, so the quality value of 100 does not shrink the upload.
            val bytes = Bitmap2Bytes(HeadPhoto!!)
            // The service receives the image as Base64 text rather than raw bytes.
            val strFile = String(Base64.encode(bytes))
            val sharedPref =
                contextThis.getSharedPreferences("settings", Context.MODE_PRIVATE)
            val websiteId = Common.toInt(contextThis.getString(R.string.website_id), 0)

            var result = ""
            // A company upload sends CaMainID and CpCode; otherwise PaMainID and Code are sent.
            // Missing keys default to 0 and an empty string.
            if (isCpUpload) {
                val caMainId = sharedPref.getInt("CaMainID", 0)
                val strCode = sharedPref.getString("CpCode", "")
                result = com.zendaza.androidproject51rc.cp.base.WebService.UploadChatFile(
                    strFile,
                    caMainId, strCode, websiteId
                )
            } else {
                val paMainId = sharedPref.getInt("PaMainID", 0)
                val strCode = sharedPref.getString("Code", "")
                result = com.zendaza.androidproject51rc.pa.base.WebService.UploadChatFile(
                    strFile,
                    paMainId, strCode, websiteId
                )
            }

            // Toasts need a Looper on the thread that shows them, and this worker thread has none
            // until now.
            Looper.prepare() //给当前线程初始化Looper
            // An empty reply counts as a network failure. Any other reply is shown and passed on
            // as the file path.
            if (result.length == 0) {
                Toast.makeText(
                    contextThis,
                    "上传失败，网络连接错误，请稍候重试！",
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                Toast.makeText(contextThis, result, Toast.LENGTH_SHORT).show()
                // Runs on this worker thread, not the UI thread, and requires a listener
                // registered beforehand because of the !!.
                onFileUploadSuccListener!!.UploadSuccess(result)
            }
            // The toast has gone by then (a short one lasts 2 s); ending the loop lets this thread
            // finish.
            Handler().postDelayed({ Looper.myLooper()?.quit() }, 5000L)
            // Blocks here until the delayed quit posted above ends the loop, after which run()
            // returns.
            Looper.loop() //执行消息循环
        }

        /**
         * 将bitmap转换为byte[]
         * @param bm 图片
         * @return PNG 格式的字节数组
         */
        private fun Bitmap2Bytes(bm: Bitmap): ByteArray {
            // Compresses the whole bitmap into memory and returns the PNG bytes.
            val baos = ByteArrayOutputStream()
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos)
            return baos.toByteArray()
        }

    }
}
