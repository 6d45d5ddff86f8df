/*
 * Lets a company user edit the description of one photo. When the "flag" extra is 1 it works on an
 * existing remote image, and for any other value it works on a local file from the "imagePath"
 * extra. initView reads the intent extras and shows the image, and viewListener wires the back and
 * save controls plus a live length counter. On save, onClick sends either editImageDes with an
 * Id/Description object or submitUserImg with the file's binary. Each request shows the loading
 * dialog, and on success it posts CpImagesRefreshEvent before finishing. Back navigation compares
 * the trimmed text with mInfo and asks for confirmation when they differ.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.graphics.Bitmap
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.SuccessBean
import com.zendaza.androidproject51rc.event.CpImagesRefreshEvent
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.utils.BitmapManagerUtils
import com.zendaza.androidproject51rc.utils.CpHintDialogUtil
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget

import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CpEditeIMageActivity : BaseActivity(), View.OnClickListener {

    /**
     * Mode read once in initView, defaulting to 1 when the extra is absent; onClick branches on it
     * to pick the edit request or the upload request.
     */
    private var flag = 0
    /**
     * Created in onCreate before any listener is attached, so both save paths find it set when
     * they call show and dismiss.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null
    private var info = ""
    /**
     * Baseline for detecting unsaved edits, fixed in initView; unlike info, onClick never
     * overwrites it, and in upload mode it stays empty.
     */
    private var mInfo = ""
    private var imageUrl = ""
    private var imageId = ""
    private var cropImagePath = ""

    /**
     * The order matters: initView fills the field and counter before viewListener adds the
     * TextWatcher, so the initial counter text comes from initView rather than from onTextChanged.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_edite_image)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    private fun initView() {
        val mCpCommonTitleTv = findViewById(R.id.cp_common_title_tv) as TextView
        mCpCommonTitleTv.text = "编辑照片描述"
        val mCpCommonRightLl = findViewById(R.id.cp_common_right_ll) as LinearLayout
        mCpCommonRightLl.visibility = View.VISIBLE
        val mCpCommonRightTv = findViewById(R.id.cp_common_right_tv) as TextView
        mCpCommonRightTv.text = "保存"
        flag = intent.getIntExtra("flag",1)
        if (flag==1){
            info = intent.getStringExtra("info")
            imageUrl = intent.getStringExtra("imageUrl")
            imageId = intent.getStringExtra("id")
            // Example: an "info" extra of the text "null" gives mInfo "" and leaves the field
            // empty, so pressing back with nothing typed closes without a dialog.
            mInfo = if ("null" == info) "" else info
            if ("null" != info){
                (findViewById(R.id.cp_edit_image_info_et) as EditText).setText(info)
                (findViewById(R.id.cp_edit_image_info_et) as EditText).setSelection(info.length)
                (findViewById(R.id.cp_edit_image_info_tv) as TextView).text = info.length.toString() + "/30"
            }
            // The bitmap is loaded asynchronously and set only when onResourceReady fires; every
            // "https" in the URL is replaced with "http" before loading.
            Glide.with(this)
                    .load(imageUrl.replace("https","http"))
                    .asBitmap()
                    .into(object : SimpleTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                            (findViewById(R.id.cp_edit_image_info_iv) as ImageView).setImageBitmap(resource)
                        }
                    })
        }else{
            cropImagePath = intent.getStringExtra("imagePath")
            // If getSmallBitmap returns null, the ImageView keeps whatever the layout shows.
            val bitmap = BitmapManagerUtils.getSmallBitmap(cropImagePath)
            if (bitmap!=null){
                (findViewById(R.id.cp_edit_image_info_iv) as ImageView).setImageBitmap(bitmap)
            }
        }
    }

    private fun viewListener() {
        (findViewById(R.id.cp_common_back_iv) as ImageView).setOnClickListener(this)
        (findViewById(R.id.cp_common_right_ll) as LinearLayout).setOnClickListener(this)
        (findViewById(R.id.cp_edit_image_info_et) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // The counter shows the raw character count, e.g. twelve characters give "12/30"; this
            // watcher only updates the label and does not limit input.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                (findViewById(R.id.cp_edit_image_info_tv) as TextView).text = s.length.toString() + "/30"
            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
    }

    override fun onClick(p0: View) {
        when (p0.id) {
            R.id.cp_common_back_iv ->
                //返回
                if (mInfo!=(findViewById(R.id.cp_edit_image_info_et) as EditText).text.toString().trim()){
                    CpHintDialogUtil.showCommonDialog(this@CpEditeIMageActivity,"","描述内容未保存，确定返回么？","",
                            R.mipmap.icon_cp_failure,"取消","确定",object : CpHintDialogUtil.DialogOnclickListener{
                        override fun DialogClose() {
                        }

                        override fun DialogOneConfirm() {
                        }

                        override fun DialogTwoLeft() {
                        }

                        // Only the right-hand button of the two-button dialog closes the screen;
                        // the other callbacks do nothing and keep the user on the page.
                        override fun DialogTwoRight() {
                            finish()
                        }

                    })
                }else{
                    finish()
                }
            R.id.cp_common_right_ll -> {
                //保存
                info = (findViewById(R.id.cp_edit_image_info_et) as EditText).text.toString().trim()
                // Blank or whitespace-only input is rejected here, before any request, in both
                // modes.
                if (TextUtils.isEmpty(info)){
                    toast("请填写照片描述")
                }else{
                    if (flag==1){
                        mMyLoadingDialog!!.show()
                        ApiRequest.editImageDes(requestParam(info), object : OkHttpUtils.ResultCallback<SuccessBean>(){
                            override fun onSuccess(response: SuccessBean) {
                                mMyLoadingDialog!!.dismiss()
                                // When isSuccess is false, the dialog is dismissed but no toast
                                // appears and the screen stays open for another try.
                                if (response.isSuccess){
                                    toast("保存成功")
                                    // The event is posted before finish so EventBus subscribers
                                    // can reload the image list while this screen closes.
                                    EventBus.getDefault().post(CpImagesRefreshEvent())
                                    finish()
                                }
                            }

                            override fun onFailure(msg: String) {
                                mMyLoadingDialog!!.dismiss()
                                toast(msg)
                            }
                        })
                    }else{
                        submitUserImg(cropImagePath,info)
                    }
                }
            }
            else -> {
            }
        }
    }

    /**
     * Builds a single JSON object with the stored imageId and the given description, e.g.
     * {"Id":"7","Description":"office"}; if a JSONException is thrown, an empty string is
     * returned.
     */
    private fun requestParam(info: String): String {
        val obj: JSONObject
        try {
            obj = JSONObject()
            obj.put("Id", imageId)
            obj.put("Description", info)
            return obj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * The back key repeats the same unsaved-text check as the back button and returns false after
     * handling it; every other key goes to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when(keyCode){
            KeyEvent.KEYCODE_BACK ->{
                if (mInfo!=(findViewById(R.id.cp_edit_image_info_et) as EditText).text.toString().trim()){
                    CpHintDialogUtil.showCommonDialog(this@CpEditeIMageActivity,"","描述内容未保存，确定返回么？","",
                            R.mipmap.icon_cp_failure,"取消","确定",object : CpHintDialogUtil.DialogOnclickListener{
                        override fun DialogClose() {
                        }

                        override fun DialogOneConfirm() {
                        }

                        override fun DialogTwoLeft() {
                        }

                        override fun DialogTwoRight() {
                            finish()
                        }

                    })
                }else{
                    finish()
                }
                false
            }
            else-> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * 上传照片
     */
    private fun submitUserImg(imgPath: String, description: String) {
        // Shares its flow with the edit path: show the dialog, and on success toast, post the
        // refresh event and finish; on failure, dismiss and toast the message.
        mMyLoadingDialog!!.show()
        ApiRequest.saveImages(requestParams(imgPath, description), object : OkHttpUtils.ResultCallback<SuccessBean>(){
            override fun onSuccess(response: SuccessBean) {
                mMyLoadingDialog!!.dismiss()
                if (response.isSuccess) {
                    toast("保存成功")
                    EventBus.getDefault().post(CpImagesRefreshEvent())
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
     * Wraps one object in a JSON array: extension "jpg", ImgType 3, Stream taken from
     * getImageBinary on the cropped path, and the description. If a JSONException is thrown, an
     * empty string is returned instead.
     */
    private fun requestParams(imgPath: String, description: String): String {
        val arr = JSONArray()
        val objTest: JSONObject
        try {
            objTest = JSONObject()
            objTest.put("FileExt", "jpg")
            objTest.put("ImgType", 3)
            objTest.put("Stream", BitmapManagerUtils.getImageBinary(imgPath))
            objTest.put("Description", description)
            arr.put(objTest)
            return arr.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ""
    }

}
