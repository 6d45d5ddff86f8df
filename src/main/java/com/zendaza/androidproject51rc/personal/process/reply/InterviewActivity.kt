/*
 * Shows an interview notice whose details come from Intent extras and lets the user answer it once
 * by choosing to attend or decline. initView fills the six canned decline reasons before building
 * the popup, because the popup's list adapter reads mList. onClick is the hub: radio rows set
 * isSelected, the help text opens the reason popup, and the reply button checks the input, sends a
 * JSON body built by requestYZMParams through ApiRequest.requestInterviewReply, and on success
 * posts InterviewReplyEvent and closes. The reason field is capped at 50 characters by a
 * TextWatcher that also drives the counter.
 */
package com.zendaza.androidproject51rc.personal.process.reply

import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.adapter.InterviewReplyAdapter
import com.zendaza.androidproject51rc.personal.event.InterviewReplyEvent
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.view.MyLoadingDialog

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

/**
 * Screen for reading an interview invitation and sending an attend or decline reply; the reply
 * form is shown only while the invitation is unanswered.
 */
class InterviewActivity : BaseActivity(), View.OnClickListener {

    private var mList: ArrayList<String>? = null //不赴约理由集合
    private var popupWindow: PopupWindow? = null  //不赴约理由选择框
    /**
     * Id of the invitation, sent back as "Id" in the reply body.
     */
    private var id_2 = ""
    private var time = "" //面试时间
    private var place = ""  //面试地点
    private var linkMan = ""  //面试联系人
    private var phone = ""  //面试联系人电话
    private var reply = ""  //答复状态  0--未答复   1--赴约   2--不赴约
    private var beizhu = ""  //备注
    private var replyMessage = "" //答复内容
    /**
     * Starts at 1, so pressing the reply button without touching either option sends an attend
     * reply and skips the reason check.
     */
    private var isSelected = 1  //选择赴约   1--赴约    2--不赴约
    private var mMyloadingDialog: MyLoadingDialog? = null //加载框

