/*
 * Lets a company user upload a video through the VOD upload client and save it to the backend, or
 * edit the title of a video that was uploaded earlier. With mFlag 1 the activity receives a
 * prepared upload credential and a local file, grabs the first frame as a preview and starts
 * uploading at once. With mFlag 2 it shows the stored cover and title and treats the upload as
 * already complete. The VOD callback moves mType between 2 (uploading), 1 (paused), 3 (failed) and
 * 4 (done), and on success calls videoSave(1) to post the ids and the base64 first frame. A new
 * video comes from the popup (camera or picker, after permission checks) through onActivityResult
 * into videoReUpload, which fetches a fresh credential before starting; manual save (videoSave(2))
 * needs mType 4 and a non-blank title.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider

import com.alibaba.sdk.android.vod.upload.VODUploadCallback
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo
import com.alibaba.sdk.android.vod.upload.model.VodInfo
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.CpVideoUploadBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.company.bean.VideoDetailBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.video.VideoListPlayActivity
import com.zendaza.androidproject51rc.utils.BitmapManagerUtils
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.FileHelper
import com.zendaza.androidproject51rc.utils.GetPathFromUri
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.bumptech.glide.Glide
import com.tbruyelle.rxpermissions2.RxPermissions

import java.io.File
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

/**
 * 企业视频上传
 */
class VideoUploadActivity : BaseActivity(), View.OnClickListener {

    /**
     * Read once in initView from the "mFlag" extra, defaulting to 1; it picks which views are
     * shown and, in videoSave, which toast follows a manual save.
     */
    private var mFlag: Int = 1  //从哪跳转过来的 1上传 2修改
    /**
     * First frame of the chosen local video, compressed when compressImage succeeds; it is shown
     * as a preview and base64-encoded as the cover in the automatic save. It stays null in edit
     * mode until a new video is picked, because mFilePath is empty there.
     */
    private var mBitmap: Bitmap? = null
    private var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * Server response carrying uploadAuth, uploadAddress, imageId and videoId. onUploadStarted
     * reads it with !!, so it has to hold the credential that matches the file handed to addFile;
     * videoReUpload replaces it before each new upload.
     */
    internal var mCpVideoUploadBean: CpVideoUploadBean? = null
    /**
     * Built once in initView; shown both from the re-upload button and from the pause button while
     * mType is 3.
     */
    private var popupWindow: PopupWindow? = null

    // videoInfo 参数
    private var mFileName: String = ""
    /**
     * mFileName, mFilePath and mFileTitle describe the local video passed to addFile and VodInfo.
     * They come from intent extras in upload mode or from onActivityResult after a camera or
     * picker result.
     */
    private var mFilePath: String = ""
    /**
     * The file name without its extension; it becomes the VodInfo title.
     */
    private var mFileTitle: String = ""
    //保存接口参数
    private var mVideoId: String = ""
    private var mVideoTitle: String = ""
    /**
     * Remote cover URL, used only in edit mode to fill video_upload_pic_iv.
     */
    private var mVideoPicPath: String = ""

    // mType  1已暂停 2上传中 3上传失败 4上传完成
    internal var mUploadAuth: String = ""
    /**
     * Starts at 1; initView sets 4 in edit mode or 2 once an upload starts. The pause button, the
     * play and cover clicks and the save button all branch on this value.
     */
    internal var mType = 1
    //审核状态，传给视频播放页，并决定保存后的提示
    private var mSHType: Int = 1
    /**
     * Created in initVideoUpload, which initView calls before any addFile or start, so the !! uses
     * below find it set.
     */
    internal var mUploader: VODUploadClientImpl? = null
    private var mCallback: VODUploadCallback? = null

