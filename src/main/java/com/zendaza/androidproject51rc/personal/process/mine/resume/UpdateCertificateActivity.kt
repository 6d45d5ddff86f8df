/*
 * Adds or edits one certificate on a resume. The intent's flag picks the mode: flag 2 edits a
 * passed-in bean and shows the delete button, while other values start with a blank bean and read
 * the resume id from an extra. The shared CvViewAppendisBean holds the picked date and the
 * description while the screen is open, because the year popup and the description screen write
 * back into it. Save checks the date and the name, builds a JSON body and posts it. Delete asks
 * for confirmation, then posts only the id. Both requests close the screen only when the server
 * answers the literal string true.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.CvViewAppendisBean
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.PaHintDialogUtil
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import kotlinx.android.synthetic.main.activity_certificate.*

import java.util.ArrayList
import java.util.Calendar

import org.json.JSONException
import org.json.JSONObject

/**
 * @description 证书添加/修改
 */
class UpdateCertificateActivity : BaseActivity(),View.OnClickListener,DictionaryPopupWindown.OnDictionaryDismissListener {

    /**
     * Shown before each network call and dismissed in both its success and failure callbacks.
     */
    private lateinit var mMyLoadingDialog: MyLoadingDialog

    private lateinit var mYearList: ArrayList<Dictionary>

    /**
     * Read from the intent extra "flag", default 0. Edit-only views are set up only for 2, and
     * requestParams builds its add body only for 1.
     */
    private var flag = 0

    private var mCvMainId = ""

