/*
 * Edits a free-text part-time description passed in as "mSelectDes", with a live character
 * counter. An empty description is replaced by a five-line template of field labels for the user
 * to fill in. Save strips the labels and all whitespace only to test whether anything was actually
 * written, then returns the full trimmed text with the labels included. The back icon and the
 * hardware Back key return the original value, and every exit uses result code 200.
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
import java.util.regex.Pattern

class JobJZDescriptionActivity : BaseActivity(),View.OnClickListener {

   /**
    * mSelectDes is the launch value, returned on cancel. mCurrentDes is overwritten at save time
    * and serves only as a scratch copy for the emptiness check.
    */
   private var mSelectDes:String = ""
   private var mCurrentDes:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_job_j_z_description)

        initView()
        viewListener()
    }

    private fun initView(){
        findViewById<TextView>(R.id.cp_common_title_tv).text = "兼职描述"
        findViewById<TextView>(R.id.cp_common_right_tv).text = "保存"
        findViewById<LinearLayout>(R.id.cp_common_right_ll).visibility = View.VISIBLE
        // The caller must supply "mSelectDes"; if it is missing, !! throws while the screen is
        // opening.
        mSelectDes = intent.getStringExtra("mSelectDes")!!
        mCurrentDes = mSelectDes
        if(TextUtils.isEmpty(mCurrentDes)){
            findViewById<EditText>(R.id.job_jz_des_et).setText("薪资构成：\n上班时间：\n地点描述：\n工作内容：\n工作要求：")
            // The first label is five characters long including its full-width colon, so index 5
            // puts the cursor right after it, on the first line to fill.
            findViewById<EditText>(R.id.job_jz_des_et).setSelection(5)
        }else{
            findViewById<EditText>(R.id.job_jz_des_et).setText(mSelectDes)
            findViewById<EditText>(R.id.job_jz_des_et).setSelection(mSelectDes.length)
        }

        // The first counter value counts the trimmed text; for example, a 120-character
        // description gives "120/2000". Later updates come from the text watcher.
        findViewById<TextView>(R.id.job_jz_des_tv).text=findViewById<EditText>(R.id.job_jz_des_et).text.toString().trim().length.toString() + "/2000"
    }

    private fun viewListener(){
        findViewById<ImageView>(R.id.cp_common_back_iv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.cp_common_right_ll).setOnClickListener(this)

        findViewById<EditText>(R.id.job_jz_des_et).addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                findViewById<TextView>(R.id.job_jz_des_tv).text=s.toString().length.toString() + "/2000"
            }

            override fun afterTextChanged(s: Editable?) {

            }
        })
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.cp_common_back_iv->{
                val intent = Intent()
                intent.putExtra("mSelectDes",mSelectDes)
                setResult(200, intent)
                finish()
            }
            R.id.cp_common_right_ll->{
                //需要去掉 薪资构成等字样 然后空格 \n之类的去除 最终再看显示长度
                mCurrentDes = findViewById<EditText>(R.id.job_jz_des_et).text.toString().trim()
                // Removing the five template labels means an untouched template, or one with only
                // spaces added, counts as empty.
                mCurrentDes = mCurrentDes.replace("薪资构成：","").replace("上班时间：","").replace("地点描述：","").replace("工作内容：","").replace("工作要求：","")
                //创建一个 Pattern（正则表达式），去掉空格换行之类的
                var p = Pattern.compile("\\s*|\t|\r|\n")
                //执行正则表达式
                var m = p.matcher(mCurrentDes)
                mCurrentDes = m.replaceAll("")
                if(TextUtils.isEmpty(mCurrentDes)){
                    toast("请填写兼职描述")
                    return
                }
                val intent = Intent()
                // The stripped copy is used only for the check above. The value returned is the
                // field's trimmed text, with its labels and line breaks kept.
                intent.putExtra("mSelectDes", findViewById<EditText>(R.id.job_jz_des_et).text.toString().trim())
                setResult(200, intent)
                finish()
            }
        }
    }

    /**
     * The hardware Back key returns the launch description, just like the back icon.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {

                val intent = Intent()
                intent.putExtra("mSelectDes",mSelectDes)
                setResult(200, intent)
                finish()
                return false
            }
        }
        return super.onKeyDown(keyCode, event)
    }


}
