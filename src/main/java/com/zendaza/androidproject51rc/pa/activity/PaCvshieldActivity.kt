/*
 * Lets the user view, add and delete keyword shields held on a server through PaApi. At start,
 * initData calls loadShields. That method reads the "PaMainID" and "Code" settings on a background
 * thread and fetches the keyword string. Back on the UI thread it either shows the empty panel or
 * renders each keyword as a tappable TextView in the flow container. The add dialog and each
 * keyword's delete dialog send their change through PaApi and, on success, call loadShields again.
 * The list is therefore rebuilt from the server response rather than edited in place. The count of
 * rendered keyword views gates both the add action and the add button's colour.
 */
package com.zendaza.androidproject51rc.pa.activity

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.dpToPx
import com.zendaza.androidproject51rc.pa.api.PaApi
import com.zendaza.androidproject51rc.view.MySwipeBackActivity
import kotlinx.android.synthetic.main.activity_pa_cvshield.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class PaCvshieldActivity : MySwipeBackActivity() {
    override fun getLayoutId(): Int {
        return R.layout.activity_pa_cvshield
    }

    override fun initData() {
        loadShields()

    }

    //bindwidget
    override fun bindWidgets(listener: View.OnClickListener) {
        // The toolbar becomes the action bar with its title hidden, and its navigation icon closes
        // the activity.
        setSupportActionBar(tb_cvshield_title)
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        tb_cvshield_title.setNavigationOnClickListener {
            finish()
        }
        tv_addcvshield_title.setOnClickListener(listener)
        btn_addshield_creatcv.setOnClickListener(listener)
    }

    override fun getClickListener(): View.OnClickListener {
        return View.OnClickListener {
            when (it.id) {
                R.id.tv_addcvshield_title, R.id.btn_addshield_creatcv -> {
                    // The limit counts rendered keyword views, so it reflects the last loaded
                    // list, and at 100 or more the add dialog is never opened.
                    if (fl_cvshieldyes_choosen.childCount >= 100) {
                        showToast("防止错失太多高薪机会，关键词请不要超过100个!")
                        return@OnClickListener
                    }
                    buildAddDialog()
                }
            }
        }
    }

    private fun loadShields() {
        // Settings reads and the network call run off the UI thread, and every view change happens
        // inside uiThread.
        doAsync {
            val paid = getSettingIntValue("PaMainID")
            val code = getSettingStringValue("Code")
            val result = PaApi.fetchShields(paid, code)
            Log.e("result", result)
            uiThread {
                // An empty response means no keywords and shows the empty panel, while any other
                // response is parsed as keyword data.
                if (result.isNotEmpty()) {
                    ll_cvshieldno_choosen.visibility = View.GONE
                    ll_cvshieldyes_choosen.visibility = View.VISIBLE
                    renderKeywords(result)
                    // Greys the add button once the rendered list reaches the same 100-keyword
                    // limit that the click handler enforces.
                    if (fl_cvshieldyes_choosen.childCount >= 100) {
                        btn_addshield_creatcv.setBackgroundColor(ContextCompat.getColor(this@PaCvshieldActivity, R.color.bgGrayBtnPress))
                        return@uiThread
                    }
                } else {
                    ll_cvshieldno_choosen.visibility = View.VISIBLE
                    ll_cvshieldyes_choosen.visibility = View.GONE
                }
            }
        }
    }

    private fun buildAddDialog() {
        //inflate the dialog layout
        val builder= AlertDialog.Builder(this)
        // Inflated with no parent because the view becomes the dialog window's content rather than
        // part of a layout.
        val v=layoutInflater.inflate(R.layout.layout_dialog_cvsheild,null)
        val dialog=builder.create()
        val editText=v.findViewById<EditText>(R.id.et_dialogshield_main)
        dialog.show()
        // Set after show(), this replaces the builder's default dialog layout with the custom
        // view.
        dialog.window.setContentView(v)
        // Clearing this flag lets the soft keyboard open for the EditText inside the custom
        // AlertDialog content.
        dialog.window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        // A transparent window background lets the custom layout's own background and corners
        // show.
        dialog.window.setBackgroundDrawable(ColorDrawable(0))

        v.findViewById<View>(R.id.btn_dialogcvsheild_apply).setOnClickListener {
            if (editText.text.toString().length == 0) {
                showToast("请输入您要屏蔽的关键词！")

            } else {
                doAsync {
                    val paid= getSettingIntValue("PaMainID")
                    val code=getSettingStringValue("Code")
                    val result = PaApi.addShield(paid, code, editText.text.toString())
                    uiThread {
                        when {
                            // Server codes: 1 means added and the list is reloaded, 2 means a
                            // duplicate keyword, 3 means the limit was reached, and anything else
                            // is reported as a network error.
                            result.toInt() == 1 -> {
                                loadShields()
                            }
                            result.toInt() == 2 -> showToast("该关键词已在您的列表")
                            result.toInt() == 3 -> showToast("对不起，您设置的关键词的字数已达到最大限制")
                            else -> showToast("网络连接错误，请您稍后再试！")
                        }
                    }

                }
                // The dialog closes as soon as the request starts, without waiting for its result.
                dialog.dismiss()
            }
        }
        v.findViewById<View>(R.id.btn_dialogcvsheild_dismiss).setOnClickListener {dialog.dismiss() }


    }
    // keywords arrive as "<a><b>..."; strip the brackets and split on ">"
    private fun renderKeywords(jsonstr:String) {
        // Example: "<a><b>" loses every "<" to give "a>b>", the trailing ">" is cut to give "a>b",
        // and splitting yields ["a","b"]; "<a><b" becomes "a>b" directly.
        var json=jsonstr
        var lastchar=json.replace("<","").length-1
        if (json.replace("<","").substring(lastchar)==">"){

            json=json.replace("<","").substring(0,lastchar)
        }else{
            json=json.replace("<","")
        }
        val keywords= json.split(">")
        // Clearing first makes each reload replace the list instead of appending duplicates.
        fl_cvshieldyes_choosen.removeAllViews()
        keywords.forEach {
            //programmatically render textview in the flowlayout!
            val textView= TextView(this)
            textView.text=it
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,14f)
            var layoutParams=LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(dpToPx(this,6f),dpToPx(this,0f),dpToPx(this,3f),dpToPx(this,12f))
            textView.layoutParams=layoutParams
            textView.setPadding(dpToPx(this,7f),dpToPx(this,3f),dpToPx(this,7f),dpToPx(this,3f))
            // A pixel limit of the display width minus 50 keeps long keywords from overflowing the
            // row.
            textView.maxWidth=windowManager.defaultDisplay.width-50
            textView.setBackgroundResource(R.drawable.bg_radius_gray_white_5)
            textView.compoundDrawablePadding= dpToPx(this,4f)
            // Tapping a keyword asks for confirmation and then deletes it by sending the
            // TextView's text, and a non-null response triggers a reload.
            textView.setOnClickListener {
                val builder=AlertDialog.Builder(this)
                builder.setMessage("确定要删除此关键词么？")
                builder.setTitle("提示")
                builder.setPositiveButton("确认"){dialog,_->
                    doAsync {
                        val paid= getSettingIntValue("PaMainID")
                        val code=getSettingStringValue("Code")
                        val result = PaApi.deleteShield(paid, code,textView.text.toString())
                        uiThread {
                            if (result!=null){
                                loadShields()
                            }
                        }
                    }
                }
                builder.setNegativeButton("取消"){dialog,_->
                    dialog.dismiss()
                }
                builder.show()

            }
            val drawable=resources.getDrawable(R.drawable.ico_multiselct_delete)
            // setCompoundDrawables draws using the drawable's bounds, so without this the delete
            // icon would have no size.
            drawable.setBounds(0,0,drawable.minimumWidth,drawable.minimumHeight)
            // The delete icon sits to the right of the keyword text, spaced by
            // compoundDrawablePadding.
            textView.setCompoundDrawables(null,null,drawable,null)

            fl_cvshieldyes_choosen.addView(textView)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


    }
}
