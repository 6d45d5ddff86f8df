package com.zendaza.androidproject51rc.company.page.cvmanager

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.EditText
import android.widget.GridView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.bean.Dictionary
import com.zendaza.androidproject51rc.company.adapter.CpReplyReasonAdapter
import com.zendaza.androidproject51rc.company.adapter.CvDetailTabAdapter
import com.zendaza.androidproject51rc.company.bean.CvDetailBean
import com.zendaza.androidproject51rc.company.bean.CvDetailTabBean
import com.zendaza.androidproject51rc.company.bean.TicketBean
import com.zendaza.androidproject51rc.company.page.messages.CpMessageDetailActivity
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.personal.process.popupwindown.DictionaryPopupWindown
import com.zendaza.androidproject51rc.utils.PopupListener
import com.zendaza.androidproject51rc.utils.WebSiteManager
import com.zendaza.androidproject51rc.view.CenterLayoutManager
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.zendaza.androidproject51rc.view.MyScrollView

import org.json.JSONException
import org.json.JSONObject

class CvDetailActivity : BaseActivity(), View.OnClickListener, DictionaryPopupWindown.OnDictionaryDismissListener, CvDetailTabAdapter.CvDetailTabListener {

    private var mCvDetailBean: CvDetailBean? = null
    private var mCvType = 0
    private var jobId = ""
    private var cvSecondId = ""
    private var mPopupWindow: PopupWindow? = null
    private var mReasonList: ArrayList<Dictionary>? = null
    private var mCvDetailTabAdapter: CvDetailTabAdapter? = null
    private var mTabSelectList: ArrayList<CvDetailTabBean>? = null
    private var height1 = 0//基本信息
    private var height2 = 0//求职意向
    private var height3 = 0//工作经历
    private var height4 = 0//教育背景
    private var height5 = 0//项目经历
    private var height6 = 0//培训经历
    private var height7 = 0//工作能力
    private var height8 = 0//语言能力
    private var height9 = 0//证书
    private var height10 = 0//附件简历
    private var height11 = 0//测评报告
    private var mMyLoadingDialog: MyLoadingDialog? = null
    private var mCenterLayoutManager: CenterLayoutManager? = null
    private var mSharePopupWindown:PopupWindow? = null
    override fun cpAddNewJob() {
    }

