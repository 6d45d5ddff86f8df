package com.zendaza.androidproject51rc.personal.process.mine

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.moments.WechatMoments
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.contant.MyContant
import com.zendaza.androidproject51rc.personal.adapter.AnnexAdapter
import com.zendaza.androidproject51rc.personal.process.mine.resume.GenerateResumeImageActivity
import com.zendaza.androidproject51rc.utils.AppUtils
import com.zendaza.androidproject51rc.utils.BitmapManagerUtils
import com.zendaza.androidproject51rc.utils.FileHelper
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.ShareSdkUtils
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Resume detail screen that shares the resume and uploads attachments from the camera, the gallery
 * or a document picker. Each picker's result is handled in onActivityResult, matched by request
 * code.
 */
class MyResumeInfoActivity : BaseActivity(), View.OnClickListener, AnnexAdapter.AnnexListener {
    private var popupWindow: PopupWindow? = null

    //图库附件弹窗
    var popupWindow1: PopupWindow? = null

    private var tempFile: File? = null
    //简历id

    private var cvId: String = ""

    /**
     * The request codes must stay distinct, because onActivityResult tells the flows apart by this
     * value alone.
     */
    private val REQUEST_CAPTURE = 0x001//正在拍照时

    private val REQUEST_PICK = 0x002//正在相册中选择图片时

    private val REQUEST_CROP_PHOTO = 0x003//正在裁剪时


    private val REQUEST_WORD = 0x005//正在选择文件时

    //简历名称


    private lateinit var mCvName: String

    /**
     * 0x011 is 17.
     */
    private val REQUEST_BACK_NAME = 0x011 //请求更改简历名称的回传值

    private var title: String? = null
    private var text: String? = null
    private var shareUrl: String? = null
    private var cameraImagePath: String? = null


    private fun setPopupWindowView(conentView: View) {
        val copyTv = conentView.findViewById<View>(R.id.popup_share_layout_copy_tv) as TextView
        val picTv =
            conentView.findViewById<View>(R.id.popup_share_layout_pic_tv) as TextView
        val wechatFriendTv =
            conentView.findViewById<View>(R.id.popup_share_layout_wechat_friend_tv) as TextView
        val wechatTv =
            conentView.findViewById<View>(R.id.popup_share_layout_wechat_tv) as TextView
        val qqTv =
            conentView.findViewById<View>(R.id.popup_share_layout_qq_tv) as TextView
        val cancelTv =
            conentView.findViewById<View>(R.id.popup_share_layout_cancel_tv) as TextView

        //链接
        copyTv.setOnClickListener {
            toast("已复制")
            popupWindow!!.dismiss()
            backgroundAlpha(1f)
            val clipboard =
                getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            clipboard.setPrimaryClip(
                ClipData.newRawUri(
                    "Label",
                    Uri.parse(shareUrl)
                )
            )
        }

        // 生成图片
        picTv.setOnClickListener {
            val intent = Intent(this@MyResumeInfoActivity, GenerateResumeImageActivity::class.java)
            intent.putExtra("cvId", cvId)
            startActivity(intent)
            popupWindow!!.dismiss()
            backgroundAlpha(1f)
        }

        //微信好友
        wechatFriendTv.setOnClickListener {
            // Sharing runs only if the WeChat package is installed. The popup is dismissed whether
            // or not sharing happened.
            if (AppUtils().appIsInstall("com.tencent.mm")) {
                ShareSdkUtils.share(
                    Wechat.NAME,
                    title,
                    text,
                    shareUrl,
                    MyContant.WECHAT_SHARE_LOGO
                )
            } else {
                toast("您当前尚未安装微信客户端")
            }
            popupWindow!!.dismiss()
            backgroundAlpha(1f)
        }

        //微信好友圈
        wechatTv.setOnClickListener {
            if (AppUtils().appIsInstall("com.tencent.mm")) {
                ShareSdkUtils.share(
                    WechatMoments.NAME,
                    title,
                    text,
                    shareUrl,
                    MyContant.WECHAT_SHARE_LOGO
                )
            } else {
                toast("您当前尚未安装微信客户端")
            }
            popupWindow!!.dismiss()
            backgroundAlpha(1f)
        }

        //QQ
        qqTv.setOnClickListener {
            if (AppUtils().appIsInstall("com.tencent.mobileqq")) {
                ShareSdkUtils.share(
                    QQ.NAME,
                    title,
                    text,
                    shareUrl,
                    MyContant.WECHAT_SHARE_LOGO
                )
            } else {
                toast("您当前尚未安装QQ客户端")
            }
            popupWindow!!.dismiss()
            backgroundAlpha(1f)
        }

        //取消
        cancelTv.setOnClickListener {
            popupWindow!!.dismiss()
            backgroundAlpha(1f)
        }
    }

    /**
     * 初始化popup弹窗
     */

    private fun initPhotoPopupWindown() {
        // The true constructor argument makes the popup focusable. Together with the non-null
        // background set below, this lets a back press or an outside touch dismiss it.
        val contentView = LayoutInflater.from(this)
            .inflate(R.layout.popup_take_list, null)
        popupWindow1 =
            PopupWindow(
                contentView,
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, true
            )

        setPopupWindowView1(contentView)          //设置弹窗内部控件

        //控制键盘是否影响弹窗
        popupWindow1!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow1!!.isTouchable = true
        popupWindow1!!.isFocusable = true
        //设置背景透明
        popupWindow1!!.setBackgroundDrawable(BitmapDrawable())
        //设置popupWindow消失的监听器，也就是关闭弹窗时还原背景颜色
        popupWindow1!!.setOnDismissListener(
            PopupListener(this)
        )
        //设置PopupWindown弹出窗体的出现动画
        popupWindow1!!.animationStyle = R.style.popup_anim_style
    }


