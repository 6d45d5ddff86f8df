/*
 * Lets the user pick a profile photo from a two-item dialog, either by camera or from the gallery,
 * then crops it, shows it in an ImageView and uploads it. Each step starts another app with
 * startActivityForResult on the hosting Activity, so the results arrive there under the request
 * codes in the companion object. getCropImageIntent stores the crop output URI in uritempFile,
 * which setPicToView or setPicToViewCv later read, so a crop must be started before either is
 * called. setImagePhoto must also be called before them. Those two methods hand the decoded image
 * to a worker thread through HeadPhoto; the worker scales it, encodes it and uploads it.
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
 * 用于上传和更新头像的自定义的对话框
 */
class UpPhotoAlertDialog(private val contextThis: Context) {

    /**
     * Assigned in init, so the !! uses in show, dismiss and the click handler never see null once
     * construction finishes.
     */
    private var alertDialog: AlertDialog? = null
    // 相机拍照
    private var tv_alertdialog_takephoto: TextView? = null
    // 相册上传
    private var tv_alertdialog_upload: TextView? = null
    // 取消按钮
    private var btn_alertdialog_return: Button? = null

    /* 头像Bitmap */
    private var HeadPhoto: Bitmap? = null

    /**
     * 创建选择照片的对话框
     */
    init {
        // The item index passed as which follows the array order: 0 is the camera and 1 is the
        // gallery.
        val builder = AlertDialog.Builder(contextThis)
        builder.setTitle("请选择照片")
        builder.setItems(arrayOf("拍照", "从相册选择"),
                DialogInterface.OnClickListener { dialog, which ->
                    // 存储权限判断
                    if (ContextCompat.checkSelfPermission(contextThis,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Without storage permission the click only requests it and returns, so
                        // the user has to choose again after granting. The cast means contextThis
                        // must be an Activity, or a ClassCastException is thrown here.
                        ActivityCompat
                                .requestPermissions(
                                        contextThis as Activity,
                                        arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                        10001)
                        return@OnClickListener
                    }
                    when (which) {
                    //点击拍照
                        0 -> {
                            // 调用系统相机画照片
                            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                                doTakePhoto()// 用户点击了从照相机获取

                            } else {
                                Toast.makeText(contextThis, "没有检测到SD卡",
                                        Toast.LENGTH_SHORT).show()
                            }
                            // The dialog closes whether or not the camera was started.
                            alertDialog!!.dismiss()
                        }
                        1 -> {
                            doPickPhotoFromGallery()// 从相册中去获取
                            alertDialog!!.dismiss()
                        }
                    }
                })
        alertDialog = builder.create()
    }

    fun show() {
        alertDialog!!.show()
    }

    /**
     * Written only by getCropImageIntent and read by setPicToView and setPicToViewCv; it stays
     * null until a crop intent has been built.
     */
    private var uritempFile: Uri? = null

    // 设置显示头像的ImageView
    fun setImagePhoto(imageView: ImageView) {
        iv_photomain = imageView
    }

    /**
     * Must be set through setImagePhoto before a cropped image is shown, or the !! in the
     * setPicToView methods throws.
     */
    private var iv_photomain: ImageView? = null

