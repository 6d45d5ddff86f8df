/*
 * Shows a banner for a message received while the app is in front, with a title and content taken
 * from its intent. Tapping the banner opens the personal or company main screen with the flag and
 * type carried in the intent, and tapping the bottom area just closes it.
 */
package com.zendaza.androidproject51rc.receiver

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.company.page.CpMainActivity
import com.zendaza.androidproject51rc.personal.process.PaMainActivity
import com.zendaza.androidproject51rc.utils.XStatusBarHelper

/**
 * 前台接收消息
 */
class MessageReceiveActivity : AppCompatActivity() {

    private var flag = 0
    private var type = 0
    private var source = 1
    private var title = ""
    private var content = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XStatusBarHelper.forceFitsSystemWindows(this)
        XStatusBarHelper.immersiveStatusBar(this, 0f)
        setContentView(R.layout.activity_message_receive)
        // A missing "source" defaults to 1, the personal side, and a missing flag or type defaults
        // to 0. The strings fall back to "" so the text views never get null.
        source = intent.getIntExtra("source", 1)
        title = intent.getStringExtra("title") ?: ""
        content = intent.getStringExtra("content") ?: ""
        flag = intent.getIntExtra("flag", 0)
        type = intent.getIntExtra("type", 0)

        val view_top_msg_website_tv = findViewById<TextView>(R.id.view_top_msg_website_tv)
        view_top_msg_website_tv.text = title
        val view_top_msg_detail_tv = findViewById<TextView>(R.id.view_top_msg_detail_tv)
        view_top_msg_detail_tv.text = content

        val view_click_parent_ll = findViewById<LinearLayout>(R.id.view_click_parent_ll)
        view_click_parent_ll.setOnClickListener {
            // This builds the same intents as ClickNotificationActivity.createAndStart: for source
            // 1, "type" is added only when flag is 3; any other source goes to the company screen
            // via "mFragmentPosition" and "mCTabFlag".
            if(source == 1){
                val mainIntent = Intent(this, PaMainActivity::class.java)
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK)
                mainIntent.putExtra("flag", flag)
                if(flag == 3){
                    mainIntent.putExtra("type", type)
                }
                startActivity(mainIntent)
            }else{
                val mainIntent = Intent(this, CpMainActivity::class.java)
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK)
                mainIntent.putExtra("mFragmentPosition", flag)
                mainIntent.putExtra("mCTabFlag", type)
                startActivity(mainIntent)
            }
            finish()
        }
        val view_click_bottom_ll = findViewById<LinearLayout>(R.id.view_click_bottom_ll)
        // The bottom area dismisses the banner without opening anything.
        view_click_bottom_ll.setOnClickListener {
            finish()
        }
    }
}
