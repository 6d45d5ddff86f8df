/*
 * Edits three text values that arrive in the starting Intent and returns them to the caller in a
 * result Intent. initView copies the extras into fields and into the three edit boxes. The confirm
 * button checks the boxes and, only if every check passes, copies their text into the fields
 * before calling finishResult. Every way out of the page goes through finishResult: the back icon,
 * the hardware back key and a successful confirm. So the caller always gets result code 100 with
 * the current field values.
 */
package com.zendaza.androidproject51rc.company.select

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.utils.LogUtil
import kotlinx.android.synthetic.main.activity_telephone.*

/**
 * 固定电话弹出的输入弹框
 */
class TelephoneActivity : BaseActivity(), View.OnClickListener {

    // These hold the last accepted values and change only after a fully successful check, so
    // leaving without confirming returns what was passed in.
    private var quhao = ""
    private var telephonePhone = ""
    private var zhuanjiehao = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_telephone)
        initView()
        viewListener()
    }

    /**
     * 初始化数据
     */
    private fun initView() {
        cp_common_title_tv.text = "固定电话"
        // All three extras must be present; their lengths are used below to put the cursor at the
        // end of each box.
        quhao = intent.getStringExtra("quhao")
        telephonePhone = intent.getStringExtra("telephonePhone")
        zhuanjiehao = intent.getStringExtra("zhuanjiehao")
        telephone_quhao.setText(quhao)
        telephone_quhao.setSelection(quhao.length)
        telephone_phone.setText(telephonePhone)
        telephone_phone.setSelection(telephonePhone.length)
        telephone_zhuanjie.setText(zhuanjiehao)
        telephone_zhuanjie.setSelection(zhuanjiehao.length)
    }

    private fun viewListener() {
        cp_common_back_iv.setOnClickListener(this)
        telephone_confirm_tv.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            // The back icon returns the fields as they stand, so any text edited but not confirmed
            // is dropped.
            R.id.cp_common_back_iv -> finishResult()
            R.id.telephone_confirm_tv -> {
                val quhaoStr = telephone_quhao.text.toString().trim()
                val phoneStr = telephone_phone.text.toString().trim()
                val zhuanjie = telephone_zhuanjie.text.toString().trim()
                if (TextUtils.isEmpty(quhaoStr)) {
                    toast("请填写区号")
                } else {
                    // Length is measured after trim(): " 1234 " counts as 4 and passes, while "12"
                    // counts as 2 and is rejected.
                    if (quhaoStr.length < 3 || quhaoStr.length > 4) {
                        toast("区号3-4位数字")
                    } else {
                        if (TextUtils.isEmpty(phoneStr)) {
                            toast("请填写电话号码")
                        } else {
                            // The checks run in order and stop at the first failure, so each tap
                            // shows at most one toast; phoneStr must be 7 or 8 characters.
                            if (phoneStr.length < 7 || phoneStr.length > 8) {
                                toast("电话号码7-8位数字")
                            } else {
                                // zhuanjie is optional: empty text passes, and 1 to 5 characters
                                // pass, while 6 or more are rejected.
                                if (!TextUtils.isEmpty(zhuanjie) && zhuanjie.length > 5) {
                                    toast("转接号0-5位数字")
                                } else {
                                    // The fields are updated only here, after every check has
                                    // passed, so a rejected tap keeps the previous values.
                                    quhao = quhaoStr
                                    telephonePhone = phoneStr
                                    zhuanjiehao = zhuanjie
                                    finishResult()
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 关闭页面返回数据
     */
    private fun finishResult() {
        LogUtil.logE("======", quhao + "-" + telephonePhone + "-" + zhuanjiehao)
        val resultIntent = Intent()
        resultIntent.putExtra("quhao", quhao)
        resultIntent.putExtra("telephonePhone", telephonePhone)
        resultIntent.putExtra("zhuanjiehao", zhuanjiehao)
        // Code 100 is sent on every path, so the caller cannot tell a confirm from a back press by
        // the code alone.
        setResult(100, resultIntent)
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key goes through finishResult so the caller still gets a result; this event is
        // not passed on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishResult()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Hides the soft keyboard so it does not stay up after the page closes.
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }
}