    private fun setPopupWindowView1(contentView: View) {

        val tv_camera = contentView.findViewById(R.id.tv_camera) as TextView
        val tv_picture = contentView.findViewById(R.id.tv_picture) as TextView
        val tv_word = contentView.findViewById(R.id.tv_word) as TextView
        val btn_cancel = contentView.findViewById(R.id.btn_cancel) as Button

        btn_cancel.setOnClickListener {
            popupWindow1!!.dismiss()
            backgroundAlpha(1f)
        }

        tv_picture.setOnClickListener { picturePermission() }

        tv_camera.setOnClickListener { cameraPermission() }

        //点击word弹出的窗
        tv_word.setOnClickListener(
            WordFileClickListener(this)
        )
    }

    private fun cameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // requestEach emits one result per permission. throttleFirst passes the first result
            // and drops any other that arrives within 2000 ms of it.
            RxPermissions(this).requestEach(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe(
                    CameraPermissionConsumer(
                        this
                    )
                )
        } else {
            gotoCamera()
        }

        // The popup is dismissed right away without waiting for the permission answer, because the
        // request finishes asynchronously.
        popupWindow1!!.dismiss()
        backgroundAlpha(1f)
    }

    private fun picturePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions(this).requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe(
                    PicturePermissionConsumer(
                        this
                    )
                )
        } else {
            gotoPhoto()
        }

        popupWindow1!!.dismiss()
        backgroundAlpha(1f)
    }


    internal fun gotoPhoto() {
        val intent = Intent.createChooser(
            Intent(
                Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            ), "请选择图片"
        )
        startActivityForResult(intent, REQUEST_PICK)
    }


    // 去相机
    internal fun gotoCamera() {
        // Reset first so the path is always rebuilt. The camera result is read back through this
        // field, so it must not change until onActivityResult runs.
        cameraImagePath = ""
        // From Android Q on, the photo goes into the app-specific pictures directory. Before that
        // it goes into the root of external storage. Either way the name is "<current
        // millis>.jpg".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            cameraImagePath = FileHelper.checkDirPath(externalFilesDir!!.absolutePath + "/") +
                    System.currentTimeMillis().toString() + ".jpg"

        } else {
            val externalStorageDirectory = Environment.getExternalStorageDirectory()
            cameraImagePath = FileHelper.checkDirPath(externalStorageDirectory.absolutePath + "/") +
                    System.currentTimeMillis().toString() + ".jpg"

        }

        tempFile = File(cameraImagePath)
        val intent = Intent("android.media.action.IMAGE_CAPTURE")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, "com.zendaza.androidproject51rc.fileProvider", tempFile!!))
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile))

        }
        startActivityForResult(intent, REQUEST_CAPTURE)
    }


    /**
     * Every branch except the rename one acts only on RESULT_OK. A cancelled picker is silently
     * ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CAPTURE) {

            //相机

            if (resultCode == Activity.RESULT_OK) {
                // The camera writes to cameraImagePath itself, so the returned intent's data is
                // not used here. The path is compressed before upload.
                val path = BitmapManagerUtils.compressImage(cameraImagePath)


                submitFile(path)//上传图片

            }
        } else if (requestCode == REQUEST_PICK) {

            //图库

            if (resultCode == Activity.RESULT_OK) {

                // A gallery pick returns a content URI. It is resolved to a real file path before
                // compressing.
                val uri = data!!.data
                val path = FileHelper.getRealFilePathFromUri(MyApplication.mBaseContext, uri)

                val imagePath = BitmapManagerUtils.compressImage(path)

                submitFile(imagePath)//提交到服务器

            }
        } else if (requestCode == REQUEST_CROP_PHOTO) {
            //裁剪
        } else if (requestCode == REQUEST_WORD) {
            val uri: Uri
            if (resultCode == Activity.RESULT_OK) {


                if (data == null || data.data == null) {

                    toast("文件路径错误，请更换路径重试")

                } else {
                    uri = data.data!!
                    if (uri != null) {
                        val filePath = FileHelper.getRealFilePathFromUri(MyApplication.mBaseContext, uri)
                        // The type check matches the text anywhere in the path, not just at the
                        // end. ".doc" also matches ".docx", so one entry covers both. Any other
                        // type is rejected with a toast.
                        if (!TextUtils.isEmpty(filePath)) {

                            //文件
                            if (filePath!!.contains(".pptx")
                                || filePath.contains(".docx")
                                || filePath.contains(".xlsx")
                                || filePath.contains(".doc")
                                || filePath.contains(".ppt")
                                || filePath.contains(".xls")
                                || filePath.contains(".pdf")
                            ) {

                                submitFile(filePath)

                            } else {
                                toast("请选择Word文档")
                            }
                        } else {
                            toast("文件可能已损坏，请重新选择")
                        }
                    } else {
                        toast("文件路径错误，请更换路径重试")
                    }
                }
            }
        } else if (requestCode == REQUEST_BACK_NAME) {
            // The rename screen returns the new name in the "name" extra. It is shown as the title
            // straight away.
            mCvName = data!!.getStringExtra("name")
            val titleTv = findViewById<TextView>(R.id.resume_info_title_tv)
            titleTv.text = mCvName
        }
    }

}
