/*
 * Lets the user edit a company introduction passed in through the "cpIntroduce" extra, and hands a
 * string back to the caller with result code 200. onCreate sets the layout, then initView fills
 * the editor and the character counter from the extra. After that, viewListener wires the back and
 * save clicks, plus a TextWatcher that updates the counter on each edit. The field cpIntroduce
 * keeps the incoming text, and it is what both the back icon and the hardware back key return, so
 * leaving that way hands back the original text. Saving returns the trimmed edited text only after
 * it passes the empty check and the 20-character check.
 */
package com.zendaza.androidproject51rc.company.select

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity

import kotlinx.android.synthetic.main.activity_cp_introduce.*

/**
 * @describe 企业简介界面
 */
class CpIntroduceActivity : BaseActivity(), View.OnClickListener {

    // Set once in initView from the extra and not changed by editing, so the back paths return the
    // starting text.
    private var cpIntroduce = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_introduce)
        initView()
        viewListener()
    }

    private fun initView() {
        cp_common_title_tv.text = "企业简介"
        cpIntroduce = intent.getStringExtra("cpIntroduce")

        if (!TextUtils.isEmpty(cpIntroduce)) {
            cp_introduce_et.setText(cpIntroduce)
            cp_introduce_et.setSelection(cpIntroduce.length)
            // Above 3000 characters the counter shows "3000" in its default color; otherwise it
            // shows the real length in red, so a 150-character text shows "150".
            if (cpIntroduce.length > 3000) {
                cp_introduce_num_tv.text = "3000"
            } else {
                cp_introduce_num_tv.text = cpIntroduce.length.toString()
                cp_introduce_num_tv.setTextColor(ContextCompat.getColor(this, R.color.text_red))
            }
        }
    }

    private fun viewListener() {
        cp_common_back_iv.setOnClickListener(this)
        cp_introduce_save_tv.setOnClickListener(this)

        cp_introduce_et.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // Counts the untrimmed text, so surrounding spaces show in the counter even though
                // save trims them.
                cp_introduce_num_tv.text = s.toString().length.toString()
                // Red marks a non-empty editor and gray an empty one.
                if (s.toString().length > 0) {
                    cp_introduce_num_tv.setTextColor(ContextCompat.getColor(this@CpIntroduceActivity, R.color.text_red))
                } else {
                    cp_introduce_num_tv.setTextColor(ContextCompat.getColor(this@CpIntroduceActivity, R.color.text_gray))
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cp_common_back_iv -> {
                val intent = Intent()
                intent.putExtra("cpIntroduce", cpIntroduce)
                // Every exit in this class uses code 200, so the caller tells save from back only
                // by the returned text.
                setResult(200, intent)
                finish()
            }
            R.id.cp_introduce_save_tv -> {
                // Length is checked after trimming, so 19 letters padded with spaces still gets
                // the 20-character warning.
                val cpIntroduceStr = cp_introduce_et.text.toString().trim()
                if (TextUtils.isEmpty(cpIntroduceStr)) {
                    toast("请输入企业简介")
                } else if (cpIntroduceStr.length < 20) {
                    toast("简介不能少于20个字符")
                } else {
                    val intent = Intent()
                    intent.putExtra("cpIntroduce", cpIntroduceStr)
                    setResult(200, intent)
                    finish()
                }
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            val intent = Intent()
            intent.putExtra("cpIntroduce", cpIntroduce)
            setResult(200, intent)
            finish()
            // The back key returns here without calling super, so the default back handling does
            // not run.
            return false
        }

        return super.onKeyDown(keyCode, event)
    }
}
