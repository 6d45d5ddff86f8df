/*
 * Shows a company's own videos or, when it has none, a paged list of job-seeker invitations with
 * an upload prompt, and lets the company record or pick a video to upload. requestData2 loads the
 * company's videos on view creation and on every resume. refresh2 then either fills the video list
 * and takes the review state from its first entry, or switches to the invitation list and starts
 * requestData at page 1. An upload goes from the header button to a bottom popup, a runtime
 * permission check, and the camera or a picker started for result. onActivityResult stores the
 * file name, title and path in fields that requestVideoUpload sends and then forwards to the
 * upload screen. One loading dialog serves every request, and the scroll-paging listeners treat it
 * as the busy signal before asking for another page.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.text.Html
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.bean.CpVideoListBean
import com.zendaza.androidproject51rc.company.adapter.CpVideoInviteAdapter
import com.zendaza.androidproject51rc.company.adapter.CpVideosAdapter
import com.zendaza.androidproject51rc.company.bean.CpImagesBean
import com.zendaza.androidproject51rc.company.bean.CpVideoUploadBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.company.bean.VideoDetailBean
import com.zendaza.androidproject51rc.company.bean.VideoInviteBean
import com.zendaza.androidproject51rc.company.bean.VideoInviteIndexBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.video.VideoListPlayActivity
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.FileHelper
import com.zendaza.androidproject51rc.utils.GetPathFromUri
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.io.File
import java.util.concurrent.TimeUnit

import org.json.JSONException
import org.json.JSONObject

//视频页
class CpVideoFragment : BaseFragment(), View.OnClickListener, CpVideosAdapter.CvVideoListener {

    /**
     * Invitation list adapter; it also holds the header view built in initTopLayout, so it must
     * exist before that call and before setRecyclerView attaches it.
     */
    private var mAdapter: CpVideoInviteAdapter? = null
    /**
     * Backing list handed to mAdapter by reference, so refresh and more change it in place and
     * then notify the adapter.
     */
    private var mList: ArrayList<VideoInviteBean>? = null
    /**
     * Adapter for the company's own videos; this fragment is its listener and receives deleteVideo
     * and itemClick.
     */
    private var mAdapter2: CpVideosAdapter? = null
    /**
     * Company videos from the last requestData2; deleteVideo indexes it by adapter position, and
     * refresh2 reads entry 0 for the review state.
     */
    private var mList2: ArrayList<CpVideoListBean>? = null
    /**
     * Bottom popup offering camera, picker or cancel; built once by initVideoPopupWindown inside
     * initView, before any click can show it.
     */
    private var popupWindow: PopupWindow? = null

    /**
     * These header views live in the inflated header, not the fragment layout, so initTopLayout
     * looks them up once and keeps them here; viewListener dereferences them with !! and must
     * therefore run after initView.
     */
    private var video_top_teach_tv: TextView? = null
    private var cp_video_upload_select_tv: TextView? = null
    private var cp_video_invite_num_tv: TextView? = null

    /**
     * Set together in onActivityResult from the chosen or recorded file, then read by
     * requestVideoParams and passed on to VideoUploadActivity; the title is the file name without
     * its last extension.
     */
    private var uploadFilePath = ""
    private var uploadFileName = ""
    private var uploadFileTitle = ""

    /**
     * Invitation paging: pageNum is the page sent to the server, and isLoading blocks a second
     * scroll request until more or onFailure clears it. isLoadingFailure keeps pageNum unchanged
     * so the next scroll retries the page that failed. With pageSize 20, paging only starts once
     * the adapter reports at least 20 items.
     */
    private var pageNum = 1
    private val pageSize = 20
    private var isLoading: Boolean = false
    private var isLoadingFailure: Boolean = false
    /**
     * The same paging fields for the company video list, used by the second scroll listener and by
     * deleteVideo.
     */
    private var pageNum2 = 1
    private val pageSize2 = 20
    private var isLoading2: Boolean = false
    private var isLoadingFailure2: Boolean = false
    /**
     * Review state of the first company video: 1 approved, 2 rejected, 3 pending. refresh2 sets
     * it, and it goes to the adapter and to the play screen; it stays 1 until a non-empty list
     * arrives.
     */
    private var mSHType = 1//已审核
    /**
     * Single dialog shown by every request; the scroll listeners read its isShowing state as a
     * request in flight.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Inflated without attaching; the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cp_video, container, false)
    }

    /**
     * initView must run first, because it creates the header views that viewListener registers
     * clicks on and the popup those clicks show.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        viewListener()
    }

    /**
     * The lottery banner shows only while both the app-wide flag and Common.isCanShowLottery allow
     * it; the close button clears the flag, so it stays hidden on later resumes. The video record
     * is reloaded on every resume, so coming back from another screen refreshes the list and the
     * review state.
     */
    override fun onResume() {
        super.onResume()

        if (MyApplication.mIsShowVideoLotteryUpload && Common.isCanShowLottery()) {
            requireView().findViewById<RelativeLayout>(R.id.cp_video_lottery_ll).visibility = View.VISIBLE
        } else {
            requireView().findViewById<RelativeLayout>(R.id.cp_video_lottery_ll).visibility = View.GONE
        }

        requestData2()
    }

    /**
     * Order matters: each adapter is created before the setup that attaches it, and initTopLayout
     * needs mAdapter for the header. The requestData2 call at the end adds to the one in onResume,
     * so the first display sends the video request twice.
     */
    private fun initView() {
        mMyLoadingDialog = MyLoadingDialog(activity)
        mList = ArrayList<VideoInviteBean>()
        mAdapter = CpVideoInviteAdapter(activity, mList)
        setRecyclerView()
        initTopLayout()
        mList2 = ArrayList<CpVideoListBean>()
        mAdapter2 = CpVideosAdapter(activity, mList2, this)
        setRecyclerView2()
        // The flags overload of Html.fromHtml exists only from API 24, so older versions use the
        // one-argument form; both render the percentage in the given font colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            requireView().findViewById<TextView>(R.id.cp_video_upload_tv).text = Html.fromHtml("有<font color='#FF1041'>80%</font>以上的求职者喜欢通过视频了解企业。", Html.FROM_HTML_MODE_LEGACY)
        } else {
            requireView().findViewById<TextView>(R.id.cp_video_upload_tv).text = Html.fromHtml("有<font color='#FF1041'>80%</font>以上的求职者喜欢通过视频了解企业。")
        }

        initVideoPopupWindown()
        requestData2()
    }

    /**
     * All five views send clicks to onClick below; the two header views are the fields cached by
     * initTopLayout.
     */
    private fun viewListener() {
        requireView().findViewById<ImageView>(R.id.cp_video_upload_iv).setOnClickListener(this)
        video_top_teach_tv!!.setOnClickListener(this)
        cp_video_upload_select_tv!!.setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.cp_video_lottery_bg_iv).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.cp_video_lottery_close_iv).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.video_top_teach_tv -> {
                startActivity(Intent(activity, VideoExampleActivity::class.java))
            }
            // Off Wi-Fi, the popup opens only after the user picks the right-hand button of the
            // data warning, and the other buttons do nothing; on Wi-Fi it opens straight away. In
            // both cases the screen behind is dimmed to 0.7 alpha, and the cancel button and the
            // permission helpers set it back to 1.
            R.id.cp_video_upload_select_tv -> {
                if (!Common.isWifiConnected(activity)) {
                    CpHintDialogUtil.showCommonDialog(activity, "", "视频上传耗费流量较多，建议您在WIFI环境下操作", "", 0, "取消", "继续", object : CpHintDialogUtil.DialogOnclickListener {
                        override fun DialogTwoRight() {
                            popupWindow!!.showAtLocation(requireView().findViewById<LinearLayout>(R.id.cp_video_upload_ll), Gravity.BOTTOM, 0, 0)
                            backgroundAlpha(activity as Activity, 0.7f)
                        }

                        override fun DialogClose() {
                        }

                        override fun DialogOneConfirm() {
                        }

                        override fun DialogTwoLeft() {
                        }
                    })
                } else {
                    popupWindow!!.showAtLocation(requireView().findViewById<LinearLayout>(R.id.cp_video_upload_ll), Gravity.BOTTOM, 0, 0)
                    backgroundAlpha(activity as Activity, 0.7f)
                }
            }
            // Hides the upload prompt for now; the next refresh2 can show it again.
            R.id.cp_video_upload_iv -> {
                requireView().findViewById<LinearLayout>(R.id.cp_video_upload_ll).visibility = View.GONE
            }
            // Opens the lottery topic page in the web activity, passing a relative path and mType
            // 1.
            R.id.cp_video_lottery_bg_iv -> {
                val intent = Intent(activity, CpSystemMsgWebActivity::class.java)
                intent.putExtra("mType", 1)
                intent.putExtra("mUrl", "/topic/cpVideoLottery")
                startActivity(intent)
            }
            // Hides the banner and clears the app-wide flag that onResume checks, so the banner
            // does not come back on resume.
            R.id.cp_video_lottery_close_iv -> {
                MyApplication.mIsShowVideoLotteryUpload = false
                requireView().findViewById<RelativeLayout>(R.id.cp_video_lottery_ll).visibility = View.GONE
            }
        }
    }

    /**
     * Handles the two requests started by videoCamera (101) and videoPhoto (102). Both paths take
     * the file name as the last segment after splitting on "/" and end in requestVideoUpload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 101 is the camera request. The video was written to imagePaths, so that path is uploaded
        // rather than anything in data, and only when the camera reports RESULT_OK.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK && !TextUtils.isEmpty(imagePaths)) {
                val fileNames = imagePaths.split("/")
                uploadFileName = fileNames[fileNames.size - 1]
                // File name without its extension: "/sdcard/123.mp4" gives "123".
                uploadFileTitle = uploadFileName.substringBeforeLast(".")
                uploadFilePath = imagePaths
                requestVideoUpload()
            }
        } else if (requestCode == 102) {
            // The picker's result code is not checked. A missing result intent, or a URI that
            // GetPathFromUri cannot turn into a path, ends here with no upload.
            if (data != null) {
                val path = GetPathFromUri.getPath(activity, data.data)
                if (!TextUtils.isEmpty(path)) {
                    val fileNames = path.split("/")
                    uploadFileName = fileNames[fileNames.size - 1]
                    uploadFileTitle = uploadFileName.substringBeforeLast(".")
                    uploadFilePath = path
                    requestVideoUpload()
                }
            }
        }
    }

    /**
     * The check is by substring and tests only all-lower and all-upper spellings of the image
     * extensions; a matching name is refused with a toast. Otherwise the server's
     * CpVideoUploadBean goes to VideoUploadActivity together with the stored file fields.
     */
    private fun requestVideoUpload() {
        if (!uploadFileName.contains(".bmp") && !uploadFileName.contains(".jpg") && !uploadFileName.contains(".jpeg") && !uploadFileName.contains(".png")
            && !uploadFileName.contains(".BMP") && !uploadFileName.contains(".JPG") && !uploadFileName.contains(".JPEG") && !uploadFileName.contains(".PNG")
        ) {
            mMyLoadingDialog!!.show()
            ApiRequest.requestVideoUpload(requestVideoParams(), object : OkHttpUtils.ResultCallback<CpVideoUploadBean>() {
                override fun onSuccess(response: CpVideoUploadBean?) {
                    mMyLoadingDialog!!.dismiss()
                    // The request can finish after the view is gone; the dialog is closed first,
                    // and then nothing else is done.
                    if (view == null) return
                    var intent = Intent(activity, VideoUploadActivity::class.java)
                    intent.putExtra("mFlag", 1)
                    intent.putExtra("mFileName", uploadFileName)
                    intent.putExtra("mFileTitle", uploadFileTitle)
                    intent.putExtra("mFilePath", uploadFilePath)
                    intent.putExtra("mCpVideoUploadBean", response)
                    startActivity(intent)
                }

                override fun onFailure(msg: String) {
                    mMyLoadingDialog!!.dismiss()
                    toast(msg)
                }
            })
        } else {
            toast("请选择视频文件上传")
        }
    }

    /**
     * Builds {"FileName": name} for the upload request, or returns an empty string if
     * JSONObject.put throws.
     */
    private fun requestVideoParams(): String {
        val `object` = JSONObject()
        try {
            `object`.put("FileName", uploadFileName)
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }

        return `object`.toString()
    }

    //实例化上传视频窗口
    private fun initVideoPopupWindown() {
        // Inflated with no parent, because the PopupWindow supplies its own window.
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.popup_take_video, null)
        // Full width and content height. Being focusable, with the background drawable set below,
        // lets a touch outside or the back key dismiss it without going through the cancel button.
        popupWindow = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        setPopupWindowView(view)
        popupWindow!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        popupWindow!!.isTouchable = true
        popupWindow!!.isFocusable = true
        popupWindow!!.setBackgroundDrawable(ColorDrawable())
        // Runs on every dismissal, including the outside taps and back presses that skip the
        // cancel handler.
        popupWindow!!.setOnDismissListener(PopupListener(activity as Activity))
        popupWindow!!.animationStyle = R.style.popup_anim_style
    }

    /**
     * Wires the popup's three buttons: cancel closes it and restores full alpha, while the other
     * two go through the permission helpers that start the picker or the camera.
     */
    private fun setPopupWindowView(view: View) {
        val btnCamera = view
            .findViewById<TextView>(R.id.tv_video_camera)
        val btnPhoto = view
            .findViewById<TextView>(R.id.tv_video_picture)
        val btnCancel = view
            .findViewById<TextView>(R.id.btn_video_cancel)

        // 取消按钮
        btnCancel.setOnClickListener {
            popupWindow!!.dismiss()
            backgroundAlpha(activity as Activity, 1f)
        }
        // 从相册中选取
        btnPhoto.setOnClickListener {
            picturePermission()
        }
        btnCamera.setOnClickListener {
            cameraPermission()
        }
    }

    /**
     * From API 23, camera and write-storage are requested together; requestEachCombined emits one
     * Permission that is granted only if both are, and throttleFirst drops further emissions
     * within two seconds. A denial with no rationale to show opens a dialog whose callback leads
     * to the app settings page, and a plain denial only shows a toast. Below API 23 the camera
     * starts directly.
     */
    private fun cameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions(activity as Activity)
                .requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Permission> {
                    override fun accept(permission: Permission) {
                        if (permission.granted) {
                            videoCamera()
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            PaHintDialogUtil.showLRTwoDialog(activity, "您未开通相机和存储权限，无法进行拍照", "拒绝", "去设置", object : PaHintDialogUtil.DialogOnclickListener {
                                override fun DialogTwoCancel() {
                                    val localIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    localIntent.data = Uri.fromParts("package", activity!!.packageName, null)
                                    startActivity(localIntent)
                                }

                                override fun DialogOneConfirm() {
                                }

                                override fun DialogTwoConfirm() {
                                }
                            })
                        } else {
                            toast("您已拒绝开启相机和存储权限")
                        }
                    }
                })
        } else {
            videoCamera()
        }
        // The popup is closed right after subscribing, before the permission result arrives, so
        // the camera or dialog appears over the restored background.
        popupWindow!!.dismiss()
        backgroundAlpha(activity as Activity, 1f)
    }

    /**
     * Same pattern as cameraPermission with read-storage alone, ending in videoPhoto.
     */
    private fun picturePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            RxPermissions(activity as Activity)
                .requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Permission> {
                    override fun accept(permission: Permission) {
                        if (permission.granted) {
                            videoPhoto()
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            PaHintDialogUtil.showLRTwoDialog(activity, "您未开通存储权限，无法查看相册", "拒绝", "去设置", object : PaHintDialogUtil.DialogOnclickListener {
                                override fun DialogTwoCancel() {
                                    val localIntent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    localIntent.data = Uri.fromParts("package", activity!!.packageName, null)
                                    startActivity(localIntent)
                                }

                                override fun DialogOneConfirm() {
                                }

                                override fun DialogTwoConfirm() {
                                }
                            })
                        } else {
                            toast("您已拒绝开启存储权限")
                        }
                    }
                })
        } else {
            videoPhoto()
        }
        popupWindow!!.dismiss()
        backgroundAlpha(activity as Activity, 1f)
    }

    /**
     * Path the camera is told to write to; videoCamera sets it before starting the camera, and
     * onActivityResult reads it for request 101.
     */
    private var imagePaths = ""
    /**
     * From Android 10 the file goes in the app's external Pictures directory, and before that in
     * the root of external storage. The name is the current time in milliseconds plus .mp4. Any
     * exception, such as a missing activity or external directory, is printed and the camera is
     * not started.
     */
    fun videoCamera() {
        try {
            val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                imagePaths = FileHelper.checkDirPath(this.getActivity()!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.getAbsolutePath() + "/") + System.currentTimeMillis()
                    .toString() + ".mp4"
            } else {
                imagePaths = FileHelper.checkDirPath(Environment.getExternalStorageDirectory().absolutePath + "/") + System.currentTimeMillis()
                    .toString() + ".mp4"
            }

            // 根据文件地址创建文件
            val vFile = File(imagePaths)
            // A new file only needs its parent directories; an existing file with the same name is
            // removed so the camera writes a fresh one.
            if (!vFile.exists()) {
                vFile.getParentFile().mkdirs();
            } else if (vFile.exists()) {
                vFile.delete();
            }

            // 把文件地址转换成Uri格式
            val uri = getUriForFile(activity!!, "com.zendaza.androidproject51rc.fileProvider", vFile);

            // The URI comes from getUriForFile with the app's FileProvider authority, which
            // FileProvider needs to find a matching provider, or it throws into the catch below.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Lets the camera app write through the content URI it was handed.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, 101);
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * MIUI is detected by a non-empty ro.miui.ui.version.name property and gets ACTION_PICK on the
     * media store with a video type. Other devices use the document picker from API 19, or
     * GET_CONTENT before it. Every branch returns through request 102.
     */
    fun videoPhoto() {
        // 小米手机单独处理
        if (!TextUtils.isEmpty(Common.getProp("ro.miui.ui.version.name"))) {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
            startActivityForResult(Intent.createChooser(intent, "选择要导入的视频"), 102);
        } else {
            val intent = Intent()
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                intent.action = Intent.ACTION_GET_CONTENT
                intent.type = "video/*"
            } else {
                intent.action = Intent.ACTION_OPEN_DOCUMENT
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                intent.type = "video/*"
            }
            startActivityForResult(Intent.createChooser(intent, "选择要导入的视频"), 102)
        }
    }

    // 把文件地址转换成Uri
    private fun getUriForFile(context: Context, name: String, vFile: File): Uri {
        val uri: Uri
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(vFile)
        } else {
            uri = FileProvider.getUriForFile(context, name, vFile)
        }
        return uri
    }

    /**
     * The header is inflated without a parent and handed to the invitation adapter, so it scrolls
     * as part of that list.
     */
    private fun initTopLayout() {
        val headerView = LayoutInflater.from(activity).inflate(R.layout.layout_video_top_layout, null)
        video_top_teach_tv = headerView.findViewById(R.id.video_top_teach_tv)
        cp_video_upload_select_tv = headerView.findViewById(R.id.cp_video_upload_select_tv)
        cp_video_invite_num_tv = headerView.findViewById(R.id.cp_video_invite_num_tv)
        mAdapter!!.setHeaderView(headerView)
    }

    /**
     * Loads the next invitation page when the last item becomes visible while scrolling down and
     * the adapter holds at least pageSize items. If the dialog is showing, a request is already
     * running, so the footer is only hidden. Example: once page 1 has returned 20 items, reaching
     * the last one sets isLoading, adds the footer, moves pageNum to 2 and calls requestData.
     */
    @SuppressLint("WrongConstant")
    private fun setRecyclerView() {
        requireView().findViewById<RecyclerView>(R.id.cp_video_rv).setHasFixedSize(true)
        val manager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.cp_video_rv).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.cp_video_rv).adapter = mAdapter
        requireView().findViewById<RecyclerView>(R.id.cp_video_rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastVisibleItem = manager.findLastVisibleItemPosition() //获取屏幕上最后一个元素的位置
                val totalItemCount = mAdapter!!.itemCount  //获取元素个数
                if (lastVisibleItem + 1 == totalItemCount) {
                    if (dy > 0 && totalItemCount >= pageSize) {
                        if (mMyLoadingDialog!!.isShowing) {
                            if (mAdapter!!.footerView != null) {
                                mAdapter!!.setFooterViewHide()
                            }
                            return
                        }
                        if (!isLoading) {
                            isLoading = true
                            setFooter(requireView().findViewById<RecyclerView>(R.id.cp_video_rv))
                            if (!isLoadingFailure) {
                                pageNum++
                            }
                            requestData()
                        }
                    }
                }
            }
        })
    }

    /**
     * A new footer view is inflated for each page request; more and onFailure ask the adapter to
     * hide it.
     */
    private fun setFooter(recyclerView: RecyclerView?) {
        val footerView = LayoutInflater.from(activity).inflate(R.layout.layout_footer_load, recyclerView, false)
        mAdapter!!.footerView = footerView
    }

    /**
     * The query asks for page pageNum with pageSize rows, for example ?Page=2&RowCount=20. The
     * dialog is shown only if refresh2 has not already left it open.
     */
    private fun requestData() {
        if (!mMyLoadingDialog!!.isShowing) {
            mMyLoadingDialog!!.show()
        }
        ApiRequest.requestVideoInviteList("?Page=$pageNum&RowCount=$pageSize", object : OkHttpUtils.ResultCallback<VideoInviteIndexBean>() {
            override fun onSuccess(response: VideoInviteIndexBean?) {
                mMyLoadingDialog?.dismiss()
                // An empty or "0" total hides the invitation count; otherwise the label shows the
                // count followed by the invitation text.
                if (response!!.totalCount.isNullOrEmpty() || response!!.totalCount.equals("0")) {
                    cp_video_invite_num_tv!!.visibility = View.GONE
                } else {
                    cp_video_invite_num_tv!!.visibility = View.VISIBLE
                    cp_video_invite_num_tv!!.text = "${response.totalCount}个求职者邀请您发布视频"
                }
                // Page 1 replaces the list and later pages append to it.
                if (pageNum == 1) {
                    refresh(response.list)
                } else {
                    more(response.list)
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog?.dismiss()
                // Only a paging failure releases isLoading and marks the page for retry; a failure
                // on page 1 just shows the message.
                if (pageNum > 1) {
                    isLoading = false
                    isLoadingFailure = true
                    if (mAdapter!!.footerView != null) {
                        mAdapter!!.setFooterViewHide()
                    }
                }
                toast(msg)
            }
        })
    }

    /**
     * Clears and refills the shared list in place; mList is created in initView before any request
     * can reach here.
     */
    private fun refresh(lists: List<VideoInviteBean>) {
        if (mList != null) {
            if (mList!!.size > 0) {
                mList!!.clear()
            }
        }
        mList!!.addAll(lists)
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Appending also ends the paging cycle: both flags reset, so the next qualifying scroll asks
     * for pageNum + 1.
     */
    private fun more(lists: List<VideoInviteBean>) {
        isLoadingFailure = false
        isLoading = false
        if (mAdapter!!.footerView != null) {
            mAdapter!!.setFooterViewHide()
        }
        mList!!.addAll(lists)
        mAdapter!!.notifyDataSetChanged()
    }

    /**
     * Same trigger rules as setRecyclerView, applied to the company video list with the second set
     * of paging fields and requestData2.
     */
    @SuppressLint("WrongConstant")
    private fun setRecyclerView2() {
        requireView().findViewById<RecyclerView>(R.id.cp_video_list_rv).setHasFixedSize(true)
        val manager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.cp_video_list_rv).layoutManager = manager
        requireView().findViewById<RecyclerView>(R.id.cp_video_list_rv).adapter = mAdapter2
        requireView().findViewById<RecyclerView>(R.id.cp_video_list_rv).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastVisibleItem = manager.findLastVisibleItemPosition() //获取屏幕上最后一个元素的位置
                val totalItemCount = mAdapter2!!.itemCount  //获取元素个数
                if (lastVisibleItem + 1 == totalItemCount) {
                    if (dy > 0 && totalItemCount >= pageSize) {
                        if (mMyLoadingDialog!!.isShowing) {
                            if (mAdapter2!!.footerView != null) {
                                mAdapter2!!.setFooterViewHide()
                            }
                            return
                        }
                        if (!isLoading2) {
                            isLoading2 = true
                            setFooter2(requireView().findViewById<RecyclerView>(R.id.cp_video_list_rv))
                            if (!isLoadingFailure2) {
                                pageNum2++
                            }
                            requestData2()
                        }
                    }
                }
            }
        })
    }

    private fun setFooter2(recyclerView: RecyclerView?) {
        val footerView = LayoutInflater.from(activity).inflate(R.layout.layout_footer_load, recyclerView, false)
        mAdapter2!!.footerView = footerView
    }

    /**
     * Sends an empty query, so the request carries no page number. Called from initView, onResume,
     * deleteVideo and the second list's scroll listener.
     */
    fun requestData2() {
        mMyLoadingDialog!!.show()
        ApiRequest.requestVideoRecord("", object : OkHttpUtils.ResultCallback<CpImagesBean>() {
            override fun onSuccess(response: CpImagesBean?) {
                // While the view exists, the dialog stays open here. refresh2 closes it, or leaves
                // it for requestData to close when there is no video.
                if (view == null) {
                    mMyLoadingDialog!!.dismiss()
                    return
                }
                refresh2(response!!.brandVideo)
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                // A "[]" message is treated as an empty result rather than an error, so no toast
                // is shown.
                if (msg != "[]") {
                    toast(msg)
                }
            }
        })
    }

    /**
     * With no videos, the invitation list and upload prompt are shown, and the dialog stays open
     * for requestData, which starts again from page 1. With videos, the list is replaced and the
     * first entry's hasPassed picks the review state. For example, "false" gives 2 and keeps the
     * upload prompt visible. Any hasPassed value other than empty, "true" or "false" leaves
     * mSHType and the prompt as they were.
     */
    private fun refresh2(lists: List<CpVideoListBean>?) {
        if (lists == null || lists.isEmpty()) {
            requireView().findViewById<RecyclerView>(R.id.cp_video_rv).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.cp_video_list_ll).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.cp_video_upload_ll).visibility = View.VISIBLE
            pageNum = 1
            requestData()
        } else {
            mMyLoadingDialog?.dismiss()
            requireView().findViewById<RecyclerView>(R.id.cp_video_rv).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.cp_video_list_ll).visibility = View.VISIBLE
            mList2!!.clear()
            mList2!!.addAll(lists)
            mAdapter2!!.notifyDataSetChanged()
            if (TextUtils.isEmpty(mList2!![0].hasPassed)) {
                mSHType = 3  //审核中
                requireView().findViewById<LinearLayout>(R.id.cp_video_upload_ll).visibility = View.VISIBLE
            } else if ("true" == mList2!![0].hasPassed) {
                mSHType = 1//已审核
                requireView().findViewById<LinearLayout>(R.id.cp_video_upload_ll).visibility = View.GONE
            } else if ("false" == mList2!![0].hasPassed) {
                mSHType = 2//已拒绝
                requireView().findViewById<LinearLayout>(R.id.cp_video_upload_ll).visibility = View.VISIBLE
            }

            mAdapter2!!.setSHStatus(mSHType)
        }
    }

    /**
     * Appends company videos and ends a paging cycle the same way more does for the invitation
     * list.
     */
    private fun more2(lists: List<CpVideoListBean>) {
        isLoadingFailure2 = false
        isLoading2 = false
        if (mAdapter2!!.footerView != null) {
            mAdapter2!!.setFooterViewHide()
        }
        mList2!!.addAll(lists)
        mAdapter2!!.notifyDataSetChanged()
    }

    //删除视频
    override fun deleteVideo(mPosition: Int) {
        // The id is read from the list at the adapter position before the request. On success the
        // whole record is reloaded through requestData2 instead of removing the row locally, so
        // refresh2 also recomputes the review state. A false isSuccess leaves the list as it is
        // and shows nothing.
        mMyLoadingDialog!!.show()
        val imageId = mList2!![mPosition].id
        ApiRequest.deleteCpImage(requestParams(imageId), object : OkHttpUtils.ResultCallback<SuccessBean>() {
            override fun onSuccess(response: SuccessBean?) {
                mMyLoadingDialog!!.dismiss()
                if (response!!.isSuccess) {
                    toast("删除成功")
                    pageNum2 = 1
                    requestData2()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * Builds {"Id": id} for the delete request, or returns an empty string if JSONObject.put
     * throws.
     */
    private fun requestParams(imageId: String): String {
        val `object` = JSONObject()
        try {
            `object`.put("Id", imageId)
        } catch (e: JSONException) {
            e.printStackTrace()
            return ""
        }

        return `object`.toString()
    }

    /**
     * The position is not used: the detail request is keyed by the company id from saved
     * preferences. The play screen gets the response's toString text, source 1, the current review
     * state and page -1.
     */
    override fun itemClick(position: Int) {
        mMyLoadingDialog!!.show()
        val cpMain = SharePreferenceManager.getInstance().cpMain
        val cpMainId = cpMain.cpMain.id
        ApiRequest.requestVideoDetailInfo("?cpMainId=$cpMainId", object : OkHttpUtils.ResultCallback<ArrayList<VideoDetailBean>>() {
            override fun onSuccess(response: ArrayList<VideoDetailBean>?) {
                mMyLoadingDialog!!.dismiss()
                val intent = Intent(context, VideoListPlayActivity::class.java)
                intent.putExtra("videoList", response.toString())
                intent.putExtra("mSource", 1)
                intent.putExtra("mSHType", mSHType)
                intent.putExtra("mPageNum", -1)
                context!!.startActivity(intent)
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                if (msg != "[]") {
                    toast(msg)
                }
            }
        })
    }

}
