/*
 * Provides one add-or-edit screen for three kinds of company profile entry, picked by the "mFlag"
 * extra (1, 2 or 3), with "mOperaType" choosing add (1) or edit (2, prefilled from a serialized
 * bean). For kinds 1 and 2 an image flows through a bottom popup, a permission check, the camera
 * or gallery, a system crop, and finally a Base64 JPEG kept in mPhotoStream. The save button
 * validates the visible fields, builds a JSON body from them and sends it through ApiRequest; a
 * successful response closes the screen. State shared across these callbacks lives in fields:
 * tempFile (camera output, kept across recreation), uritempFile (crop output, written by
 * getCropImageIntent and read by onActivityResult) and mPhotoStream. initView must run before any
 * click, because it builds the popup that the click handlers dereference with !!.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.ColorDrawable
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
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.FileProvider

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.CpCourseBean
import com.zendaza.androidproject51rc.company.bean.LeaderBean
import com.zendaza.androidproject51rc.company.bean.ProductBean
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.popupwindown.DatePopupWindown
import com.zendaza.androidproject51rc.utils.BitmapManagerUtils
import com.zendaza.androidproject51rc.utils.CloseActivityUtil
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.utils.FileHelper
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.utils.glide.GlideRoundTransform
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.bumptech.glide.Glide
import com.tbruyelle.rxpermissions2.RxPermissions

import kotlinx.android.synthetic.main.activity_cp_employer_detail.*

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CpEmployerDetailActivity : BaseActivity(), View.OnClickListener, DatePopupWindown.OnDateDismissListener {

    /**
     * Built once in initPhotoPopupWindown; the image views, the re-upload links and the popup's
     * own buttons all show or dismiss this same instance.
     */
    private var popupWindow: PopupWindow? = null
    /**
     * File the camera writes into; it is set by gotoCamera and read back in onActivityResult, so
     * it is also saved in onSaveInstanceState in case the activity is recreated while the camera
     * is in front.
     */
    private var tempFile: File? = null
    /**
     * Crop output Uri, set in getCropImageIntent and read when REQUEST_CROP_PHOTO returns.
     */
    private var uritempFile: Uri? = null
    /**
     * Selects the section: 1 shows the first panel and sends ImgType 7, 2 shows the second and
     * sends ImgType 8, 3 shows the third and uses the course requests. Any other value leaves the
     * panels as the layout defines them.
     */
    private var mFlag = 1
    /**
     * 1 means a new entry, 2 means editing the bean passed in the intent; it decides which fields
     * are required and whether an Id is sent.
     */
    private var mOperaType = 1
    private var mProductBean:ProductBean? = null
    private var mLeaderBean:LeaderBean? = null
    private var mCpCourseBean:CpCourseBean? = null
    /**
     * Id of the bean being edited, sent as "Id" in update and edit requests; it stays empty when
     * adding.
     */
    private var mImageId = ""
    private var successUpFileName = ""
    /**
     * The three request codes let onActivityResult tell the camera, gallery and crop results
     * apart.
     */
    private val REQUEST_CAPTURE = 100
    private val REQUEST_PICK = 101
    private val REQUEST_CROP_PHOTO = 102
    /**
     * Year, month and day choices handed to DatePopupWindown; they are filled once in initView.
     */
    private var mYearList1:ArrayList<String>? = null
    private var mMonthList:ArrayList<String>? = null
    private var mDayList:ArrayList<String>? = null
    private var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * Base64 text of the cropped JPEG. Empty means no new image was picked on this screen, which
     * sends kinds 1 and 2 to updateInfo instead of saveInfo and counts toward the unsaved-content
     * prompt.
     */
    private var mPhotoStream = ""
    /**
     * Shared pattern: dates are shown as "yyyy-MM-dd", and the date click handler splits that text
     * on "-" into exactly three parts.
     */
    private var sdf = SimpleDateFormat("yyyy-MM-dd")


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_employer_detail)
        mMyLoadingDialog = MyLoadingDialog(this)
        // Restores the camera target path saved below, so a REQUEST_CAPTURE result that arrives
        // after recreation can still find its file.
        savedInstanceState?.getString("tempFile")?.let { tempFile = File(it) }
        initView()
        viewListener()
    }

    /**
     * Keeps only the path of tempFile. The other fields, uritempFile included, are rebuilt or stay
     * at their defaults.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        tempFile?.let { outState.putString("tempFile", it.absolutePath) }
    }

    /**
     * Reads both mode extras, shows the matching panel and title, prefills it in edit mode, then
     * fills the date lists and builds the photo popup.
     */
    private fun initView(){
        mFlag = intent.getIntExtra("mFlag",1)
        mOperaType = intent.getIntExtra("mOperaType",1)
        if(mFlag == 1){
            cp_common_title_tv.text = "产品介绍"
            cp_employer_detail_parent_ll1.visibility = View.VISIBLE
            cp_employer_detail_parent_ll2.visibility = View.GONE
            cp_employer_detail_parent_ll3.visibility = View.GONE
        }else if(mFlag == 2){
            cp_common_title_tv.text = "高管介绍"
            cp_employer_detail_parent_ll1.visibility = View.GONE
            cp_employer_detail_parent_ll2.visibility = View.VISIBLE
            cp_employer_detail_parent_ll3.visibility = View.GONE
        }else if(mFlag == 3){
            cp_common_title_tv.text = "发展历程"
            cp_employer_detail_parent_ll1.visibility = View.GONE
            cp_employer_detail_parent_ll2.visibility = View.GONE
            cp_employer_detail_parent_ll3.visibility = View.VISIBLE
        }
        // Edit mode needs the bean extra that matches mFlag; the cast to a non-null type throws if
        // that extra is missing.
        if(mOperaType == 2){
            if(mFlag == 1){
                mProductBean = intent.getSerializableExtra("ProductBean") as ProductBean
                mImageId = mProductBean!!.id
                // The existing image is only shown here and mPhotoStream stays empty, so saving
                // without picking a new image goes through updateInfo.
                Glide.with(this)
                    .load(mProductBean!!.fileUrl.replace("https","http"))
                    .transform(GlideRoundTransform(this, 5))
                    .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                    .into(cp_produce_introduce_iv)

                cp_produce_introduce_title_et.setText(mProductBean!!.title)
                // Moves the cursor to the end of the prefilled text, and the counter starts at the
                // prefilled length, e.g. a 5-character title shows "5/16".
                cp_produce_introduce_title_et.setSelection(mProductBean!!.title.length)
                cp_produce_introduce_title_tv.text = mProductBean!!.title.length.toString()+"/16"
                cp_produce_introduce_desc_et.setText(mProductBean!!.description)
                cp_produce_introduce_desc_et.setSelection(mProductBean!!.description.length)
                cp_produce_introduce_desc_tv.text = mProductBean!!.description.length.toString()+"/200"
                cp_produce_introduce_re_upload_tv.visibility = View.VISIBLE
            }else if(mFlag == 2){
                mLeaderBean = intent.getSerializableExtra("LeaderBean") as LeaderBean
                mImageId = mLeaderBean!!.id
                Glide.with(this)
                    .load(mLeaderBean!!.fileUrl.replace("https","http"))
                    .transform(GlideRoundTransform(this, 5))
                    .placeholder(R.mipmap.ic_launcher).error(R.mipmap.ic_launcher)
                    .into(cp_manager_iv)

                cp_manager_name_et.setText(mLeaderBean!!.name)
                cp_manager_name_et.setSelection(mLeaderBean!!.name.length)
                cp_manager_dept_et.setText(mLeaderBean!!.title)
                cp_manager_dept_et.setSelection(mLeaderBean!!.title.length)
                cp_manager_desc_et.setText(mLeaderBean!!.description)
                cp_manager_desc_et.setSelection(mLeaderBean!!.description.length)
                cp_manager_desc_tv.text = mLeaderBean!!.description.length.toString()+"/200"
                cp_manager_re_upload_tv.visibility = View.VISIBLE
            }else if(mFlag == 3){
                mCpCourseBean = intent.getSerializableExtra("CpCourseBean") as CpCourseBean
                mImageId = mCpCourseBean!!.id
                // The stored course date is parsed by Common.toDate and reformatted with sdf, so
                // the text can later be split on "-" when the picker opens.
                cp_developer_time_tv.text = sdf.format(Common.toDate(mCpCourseBean!!.courseDate))
                cp_developer_desc_et.setText(mCpCourseBean!!.description)
                cp_developer_desc_et.setSelection(mCpCourseBean!!.description.length)
                cp_developer_desc_tv.text = mCpCourseBean!!.description.length.toString()+"/50"

            }
        }
        // Year choices run from 30 years back through the current year: for current year Y the
        // loop adds Y-30 up to Y, 31 entries, because maxYear is Y+1 and the bound is exclusive.
        mYearList1 = ArrayList()
        mMonthList = ArrayList()
        mDayList = ArrayList()
        var calendar = Calendar.getInstance()
        var year = calendar.get(Calendar.YEAR) - 30
        var maxYear = calendar.get(Calendar.YEAR) + 1
        while (year < maxYear){
            mYearList1!!.add(year.toString())
            year++
        }
        // Months are zero-padded ("01".."12") to match the two-digit month sdf produces, which is
        // passed as the picker's initial month.
        for (index in 1..12){
            if(index < 10){
                mMonthList!!.add("0$index")
            }else{
                mMonthList!!.add("$index")
            }
        }
        // Moving to day 1 of the current month and asking for its actual maximum gives that
        // month's length; for a 30-day month maxDay is 31 and the list holds "01".."30". The list
        // is built from the current month only.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 1)
        var maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH) + 1
        for (index in 1 until maxDay){
            if(index < 10){
                mDayList!!.add("0$index")
            }else{
                mDayList!!.add("$index")
            }
        }

        // Must come before viewListener runs, since the image click handlers call popupWindow!!.
        initPhotoPopupWindown()
    }

    /**
     * Routes the back icon, image targets, date field and save button to onClick, and adds one
     * watcher per multi-line field that keeps its length counter current.
     */
    private fun viewListener(){
        cp_common_back_iv.setOnClickListener(this)
        cp_produce_introduce_iv.setOnClickListener(this)
        cp_manager_iv.setOnClickListener(this)
        cp_developer_time_tv.setOnClickListener(this)
        cp_employer_detail_save_tv.setOnClickListener(this)
        cp_produce_introduce_re_upload_tv.setOnClickListener(this)
        cp_manager_re_upload_tv.setOnClickListener(this)
        cp_produce_introduce_title_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(et: Editable?) {
                // Only rewrites the counter text, e.g. 12 characters show "12/16"; the watcher
                // does not cut longer input.
                cp_produce_introduce_title_tv.text = et!!.length.toString()+"/16"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        cp_produce_introduce_desc_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(et: Editable?) {
                // Same counter pattern with a 200 limit in the label.
                cp_produce_introduce_desc_tv.text = et!!.length.toString()+"/200"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        cp_manager_desc_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(et: Editable?) {
                // Same counter pattern with a 200 limit in the label.
                cp_manager_desc_tv.text = et!!.length.toString()+"/200"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
        cp_developer_desc_et.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(et: Editable?) {
                // Same counter pattern with a 50 limit in the label.
                cp_developer_desc_tv.text = et!!.length.toString()+"/50"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    /**
     * One handler for every registered view; the view id selects the branch.
     */
    override fun onClick(v: View?) {
        when(v!!.id){
            // Save validates by kind and mode and stops at the first missing value with the same
            // toast. Kinds 1 and 2 require a new image only when adding (mOperaType 1); when
            // editing the prefilled image may stay.
            R.id.cp_employer_detail_save_tv->{
                if(mFlag == 1){
                    if(mOperaType == 1){
                        if(TextUtils.isEmpty(mPhotoStream)){
                            toast("请完善内容")
                            return
                        }
                        if(TextUtils.isEmpty(cp_produce_introduce_title_et.text.toString().trim())){
                            toast("请完善内容")
                            return
                        }
                        if(TextUtils.isEmpty(cp_produce_introduce_desc_et.text.toString().trim())){
                            toast("请完善内容")
                            return
                        }
                    }
                    if(mOperaType == 2){
                        if(TextUtils.isEmpty(cp_produce_introduce_title_et.text.toString().trim())){
                            toast("请完善内容")
                            return
                        }
                        if(TextUtils.isEmpty(cp_produce_introduce_desc_et.text.toString().trim())){
                            toast("请完善内容")
                            return
                        }
                    }
                    // An empty mPhotoStream means no new image, so the update request runs;
                    // otherwise saveInfo runs, which covers both adding and editing with a
                    // replaced image (it sends mImageId when mOperaType is 2).
                    if(TextUtils.isEmpty(mPhotoStream)){
                        updateInfo(7)
                    }else{
                        saveInfo(7)
                    }
                }else if(mFlag == 2){
                    if(mOperaType == 1){
                        if(TextUtils.isEmpty(mPhotoStream)){
                            toast("请完善内容")
                            return
                        }
                        if(TextUtils.isEmpty(cp_manager_name_et.text.toString().trim())){
                            toast("请完善内容")
                            return
                        }
                        if(TextUtils.isEmpty(cp_manager_dept_et.text.toString().trim())){
                            toast("请完善内容")
                            return
                        }
                        if(TextUtils.isEmpty(cp_manager_desc_et.text.toString().trim())){
                            toast("请完善内容")
                            return
                        }
                    }
                    if(mOperaType == 2){
                        if(TextUtils.isEmpty(cp_manager_name_et.text.toString().trim())){
                            toast("请完善内容")
                            return
                        }
                        if(TextUtils.isEmpty(cp_manager_dept_et.text.toString().trim())){
                            toast("请完善内容")
                            return
                        }
                        if(TextUtils.isEmpty(cp_manager_desc_et.text.toString().trim())){
                            toast("请完善内容")
                            return
                        }
                    }
                    // Same choice as above with ImgType 8 for the second panel.
                    if(TextUtils.isEmpty(mPhotoStream)){
                        updateInfo(8)
                    }else{
                        saveInfo(8)
                    }
                }else if(mFlag == 3){
                    // Kind 3 has no image; both the date and the description must be non-blank
                    // before the save or update request runs.
                    if(TextUtils.isEmpty(cp_developer_time_tv.text.toString().trim()) || TextUtils.isEmpty(cp_developer_desc_et.text.toString().trim())){
                        toast("请完善内容")
                    }else{
                        if(mOperaType == 1){
                            saveDeveloperInfo()
                        }else{
                            updateDeveloperInfo()
                        }

                    }
                }
            }
            R.id.cp_common_back_iv->{
                finishActivity()
            }
            // The picker opens on today's date when none is set yet, otherwise on the shown date;
            // both are split on "-" into year, month and day strings, e.g. "yyyy-MM-dd" gives
            // three parts.
            R.id.cp_developer_time_tv->{
                if(TextUtils.isEmpty(cp_developer_time_tv.text.toString().trim())){
                    val datestr = sdf.format(Date())
                    var dates = datestr.split("-")
                    DatePopupWindown(this,this,mYearList1,mMonthList,mDayList,"选择日期",5,dates[0],dates[1],dates[2]).showPupopW(R.id.cp_common_back_iv)
                }else{
                    var dates = cp_developer_time_tv.text.toString().trim().split("-")
                    DatePopupWindown(this,this,mYearList1,mMonthList,mDayList,"选择日期",5,dates[0],dates[1],dates[2]).showPupopW(R.id.cp_common_back_iv)
                }
            }
            // Both image views and both re-upload links open the same choice popup at the bottom
            // and dim the window to 0.7.
            R.id.cp_produce_introduce_iv,R.id.cp_manager_iv,R.id.cp_produce_introduce_re_upload_tv,R.id.cp_manager_re_upload_tv->{
                popupWindow!!.showAtLocation(cp_common_back_iv, Gravity.BOTTOM, 0, 0)
                backgroundAlpha(0.7f)
            }
        }
    }
    /**
     * The popup is focusable and gets a ColorDrawable background, which PopupWindow needs in order
     * to dismiss on outside touches; dismissal is reported to a PopupListener built with this
     * activity.
     */
    private fun initPhotoPopupWindown() {
        var layout = LayoutInflater.from(this).inflate(R.layout.popup_take_picorphoto, null)
        popupWindow = PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        setPopupWindowView(layout)
        popupWindow!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        popupWindow!!.isTouchable = true
        popupWindow!!.setFocusable(true)
        popupWindow!!.setBackgroundDrawable(ColorDrawable())
        popupWindow!!.setOnDismissListener(PopupListener(this))
        popupWindow!!.animationStyle = R.style.popup_anim_style
    }

    /**
     * Wires the popup's three controls: cancel closes it and restores full window alpha, and the
     * other two start the gallery or camera permission flows.
     */
    private fun setPopupWindowView(view: View) {
        val btn_camera = view.findViewById(R.id.tv_camera) as TextView
        val btn_photo = view.findViewById(R.id.tv_picture) as TextView
        val btn_cancel = view.findViewById(R.id.btn_cancel) as Button
        btn_cancel.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                popupWindow!!.dismiss()
                backgroundAlpha(1.0f)
            }
        })
        btn_photo.setOnClickListener (
            { picturePermission() }
        )
        btn_camera.setOnClickListener (
            { cameraPermission() }
        )
    }
    /**
     * From Android 6 on, camera and storage permissions are requested at runtime; below that they
     * are granted at install, so the camera starts directly. The popup is dismissed right after
     * the request starts, not after the answer arrives.
     */
    private fun cameraPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var rxPermissions = RxPermissions(this)
            // requestEachCombined emits one result for both permissions, granted only when the
            // camera and storage are both granted.
            rxPermissions.requestEachCombined(Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .throttleFirst(2000,TimeUnit.MILLISECONDS)
                .subscribe { permission ->
                    if (permission.granted) {
                        gotoCamera()
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        toast("您已拒绝开启相机和存储权限")
                    } else {
                        PaHintDialogUtil.showLRTwoDialog(this@CpEmployerDetailActivity, "您未开通相机和存储权限，无法进行拍照", "拒绝", "去设置",object:
                            PaHintDialogUtil.DialogOnclickListener{
                            override fun DialogTwoCancel() {
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                val uri = Uri.fromParts("package", packageName, null)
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

        } else {
            gotoCamera()
        }
        popupWindow!!.dismiss()
        backgroundAlpha(1.0f)
    }

    /**
     * Same flow as cameraPermission for the gallery, with read-storage as the only permission
     * requested.
     */
    private fun picturePermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            var rxPermissions = RxPermissions(this)
            rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE)
                .throttleFirst(2000,TimeUnit.MILLISECONDS)
                .subscribe { permission ->
                    if (permission.granted) {
                        gotoPhoto()
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        toast("您已拒绝开启存储权限")
                    } else {
                        PaHintDialogUtil.showLRTwoDialog(this@CpEmployerDetailActivity, "您未开通存储权限，无法查看相册", "拒绝", "去设置",object:
                            PaHintDialogUtil.DialogOnclickListener{
                            override fun DialogTwoCancel() {
                                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                val uri = Uri.fromParts("package", packageName, null)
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

        } else {
            gotoPhoto()
        }
        popupWindow!!.dismiss()
        backgroundAlpha(1.0f)
    }

    /**
     * Gallery pick goes through a chooser; the result comes back as REQUEST_PICK with the chosen
     * content Uri in data.
     */
    fun gotoPhoto() {
        var intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        startActivityForResult(Intent.createChooser(intent, "请选择图片"), REQUEST_PICK)
    }

    /**
     * Each capture gets a new file named by the current millisecond timestamp. From Android 10 it
     * lives in this app's external Pictures directory, before that at the external storage root.
     */
    fun gotoCamera() {
        var fileName = ""
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            fileName = FileHelper.checkDirPath(getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.absolutePath + "/") + System.currentTimeMillis() + ".jpg"
        }else{
            fileName = FileHelper.checkDirPath(Environment.getExternalStorageDirectory().absolutePath + "/") + System.currentTimeMillis() + ".jpg"
        }
        tempFile = File(fileName)
        var intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            var photoUri = FileProvider.getUriForFile(this,"com.zendaza.androidproject51rc.fileProvider",tempFile!!)
            intent.putExtra(MediaStore.EXTRA_OUTPUT,photoUri)
        }else{
            intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(tempFile))
        }
        startActivityForResult(intent, REQUEST_CAPTURE)
    }

    /**
     * Chains camera or gallery, then crop, then preview. Results other than RESULT_OK are ignored,
     * so a cancelled crop leaves any earlier mPhotoStream and preview as they were.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(requestCode == REQUEST_CAPTURE){
            if(resultCode == Activity.RESULT_OK){
                doCropPhoto(tempFile!!)
            }
        }else if(requestCode == REQUEST_PICK){
            if(resultCode == Activity.RESULT_OK){
                val uri = data!!.data
                if(uri != null){
                    // Gallery Uris are resolved to a file path because cropping starts from a
                    // File, both for decoding and for the Uri it builds.
                    doCropPhoto(File(FileHelper.getRealFilePathFromUri(this,uri)))
                }
            }
        }else if(requestCode == REQUEST_CROP_PHOTO){
            if(resultCode == Activity.RESULT_OK){
                // The crop output is read back through uritempFile, reduced and compressed by
                // BitmapManagerUtils, then stored as Base64 for the request body and shown in the
                // panel that matches mFlag.
                var mCpLeaderLogoPath = BitmapManagerUtils.getSmallBitmap(FileHelper.getRealFilePathFromUri(MyApplication.mBaseContext,uritempFile))
                val bitmap = BitmapManagerUtils.compressImage(mCpLeaderLogoPath)
                mPhotoStream = BitmapManagerUtils.bitmapToBase64(bitmap)
                if(mFlag == 1){
                    cp_produce_introduce_iv.setImageBitmap(bitmap)
                }else if(mFlag == 2){
                    cp_manager_iv.setImageBitmap(bitmap)
                }
            }
        }
    }

    /**
     * The try covers building the intent as well as starting it, so a failed decode or a missing
     * crop app both end in the same toast.
     */
    fun doCropPhoto(f: File){
        try {
            startActivityForResult(getCropImageIntent(f), REQUEST_CROP_PHOTO)
        } catch (e: Exception) {
            toast("连接图库程序失败！")
        }

    }

    /**
     * Builds the crop intent from the source image's own size: aspect and output are set to the
     * width and height of the bitmap returned by Common.rotateBitmapByDegree. For example, a
     * 4000x3000 result gives aspect 4000:3000 and a 4000x3000 output.
     */
    fun getCropImageIntent(f: File):Intent {
        val bitmap = Common.rotateBitmapByDegree(BitmapFactory.decodeFile(f.path),
            Common.getBitmapDegree(f.path))
        val intent = Intent("com.android.camera.action.CROP")
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            intent.addFlags(
                Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        intent.setDataAndType(getUriForFile(this,f), "image/*")
        intent.putExtra("crop", "true")
        intent.putExtra("scale", true)
        intent.putExtra("aspectX",bitmap.width)
        intent.putExtra("aspectY",bitmap.height)
        intent.putExtra("outputX",bitmap.width)
        intent.putExtra("outputY",bitmap.height)
        // With return-data false, the crop result is written to the EXTRA_OUTPUT uri rather than
        // returned inside the result intent.
        intent.putExtra("return-data", false)
        intent.putExtra("noFaceDetection", true)

        // Every crop writes to this one fixed file in this app's Pictures directory. From Android
        // 10 on the crop app can write neither the storage root nor a path there, so on N and
        // later it gets the file as a FileProvider Uri with a write grant. onActivityResult reads
        // it back through uritempFile, so the two must stay in sync.
        uritempFile = getUriForFile(this, File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "cplogo.jpg"))
        // Grant flags apply to Uris in data and clipData, so putting the output Uri into clipData
        // lets the write grant reach the crop app for EXTRA_OUTPUT.
        intent.clipData = ClipData.newRawUri("", uritempFile)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent
    }
    private fun getUriForFile(context: Context?, file: File?): Uri {
        if (context == null || file == null) {
            throw NullPointerException()
        }
        var uri : Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context.applicationContext, "com.zendaza.androidproject51rc.fileProvider",file)
        } else {
            uri = Uri.fromFile(file)
        }
        return uri
    }
    /**
     * Writes the picked parts joined by "-", which is the same shape sdf produces and the date
     * click handler splits; the flag argument is not used.
     */
    override fun DateConfirmClick(flag: Int, mYearStr: String?, mMonthStr: String?, mDayStr: String?) {
        cp_developer_time_tv.text = "$mYearStr-$mMonthStr-$mDayStr"
    }

    /**
     * Sends a kind 1 or 2 change that keeps the existing image. The screen closes only when the
     * response reports success; a non-success response just hides the loading dialog.
     */
    private fun updateInfo(imageType: Int){
        mMyLoadingDialog!!.show()
        ApiRequest.updateEmployerInfo(requestupdateParams(imageType),object : OkHttpUtils.ResultCallback<SuccessBean>(){
            override fun onSuccess(response: SuccessBean) {
                mMyLoadingDialog!!.dismiss()
                if(response.isSuccess()){
                    toast("修改成功")
                    finish()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }

        })
    }

    /**
     * Builds a single JSON object; ImgType 7 sends title and description, 8 sends name, title and
     * description, and both include Id, FileExt and Stream. Any other type sends only ImgType. A
     * JSONException gives an empty string.
     */
    private fun requestupdateParams(imageType:Int):String{
        var manageObj = JSONObject()
        try {
            manageObj.put("ImgType",imageType)
            if(imageType == 7){
                manageObj.put("Id",mImageId)
                manageObj.put("FileExt","jpg")
                manageObj.put("Stream",mPhotoStream)
                manageObj.put("Title",cp_produce_introduce_title_et.text.toString().trim())
                manageObj.put("Description",cp_produce_introduce_desc_et.text.toString().trim())
            }else if(imageType == 8){
                manageObj.put("Id",mImageId)
                manageObj.put("FileExt","jpg")
                manageObj.put("Stream",mPhotoStream)
                manageObj.put("Name",cp_manager_name_et.text.toString().trim())
                manageObj.put("Title",cp_manager_dept_et.text.toString().trim())
                manageObj.put("Description",cp_manager_desc_et.text.toString().trim())
            }

            return manageObj.toString()
        }catch (ex:JSONException){
            ex.printStackTrace()
        }

        return ""
    }

    /**
     * Sends a new image with its fields. On success it checks the tracked activities for a
     * CpEmployerListActivity by class-name substring and opens one with the same mFlag and company
     * id if none is found, so closing this screen returns to a list.
     */
    private fun saveInfo(imageType: Int){
        mMyLoadingDialog!!.show()
        ApiRequest.saveEmployerInfo(requestSaveParams(imageType),object : OkHttpUtils.ResultCallback<SuccessBean>(){
            override fun onSuccess(response: SuccessBean) {
                mMyLoadingDialog!!.dismiss()
                if(response.isSuccess()){
                    if(mOperaType == 1){
                        toast("保存成功")
                    }else{
                        toast("修改成功")
                    }
                    //判断所有activity中是否存在CpEmployerListActivity
                    var flag = false
                    for(index in 0 until CloseActivityUtil.activitieList.size){
                        if(CloseActivityUtil.activitieList[index].localClassName.contains("CpEmployerListActivity")){
                            flag = true
                            break
                        }
                    }
                    if(!flag){
                        val intt = Intent(this@CpEmployerDetailActivity,CpEmployerListActivity::class.java)
                        intt.putExtra("mFlag",mFlag)
                        intt.putExtra("companyid",SharePreferenceManager.getInstance()!!.cpMain.cpMain.secondId)
                        startActivity(intt)
                    }
                    finish()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }

        })
    }

    /**
     * Wraps one object in a JSON array, e.g. [{"ImgType":7,"Id":"","Title":...}] when adding; in
     * edit mode Id carries mImageId. It returns an empty string on JSONException.
     */
    private fun requestSaveParams(imageType:Int):String{
        var outerArray =  JSONArray()
        var manageObj = JSONObject()
        try {
            manageObj.put("ImgType",imageType)
            if(imageType == 7){
                if(mOperaType == 1)
                    manageObj.put("Id","")
                else
                    manageObj.put("Id",mImageId)
                manageObj.put("Title",cp_produce_introduce_title_et.text.toString().trim())
                manageObj.put("Description",cp_produce_introduce_desc_et.text.toString().trim())
                manageObj.put("FileExt","jpg")
                manageObj.put("Stream",mPhotoStream)
            }else if(imageType == 8){
                if(mOperaType == 1)
                    manageObj.put("Id","")
                else
                    manageObj.put("Id",mImageId)

                manageObj.put("Name",cp_manager_name_et.text.toString().trim())
                manageObj.put("Title",cp_manager_dept_et.text.toString().trim())
                manageObj.put("Description",cp_manager_desc_et.text.toString().trim())
                manageObj.put("FileExt","jpg")
                manageObj.put("Stream",mPhotoStream)
            }
            outerArray.put(manageObj)
            return outerArray.toString()
        }catch (ex:JSONException){
            ex.printStackTrace()
        }

        return ""
    }

    /**
     * Updates an existing kind 3 entry; it closes the screen only when the response reports
     * success.
     */
    private fun updateDeveloperInfo(){
        mMyLoadingDialog!!.show()
        ApiRequest.updateDeveloperInfo(requestUpdateDeveloperParams(),object : OkHttpUtils.ResultCallback<SuccessBean>(){
            override fun onSuccess(response: SuccessBean) {
                mMyLoadingDialog!!.dismiss()
                if(response.isSuccess()){
                    toast("修改成功")
                    finish()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }

        })
    }

    /**
     * CourseDate is sent exactly as shown, in "yyyy-MM-dd" form, together with the Id of the
     * edited entry.
     */
    private fun requestUpdateDeveloperParams():String{
        var manageObj = JSONObject()
        try {
            manageObj.put("Id",mImageId)
            manageObj.put("CourseDate",cp_developer_time_tv.text.toString().trim())
            manageObj.put("Description",cp_developer_desc_et.text.toString().trim())
            return manageObj.toString()
        }catch (ex:JSONException){
            ex.printStackTrace()
        }

        return ""
    }

    /**
     * Adds a kind 3 entry, then applies the same list check as saveInfo before finishing.
     */
    private fun saveDeveloperInfo(){
        mMyLoadingDialog!!.show()
        ApiRequest.saveDeveloperInfo(requestDeveloperParams(),object : OkHttpUtils.ResultCallback<SuccessBean>(){
            override fun onSuccess(response: SuccessBean) {
                mMyLoadingDialog!!.dismiss()
                if(response.isSuccess()){
                    toast("保存成功")
                    //判断所有activity中是否存在CpEmployerListActivity
                    var flag = false
                    for(index in 0 until CloseActivityUtil.activitieList.size){
                        if(CloseActivityUtil.activitieList[index].localClassName.contains("CpEmployerListActivity")){
                            flag = true
                            break
                        }
                    }
                    if(!flag){
                        val intt = Intent(this@CpEmployerDetailActivity,CpEmployerListActivity::class.java)
                        intt.putExtra("mFlag",mFlag)
                        intt.putExtra("companyid",SharePreferenceManager.getInstance()!!.cpMain.cpMain.secondId)
                        // Only the kind 3 branch of onClick calls this method, so whenever a list
                        // screen has to be opened, source 1 is added to its intent.
                        if(mFlag == 3){
                            intt.putExtra("source",1)
                        }
                        startActivity(intt)
                    }
                    finish()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }

        })
    }

    /**
     * A new course entry sends no Id, only its date and description.
     */
    private fun requestDeveloperParams():String{
        var manageObj = JSONObject()
        try {
            manageObj.put("CourseDate",cp_developer_time_tv.text.toString().trim())
            manageObj.put("Description",cp_developer_desc_et.text.toString().trim())
            return manageObj.toString()
        }catch (ex:JSONException){
            ex.printStackTrace()
        }

        return ""
    }

    /**
     * Checks all eight fields across the three panels, not only the visible one. In edit mode the
     * prefilled text already counts, so the prompt appears even without changes. Only
     * DialogTwoRight closes the screen; the other callbacks leave it open.
     */
    private fun finishActivity(){
        if(!TextUtils.isEmpty(mPhotoStream) || !TextUtils.isEmpty(cp_produce_introduce_title_et.text.toString().trim()) || !TextUtils.isEmpty(cp_produce_introduce_desc_et.text.toString().trim())
            || !TextUtils.isEmpty(cp_manager_name_et.text.toString().trim()) || !TextUtils.isEmpty(cp_manager_dept_et.text.toString().trim()) || !TextUtils.isEmpty(cp_manager_desc_et.text.toString().trim())
            || !TextUtils.isEmpty(cp_developer_time_tv.text.toString().trim()) || !TextUtils.isEmpty(cp_developer_desc_et.text.toString().trim())){
            CpHintDialogUtil.showCommonDialog(this,"","填写内容未保存，确定返回么？","",R.mipmap.icon_cp_failure,"取消","确定",object:
                CpHintDialogUtil.DialogOnclickListener{
                override fun DialogOneConfirm() {
                }

                override fun DialogTwoLeft() {
                }

                override fun DialogTwoRight() {
                    finish()
                }

                override fun DialogClose() {
                }

            })
        }else{
            finish()
        }
    }

    /**
     * The back key goes through the same unsaved-content check as the back icon. super is not
     * called for it, so the default back handling does not run.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode === KeyEvent.KEYCODE_BACK) {
            finishActivity()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
