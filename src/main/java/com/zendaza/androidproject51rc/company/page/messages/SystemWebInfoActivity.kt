/*
 * Shows a message body in a WebView, titled from the launching intent. The "title" extra is read
 * first; if it equals the website-message title checked in initView, the body is fetched by the
 * "operateId" extra through ApiRequest, otherwise the "content" extra is shown directly. Either
 * way the HTML text is unescaped before loading, and the loading dialog covers the network
 * request.
 */
package com.zendaza.androidproject51rc.company.page.messages

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.bean.WebsiteInfoBean
import com.zendaza.androidproject51rc.http.company.ApiRequest
import com.zendaza.androidproject51rc.http.company.OkHttpUtils
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import kotlinx.android.synthetic.main.activity_system_web_info.*
import org.apache.commons.lang.StringEscapeUtils

class SystemWebInfoActivity : BaseActivity(), View.OnClickListener {
    /**
     * Created in onCreate before initView runs, because initView may call requestWebsiteInfo,
     * which shows it straight away.
     */
    private var mMyLoadingDialog: MyLoadingDialog? = null
    private var title = ""
    private var content = ""
    /**
     * Optional extras keep these empty defaults when absent, so an empty operateId is still sent
     * as "?id=".
     */
    private var operateId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_system_web_info)
        mMyLoadingDialog=MyLoadingDialog(this)
        initView()
        viewListener()
    }

    private fun initView() {
        title = intent.getStringExtra("title")
        if (intent.hasExtra("content")) {
            content = intent.getStringExtra("content")
        }
        if(intent.hasExtra("operateId")) {
            operateId = intent.getStringExtra("operateId")
        }
        //标题
        common_title_tv.text = title
        if(title=="网站消息") {
            requestWebsiteInfo()
        }else{
            // Entities such as &lt; in the text are turned back into markup before it is loaded as
            // UTF-8 HTML with no base URL.
            system_web_info_wv.loadDataWithBaseURL(null, StringEscapeUtils.unescapeHtml(content), "text/html", "utf-8", null)
        }
    }

    private fun viewListener() {
        //返回
        common_back_iv.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_back_iv ->{
                finish()
            }
        }
    }


    //网站消息详情
    private fun requestWebsiteInfo() {
        mMyLoadingDialog!!.show()
        ApiRequest.requestWebsiteInfo("?id=$operateId", object : OkHttpUtils.ResultCallback<WebsiteInfoBean>(){
            override fun onSuccess(response: WebsiteInfoBean) {
                mMyLoadingDialog!!.dismiss()
                // An empty body leaves the WebView blank; the dialog is dismissed in both
                // callbacks so it closes on either outcome.
                if(!TextUtils.isEmpty(response.content)) {
                    system_web_info_wv.loadDataWithBaseURL(null, StringEscapeUtils.unescapeHtml(response.content), "text/html", "utf-8", null)
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }




}