    /**
     * Any JSONException makes these param builders return an empty string instead of a JSON body.
     * This one needs mCvDetailBean to be loaded, because favorite.id is read with !!.
     */
    private fun cancelCollectParams(): String {
        var jObject = JSONObject()
        try {
            jObject.put("Ids",mCvDetailBean!!.favorite.id)
            jObject.put("updateType",2)
            return jObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    private fun requestInvitateParams(): String {
        var jObject = JSONObject()
        try {
            // The preview variant below sends the same cvMainIds with IsPrev true and no JobId.
            // This one sends the job and IsPrev false.
            jObject.put("cvMainIds",cvSecondId)
            jObject.put("JobId",jobId)
            jObject.put("IsPrev",false)
            return jObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    private fun requestInvitatePreviewParams(): String {
        var jObject = JSONObject()
        try {
            jObject.put("cvMainIds",cvSecondId)
            jObject.put("IsPrev",true)
            return jObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    private fun requestFavoriteParams(): String {
        var jObject = JSONObject()
        try {
            jObject.put("CvIds",cvSecondId)
            jObject.put("JobId",jobId)
            return jObject.toString()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     * Needs mCvDetailBean to be loaded. The chat screen always gets a jobName extra: an empty
     * string when there is no apply record or its jobName is empty.
     */
    internal fun goMessageChat() {
        var intent = Intent(this@CvDetailActivity, CpMessageDetailActivity::class.java)
        intent.putExtra("mMessageType", 1)
        intent.putExtra("cvMainSecondId",cvSecondId)
        intent.putExtra("chatId","0")
        intent.putExtra("name",mCvDetailBean!!.paMain.name)
        // The boolean is passed as an int, 1 for online and 0 for offline.
        intent.putExtra("isOnline",if (mCvDetailBean!!.paMain.isOnline) 1 else 0)
        intent.putExtra("jobId",jobId)
        intent.putExtra("userId",mCvDetailBean!!.paMain.id)
        intent.putExtra("mCvType",mCvType)
        if(mCvDetailBean!!.apply!=null){
            if(!TextUtils.isEmpty(mCvDetailBean!!.apply.jobName)){
                intent.putExtra("jobName",mCvDetailBean!!.apply.jobName)
            }else{
                intent.putExtra("jobName","")
            }
        }else{
            intent.putExtra("jobName","")
        }
        startActivity(intent)
    }

    /**
     * Each heightN is the scroll offset of one section and defaults to 0. A tab name not listed
     * here leaves y at 0, which scrolls to the top.
     */
    override fun tabClickListener(position: Int) {
        var str:String? = mTabSelectList!!.get(position).tabName
        var y:Int = 0
        when(str){
            "证书" -> y = height9
            "工作经历" -> y = height3
            "项目经历" -> y = height5
            "教育背景" -> y = height4
            "培训经历" -> y = height6
            "工作能力" -> y = height7
            "语言能力" -> y = height8
            "求职意向" -> y = height2
            "测评报告" -> y = height11
            "基本信息" -> y = height1
            "附件简历" -> y = height10
        }
        findViewById<MyScrollView>(R.id.cv_detail_has_data_sv).scrollTo(0,y)
        // Exactly one tab ends up selected, the one at position.
        for(i in 0..mTabSelectList!!.size-1){
            if(position==i){
                mTabSelectList!!.get(i).setSelected(true)
            }else{
                mTabSelectList!!.get(i).setSelected(false)
            }
        }
        mCvDetailTabAdapter!!.notifyDataSetChanged()
        // Brings the clicked tab into view in the tab strip, after the content has been scrolled
        // and the selection redrawn.
        mCenterLayoutManager!!.smoothScrollToPosition(findViewById<RecyclerView>(R.id.cv_detail_tab_rv),RecyclerView.State(),position)
    }

    private fun requestShareTicket(){
        mMyLoadingDialog!!.show()
        // On failure, or when the ticket comes back empty, only the loading dialog is closed. The
        // share popup stays open and nothing is copied.
        ApiRequest.requestShareTicket("?cvId=${cvSecondId}",object:OkHttpUtils.ResultCallback<TicketBean>(){
            override fun onSuccess(response: TicketBean) {
                mMyLoadingDialog!!.dismiss()
                if(!TextUtils.isEmpty(response.ticket)){
                    var stringBuilder = StringBuilder()
                    var webSiteManager = WebSiteManager()
                    var webSitet = webSiteManager.getWebSite(MyApplication.mBaseContext.getString(R.string.website_id))
                    // The link is siteUrl followed by "/company/resume/cvview/?ticket=" and then
                    // the ticket. The site is chosen by the website_id string resource.
                    var copyUrl = (stringBuilder.append(webSitet!!.siteUrl).append("/company/resume/cvview/?ticket=").append(response.ticket)).toString()
                    toast("已复制")
                    mSharePopupWindown!!.dismiss()
                    backgroundAlpha(1f)
                    var clipboardManager  = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    // The link goes to the clipboard as a URI clip, not as plain text.
                    var clipData  = ClipData.newRawUri("Label", Uri.parse(copyUrl))
                    clipboardManager.setPrimaryClip(clipData)
                }
            }
            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun initPopupWindown() {
        var inflate = LayoutInflater.from(this@CvDetailActivity).inflate(R.layout.popup_reply_reason, null)
        mPopupWindow = PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        setPopupWindowView(inflate)
        // Resizes the popup when the keyboard opens, so the reason EditText stays visible.
        mPopupWindow!!.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        mPopupWindow!!.isTouchable = true
        mPopupWindow!!.isFocusable = true
        // A background drawable together with focusable lets a touch outside the popup dismiss it.
        mPopupWindow!!.setBackgroundDrawable(BitmapDrawable())
        mPopupWindow!!.setOnDismissListener(PopupListener(this))
        mPopupWindow!!.animationStyle = R.style.popup_anim_style
    }

    private fun setPopupWindowView(inflate: View) {
        var cancelTv = inflate.findViewById<View>(R.id.reply_reason_cancel_tv) as TextView
        var confirmTv = inflate.findViewById<View>(R.id.reply_reason_confirm_tv) as TextView
        var replyGv = inflate.findViewById<View>(R.id.reply_reason_gv) as GridView
        var replyReasonEt = inflate.findViewById<View>(R.id.reply_reason_et) as EditText
        var replyNumTv = inflate.findViewById<View>(R.id.reply_reason_num_tv) as TextView
        var mReasonAdapter = CpReplyReasonAdapter(this, mReasonList)
        replyGv.adapter = mReasonAdapter
        replyGv.onItemClickListener = object : AdapterView.OnItemClickListener {
            // Selecting a preset reason clears the typed text. Deselecting one leaves the text
            // alone.
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                var isSelect = mReasonList!!.get(position).select
                if (isSelect) {
                    mReasonList!!.get(position).select = false
                } else {
                    mReasonList!!.get(position).select = true
                    replyReasonEt.setText("")
                }
                mReasonAdapter.notifyDataSetChanged()
            }
        }
        replyReasonEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The typed text and the preset reasons exclude each other: any typed character
                // clears every preset selection. The counter only shows the length out of 57 and
                // does not cap it.
                if (s!!.length > 0) {
                    replyNumTv.text = "${s.length}/57"
                    for (i in 0..mReasonList!!.size - 1) {
                        mReasonList!!.get(i).select = false
                    }
                    mReasonAdapter.notifyDataSetChanged()
                } else {
                    replyNumTv.text = "0/57"
                }
            }
        })
        cancelTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                mPopupWindow!!.dismiss()
                backgroundAlpha(1f)
            }
        })
        confirmTv.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The popup is closed before validation. If nothing was chosen, it stays closed
                // and only the toast appears.
                mPopupWindow!!.dismiss()
                backgroundAlpha(1f)
                var reasonStr = replyReasonEt.text.toString()
                var mStr = ""
                // Text that is only whitespace counts as empty, so the selected presets are used
                // instead. Typed text, when present, overrides the presets.
                if (TextUtils.isEmpty(reasonStr.trim())) {
                    // no typed reason: join the selected preset reasons with "$$##"
                    for (i in 0..mReasonList!!.size - 1) {
                        if (mReasonList!!.get(i).select == true) {
                            // Presets are joined in list order. For example, if the values "A" and
                            // "C" are selected, the result is "A$$##C".
                            mStr = if (TextUtils.isEmpty(mStr)) {
                                mReasonList!!.get(i).value
                            } else {
                                "$mStr" + "$$##" + "${mReasonList!!.get(i).value}"
                            }
                        }
                    }
                } else {
                    mStr = reasonStr.trim()
                }
                if (TextUtils.isEmpty(mStr)) {
                    toast("请选择或填写原因")
                } else {
                    replyReason(mStr!!)
                }
            }
        })
    }

}
