/*
 * Shows one knowledge article. It reads the id from the launching intent, fetches the detail while
 * a loading dialog is shown, then puts the first result's title in the header and its HTML body in
 * the web view. onCreate must create the dialog before initView, because initView starts the
 * request at once.
 */
package com.zendaza.androidproject51rc.personal.process.chat

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.http.personal.ApiRequest
import com.zendaza.androidproject51rc.http.personal.OkHttpUtils
import com.zendaza.androidproject51rc.personal.bean.KnoeleageDetailBean
import com.zendaza.androidproject51rc.view.MyLoadingDialog
import com.zendaza.androidproject51rc.view.ProgressWebView
import org.apache.commons.lang.StringEscapeUtils

class KnowleageDetailActivity : BaseActivity(){
    private var mMyLoadingDialog : MyLoadingDialog? = null
    private var detailId : String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_knowleage_detail)
        mMyLoadingDialog = MyLoadingDialog(this)
        initView()
        viewListener()
    }

    private fun initView() {
       // The launching intent must carry a "detailId" string extra, because the field it is stored
       // in is non-null.
       detailId = intent.getStringExtra("detailId")
       requestDetail()
    }

    private fun viewListener() {
        findViewById<ImageView>(R.id.common_back_iv).setOnClickListener {
            finish()
        }
    }

    private fun requestDetail() {
        mMyLoadingDialog!!.show()
        // The id is sent as a query string, so an id of 42 becomes "?id=42".
        ApiRequest.requestKnowLeageDetail("?id=$detailId",object :OkHttpUtils.ResultCallback<java.util.ArrayList<KnoeleageDetailBean>>(){
            override fun onSuccess(response: java.util.ArrayList<KnoeleageDetailBean>) {
                mMyLoadingDialog!!.dismiss()
                // Only the first element is used, and an empty list leaves the title and page
                // blank.
                if (response.size > 0){
                    findViewById<TextView>(R.id.common_title_tv).text = response[0].title
                    // The body arrives HTML-escaped, so it is unescaped before rendering, and the
                    // null base URL means it has no origin to resolve relative links against.
                    findViewById<ProgressWebView>(R.id.knowleage_detail_pwv).loadDataWithBaseURL(null, StringEscapeUtils.unescapeHtml(response[0].detail),"text/html", "utf-8", null)
                }
            }

            override fun onFailure(msg: String) {
                mMyLoadingDialog!!.dismiss()
                toast(msg)
            }
        })
    }
}
