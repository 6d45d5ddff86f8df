package com.zendaza.androidproject51rc.personal.process.mine

import android.content.ActivityNotFoundException
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.personal.adapter.AnnexAdapter
import com.zendaza.androidproject51rc.personal.adapter.WorkStatusAdapter
import com.zendaza.androidproject51rc.personal.bean.CvViewBean
import com.zendaza.androidproject51rc.utils.BitmapManagerUtils
import com.zendaza.androidproject51rc.utils.DbManager
import com.zendaza.androidproject51rc.utils.MyDialog
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import java.io.File

import kotlin.jvm.internal.Ref

import org.json.JSONException
import org.json.JSONObject

class MyResumeInfoActivity : BaseActivity(), View.OnClickListener, AnnexAdapter.AnnexListener {
    /**
     * 调起文件选择器常量值
     */
    private val REQUEST_WORD = 0
    /**
     * 简历实体类对象
     */
    private var mCvViewBean: CvViewBean?=null
    /**
     * 更新弹框
     */
    private var mHintDialog: MyDialog?=null
    /**
     * 简历ID
     */
    private var cvId = ""
    internal var mMyLoadingDialog:MyLoadingDialog?=null
    /**
     * 提交文件到后台
     * @param imagePath 文件路径
     */
    private fun submitFile(imagePath:String){
        // mMyLoadingDialog must already be set before this call. The upload runs on its own thread
        // so the UI thread is not blocked while the file is read and sent.
        toast("正在上传，请稍后...")
        mMyLoadingDialog!!.show()
        val mSubmitFileRunnable= SubmitFileRunnable(this,imagePath)
        val mSubmitFileThread= Thread(mSubmitFileRunnable)
        mSubmitFileThread.start()
    }
    /**
     * 上传文件传递的参数
     * @param imagePath 文件路径
     */
    internal fun requestParams(imagePath:String): String {
        val obj = JSONObject()
        try {
            val file = File(imagePath)
            obj.put("FileName", file.name)//文件名称
            obj.put("CvMainId", cvId)//简历ID
            obj.put("Stream",BitmapManagerUtils.getImageBinary(imagePath))//文件流
            return obj.toString()
        } catch (e: JSONException) {
            e.printStackTrace();
        }

        // This is reached only if building the JSON fails, so callers get an empty string in that
        // case.
        return "";
    }
    internal fun uploadWord() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        val mSapeList= arrayOf(MimeType.DOC, MimeType.DOCX, MimeType.PDF, MimeType.PPT, MimeType.PPTX, MimeType.XLS, MimeType.XLSX)
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mSapeList)
        intent.type = "*/*"
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        try {
            // The chooser's result comes back with request code REQUEST_WORD. If no app can pick a
            // file, the user gets a toast instead of a crash.
            startActivityForResult(Intent.createChooser(intent, "选择文件上传"), REQUEST_WORD)
        }catch (ex:ActivityNotFoundException){
            toast("请安装一个文件管理器")
        }
    }
    /**
     * When flag is 1, the dialog shows the hint text and the single submit button. Any other value
     * shows the cancel/update pair instead.
     */
    private fun initCvLongUnUpdateDialog(flag: Int) {
        /**
         * 是否显示更新手机号
         */
        val isShowUpdatePhone = Ref.BooleanRef()
        /**
         * 是否更新手机号
         */
        val isUpdatePhone = Ref.BooleanRef()
        /**
         * 当前选择的状态ID
         */
        val currentSelectedId = Ref.ObjectRef<String>()
        // An empty string means no status is selected. Every submit path rejects that before
        // calling updateCvStatus.
        currentSelectedId.element = ""
        var mView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_cv_long_un_update, null)
        mHintDialog = MyDialog(this, 0, 0, mView, R.style.dialogTheme)
        // The dialog width is 320dp converted to pixels, so at a density of 2.0 it becomes 640px.
        var mWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320f, resources.displayMetrics).toInt()
        mHintDialog!!.window!!.setLayout(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        mHintDialog!!.setCanceledOnTouchOutside(true)
        mHintDialog!!.setCancelable(true)
        var mHintTv=mView.findViewById<TextView>(R.id.layout_dialog_cv_hint_tv)
        var mParentLl=mView.findViewById<LinearLayout>(R.id.layout_dialog_cv_update_parent_ll2)
        var mParentCancelTv=mView.findViewById<TextView>(R.id.layout_dialog_cv_update_parent_cancel_tv)
        var mParentUpdateTv=mView.findViewById<TextView>(R.id.layout_dialog_cv_update_parent_update_tv)
        var mUpdatePhoneOrCodeTv=mView.findViewById<TextView>(R.id.layout_dialog_cv_long_un_update_phone_tv)
        var mPhoneEt=mView.findViewById<EditText>(R.id.layout_dialog_cv_long_un_update_phone_et)
        var mResetPhoneTv=mView.findViewById<TextView>(R.id.layout_dialog_cv_long_un_update_phone_edit_tv)
        var mCodeLl=mView.findViewById<LinearLayout>(R.id.layout_dialog_cv_long_un_update_code_ll)
        var mCodeEt=mView.findViewById<EditText>(R.id.layout_dialog_cv_long_un_update_code_et)
        var mCodeTv=mView.findViewById<TextView>(R.id.layout_dialog_cv_long_un_update_code_tv)
        var mListView=mView.findViewById<ListView>(R.id.layout_dialog_cv_long_un_update_lv)
        var mBtn=mView.findViewById<Button>(R.id.layout_dialog_cv_long_un_update_btn)
        var mCodeLineTv = mView.findViewById<TextView>(R.id.layout_dialog_cv_long_un_update_code_line_tv)
        if(flag==1){
            mHintTv.visibility=View.VISIBLE
            mBtn.visibility=View.VISIBLE
            mParentLl.visibility=View.GONE
        }else{
            mHintTv.visibility=View.GONE
            mBtn.visibility=View.GONE
            mParentLl.visibility=View.VISIBLE
        }
        // mCvViewBean must be loaded before the dialog is built.
        val paMain=mCvViewBean!!.paMain
        mUpdatePhoneOrCodeTv.setText(paMain.mobile)
        var adapter: WorkStatusAdapter? = null
        val mDb = DbManager(this)
        val statusList = mDb.jobStatus
        val size=statusList.size
        for (index in 0 until size ){
            val itemBean=statusList[index]
            val id=itemBean.id.toString()
            var select=false
            // Only the status whose id matches the résumé's current career status is preselected.
            // If none match, currentSelectedId stays empty.
            if(id==mCvViewBean!!.paMain.dcCareerStatus){
                select=true
                currentSelectedId.element = mCvViewBean!!.paMain.dcCareerStatus
            }
            itemBean.setSelect(select)
        }
        adapter = WorkStatusAdapter(this@MyResumeInfoActivity, statusList, 1)
        mListView.adapter = adapter
        mListView.setOnItemClickListener(UnUpdateItemClickListener(statusList, currentSelectedId, adapter))
        mResetPhoneTv.setOnClickListener(EditPhoneClickListener(this,isShowUpdatePhone,mResetPhoneTv,mUpdatePhoneOrCodeTv,mPhoneEt,mCodeLl,mCodeLineTv))
        mCodeTv.setOnClickListener(CodeClickListener(this,mPhoneEt,mCodeTv))
        mPhoneEt.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The code row appears only for an 11-character number that differs from the
                // stored mobile. Re-entering the same number hides it and clears isUpdatePhone.
                if (s.isNotEmpty() && s.length == 11) {
                    if(SharePreferenceManager.getInstance()!!.paMain!!.mobile.equals(s.toString().trim(), ignoreCase = false)){
                        toast("与当前手机号一致，无法进行修改")
                        mCodeLl.visibility = View.GONE
                        isUpdatePhone.element=false
                    }else{
                        mCodeLl.visibility = View.VISIBLE
                        isUpdatePhone.element=true
                    }
                } else {
                    mCodeLl.visibility = View.GONE
                    isUpdatePhone.element=false
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
        mBtn.setOnClickListener(SubmitUpdateClickListener(this,mPhoneEt,mCodeEt,isShowUpdatePhone,isUpdatePhone,currentSelectedId))
        mParentCancelTv.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                mHintDialog!!.dismiss()
            }
        })
        mParentUpdateTv.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val phone = mPhoneEt.getText().toString().trim()
                val code=mCodeEt.getText().toString().trim()
                // A phone number is required only while the phone editor is shown. A verification
                // code is required only when that number is a change, and a status is required on
                // every path.
                if (isShowUpdatePhone.element) {
                    if (TextUtils.isEmpty(phone)) {
                        toast("请输入新手机号")
                        return
                    }
                    if(isUpdatePhone.element){
                        if (TextUtils.isEmpty(code)) {
                            toast("请输入验证码")
                            return
                        }
                        if(TextUtils.isEmpty(currentSelectedId.element)){
                            toast("请选择当前状态")
                            return
                        }
                        // The first argument tells updateCvStatus whether the phone and code
                        // should be applied along with the status.
                        updateCvStatus(true,phone,code,currentSelectedId.element)
                    }else{
                        if(TextUtils.isEmpty(currentSelectedId.element)){
                            toast("请选择当前状态")
                            return
                        }
                        updateCvStatus(false,phone,code,currentSelectedId.element)
                    }
                }else{
                    if(TextUtils.isEmpty(currentSelectedId.element)){
                        toast("请选择当前状态")
                        return
                    }
                    updateCvStatus(false,phone,code,currentSelectedId.element)
                }
            }
        })
        mHintDialog!!.show()
    }
}
