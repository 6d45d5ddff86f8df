/*
 * Shows the privacy policy text from resources with the site name put into it, and closes when
 * either the back icon or the read button is tapped.
 */
package com.zendaza.androidproject51rc.login

import android.os.Bundle
import android.view.View
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.utils.WebSiteManager
import kotlinx.android.synthetic.main.activity_pa_private.*

/**
 * 隐私页面
 */
class PaPrivateActivity : BaseActivity(), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pa_private)
        common_title_tv.text = "隐私政策"
        // Every occurrence of that substring is replaced with the siteName of the site found by
        // R.string.website_id; because of the !!, that lookup must return a site.
        private_info.text = resources.getString(R.string.private_protocol).replace("人才网", WebSiteManager().getWebSite(getString(R.string.website_id))!!.siteName + "")
        common_back_iv.setOnClickListener(this)
        pa_private_readed_tv.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_back_iv, R.id.pa_private_readed_tv -> finish()
        }
    }
}
