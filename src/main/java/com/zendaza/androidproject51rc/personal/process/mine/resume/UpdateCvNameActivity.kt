/*
 * Lets the user rename a resume. The current name and the resume ID arrive as intent extras, the
 * edit box is prefilled with the name, and typing is capped at 15 characters. Saving sends a JSON
 * request through ApiRequest.UpdateCvName while a loading dialog is shown. On a "true" reply, and
 * on back, the screen returns result code 100 with a "name" extra, which holds the new name after
 * a save and the unchanged name after back.
 */
package com.zendaza.androidproject51rc.personal.process.mine.resume

import android.content.Intent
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
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import org.json.JSONException
import org.json.JSONObject

/**
 * 描述　: 更新简历名称
 * 
 */
class UpdateCvNameActivity : BaseActivity(), View.OnClickListener {
    /**
     * Created in initView, so it can be shown and dismissed only after onCreate has run.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null
    /**
     * Name received on entry; it is returned unchanged when the user leaves without saving.
     */
    private var mCvName = ""
    /**
     * Resume ID from the launching intent, sent as the "ID" field of the save request.
     */
    private var cvID = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_cv_name)
        initView()
        viewListener()
    }

    private fun initView() {
        mMyLoadingDialog = MyLoadingDialog(this)
        val titleTv = findViewById<View>(R.id.common_title_tv) as TextView
        titleTv.text = "简历名称"
        val commonRight = findViewById<View>(R.id.common_right_ll) as LinearLayout
        commonRight.visibility = View.VISIBLE
        val commonRightBtn = findViewById<View>(R.id.common_right_tv) as TextView
        commonRightBtn.text = "保存"
        //获取到数据
        mCvName = intent.getStringExtra("mCvName")
        cvID = intent.getStringExtra("cvID")
        val updateCvNameEt = findViewById<View>(R.id.update_cv_name_et) as EditText
        updateCvNameEt.setText(mCvName)
        val updateCvNameEt2 = findViewById<View>(R.id.update_cv_name_et) as EditText
        // Places the cursor at the length of the trimmed prefilled name, which is the end of the
        // text when the name has no trailing spaces.
        updateCvNameEt.setSelection(updateCvNameEt2.text.toString().trim().length)
    }

    private fun viewListener() {
        val commonBackIv = findViewById<View>(R.id.common_back_iv) as ImageView
        commonBackIv.setOnClickListener(this)
        val commonRight = findViewById<View>(R.id.common_right_ll) as LinearLayout
        commonRight.setOnClickListener(this)
        val updateCvextView = findViewById<View>(R.id.update_cv_name_et) as EditText
        updateCvextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Runs after every edit, including the setText below. The shortened text has at
                // most 15 characters, so that second call does not shorten it again. For example,
                // pasting 20 characters into an empty box leaves the first 15.
                if (s.length > 15) {
                    toast("最多输入15个字")
                    val updateCvextView1 = findViewById<View>(R.id.update_cv_name_et) as EditText
                    // Trims before cutting, so leading and trailing spaces are dropped and do not
                    // count toward the 15.
                    updateCvextView1.setText(s.toString().trim().take(15))
                    val updateCvextView2 = findViewById<View>(R.id.update_cv_name_et) as EditText
                    // Puts the cursor at the end of the shortened text.
                    updateCvextView2.setSelection(updateCvextView2.text.length)
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_back_iv -> {
                val intent = Intent()
                intent.putExtra("name", mCvName)
                // Result code 100 with the original name, the same result the hardware back key
                // sends in onKeyDown.
                setResult(100, intent)
                finish()
            }
            R.id.common_right_ll -> {
                val updateCvextView = findViewById<View>(R.id.update_cv_name_et) as EditText
                // The trimmed value is what gets checked and sent, so a name made only of spaces
                // counts as empty.
                val etStr = updateCvextView.text.toString().trim()
                if (TextUtils.isEmpty(etStr)) {
                    toast("请输入简历名称")
                } else {
                    saveUpdateCvName(etStr)
                }
            }
        }
    }

    /**
     * 保存简历名称
     */
    private fun saveUpdateCvName(name: String) {
        mMyLoadingDialog!!.show()
        ApiRequest.UpdateCvName(requestParams(name), object : OkHttpUtils.ResultCallback<String>() {
            override fun onSuccess(response: String) {
                mMyLoadingDialog!!.dismiss()
                // Only the exact reply "true" closes the screen. Any other reply just dismisses
                // the dialog and leaves the user on the page.
                when (response) {
                    "true" -> {
                        //保存成功
                        toast("保存成功")
                        val intent = Intent()
                        intent.putExtra("name", name)
                        setResult(100, intent)
                        finish()
                    }
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }

    /**
     * Builds the request body, with OperateType "1" on every rename. If a JSONException is thrown,
     * the body is the empty string.
     */
    private fun requestParams(name: String): String {
        var result = ""
        val jsonObject = JSONObject()
        try {
            jsonObject.put("OperateType", "1")
            jsonObject.put("Name", name)
            jsonObject.put("ID", cvID)
            result = jsonObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return result
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent()
            intent.putExtra("name", mCvName)
            setResult(100, intent)
            finish()
            // Returns false after finishing, so the back key is reported as not consumed; every
            // other key goes to the default handling.
            return false
        }
        return super.onKeyDown(keyCode, event)
    }
}
