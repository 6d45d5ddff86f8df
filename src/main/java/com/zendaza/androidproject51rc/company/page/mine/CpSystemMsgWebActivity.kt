/*
 * Shows a message or activity page in a WebView. initView works out the address from the intent
 * extras, sets up the WebView and then loads the page, while the back icon closes the screen. The
 * WebView client keeps every navigation inside this view, except tel: links, which go to the phone
 * dialer.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.utils.RequestUrlUtil

import kotlinx.android.synthetic.main.activity_cp_system_msg_web.*

/**
 * 系统消息、活动页面的网页：mType 1 时 mUrl 是站内路径（拼在移动站地址后），mType 2 时 mUrl 是完整地址、mTitle 为标题
 */
class CpSystemMsgWebActivity : BaseActivity(), View.OnClickListener {

    private var mUrl = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cp_system_msg_web)
        initView()
        cp_common_back_iv.setOnClickListener(this)
    }

    private fun initView() {
        val url = intent.getStringExtra("mUrl") ?: ""
        // Any type other than 2 is treated as a site path, including a missing extra that falls
        // back to 1. For example, "/news/1" becomes REQUEST_M_URL + "/news/1".
        if (intent.getIntExtra("mType", 1) == 2) {
            mUrl = url
            cp_common_title_tv.text = intent.getStringExtra("mTitle")
        } else {
            mUrl = RequestUrlUtil.REQUEST_M_URL + url
        }
        cp_system_msg_pwv.settings.javaScriptEnabled = true
        // Pins the page text zoom at 100 percent.
        cp_system_msg_pwv.settings.textZoom = 100
        cp_system_msg_pwv.webViewClient = object : WebViewClient() {
            // Returning true for every URL keeps links out of other browsers. A tel: link opens
            // the dialer with the number filled in, and anything else loads in this view.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url.startsWith("tel:")) {
                    startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(url)))
                } else {
                    view.loadUrl(url)
                }
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // 没有传标题时用网页的标题
                if (TextUtils.isEmpty(cp_common_title_tv.text) && !TextUtils.isEmpty(view.title)) {
                    cp_common_title_tv.text = view.title
                }
            }
        }
        cp_system_msg_pwv.loadUrl(mUrl)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.cp_common_back_iv -> finish()
        }
    }
}