    /**
     * Output path that videoCamera chose for the capture; onActivityResult reads it back for
     * request 101, since the camera writes to that file rather than returning a path.
     */
    private var imagePaths = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_upload)
        // The dialog is created before anything else because several network callbacks dismiss it
        // with !!.
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    @SuppressLint("SetTextI18n")
    private fun initView() {
        findViewById<TextView>(R.id.cp_common_title_tv).text = "企业视频"
        // Absent extra means upload mode.
        mFlag = intent.getIntExtra("mFlag", 1)

        if (mFlag == 1) {
            findViewById<LinearLayout>(R.id.video_upload_top_ll).visibility = View.VISIBLE
            findViewById<ProgressBar>(R.id.video_upload_pb).visibility = View.VISIBLE
            findViewById<TextView>(R.id.video_upload_re_load_tv).visibility = View.GONE

            // Upload mode requires all four extras; the cast and the !! calls throw if any of them
            // is missing.
            mCpVideoUploadBean = intent.getSerializableExtra("mCpVideoUploadBean") as CpVideoUploadBean
            mVideoId = mCpVideoUploadBean!!.imageId
            mFileName = intent.getStringExtra("mFileName")!!
            mFileTitle = intent.getStringExtra("mFileTitle")!!
            mFilePath = intent.getStringExtra("mFilePath")!!
        } else {
            findViewById<LinearLayout>(R.id.video_upload_top_ll).visibility = View.GONE
            findViewById<ProgressBar>(R.id.video_upload_pb).visibility = View.GONE
            findViewById<TextView>(R.id.video_upload_re_load_tv).visibility = View.VISIBLE
            // Edit mode counts as a finished upload, so save and play work without uploading
            // anything.
            mType = 4

            mVideoId = intent.getStringExtra("mVideoId")!!
            mVideoTitle = intent.getStringExtra("mVideoTitle")!!
            mVideoPicPath = intent.getStringExtra("mVideoPicPath")!!
            mSHType = intent.getIntExtra("mSHType", 1)

            // A blank URL falls back to the bundled placeholder icon, the same one Glide uses
            // while loading and on error.
            if (!TextUtils.isEmpty(mVideoPicPath)) {
                Glide.with(this@VideoUploadActivity)
                    .load(mVideoPicPath.replace("https", "http"))
                    .placeholder(R.mipmap.icon_video_pic)
                    .error(R.mipmap.icon_video_pic)
                    .into(findViewById<ImageView>(R.id.video_upload_pic_iv))
            } else {
                findViewById<ImageView>(R.id.video_upload_pic_iv).setImageResource(R.mipmap.icon_video_pic)
            }

            findViewById<EditText>(R.id.video_upload_title_et).setText(mVideoTitle)
            findViewById<EditText>(R.id.video_upload_title_et).setSelection(mVideoTitle.length)
            // The counter is the title length over 16, e.g. a 5-character title shows "5/16".
            findViewById<TextView>(R.id.video_upload_title_tv).text = "${mVideoTitle.length}/16"
        }

        //初始化视频上传
        initVideoUpload()
        //初始化视频上传选择图库或拍照的弹窗
        initVideoPopupWindown()
        //获取本地视频第一帧
        if (!TextUtils.isEmpty(mFilePath)) {
            // getFrameAtTime(1, OPTION_CLOSEST_SYNC) takes the sync frame nearest to 1
            // microsecond, in effect the opening key frame. If compressImage throws, the raw frame
            // is kept. This only runs in upload mode, as mFilePath is empty in edit mode.
            val mmr = MediaMetadataRetriever()
            mmr.setDataSource(mFilePath)
            val bitmap = mmr.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
            mmr.release()
            mBitmap = try {
                BitmapManagerUtils.compressImage(bitmap)
            } catch (e: Exception) {
                bitmap
            }
            findViewById<ImageView>(R.id.video_upload_iv).setImageBitmap(mBitmap)
        }

        //默认开始上传
        if (mCpVideoUploadBean != null) {
            // addFile queues the file and start makes the SDK call onUploadStarted, which attaches
            // the credential and address. The upload begins only when the bean carries an
            // uploadAuth.
            if (!TextUtils.isEmpty(mCpVideoUploadBean!!.uploadAuth)) {
                val info = VodInfo()
                info.fileName = mFileName
                info.title = mFileTitle
                mUploadAuth = mCpVideoUploadBean!!.uploadAuth
                mUploader!!.addFile(mFilePath, info)
                mUploader!!.start()

                // mType 2 with the green drawable marks an active upload; the pause button
                // switches between green (running) and red (paused).
                mType = 2
                findViewById<ProgressBar>(R.id.video_upload_pb)
                    .progressDrawable = ContextCompat.getDrawable(this, R.drawable.shape_progress_bar_green)
            }
        }
    }

    /**
     * Routes every clickable view to onClick and keeps the title counter in step with the text.
     */
    private fun viewListener() {
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this)
        findViewById<TextView>(R.id.video_upload_pause_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.video_upload_save_tv).setOnClickListener(this)
        findViewById<TextView>(R.id.video_upload_re_load_tv).setOnClickListener(this)
        findViewById<ImageView>(R.id.video_upload_video_play_iv).setOnClickListener(this)
        findViewById<ImageView>(R.id.video_upload_pic_iv).setOnClickListener(this)

        //标题输入事件
        findViewById<EditText>(R.id.video_upload_title_et).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Only the display is updated; e.g. typing a sixth character shows "6/16".
            override fun afterTextChanged(et: Editable) {
                findViewById<TextView>(R.id.video_upload_title_tv).text = "${et.length}/16"
            }

        })
    }

    override fun onClick(v: View) {
        // Dispatches on view id; the play, cover and save branches depend on mType, so their
        // meaning changes with the upload state.
        when (v.id) {

            R.id.cp_common_back_iv -> finish()

            // Behaviour depends on mType: 1 resumes, 2 pauses, 3 opens the popup so a new video
            // can be chosen, and 4 does nothing.
            R.id.video_upload_pause_tv -> {
                if (mType == 1) {
                    mType = 2
                    findViewById<TextView>(R.id.video_upload_pause_tv).text = "暂停"

                    mUploader!!.resume()
                    findViewById<ProgressBar>(R.id.video_upload_pb)
                        .progressDrawable = ContextCompat.getDrawable(this, R.drawable.shape_progress_bar_green)

                } else if (mType == 2) {
                    mType = 1
                    findViewById<TextView>(R.id.video_upload_pause_tv).text = "继续上传"

                    mUploader!!.pause()
                    findViewById<ProgressBar>(R.id.video_upload_pb)
                        .progressDrawable = ContextCompat.getDrawable(this, R.drawable.shape_progress_bar_red)

                } else if (mType == 3) {
                    // After a failure the old file is not retried; whichever video the user picks
                    // next gets a new credential through videoReUpload.
                    popupWindow!!.showAtLocation(findViewById<ImageView>(R.id.cp_common_back_iv), Gravity.BOTTOM, 0, 0)
                    backgroundAlpha(0.7f)
                }
            }

            R.id.video_upload_re_load_tv -> { //重新上传
                // The popup sits at the bottom of the window and the page is dimmed to 0.7 until
                // it closes.
                popupWindow!!.showAtLocation(findViewById<ImageView>(R.id.cp_common_back_iv), Gravity.BOTTOM, 0, 0)
                backgroundAlpha(0.7f)
            }

            // Only after the upload is done does this fetch the company's video list (by cpMain
            // id) and open the player with it, mSource 1, mSHType and mPageNum -1.
            R.id.video_upload_pic_iv,
                R.id.video_upload_video_play_iv -> if (mType == 4) {
                mMyLoadingDialog!!.show()
                ApiRequest.requestVideoDetailInfo("?cpMainId=" + SharePreferenceManager.getInstance().cpMain.cpMain.id,
                    object : OkHttpUtils.ResultCallback<ArrayList<VideoDetailBean>>() {
                        override fun onSuccess(response: ArrayList<VideoDetailBean>) {
                            mMyLoadingDialog!!.dismiss()
                            val intent = Intent(this@VideoUploadActivity, VideoListPlayActivity::class.java)
                            intent.putExtra("videoList", response.toString())
                            intent.putExtra("mSource", 1)
                            intent.putExtra("mSHType", mSHType)
                            intent.putExtra("mPageNum", -1)
                            startActivity(intent)
                        }

                        override fun onFailure(msg: String) {
                            mMyLoadingDialog!!.dismiss()
                            toast(msg)
                        }
                    })
            }

            R.id.video_upload_save_tv -> { //保存
                // Save needs a completed upload first, then a title that is not blank after
                // trimming.
                if (mType != 4) {
                    toast("请上传视频")
                } else {
                    if (TextUtils.isEmpty(findViewById<EditText>(R.id.video_upload_title_et).text.toString().trim())) {
                        toast("请填写视频标题")
                    } else {
                        videoSave(2)
                    }
                }
            }
        }
    }

    /*保存视频
     * @ flag 1上传成功后自动提交保存 2手动点击保存按钮
     */
    internal fun videoSave(flag: Int) {
        // flag 1 runs silently from the upload callback: no dialog, no toast on success, and the
        // page stays open. flag 2 shows the dialog, toasts according to mFlag and mSHType, then
        // finishes. A failure toasts in both cases.
        if (flag == 2) mMyLoadingDialog!!.show()
        ApiRequest.saveVideo(videoSaveParams(flag), object : OkHttpUtils.ResultCallback<SuccessBean>() {
            override fun onSuccess(response: SuccessBean) {
                if (flag == 2) mMyLoadingDialog!!.dismiss()

                if (response.isSuccess) {
                    if (flag == 2) {
                        // Upload mode always shows the review message; edit mode shows "已保存" only
                        // when mSHType is 1, and the review message otherwise.
                        if (mFlag == 1) {
                            toast("视频已上传，请等待审核")
                        } else {
                            if (mSHType == 1) {
                                toast("已保存")
                            } else {
                                toast("视频已上传，请等待审核")
                            }
                        }
                        finish()
                    }
                }
            }

            override fun onFailure(msg: String) {
                if (flag == 2) {
                    mMyLoadingDialog!!.dismiss()
                }
                toast(msg)
            }
        })
    }

    //save接口请求封装
    private fun videoSaveParams(flag: Int): String {
        // Builds the save body. flag 1 sends id, videoId when present, the fixed title "企业Video",
        // FileExt "jpg" and Stream as base64 of mBitmap; flag 2 sends only id and the trimmed
        // title, e.g. {"id":"7","title":"Lobby"}. A JSONException yields "".
        val `object` = JSONObject()
        try {
            `object`.put("id", mVideoId)

            if (flag == 1) {
                if (mCpVideoUploadBean != null) {
                    if (!TextUtils.isEmpty(mCpVideoUploadBean!!.videoId)) {
                        `object`.put("videoId", mCpVideoUploadBean!!.videoId)
                    }
                }
                `object`.put("title", "企业Video")
                `object`.put("FileExt", "jpg")
                `object`.put("Stream", BitmapManagerUtils.bitmapToBase64(mBitmap))
            } else {
                `object`.put("title", findViewById<EditText>(R.id.video_upload_title_et).text.toString().trim())
            }

            return `object`.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    @SuppressLint("SetTextI18n")
    private fun initVideoUpload() {
        // The SDK calls these methods off the main thread, so every view change is wrapped in
        // runOnUiThread.
        mCallback = object : VODUploadCallback() {
            override fun onUploadSucceed(info: UploadFileInfo) {
                super.onUploadSucceed(info)
                runOnUiThread {
                    // The record is saved with flag 1 before the state becomes 4. The progress
                    // text and pause button are hidden and re-upload is offered.
                    videoSave(1)
                    mType = 4
                    findViewById<TextView>(R.id.video_upload_type_tv).text = "上传完成"
                    findViewById<ProgressBar>(R.id.video_upload_pb).progress = 100
                    findViewById<TextView>(R.id.video_upload_re_load_tv).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.video_upload_progress_tv).visibility = View.GONE
                    findViewById<TextView>(R.id.video_upload_pause_tv).visibility = View.GONE
                }
            }

            override fun onUploadFailed(info: UploadFileInfo, code: String, message: String) {
                super.onUploadFailed(info, code, message)
                runOnUiThread {
                    // State 3 turns the pause button into "重新上传", which onClick maps to opening
                    // the popup.
                    mType = 3
                    findViewById<TextView>(R.id.video_upload_re_load_tv).visibility = View.GONE
                    findViewById<TextView>(R.id.video_upload_progress_tv).text = "上传失败"
                    findViewById<TextView>(R.id.video_upload_pause_tv).text = "重新上传"
                }
            }

            override fun onUploadProgress(info: UploadFileInfo, uploadedSize: Long, totalSize: Long) {
                super.onUploadProgress(info, uploadedSize, totalSize)
                runOnUiThread {
                    findViewById<TextView>(R.id.video_upload_re_load_tv).visibility = View.GONE
                    // The percentage is computed in Long before toInt, so large byte counts do not
                    // overflow; integer division truncates, e.g. 2,500,000 of 10,000,000 bytes
                    // gives 25, and 999 of 1000 gives 99.
                    findViewById<ProgressBar>(R.id.video_upload_pb).progress = (uploadedSize * 100 / totalSize).toInt()
                    findViewById<TextView>(R.id.video_upload_progress_tv).text = "进度" + uploadedSize * 100 / totalSize + "%"
                }
            }

            // Resumes with whatever mUploadAuth holds. It is assigned from the upload credential
            // before each start.
            override fun onUploadTokenExpired() { //上传凭证过期时，用保存的凭证继续上传
                mUploader!!.resumeWithAuth(mUploadAuth)
            }

            override fun onUploadRetry(code: String, message: String) {
                super.onUploadRetry(code, message)
                // Retries are only logged; state and UI stay as they are.
                LogUtil.logE("======", "-----onUploadRetry-----code=$code,message=$message")
            }

            override fun onUploadRetryResume() {
                super.onUploadRetryResume()
            }

            override fun onUploadStarted(uploadFileInfo: UploadFileInfo) {
                // Attaches uploadAuth and uploadAddress from the current bean to the file that is
                // starting, which is why the bean must already be replaced before start is called.
                mUploader!!.setUploadAuthAndAddress(uploadFileInfo, mCpVideoUploadBean!!.uploadAuth, mCpVideoUploadBean!!.uploadAddress)
            }
        }
        // The client is bound to this activity; init registers the callback, and it has to run
        // before the first addFile.
        mUploader = VODUploadClientImpl(this@VideoUploadActivity) //创建vodUploadClient对象
        mUploader!!.init(mCallback) //初始化视频上传监听
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles two request codes: 101 from videoCamera and 102 from videoPhoto. Both set the
        // file fields, refresh the preview and call videoReUpload.
        super.onActivityResult(requestCode, resultCode, data)

        // Request 101 is camera capture. The video is written to the EXTRA_OUTPUT file chosen in
        // videoCamera, so the path comes from imagePaths rather than from the returned intent. A
        // canceled capture skips the upload.
        if (requestCode == 101) {
            if (resultCode == RESULT_OK && !TextUtils.isEmpty(imagePaths)) {
                // The file name is the last path segment, e.g. "/storage/x/123.mp4" gives
                // "123.mp4".
                val strs = imagePaths.split("/")
                mFileName = strs[strs.size - 1]
                // The title is the file name without its extension, e.g. "123".
                mFileTitle = mFileName.substringBeforeLast(".")
                mFilePath = imagePaths

                //获取第一帧
                if (!TextUtils.isEmpty(mFilePath)) {
                    val mmr = MediaMetadataRetriever()
                    mmr.setDataSource(mFilePath)
                    val bitmap = mmr.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                    mmr.release()
                    mBitmap = try {
                        BitmapManagerUtils.compressImage(bitmap)
                    } catch (e: Exception) {
                        bitmap
                    }
                }
                // The new frame is shown in video_upload_pic_iv, the cover view, whereas initView
                // fills video_upload_iv.
                findViewById<ImageView>(R.id.video_upload_pic_iv).setImageBitmap(mBitmap)

                //开始上传
                videoReUpload()
            }
        } else if (requestCode == 102) {
            // The returned content URI is turned into a file path by GetPathFromUri; an empty path
            // skips the upload.
            if (data != null) {
                val uri: Uri? = data.data
                val path = GetPathFromUri.getPath(this, uri)

                if (!TextUtils.isEmpty(path)) {
                    val strs = path!!.split("/")
                    mFileName = strs[strs.size - 1]
                    mFileTitle = mFileName.substringBeforeLast(".")
                    mFilePath = path

                    //获取第一帧
                    if (!TextUtils.isEmpty(mFilePath)) {
                        val mmr = MediaMetadataRetriever()
                        mmr.setDataSource(mFilePath)
                        val bitmap = mmr.getFrameAtTime(1, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                        mmr.release()
                        mBitmap = try {
                            BitmapManagerUtils.compressImage(bitmap)
                        } catch (e: Exception) {
                            bitmap
                        }
                    }
                    findViewById<ImageView>(R.id.video_upload_pic_iv).setImageBitmap(mBitmap)

                    //开始上传
                    videoReUpload()
                }
            }
        }
    }

    //视频重新上传,注意和上传类型区分
    @SuppressLint("SetTextI18n")
    private fun videoReUpload() {
        // Asks the server for a new credential for mFileName. On success it replaces the bean,
        // mVideoId and mUploadAuth, reveals the progress views and starts the same addFile and
        // start sequence as initView; on failure only a toast is shown.
        mMyLoadingDialog!!.show()
        ApiRequest.requestVideoUpload(requestVideoParams(), object : OkHttpUtils.ResultCallback<CpVideoUploadBean>() {
            override fun onSuccess(response: CpVideoUploadBean) {
                mMyLoadingDialog!!.dismiss()
                mCpVideoUploadBean = response
                findViewById<TextView>(R.id.video_upload_type_tv).text = "上传中"
                findViewById<LinearLayout>(R.id.video_upload_top_ll).visibility = View.VISIBLE

                findViewById<TextView>(R.id.video_upload_pause_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.video_upload_progress_tv).visibility = View.VISIBLE
                findViewById<ProgressBar>(R.id.video_upload_pb).visibility = View.VISIBLE

                mVideoId = mCpVideoUploadBean!!.imageId
                mUploadAuth = mCpVideoUploadBean!!.uploadAuth

                //默认开始上传
                val info = VodInfo()
                info.fileName = mFileName
                info.title = mFileTitle
                // The same client created in initVideoUpload is reused; the new file is added to
                // its list and start is called again.
                mUploader!!.addFile(mFilePath, info)
                mUploader!!.start()
                mType = 2
                findViewById<ProgressBar>(R.id.video_upload_pb)
                    .progressDrawable = ContextCompat.getDrawable(this@VideoUploadActivity, R.drawable.shape_progress_bar_green)

            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    private fun requestVideoParams(): String {
        // The body has one field, e.g. {"FileName":"123.mp4"}; a JSONException returns "".
        val `object` = JSONObject()
        try {
            `object`.put("FileName", mFileName)
            return `object`.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }
    }

    //初始化视频popupwindow
    private fun initVideoPopupWindown() {
        // Full width and wrap-content height. A focusable window with a background drawable closes
        // on outside touches and on back; the PopupListener runs when it is dismissed.
        val contentView = LayoutInflater.from(this).inflate(R.layout.popup_take_video, null)
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        setPopupWindowView(contentView)
        popupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow!!.isTouchable = true
        popupWindow!!.isFocusable = true
        popupWindow!!.setBackgroundDrawable(ColorDrawable())
        popupWindow!!.setOnDismissListener(PopupListener(this))
        popupWindow!!.animationStyle = R.style.popup_anim_style
    }

    private fun setPopupWindowView(view: View) {
        val tv_video_camera = view.findViewById<TextView>(R.id.tv_video_camera)
        val tv_video_picture = view.findViewById<TextView>(R.id.tv_video_picture)
        val btn_video_cancel = view.findViewById<TextView>(R.id.btn_video_cancel)

        // Cancel closes the popup and restores full page opacity.
        btn_video_cancel.setOnClickListener {
            popupWindow!!.dismiss()
            backgroundAlpha(1.0f)
        }
        // Both choices go through a permission check before launching the picker or camera.
        tv_video_picture.setOnClickListener { picturePermission() }
        tv_video_camera.setOnClickListener { cameraPermission() }
    }

    private fun cameraPermission() {
        // Below M, permissions are granted at install, so the camera starts at once. The popup is
        // closed right away without waiting for the permission result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val rxPermissions = RxPermissions(this@VideoUploadActivity)
            // requestEach emits one result per permission, and buffer(2) collects both results.
            // This way videoCamera is triggered once, and only when both permissions are granted.
            rxPermissions.requestEach(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .buffer(2).subscribe { permissions ->
                    if (permissions.all { it.granted }) {
                        videoCamera()
                    } else if (permissions.any { it.shouldShowRequestPermissionRationale }) {
                        toast("您已拒绝开启相机和存储权限")
                    } else {
                        PaHintDialogUtil.showLRTwoDialog(this@VideoUploadActivity, "您未开通相机和存储权限，无法进行拍照"
                            , "拒绝", "去设置"
                            , object : PaHintDialogUtil.DialogOnclickListener {
                                override fun DialogOneConfirm() {
                                }

                                override fun DialogTwoConfirm() {
                                }

                                override fun DialogTwoCancel() {
                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    val uri = Uri.fromParts("package", packageName, null)
                                    intent.data = uri
                                    startActivity(intent)
                                }
                            })
                    }
                }
        } else {
            videoCamera()
        }
        popupWindow!!.dismiss()
        backgroundAlpha(1.0f)
    }

    private fun picturePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // One permission is requested; throttleFirst(2000 ms) passes the first result and
            // drops any further emission within the next two seconds.
            val rxPermissions = RxPermissions(this@VideoUploadActivity)
            rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                .throttleFirst(2000, TimeUnit.MILLISECONDS).subscribe { permission ->
                    if (permission.granted) {
                        videoPhoto()
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        toast("您已拒绝开启存储权限")
                    } else {
                        PaHintDialogUtil.showLRTwoDialog(this@VideoUploadActivity, "您未开通存储权限，无法查看相册"
                            , "拒绝", "去设置"
                            , object : PaHintDialogUtil.DialogOnclickListener {
                                override fun DialogOneConfirm() {
                                }

                                override fun DialogTwoConfirm() {
                                }

                                override fun DialogTwoCancel() {
                                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    val uri = Uri.fromParts("package", packageName, null)
                                    intent.data = uri
                                    startActivity(intent)
                                }
                            })
                    }
                }
        } else {
            videoPhoto()
        }
        popupWindow!!.dismiss()
        backgroundAlpha(1.0f)
    }

    /**
     * 拍摄视频
     */
    internal fun videoCamera() {
        try {
            // On Q and above the file goes into the app's own Pictures directory, otherwise into
            // the external storage root. Its name is the current time in milliseconds plus ".mp4",
            // e.g. ".../123.mp4".
            val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            intent.addCategory(Intent.CATEGORY_DEFAULT)

            val path: String = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                (FileHelper.checkDirPath(
                    this.getExternalFilesDir(Environment
                        .DIRECTORY_PICTURES)!!.absolutePath + "/") + System
                .currentTimeMillis()
                    .toString()) + ".mp4"
            } else {
                (FileHelper.checkDirPath(Environment.getExternalStorageDirectory().absolutePath + "/") + System
                .currentTimeMillis()
                    .toString()).toString() + ".mp4"
            }

            // Stored before launching, because onActivityResult takes the output path from here.
            imagePaths = path
            val filePath = File(path)

            // A new path gets its parent directories created; a leftover file with the same name
            // is deleted first.
            if (!filePath.exists()) {
                filePath.parentFile.mkdirs()
            } else if (filePath.exists()) {
                filePath.delete()
            }

            // The authority string has to match a FileProvider declared in the manifest, otherwise
            // FileProvider throws and the catch below swallows it.
            val originalFileRealUri = getUriForFile(this, "com.zendaza.androidproject51rc.fileProvider", filePath)

            intent.putExtra(MediaStore.EXTRA_OUTPUT, originalFileRealUri)
            // The write grant lets the camera app write into the content URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            startActivityForResult(intent, 101)
        } catch (e: Exception) {
            // Any exception is printed and no capture is launched, so imagePaths may hold a path
            // for which no result will ever arrive.
            e.printStackTrace()
        }

    }

    /**
     * 系统相册　选择视频
     */
    internal fun videoPhoto() {
        //判断UI版本是否小米
        val propMIUI = Common.getProp("ro.miui.ui.version.name")
        // A non-empty MIUI version property selects ACTION_PICK; otherwise ACTION_GET_CONTENT is
        // used below KitKat and ACTION_OPEN_DOCUMENT with CATEGORY_OPENABLE from KitKat on. Every
        // path opens a chooser with request code 102.
        if (!TextUtils.isEmpty(propMIUI)) {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*")
            startActivityForResult(Intent.createChooser(intent, "选择要导入的视频"), 102)
        } else {
            val getAlbum = Intent().apply {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {//低于版本使用
                    action = Intent.ACTION_GET_CONTENT
                    type = "video/*"
                } else { //高于版本使用
                    action = Intent.ACTION_OPEN_DOCUMENT
                    addCategory(Intent.CATEGORY_OPENABLE)
                    type = "video/*"
                }
            }
            startActivityForResult(Intent.createChooser(getAlbum, "选择要导入的视频"), 102)
        }

    }


    /**
     * 生成Uri　高于7.0的生成方法不一样
     */
    private fun getUriForFile(context: Context, fileProviderName: String, vFile: File): Uri {
        var uri: Uri
        // Below N a plain file URI is returned; from N on a FileProvider content URI is needed,
        // since passing a file URI to another app throws FileUriExposedException there.
        uri = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            Uri.fromFile(vFile)
        } else {
            FileProvider.getUriForFile(context, fileProviderName, vFile)
        }
        return uri
    }

}
