/*
 * Shows a privacy policy page obtained from MobSDK in a view on this screen. The policy is
 * requested on a new background thread, and the result is handed to the main thread through a
 * Handler, which loads its content as a URL. The back icon and the read button both just close the
 * page.
 */
package com.zendaza.androidproject51rc.login

import android.os.Bundle
import android.os.Handler
import android.view.View
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.mob.MobSDK
import com.mob.PrivacyPolicy
import kotlinx.android.synthetic.main.activity_mob_tech.*

/**
 * Mob隐私协议的webview
 */
class MobTechActivity : BaseActivity(), View.OnClickListener {

    // The Handler is made while the activity is being built on the main thread, so posted blocks
    // run on the UI thread.
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mob_tech)
        initData()
        initView()
        viewListener()
    }

    private fun initData() {
        common_title_tv.text = "MobTech隐私协议"
    }

    /**
     * 初始化Webview
     */
    private fun initView() {
        // Written by the background thread and read by the main-thread callback it posts.
        var policyUrl: PrivacyPolicy? = null
        //子线程获取隐私协议，获取完成后在主线程加载
        Thread(Runnable {
            // This runs on the background thread, and its result is read only inside the posted
            // block.
            policyUrl = MobSDK.getPrivacyPolicy(1)
            handler.post {
                // Nothing is loaded if the fetch returned null or the page is already closing.
                if (policyUrl != null && !isFinishing) {
                    mob_tech_pwv.loadUrl(policyUrl!!.content)
                }
            }
        }).start()
    }

    override fun onDestroy() {
        // This removes a load that is still waiting so it cannot run after destruction; the
        // background thread itself is not stopped.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    private fun viewListener() {
        common_back_iv.setOnClickListener(this)
        pa_mob_tech_readed_tv.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.common_back_iv, R.id.pa_mob_tech_readed_tv -> finish()
        }
    }
}
