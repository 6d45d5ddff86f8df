/*
 * Full-screen editor for one block of job text, either responsibilities or requirements.
 * CpJobEditActivity opens it with the current text, and it hands the edited text back on save.
 */
package com.zendaza.androidproject51rc.cp.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.view.MySwipeBackActivity

class CpJobTextEditActivity : MySwipeBackActivity() {

    // 当前的编辑类型，默认是在编辑岗位职责，1为岗位职责，其他为岗位要求
    private var dataType = 1

    /**
     * Hides the soft keyboard so it does not stay open after the screen finishes.
     */
    fun hideKeyboard() {
        val imm = findViewById<EditText>(R.id.et_cpjobtextedit_main).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        if (imm != null) imm.hideSoftInputFromWindow(findViewById<EditText>(R.id.et_cpjobtextedit_main).windowToken, 0)
    }

    override fun getLayoutId() = R.layout.activity_cp_job_text_edit

    override fun bindWidgets(clickListener: View.OnClickListener) {
        // 配置工具栏项目
        setSupportActionBar(findViewById<Toolbar>(R.id.tb_cpjobtextedit_title))
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        findViewById<Toolbar>(R.id.tb_cpjobtextedit_title).setNavigationOnClickListener { finish() }

        // 配置TextView单击监听器
        findViewById<TextView>(R.id.tv_cpjobtextedit_save).setOnClickListener(clickListener)
    }

    /**
     * DataType 1 selects the responsibilities title and any other value the requirements title;
     * the same title is used in the input hint. The text field is prefilled from DataDetail.
     */
    override fun initData() {
        val content = intent.getStringExtra("DataDetail")
        findViewById<EditText>(R.id.et_cpjobtextedit_main).setText(content)
        dataType = intent.getIntExtra("DataType", 1)
        val title = if (dataType == 1) "岗位职责" else "岗位要求"
        findViewById<TextView>(R.id.tv_cpjobtextedit_title).text = title
        findViewById<EditText>(R.id.et_cpjobtextedit_main).hint = "请填写$title\n不要留下电话、手机、传真、电子邮箱、QQ、MSN、网址等联系方式或者企业简介，否则内容可能被删除或者修改。"
    }

    override fun getClickListener(): View.OnClickListener {
        return View.OnClickListener { v ->
            when (v.id) {
                // Returns the text as typed under DataResult. Emptiness and length are checked by
                // the caller's validateInput, not here.
                R.id.tv_cpjobtextedit_save -> {
                    hideKeyboard()
                    val intent = Intent()
                    intent.putExtra("DataResult", findViewById<EditText>(R.id.et_cpjobtextedit_main).text.toString())
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
                else -> {
                }
            }
        }
    }
}