    /**
     * Read at save time. The date popup and the description result update it before then.
     */
    private lateinit var mCvViewAppendisBean: CvViewAppendisBean

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_certificate)

        initView()

        viewListener()
    }

    private fun initView() {
        mMyLoadingDialog = MyLoadingDialog(this)

        common_title_tv.text = "证书"
        common_right_ll.visibility = View.VISIBLE
        common_right_tv.text = "保存"

        // flag must be set here before onClick reads it, which is why initView runs before the
        // listeners are attached.
        flag = intent.getIntExtra("flag", 0)
        if (flag == 2) {
            certificate_delete_btn.visibility = View.VISIBLE
            // Edit mode copies the serialized bean's date, name and description into the views,
            // and keeps its cvMainID for the save body.
            mCvViewAppendisBean = intent.getSerializableExtra("certificate") as CvViewAppendisBean
            certificate_time_tv.text = mCvViewAppendisBean.accessDate
            certificate_name_et.setText(mCvViewAppendisBean.name)
            certificate_name_et.setSelection(certificate_name_et.text.toString().trim().length)
            certificate_des_tv.text = mCvViewAppendisBean.description
            mCvMainId = mCvViewAppendisBean.cvMainID
        } else {
            certificate_delete_btn.visibility = View.GONE
            // The new bean has no accessDate, so save stays blocked until a year is picked.
            mCvViewAppendisBean = CvViewAppendisBean()
            mCvMainId = intent.getStringExtra("mCvMainId")
        }

        mYearList = ArrayList()
        // Lists years newest first down to 1950 inclusive, so a current year Y gives Y−1949
        // entries. Each Dictionary uses the year as both its id and its label.
        for (i in Calendar.getInstance().get(Calendar.YEAR) downTo 1950){
            mYearList.add(Dictionary(i,i.toString()))
        }
    }

    private fun viewListener() {
        common_back_iv.setOnClickListener(this)
        common_right_ll.setOnClickListener(this)
        certificate_delete_btn.setOnClickListener(this)
        certificate_time_tv.setOnClickListener(this)
        certificate_des_tv.setOnClickListener(this)
    }

    /**
     * Required by BaseActivity; this screen does nothing here.
     */
    override fun cpAddNewJob() {

    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.common_back_iv -> finish()
            R.id.common_right_ll -> {
                val certificationName = certificate_name_et.text.toString().trim()
                // The date is checked before the name, so when both are missing only the date
                // prompt appears.
                when{
                    TextUtils.isEmpty(mCvViewAppendisBean.accessDate) -> toast("请选择获得时间")
                    TextUtils.isEmpty(certificationName) -> toast("请输入证书名称")
                    else -> saveCertificate(certificationName)
                }
            }
            R.id.certificate_delete_btn -> {
                // Only DialogTwoConfirm leads to deletion; the other two callbacks do nothing.
                PaHintDialogUtil.showLRTwoDialog(this,"确定要删除嘛？","删除","取消",object : PaHintDialogUtil.DialogOnclickListener{
                    override fun DialogTwoConfirm() {
                        deleteCertificate()
                    }

                    override fun DialogOneConfirm() {
                    }

                    override fun DialogTwoCancel() {
                    }
                })
            }
            // Opens the year picker and also passes the current accessDate. The choice comes back
            // through DictionaryConfirmClick.
            R.id.certificate_time_tv -> DictionaryPopupWindown(this, true, 0,
                    "获得时间", this, mYearList, null, null,
                    1, mCvViewAppendisBean.accessDate, "", "").showPupopW(R.id.certificate_time_tv)

            R.id.certificate_des_tv -> {
                val intent = Intent(this,CertificationDesActivity::class.java)
                intent.putExtra("desc",mCvViewAppendisBean.description)
                // The result is handled in onActivityResult under the same request code 111.
                startActivityForResult(intent,111)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Both the request code and the result code must be 111. Any other result leaves the
        // description unchanged.
        if (requestCode == 111 && resultCode == 111){
            mCvViewAppendisBean.description = data!!.getStringExtra("desc")
            certificate_des_tv.text = mCvViewAppendisBean.description
        }

    }

    override fun DictionaryConfirmClick(flag: Int, mFirstStr: String?, mSecondStr: String?, mThirdStr: String?, mFirstId: Int, mSecondId: Int, mThirdId: Int) {
        // Only the first selected string is used. It becomes both the shown date and the bean's
        // accessDate, which the save check reads.
        certificate_time_tv.text = mFirstStr
        mCvViewAppendisBean.accessDate = mFirstStr
    }

    /**
     * 保存证书
     */
    private fun saveCertificate(certificationName : String){
        mMyLoadingDialog.show()
        ApiRequest.SaveCertificate(requestParams(certificationName),object : OkHttpUtils.ResultCallback<String>(){
            override fun onSuccess(response: String) {
                mMyLoadingDialog.dismiss()
                // Any response other than "true" only dismisses the dialog and leaves the screen
                // open with no message.
                if ("true" == response){
                    toast("保存成功")
                    finish()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog.dismiss()
                toast(msg)
            }

        })
    }

    private fun requestParams(certificationName : String) : String{
        val jsonObj = JSONObject()
        try {
            // With flag 1 the body has no ID field. Any other flag adds the bean's id before the
            // same fields.
            if (flag == 1){
                jsonObj.put("CvMainID", mCvMainId)
                jsonObj.put("AccessDate", mCvViewAppendisBean.accessDate)
                jsonObj.put("Name", certificationName)
                jsonObj.put("DcAppendixID", "999")
                val desc = certificate_des_tv.text.toString()
                // The visible text decides whether Description is sent at all, but the value put
                // in the body is the bean's description.
                if (!TextUtils.isEmpty(desc.trim())){
                    jsonObj.put("Description", mCvViewAppendisBean.description)
                }
            }else{
                jsonObj.put("ID", mCvViewAppendisBean.id)
                jsonObj.put("CvMainID", mCvMainId)
                jsonObj.put("AccessDate", mCvViewAppendisBean.accessDate)
                jsonObj.put("Name", certificationName)
                jsonObj.put("DcAppendixID", "999")
                val desc = certificate_des_tv.text.toString()
                if (!TextUtils.isEmpty(desc.trim())){
                    jsonObj.put("Description", mCvViewAppendisBean.description)
                }
            }
            return jsonObj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Reached only after a JSONException, in which case the request body is an empty string.
        return ""
    }

    /**
     * 删除当前证书
     */
    private fun deleteCertificate(){
        mMyLoadingDialog.show()
        ApiRequest.DeleteCertificate(requestParams1(),object : OkHttpUtils.ResultCallback<String>(){
            override fun onSuccess(response: String) {
                mMyLoadingDialog.dismiss()
                if ("true" == response){
                    toast("删除成功")
                    finish()
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog.dismiss()
                toast(msg)
            }

        })
    }

    private fun requestParams1() : String{
        val jsonObj = JSONObject()
        try {
            // The delete body holds only the bean's id, under the key "Id".
            jsonObj.put("Id", mCvViewAppendisBean.id)
            return jsonObj.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

}