    /**
     * 用户点击了从照相机获取
     */
    protected fun doTakePhoto() {
        try {
            // 获得保存图片保存路径
            val file = File(
                    Environment
                            .getExternalStorageDirectory().toString() + "/.Zendaza",
                    "temp.jpg")
            // mkdirs on the full path creates the .Zendaza folder plus a temp.jpg directory, and
            // the delete then removes that leaf. This leaves the parent folder in place and the
            // path free for the camera to write. If temp.jpg already exists as a file, mkdirs
            // fails and the delete removes the old photo.
            file.mkdirs()
            if (file.exists()) {
                file.delete()
            }
            val uri = getUriForFile(contextThis, file)
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //与7.0相机计划动态权限关联
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // The camera writes the full image to this file, so the host has to read it from there
            // rather than from the result Intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
            // 不能直接返回数据
            (contextThis as Activity).startActivityForResult(intent, CAMERA_WITH_DATA)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(contextThis, "连接相机程序失败！", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * 使用7.0相机计划动态权限
     *
     * @param context
     * @param file
     * @return
     */
    private fun getUriForFile(context: Context?, file: File?): Uri {
        // Both arguments are checked before any URI is built.
        if (context == null || file == null) {
            throw NullPointerException()
        }
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority string must match a FileProvider declared by the app, and the file
            // must lie under one of its configured paths. Otherwise FileProvider throws
            // IllegalArgumentException.
            uri = FileProvider.getUriForFile(context.applicationContext,
                    "com.zendaza.androidproject51rc.provider", file)
        } else {
            uri = Uri.fromFile(file)
        }
        return uri
    }

    // 用户选择了从照片列表中获取
    protected fun doPickPhotoFromGallery() {
        try {
            // 弹出图库选择
            val intent = photoPickIntent
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //与7.0相机计划动态权限关联
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            (contextThis as Activity).startActivityForResult(intent, PHOTO_PICKED_WITH_DATA)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(contextThis, "请求图库程序失败！", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * 裁剪指定文件的照片
     *
     * @param f
     */
    fun doCropPhoto(f: File) {
        // The broad catch turns any failure, including one from getUriForFile, into the toast
        // below.
        try {
            // 启动gallery去剪辑这个照片
            val intent = getCropImageIntent(f)
            // Logs the SDK level as the tag.
            Log.e("" + Build.VERSION.SDK_INT, "24")
            (contextThis as Activity).startActivityForResult(intent, PHOTO_CROP_WITH_DATA)
        } catch (e: Exception) {
            Toast.makeText(contextThis, "连接图库程序失败！", Toast.LENGTH_SHORT).show()
            // The failure is shown in the toast and logged; the screen keeps running.
            e.printStackTrace()
        }
    }

    /**
     * Besides building the intent, this sets uritempFile as a side effect; the later setPicToView
     * calls depend on that.
     */
    fun getCropImageIntent(f: File): Intent {
        val cropIntent = Intent("com.android.camera.action.CROP")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //  动态权限关联
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val uri = getUriForFile(contextThis, f)
        cropIntent.setDataAndType(uri, "image/*")
        cropIntent.putExtra("crop", "true")
        // Asks for a 4:5 crop (80:100) with an output of 80×100 pixels.
        cropIntent.putExtra("aspectX", 80)
        cropIntent.putExtra("aspectY", 100)
        cropIntent.putExtra("outputX", 80)
        cropIntent.putExtra("outputY", 100)
        cropIntent.putExtra("noFaceDetection", true) // no face detection
        // 没要求返回数据，不能设置返回值
        val externalStorageDirectory = Environment.getExternalStorageDirectory()
        uritempFile = Uri.parse("file:///" + externalStorageDirectory.getPath() + "/" + "small.jpg")

        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile)
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        return cropIntent
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    fun setPicToView(picdata: Intent) {
        try {
            // The cropped image is read from the file the crop was told to write, not from the
            // result Intent. It throws if no crop intent was built first.
            val bitmap = contextThis.contentResolver
                    .openInputStream(uritempFile!!).use { BitmapFactory.decodeStream(it) }
            // Shared with the worker started next, which replaces it with a scaled copy on its own
            // thread.
            HeadPhoto = bitmap
            // 开启线程上传头像
            SavePhotoThread().start()
            // The default drawable is decoded only for its size; the round image is scaled to that
            // width and height.
            val bitmapDefault = BitmapFactory.decodeResource(contextThis.resources,
                    R.drawable.pic_mainpa_photo_default)
            // 获得圆形的位图(方形图片立马会变圆)
            val roundBitmap = Common.toRoundBitmap(bitmap)
            iv_photomain!!.setImageBitmap(Common.zoomImage(roundBitmap, bitmapDefault.width.toDouble(), bitmapDefault.height.toDouble()))
        } catch (e: FileNotFoundException) {
            // Only a missing output file is handled here. Other exceptions propagate to the
            // caller.
            e.printStackTrace()
            Toast.makeText(contextThis, "调用裁剪程序失败，可以通过在线反馈向我们反馈您的手机型号，和系统版本，我们将尽快解决此问题！", Toast.LENGTH_LONG).show()
        }

    }

    /**
     * 保存裁剪之后的图片数据(不做圆形处理)
     *
     * @param picdata
     */
    fun setPicToViewCv(picdata: Intent) {
        try {
            val bitmap = contextThis.contentResolver
                    .openInputStream(uritempFile!!).use { BitmapFactory.decodeStream(it) }
            HeadPhoto = bitmap
            // 开启线程上传头像
            SavePhotoThread().start()
            // Same flow as setPicToView, but the image stays square and is scaled to the size of
            // pic_pacv_head.
            val bitmapDefault = BitmapFactory.decodeResource(contextThis.resources,
                    R.drawable.pic_pacv_head)
            // 获得方形的位图
            val squareBitmap = Common.zoomImage(bitmap, bitmapDefault.width.toDouble(), bitmapDefault.height.toDouble())
            iv_photomain!!.setImageBitmap(squareBitmap)
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Toast.makeText(contextThis, "调用裁剪程序失败，可以通过在线反馈向我们反馈您的手机型号，和系统版本，我们将尽快解决此问题！", Toast.LENGTH_LONG).show()
        }

    }

    /**
     * 根据图片文件得到对应的content Uri，不存在时插入媒体库
     * @param imageFile
     * @return
     */
    fun getImageContentUri(imageFile: File): Uri? {
        val filePath = imageFile.absolutePath
        val cr = contextThis.contentResolver
        val cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media._ID), MediaStore.Images.Media.DATA + "=? ",
                arrayOf(filePath), null)
        if (cursor != null && cursor.moveToFirst()) {
            val id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID))
            cursor.close()
            val baseUri = Uri.parse("content://media/external/images/media")
            return Uri.withAppendedPath(baseUri, "" + id)
        } else {
            // With no row found, an existing file is inserted into the media store and the new
            // row's URI is returned. A missing file gives null.
            cursor?.close()
            if (imageFile.exists()) {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, filePath)
                return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            } else {
                return null
            }
        }
    }

