/*
 * Shows a company's environment photos in a pull-to-refresh list and lets the user add photos from
 * the camera or gallery, or delete them. onCreate registers for EventBus and creates the loading
 * dialog. onViewCreated then builds the adapter over mList, the swipe layout, the paging scroll
 * listener and the photo-source popup. Each load goes through requestImages, whose result is
 * passed to refresh when pageNum is 1 and to more otherwise. A chosen image is size-checked in
 * onActivityResult and handed to CpEditeIMageActivity. A CpImagesRefreshEvent or a finished delete
 * reloads the list, and pageNum, isLoading and mList are shared by all these paths.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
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
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseFragment
import com.zendaza.androidproject51rc.company.adapter.CpImagesAdapter
import com.zendaza.androidproject51rc.company.bean.CpImagesBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.event.CpImagesRefreshEvent
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.job.CpDetailActivity
import com.zendaza.androidproject51rc.utils.BitmapManagerUtils
import com.zendaza.androidproject51rc.utils.FileHelper
import com.zendaza.androidproject51rc.utils.NetWorkUtils
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import java.io.File
import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_cp_images.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class CpImagesFragment : BaseFragment(), View.OnClickListener, CpImagesAdapter.CpImagesListener {

    /**
     * Set when the scroll listener starts a page load and cleared by more or onFailure, so only
     * one page request runs at a time.
     */
    private var isLoading = false
    /**
     * While false, the scroll listener advances pageNum before loading; more and the "[]" failure
     * case reset it to false.
     */
    private var isLoadingFailure = false
    /**
     * Built in initView over the same list object as mList, so changing mList and calling
     * notifyDataSetChanged updates the rows.
     */
    var mAdapter: CpImagesAdapter? = null
    /**
     * Holds the rows currently shown. refresh replaces its contents, more appends to it and a
     * successful delete removes one entry by position.
     */
    var mList: ArrayList<CpImagesBean.Environment>? = null
    /**
     * Shown only while a delete request is in flight and dismissed in both of its callbacks.
     */
    var mMyLoadingDialog: MyLoadingDialog? = null

    /**
     * Created once in initView by initPhotoPopupWindown. It is shown from two buttons and
     * dismissed by its own cancel button or the permission methods.
     */
    private var popupWindow:PopupWindow?=null

    /**
     * File for the camera to write into, built from cameraImagePath in gotoCamera.
     */
    private var tempFile: File? = null

    /**
     * Starts at 1 and is reset to 1 by pull-to-refresh and the refresh event. While it is 1 a
     * response replaces the list, and above 1 it is appended.
     */
    private var pageNum = 1
    /**
     * Used only as a threshold: the scroll listener loads more only once the adapter holds at
     * least this many items.
     */
    private val pageSize = 20


    private var successUpFileName = ""


    private val REQUEST_CAPTURE = 100 //启动照相机
    private val REQUEST_PICK = 101    //启动相册
    private val REQUEST_CROP_PHOTO = 102
    /**
     * Set by gotoCamera before the camera starts and read back in onActivityResult, so it must
     * outlive the trip to the camera app.
     */
    private var cameraImagePath = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)

        // Needs an attached activity, so it is created here rather than at field initialisation.
        mMyLoadingDialog = MyLoadingDialog(activity!!)
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_cp_images, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initView()

        viewListener()
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the fragment resumes, for example after returning from the edit or
        // detail screen. The current pageNum decides whether the result replaces or appends.
        requestImages()
    }

    private fun initView() {
        // Empty-state texts for the placeholder view that refresh shows when no photos come back.
        cp_data_null_tv.text = "环境照片可以更直观的展示企业的形象，让求职者\n更了解我们的企业"

        cp_data_null_operation_tv.text = "上传照片"
        cp_data_null_operation_tv.visibility = View.VISIBLE
        cp_data_null_operation_hint_tv.visibility = View.VISIBLE

        // From API 24 the one-argument Html.fromHtml is deprecated, so the legacy flag is passed
        // there; older versions only have the one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cp_data_null_operation_hint_tv.text =
                Html.fromHtml("请上传<font color='#7857FF'>5M</font>以内的图片", Html.FROM_HTML_MODE_LEGACY)
        } else {
            cp_data_null_operation_hint_tv.text =
                Html.fromHtml("请上传<font color='#7857FF'>5M</font>以内的图片")
        }

        mList = arrayListOf()

        // The adapter must exist before setRecyclerView attaches it, and this fragment receives
        // its delete callbacks.
        mAdapter = CpImagesAdapter(activity, mList as ArrayList, this)

        setSwipeRefreshLayout()

        setRecyclerView()

        requestImages()

        // The popup must be built before any click can reach popupWindow!!, which viewListener
        // enables right after initView.
        initPhotoPopupWindown()
    }

    private fun viewListener() {
        cp_data_null_operation_tv.setOnClickListener(this)
        cp_images_left_tv.setOnClickListener(this)
        cp_images_right_tv.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // The right button does different things depending on the text refresh last gave it: "预览"
        // opens the company detail page and "上传照片" opens the photo-source popup.
        when (v!!.id) {
            R.id.cp_images_right_tv -> {
                val editString = cp_images_right_tv.text.toString()
                if (editString.trim() == "预览") {
                    val intent = Intent(activity, CpDetailActivity::class.java)
                    // Both preview paths pass source 2 and the company id stored in
                    // SharePreferenceManager, so the detail screen shows this company.
                    intent.putExtra("mSource", 2)
                    intent.putExtra("companyid", SharePreferenceManager.getInstance().cpMain.cpMain.secondId)
                    startActivity(intent)
                } else if (editString.trim() == "上传照片") {
                    popupWindow!!.showAtLocation(cp_images_records_srl, Gravity.BOTTOM, 0, 0)
                    // The window is dimmed while the popup is up, and the cancel button and the
                    // permission methods restore alpha 1.
                    backgroundAlpha(0.7F)
                }
            }
            R.id.cp_data_null_operation_tv -> {
                popupWindow!!.showAtLocation(cp_images_records_srl, Gravity.BOTTOM, 0, 0)
                backgroundAlpha(0.7F)
            }
            R.id.cp_images_left_tv -> {
                val intent = Intent(activity, CpDetailActivity::class.java)
                intent.putExtra("mSource", 2)
                intent.putExtra("companyid", SharePreferenceManager.getInstance().cpMain.cpMain.secondId)
                startActivity(intent)
            }
        }
    }

    /**
     * Handles a first-page response. An empty list shows the placeholder and hides the list and
     * bottom bar without clearing mList, and a non-empty list replaces mList. The bottom bar then
     * depends on the item count and how many items have hasPassed equal to the string "true".
     */
    private fun refresh(lists: List<CpImagesBean.Environment>) {
        if (lists == null || lists.isEmpty()) {
            cp_images_records_null_in.visibility = View.VISIBLE
            cp_images_records_srl.visibility = View.GONE
            cp_images_bottom_ll.visibility = View.GONE
        } else {
            cp_images_records_null_in.visibility = View.GONE
            cp_images_records_srl.visibility = View.VISIBLE
            mList!!.clear()

            mList!!.addAll(lists)
            mAdapter!!.notifyDataSetChanged()

            if (mList!!.size > 0) {

                val mLength = mList!!.size
                var passflage = 0
                // Counts approved photos. For example, 12 items of which 3 are "true" gives
                // passflage 3.
                for (i in 0 until mLength) {
                    if ("true" == mList!![i].hasPassed) {
                        passflage += 1
                    }
                }

                // With 10 or more photos only preview is offered. With 12 items and 3 approved the
                // bar shows "预览" plus both hint texts, and with none approved the bar is hidden.
                if (mList!!.size >= 10) {
                    if (passflage > 0) {
                        cp_images_bottom_ll.visibility = View.VISIBLE
                        cp_images_left_tv.visibility = View.GONE
                        cp_images_right_tv.visibility = View.VISIBLE
                        cp_images_tv1.visibility = View.VISIBLE
                        cp_images_tv2.visibility = View.VISIBLE

                        cp_images_right_tv.text = "预览"
                    }else{
                        cp_images_bottom_ll.visibility = View.GONE
                    }
                } else {
                    // Under 10 photos uploading is still offered. With 4 items and 1 approved both
                    // the left preview button and "上传照片" show; with 0 approved only "上传照片" shows,
                    // with the hint texts.
                    if (passflage > 0) {
                        cp_images_bottom_ll.visibility = View.VISIBLE
                        cp_images_left_tv.visibility = View.VISIBLE
                        cp_images_right_tv.visibility = View.VISIBLE
                        cp_images_tv1.visibility = View.GONE
                        cp_images_tv2.visibility = View.GONE

                        cp_images_right_tv.text = "上传照片"
                    }else{
                        cp_images_bottom_ll.visibility = View.VISIBLE
                        cp_images_left_tv.visibility = View.GONE
                        cp_images_right_tv.visibility = View.VISIBLE
                        cp_images_tv1.visibility = View.VISIBLE
                        cp_images_tv2.visibility = View.VISIBLE

                        cp_images_right_tv.text = "上传照片"
                    }
                }
            } else {
                cp_images_bottom_ll.visibility = View.GONE
            }
        }
    }

    /**
     * Handles a later-page response: it clears both loading flags, hides the footer and appends
     * any items. An empty or null page leaves the list unchanged.
     */
    private fun more(lists: List<CpImagesBean.Environment>) {
        isLoadingFailure = false
        isLoading = false
        if (mAdapter!!.footerView != null) {
            mAdapter!!.setFooterViewHide()
        }
        if (lists != null && !lists.isEmpty()) {
            mList!!.addAll(lists)
            mAdapter!!.notifyDataSetChanged()
        }
    }

    @SuppressLint("WrongConstant")
    private fun setRecyclerView() {
        cp_images_records_rv.setHasFixedSize(true)
        val manager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        cp_images_records_rv.layoutManager = manager
        cp_images_records_rv.adapter = mAdapter
        // Infinite scroll: it fires when the last item is visible, the finger is moving up and the
        // list holds at least pageSize items. For example, with 20 items and last visible position
        // 19, 19 + 1 == 20 triggers a load.
        cp_images_records_rv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastItem = manager.findLastVisibleItemPosition()//判断出屏幕上最后一个 itemposition
                val itemCount = mAdapter!!.itemCount
                if (lastItem + 1 == itemCount && dy > 0//dy如果是手指往上滑动一定是大于0，下滑小于0
                    && itemCount >= pageSize
                ) {//如果预备刷新的话，就使底部无效
                    // A pull-to-refresh is already loading page 1, so the footer is hidden and no
                    // page load starts.
                    if (cp_images_records_srl.isRefreshing) {
                        if (mAdapter!!.footerView != null) {
                            mAdapter!!.setFooterViewHide()
                        }
                        return
                    }
                    //屏幕已滚动到底部
                    if (!isLoading) {
                        isLoading = true
                        val recyclerView = requireView().findViewById<RecyclerView>(R.id.cp_images_records_rv)
                        // The footer stays visible until more or onFailure hides it.
                        setFooter(recyclerView)//给底部添加一个显示正在加载的控件，数据请求成功就隐藏，请求失败就显示"加载失败"，并隐藏进度条
                        if (!isLoadingFailure) {
                            pageNum++
                        }
                        requestImages()//在请求数据，在处理返回来的数据
                    }
                }
            }
        })
    }

    private fun setSwipeRefreshLayout() {
        cp_images_records_srl.setColorSchemeColors(ContextCompat.getColor(activity!!, R.color.text_blue))
        // Pull-to-refresh restarts from page 1. Without a network connection it stops the spinner
        // at once and shows a toast instead of requesting.
        cp_images_records_srl.setOnRefreshListener {
            if (NetWorkUtils.isConnected(activity)) {
                pageNum = 1
                requestImages()
            } else {
                cp_images_records_srl.isRefreshing = false
                val string = resources.getString(R.string.network_error)
                toast(string)
            }
        }
    }

    /**
     * 给RecycleView添加FooterView
     */
    private fun setFooter(recyclerView: RecyclerView) {
        val inflater = LayoutInflater.from(activity)
        // Inflated with the RecyclerView as parent but not attached, so the footer gets layout
        // params matching the list; the adapter owns adding it.
        val footView = inflater.inflate(R.layout.layout_footer_load, recyclerView, false)
        mAdapter!!.setFooterView(footView)
    }

    fun requestImages() {
        // The request is asynchronous and the synthetic view properties need a live view, so both
        // the entry and each callback return early once the view is gone. This also covers
        // EventBus events delivered between onDestroyView and onDestroy.
        if (view == null) return
        cp_images_records_srl.isRefreshing = true
        // The request sends an empty string argument and no page values; pageNum only decides how
        // the response is applied.
        ApiRequest.getCpImages("", object : OkHttpUtils.ResultCallback<CpImagesBean>() {
            override fun onSuccess(response: CpImagesBean) {
                if (view == null) return
                cp_images_records_srl.isRefreshing = false
                if (pageNum == 1) {
                    refresh(response.environment)
                } else {
                    more(response.environment)
                }
            }

            override fun onFailure(msg: String) {
                if (view == null) return
                cp_images_records_srl.isRefreshing = false
                // A message of exactly "[]" means an empty result, not an error. It gets no toast.
                // Either way the loading flag is cleared and the footer is hidden so paging can
                // fire again.
                if (msg != "[]") {
                    toast(msg)
                } else {
                    isLoadingFailure = false
                }
                isLoading = false
                if (mAdapter!!.footerView != null) {
                    mAdapter!!.setFooterViewHide()
                }
            }
        })
    }

    private fun initPhotoPopupWindown() {
        val mView = LayoutInflater.from(activity).inflate(R.layout.popup_take_picorphoto, null)
        // The popup is full width with wrap-content height, and the last argument makes it
        // focusable.
        popupWindow = PopupWindow(mView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        setPopupWindowView1(mView)

        popupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow!!.isTouchable = true
        popupWindow!!.isFocusable = true
        // Giving the popup a background drawable lets it react to outside touches and the back key
        // as a dismissable window.
        popupWindow!!.setBackgroundDrawable(BitmapDrawable())
        popupWindow!!.setOnDismissListener(PopupListener(activity))
        popupWindow!!.animationStyle = R.style.popup_anim_style
    }

    private fun setPopupWindowView1(mView:View) {
        // Gallery and camera each go through their own permission check first; cancel only closes
        // the popup and restores the window alpha.
        val tvCamera = mView.findViewById<View>(R.id.tv_camera) as TextView
        val tvpicture = mView.findViewById<View>(R.id.tv_picture) as TextView
        val cancel =
            mView.findViewById<View>(R.id.btn_cancel) as Button

        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                popupWindow!!.dismiss()
                backgroundAlpha(1f)
            }
        })

        tvpicture.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                picturePermission()
            }
        })

        tvCamera.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                cameraPermission()
            }
        })
    }


    //调用摄像头权限
    private fun cameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // requestEachCombined emits one Permission covering both camera and storage.
            // throttleFirst drops repeated emissions within 2 seconds, which limits double taps.
            RxPermissions(activity!!).requestEachCombined(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Permission> {
                    override fun accept(t1: Permission) {
                        if (t1.granted) {
                            gotoCamera()
                        } else if (t1.shouldShowRequestPermissionRationale) {
                            toast("您已拒绝开启相机和存储权限")
                        } else {
                            PaHintDialogUtil.showLRTwoDialog(
                                activity,
                                "您未开通相机和存储权限，无法进行拍照",
                                "拒绝",
                                "去设置",
                                object : PaHintDialogUtil.DialogOnclickListener {
                                    override fun DialogTwoCancel() {
                                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        val uri = Uri.fromParts("package", activity!!.packageName, null)
                                        intent.data = uri
                                        startActivity(intent)
                                    }

                                    override fun DialogOneConfirm() {

                                    }

                                    override fun DialogTwoConfirm() {

                                    }
                                })
                        }
                    }
                })
        } else {
            // Below API 23 permissions are granted at install, so the camera starts directly.
            gotoCamera()
        }
        // Runs right after subscribing, without waiting for the permission result, so the popup
        // closes whatever the user chooses.
        popupWindow!!.dismiss()
        backgroundAlpha(1f)
    }

    //调用相册
    private fun picturePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Same flow as cameraPermission, but a single read-storage permission is requested, so
            // requestEach emits one result for it.
            RxPermissions(activity!!).requestEach(
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
                .throttleFirst(2000, TimeUnit.MILLISECONDS)
                .subscribe(object : Consumer<Permission> {
                    override fun accept(t1: Permission) {
                        if (t1.granted) {
                            gotoPhoto()
                        } else if (t1.shouldShowRequestPermissionRationale) {
                            toast("您已拒绝开启存储权限")
                        } else {
                            PaHintDialogUtil.showLRTwoDialog(
                                activity,
                                "您未开通存储权限，无法查看相册",
                                "拒绝",
                                "去设置",
                                object : PaHintDialogUtil.DialogOnclickListener {
                                    override fun DialogTwoCancel() {
                                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                        val uri = Uri.fromParts("package", activity!!.packageName, null)
                                        intent.data = uri
                                        startActivity(intent)
                                    }

                                    override fun DialogOneConfirm() {

                                    }

                                    override fun DialogTwoConfirm() {

                                    }
                                })
                        }
                    }
                })
        } else {
            gotoPhoto()
        }
        popupWindow!!.dismiss()
        backgroundAlpha(1f)
    }

    internal fun gotoPhoto() {
        // ACTION_PICK on the external images URI is wrapped in a chooser so the user can pick
        // which gallery app to use; the result returns under REQUEST_PICK.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        val wrapperIntent = Intent.createChooser(intent, "请选择图片");
        startActivityForResult(wrapperIntent, REQUEST_PICK);
    }

    internal fun gotoCamera() {
        cameraImagePath = ""
        // The file name is the current time in milliseconds plus ".jpg". From API 29 it goes in
        // the app-specific pictures directory, and below that in the root of shared external
        // storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //应用专属目录，应用卸载时会一并删除
            cameraImagePath =
                FileHelper.checkDirPath(activity!!.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath + "/") + System.currentTimeMillis().toString() + ".jpg"
        } else {
            //此文件夹中的其他应用是可见的
            cameraImagePath =
                FileHelper.checkDirPath(Environment.getExternalStorageDirectory().absolutePath + "/") + System.currentTimeMillis().toString() + ".jpg"
        }
        tempFile = File(cameraImagePath)

        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.flags = Intent.FLAG_GRANT_WRITE_URI_PERMISSION
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(activity!!, "com.zendaza.androidproject51rc.fileProvider", tempFile!!))
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile))
        }
        startActivityForResult(intent, REQUEST_CAPTURE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Both branches check that the image file is at most 5 * 1024 * 1024 = 5,242,880 bytes
        // before opening the edit screen with flag 2. For example, a 4.8 MB file (about 5,033,165
        // bytes) passes and a 6 MB file gets the toast.
        if(requestCode ==REQUEST_CAPTURE){
           if(resultCode== Activity.RESULT_OK){
               // A camera shot is compressed first and its compressed path is what gets measured
               // and passed on.
               val path = BitmapManagerUtils.compressImage(cameraImagePath)
               var length = 0L
               if (!TextUtils.isEmpty(path)) {
                   val f = File(path)
                   length = f.length()
               }
               if (length <= 5 * 1024 * 1024) {//不超过5M
                   val intent = Intent(context, CpEditeIMageActivity::class.java)
                   intent.putExtra("flag", 2)
                   intent.putExtra("imagePath", path)
                   startActivity(intent)
               } else {
                   toast("请上传5M以内的图片")
               }

           }
        }else if(requestCode==REQUEST_PICK){
            if(resultCode== Activity.RESULT_OK){
                // A gallery pick returns a content URI, which is turned into a file path so the
                // file's size can be read; this image is not compressed.
                val uri = data!!.data
                val path = FileHelper.getRealFilePathFromUri(MyApplication.mBaseContext,uri)
                var length = 0L
                if (!TextUtils.isEmpty(path)) {
                    val f = File(path)
                    length = f.length()
                }
                if (length <= 5 * 1024 * 1024) {//不超过5M
                    val intent = Intent(context, CpEditeIMageActivity::class.java)
                    intent.putExtra("flag", 2)
                    intent.putExtra("imagePath", path)
                    startActivity(intent)
                } else {
                    toast("请上传5M以内的图片")
                }
            }
        }else {
            if(requestCode==REQUEST_CROP_PHOTO){

            }

        }
    }

    /**
     * Changes the alpha of the whole activity window; 0.7 dims it behind the popup and 1 restores
     * it.
     */
    fun backgroundAlpha(bgAlpha:Float) {
        val lp = activity!!.window.attributes;
        lp.alpha = bgAlpha; //0.0-1.0
        activity!!.window.attributes = lp;
    }

    /**
     * Called by the adapter with the row position. Only the dialog's right button ("确定") deletes,
     * reading the image id from mList when it is pressed.
     */
    override fun deleteImages(position: Int) {
        com.zendaza.androidproject51rc.utils.CpHintDialogUtil.showCommonDialog(context,"",
            "确定要删除这张照片么？","",R.mipmap.icon_cp_failure,"取消","确定",object :
                com.zendaza.androidproject51rc.utils.CpHintDialogUtil.DialogOnclickListener{
                override fun DialogOneConfirm() {

                }

                override fun DialogClose() {

                }

                override fun DialogTwoLeft() {

                }

                override fun DialogTwoRight() {
                    mMyLoadingDialog!!.show()
                    val id = mList!![position].id
                    ApiRequest.deleteCpImage(requestParams(id), object :
                        OkHttpUtils.ResultCallback<SuccessBean>() {
                        override fun onSuccess(response: SuccessBean) {
                            mMyLoadingDialog!!.dismiss()
                            if (response.isSuccess) {
                                toast("已删除")
                                // The row is removed at once for feedback, and requestImages then
                                // reloads the list from the server.
                                mList!!.removeAt(position)
                                mAdapter!!.notifyDataSetChanged()
                                requestImages()
                            }
                        }

                        override fun onFailure(msg: String) {
                            mMyLoadingDialog!!.dismiss()
                            toast(msg)
                        }
                    })
                }
            })
    }

    /**
     * Builds the delete request body, for example {"Id":"123"} for id "123"; if the JSON cannot be
     * built the body is an empty string.
     */
    internal fun requestParams(imageId: String): String {
        val obj = JSONObject()
        try {
            obj.put("Id", imageId);
            return obj.toString();
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return "";
    }

    /**
     * Delivered on the main thread, so it can touch views. It resets to page 1 so the reload
     * replaces the whole list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun CpImagesRefresh(event: CpImagesRefreshEvent) {
        pageNum = 1
        requestImages()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the register in onCreate, so events can still arrive after onDestroyView
        // until this runs.
        EventBus.getDefault().unregister(this)
    }
}
