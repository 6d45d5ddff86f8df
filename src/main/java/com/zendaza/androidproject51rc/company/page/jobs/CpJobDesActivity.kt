/*
 * Lets a company user edit two text fields of a job posting, each seeded from a launch Intent
 * extra ("mGWZZ" and "mGWYQ") and each with a live character counter. Save trims both fields,
 * refuses to finish while either is empty, and returns them under the same keys. The back icon and
 * the hardware Back key instead return the values received at launch. Every exit uses result code
 * 200, so the caller can tell a save from a cancel only by comparing the returned text.
 */
package com.zendaza.androidproject51rc.company.page.jobs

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

class CpJobDesActivity : BaseActivity(), View.OnClickListener {


    /**
     * These hold the values received at launch and are never reassigned afterwards, so leaving
     * without saving hands them back exactly as they came.
     */
    private var mGWZZ:String = ""
    private var mGWYQ:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_job_des)

        initView()
        viewListener()
    }

    private fun initView(){
        findViewById<TextView>(R.id.cp_common_title_tv).text="职位描述"
        findViewById<LinearLayout>(R.id.cp_common_right_ll).visibility = View.VISIBLE
        findViewById<TextView>(R.id.cp_common_right_tv).text="保存"
        // The caller must put both extras; if either is missing, !! throws while the screen is
        // opening.
        mGWZZ = intent.getStringExtra("mGWZZ")!!
        mGWYQ = intent.getStringExtra("mGWYQ")!!
        findViewById<EditText>(R.id.cp_job_des_et1).setText(mGWZZ)
        // The counter shows the current length against 2000; for example, 35 characters gives
        // "35/2000". This code only displays the limit and does not enforce it.
        findViewById<TextView>(R.id.cp_job_des_tv1).text = mGWZZ.length.toString() + "/2000"
        findViewById<EditText>(R.id.cp_job_des_et2).setText(mGWYQ)
        findViewById<TextView>(R.id.cp_job_des_tv2).text = mGWYQ.length.toString() + "/2000"
    }

    private fun viewListener(){
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cp_common_right_ll).setOnClickListener(this)

        findViewById<EditText>(R.id.cp_job_des_et1).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The counter is recomputed from the whole current text on every change, so pasted or
            // deleted runs of characters are counted the same as single keystrokes.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.cp_job_des_tv1).text =
                    s.toString()?.length.toString() + "/2000"
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
        findViewById<EditText>(R.id.cp_job_des_et2).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.cp_job_des_tv2).text =
                    s.toString()?.length.toString() + "/2000"
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })
    }

    /**
     * v!! assumes the only callers are the two views registered in viewListener.
     */
    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.cp_common_back_iv->{
                var intent = Intent()
                intent.putExtra("mGWZZ",mGWZZ)
                intent.putExtra("mGWYQ", mGWYQ)
                setResult(200,intent)
                finish()
            }
            R.id.cp_common_right_ll->{
               // Trimming makes whitespace-only input count as empty, so it is rejected below. The
               // trimmed text, not the raw field, is what gets returned.
               var mCurrentGWZZ = findViewById<EditText>(R.id.cp_job_des_et1).text.toString().trim()
                var mCurrentGWYQ = findViewById<EditText>(R.id.cp_job_des_et2).text.toString().trim()
                if(TextUtils.isEmpty(mCurrentGWZZ)){
                    toast("请填写岗位职位")
                    return
                }
                if(TextUtils.isEmpty(mCurrentGWYQ)){
                    toast("请填写岗位要求")
                    return
                }

                var intent = Intent()
                intent.putExtra("mGWZZ",mCurrentGWZZ)
                intent.putExtra("mGWYQ", mCurrentGWYQ)
                setResult(200,intent)
                finish()
            }


        }
    }

    /**
     * The hardware Back key mirrors the back icon: it returns the launch values with code 200 and
     * finishes, discarding any edits.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                var intent = Intent()
                intent.putExtra("mGWZZ",mGWZZ)
                intent.putExtra("mGWYQ", mGWYQ)
                setResult(200,intent)
                finish()
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }
}