    /**
     * 关闭对话框
     */
    fun dismiss() {
        alertDialog!!.dismiss()
    }

    /**
     * 重写Thread类的线程，用于上传头像
     *
     */
    private inner class SavePhotoThread : Thread() {
        /**
         * Runs off the UI thread, so the network upload does not block the screen, and results are
         * posted back through runOnUiThread.
         */
        override fun run() {
            // 图片压缩
            HeadPhoto = Common.zoomImage(HeadPhoto, 80.0, 100.0)
            // 将图片转化成String
            val bitmap2Bytes = Bitmap2Bytes(HeadPhoto!!)
            // Base64 output is plain ASCII, so converting the bytes to a String with the default
            // charset keeps them unchanged.
            val avatarBase64String = java.lang.String(Base64.encode(bitmap2Bytes)).toString()
            val pre = contextThis.getSharedPreferences("settings", Context.MODE_PRIVATE)
            // If no user ID or code is stored, the upload goes out with 0 and an empty string.
            val PaMainID = pre.getInt("PaMainID", 0)
            val code = pre.getString("Code", "")
            //启动工作者线程
            val state = WebService.UploadPhoto(PaMainID, avatarBase64String, code!!)
            // The toast is shown on the UI thread, so this worker needs no looper of its own.
            // -1 means a network error and 0 an unknown failure. Any other value is treated as
            // success.
            (contextThis as Activity).runOnUiThread {
                if (state == -1) {
                    Toast.makeText(contextThis, "上传失败，网络连接错误，请稍候重试！", Toast.LENGTH_SHORT).show()
                } else if (state == 0) {
                    Toast.makeText(contextThis, "上传失败，发生未知错误，请稍候重试！", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(contextThis, "照片上传成功！", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // 将图片转化成PNG字节数组
        private fun Bitmap2Bytes(bm: Bitmap): ByteArray {
            val baos = ByteArrayOutputStream()
            // PNG is lossless, so Android ignores the quality argument of 100 for this format.
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos)
            return baos.toByteArray()
        }
    }

    /**
     * Request codes that let the host Activity tell the pick, camera and crop results apart.
     */
    companion object {
        /** 从相册选择  */
        val PHOTO_PICKED_WITH_DATA = 44001
        /** 拍照  */
        val CAMERA_WITH_DATA = 44002
        /** 裁剪  */
        val PHOTO_CROP_WITH_DATA = 44003

        fun getTakePickIntent(f: File): Intent {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE, null)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //与7.0相机计划动态权限关联
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f))
            return intent
        }

        /**
         * 得到从相册选择图片的Intent
         * @return
         */
        val photoPickIntent: Intent
            get() {
                // ACTION_PICK on the external images collection restricts the picker to images in
                // the media store.
                val it = Intent(Intent.ACTION_PICK)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //与7.0相机计划动态权限关联
                    it.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                it.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                return it
            }
    }
}