    /**
     * The loading dialog is created before any listener is attached, because the reply button's
     * handler dereferences it with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interview)
        mMyloadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    /**
     * Builds mList before initPhotoPopupWindown, which passes mList to the popup's adapter;
     * reversing the order would hand the adapter null.
     */
    private fun initView() {
        mList = ArrayList()
        mList!!.add("十分遗憾，时间不合适，近期已有其他安排。")
        mList!!.add("感谢贵公司的肯定 ，地点较远/在外地，不能参加面试，改天再约。")
        mList!!.add("抱歉，这份工作可能不太适合我。期待以后有其他合作机会。")
        mList!!.add("抱歉，刚找到工作，目前比较满意。")
        mList!!.add("抱歉，目前在校寒窗苦读，暂时无法赴约。")
        mList!!.add("感谢贵公司的肯定，此岗位与本人未来发展期望有点偏差。")
        initPhotoPopupWindown()
        id_2 = intent.getStringExtra("id")
        time = intent.getStringExtra("time")
        place = intent.getStringExtra("place")
        linkMan = intent.getStringExtra("linkMan")
        phone = intent.getStringExtra("phone")
        reply = intent.getStringExtra("reply")
        beizhu = intent.getStringExtra("beizhu")
        replyMessage = intent.getStringExtra("replyMessage")

        findViewById<TextView>(R.id.common_title_tv).text = "面试通知"
        findViewById<TextView>(R.id.interview_time_tv).text = time
        findViewById<TextView>(R.id.interview_place_tv).text = place
        findViewById<TextView>(R.id.interview_people_tv).text = linkMan
        findViewById<TextView>(R.id.interview_phone_tv).text = phone
        findViewById<TextView>(R.id.interview_beizhu_tv).text = beizhu

        // "0" shows the editable form; "1" and "2" show the read-only answer with the stored reply
        // text. Any other value runs no branch and leaves both layouts as the layout file sets
        // them.
        if (reply == "0") {
            findViewById<LinearLayout>(R.id.interview_input_ll).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.interview_view_ll).visibility = View.GONE
        } else if (reply == "1") {
            findViewById<LinearLayout>(R.id.interview_input_ll).visibility = View.GONE
            findViewById<LinearLayout>(R.id.interview_view_ll).visibility = View.VISIBLE
            findViewById<TextView>(R.id.interview_view_reply_status_tv).text = "赴约"
            findViewById<TextView>(R.id.interview_view_reply_info_tv).text = replyMessage
        } else if (reply == "2") {
            findViewById<LinearLayout>(R.id.interview_input_ll).visibility = View.GONE
            findViewById<LinearLayout>(R.id.interview_view_ll).visibility = View.VISIBLE
            findViewById<TextView>(R.id.interview_view_reply_status_tv).text = "不赴约"
            findViewById<TextView>(R.id.interview_view_reply_info_tv).text = replyMessage
        }
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.common_back_iv).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.interview_input_fuyue_ll).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.interview_input_no_fuyue_ll).setOnClickListener(this)
        findViewById<TextView>(R.id.interview_phone_tv).setOnClickListener(this)
        findViewById<Button>(R.id.interview_input_dafu_btn).setOnClickListener(this)
        findViewById<TextView>(R.id.interview_help_input_tv).setOnClickListener(this)
        // Keeps the counter label in step with the reason field and cuts text that grows past 50
        // characters.
        findViewById<EditText>(R.id.interview_input_et).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Example: pasting 53 characters takes the else branch; the text is trimmed and cut to
            // 50, and the second pass writes "50/50". Leading or trailing spaces removed by trim
            // can leave fewer than 50.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // 最多输入50个字
                if (s.length <= 50) {
                    findViewById<TextView>(R.id.interview_input_num_tv).text = "${s.length}/50"
                } else {
                    // Setting the text fires this watcher again with at most 50 characters, which
                    // takes the first branch and updates the counter; the cursor is then moved to
                    // the end.
                    findViewById<EditText>(R.id.interview_input_et).setText(
                            s.toString().trim().take(50))
                    findViewById<EditText>(R.id.interview_input_et).setSelection(
                            findViewById<EditText>(R.id.interview_input_et).text.length)
                }
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }

    override fun onClick(v: View?) {
        // v is assumed non-null; each case matches one of the views registered in viewListener.
        when (v!!.id) {
            R.id.common_back_iv -> finish()
            // Choosing attend hides the help link for canned reasons, since only a decline needs a
            // reason.
            R.id.interview_input_fuyue_ll -> {
                isSelected = 1
                findViewById<ImageView>(R.id.interview_input_fuyue_iv).setImageResource(R.mipmap.icon_checked)
                findViewById<ImageView>(R.id.interview_input_no_fuyue_iv).setImageResource(R.mipmap.icon_unchecked)
                findViewById<TextView>(R.id.interview_help_input_tv).visibility = View.GONE
                findViewById<TextView>(R.id.interview_help_input_line_tv).visibility = View.GONE
            }
            R.id.interview_input_no_fuyue_ll -> {
                isSelected = 2
                findViewById<ImageView>(R.id.interview_input_fuyue_iv).setImageResource(R.mipmap.icon_unchecked)
                findViewById<ImageView>(R.id.interview_input_no_fuyue_iv).setImageResource(R.mipmap.icon_checked)
                findViewById<TextView>(R.id.interview_help_input_tv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.interview_help_input_line_tv).visibility = View.VISIBLE
            }
            R.id.interview_phone_tv -> {
                // ACTION_DIAL opens the dialer with the number filled in and does not place the
                // call itself.
                val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone"))
                startActivity(intent)
            }
            R.id.interview_input_dafu_btn -> {//答复/不赴约
                // The dialog is shown before validation, so the empty-reason path must dismiss it
                // again before returning.
                mMyloadingDialog!!.show()
                // Only a decline requires text; an attend reply may go out with an empty ReplyMsg.
                if (isSelected == 2) {//不赴约时填写不赴约理由
                    val content = findViewById<EditText>(R.id.interview_input_et).text.toString()
                    if (TextUtils.isEmpty(content.trim())) {
                        mMyloadingDialog!!.dismiss()
                        toast("请填写不赴约理由")
                        return
                    }
                }
                ApiRequest.requestInterviewReply(requestYZMParams(), object : OkHttpUtils.ResultCallback<String>() {
                    override fun onSuccess(response: String?) {
                        mMyloadingDialog!!.dismiss()
                        // Only the exact body "true" counts as success; any other response just
                        // closes the dialog and keeps the screen open.
                        if (response.equals("true")) {
                            if (isSelected == 1) {
                                toast("恭喜你收到面试邀请，记得准时到场好好表现哦~")
                            } else {
                                toast("已答复不赴约 ")
                            }
                            // Posted before finish so subscribers to InterviewReplyEvent learn of
                            // the answer while this screen closes.
                            EventBus.getDefault().post(InterviewReplyEvent())
                            finish()
                        }
                    }

                    override fun onFailure(msg: String) {
                        mMyloadingDialog!!.dismiss()
                        toast(msg)
                    }
                })
            }
            R.id.interview_help_input_tv -> {//不赴约理由帮填
                // The popup is anchored to the bottom of the interview_include view and spans the
                // full width.
                popupWindow!!.showAtLocation(findViewById<View>(R.id.interview_include), Gravity.BOTTOM, 0, 0)
                backgroundAlpha(0.7f)
            }
        }
    }

    //请求参数
    private fun requestYZMParams(): String {
        // Example: id_2 "17", decline, field "  busy  " gives
        // {"Id":"17","Reply":"2","ReplyMsg":"busy"}.
        val argument = JSONObject()
        try {
            argument.put("Id", id_2)
            // isSelected is sent as the string "1" or "2".
            argument.put("Reply", isSelected.toString()) //答复--1赴约--2不赴约
            argument.put("ReplyMsg", findViewById<EditText>(R.id.interview_input_et).text.toString().trim())
            return argument.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        // Reached only when a put throws, so the request is then sent with an empty body.
        return ""
    }

    /**
     * Creates the reason popup once, at startup, so every tap on the help link reuses the same
     * window and list.
     */
    private fun initPhotoPopupWindown() {
        val layoutInflater = LayoutInflater.from(this)
        val view =
                layoutInflater.inflate(R.layout.popup_interview_layout, null)
        // The last argument makes the window focusable at creation; the later isFocusable call
        // sets the same value again.
        popupWindow = PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true)
        setPopupWindowView(view)
        // Resize mode lets the window adjust when the soft keyboard appears.
        popupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        popupWindow!!.isTouchable = true
        popupWindow!!.isFocusable = true
        popupWindow!!.setBackgroundDrawable(BitmapDrawable())
        popupWindow!!.setOnDismissListener(PopupListener(this))
        popupWindow!!.animationStyle = R.style.popup_anim_style
    }

    private fun setPopupWindowView(view: View) {
        val mListview =
                view.findViewById<ListView>(R.id.popup_interview_lv)
        // The adapter receives the same mList object that the click handler below indexes.
        mListview.adapter = InterviewReplyAdapter(this, mList)
        //ListView item点击事件，采用匿名内部类的方式。
        mListview.onItemClickListener = object : AdapterView.OnItemClickListener {
            // position indexes mList directly, which assumes the adapter lists mList in its own
            // order.
            override fun onItemClick(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                popupWindow!!.dismiss()
                // setText fires the field's TextWatcher, so the counter updates to the chosen
                // reason's length; each canned reason is under 50 characters and is not cut.
                findViewById<EditText>(R.id.interview_input_et).setText(mList!![position])
            }
        }
    }
}
