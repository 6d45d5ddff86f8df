/*
 * Shows whether the system allows this app's notifications, along with two in-app switches whose
 * on/off state is stored through SharePreferenceManager. onResume rechecks the system setting each
 * time the screen returns, so coming back from the page opened by the settings link updates the
 * layout. Each switch click reads the stored flag, writes its opposite and swaps the icon to
 * match.
 */
package com.zendaza.androidproject51rc.company.page.mine

import android.os.Build
import android.os.Bundle
import android.view.View

import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.utils.NotifycationUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager

import kotlinx.android.synthetic.main.activity_notify_reminder.*

class CpNotifyReminderActivity : BaseActivity(), View.OnClickListener{

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notify_reminder)
        initView()
        viewListener()
    }

    override fun onResume() {
        super.onResume()
        // API 26 and later use isNotificationEnabledV26 and older versions use
        // isNotificationEnabled; both branches apply the same visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // When notifications are allowed, the warning text, divider and settings row are
            // hidden and the first switch is shown; when they are blocked, the reverse.
            if(NotifycationUtil.isNotificationEnabledV26(this@CpNotifyReminderActivity)){
                cp_notify_status_tv.visibility = View.GONE
                cp_notify_status_iv.visibility = View.VISIBLE
                cp_notify_line_tv.visibility = View.GONE
                cp_notify_setting_ll.visibility = View.GONE
            }else{
                cp_notify_status_tv.visibility = View.VISIBLE
                cp_notify_status_iv.visibility = View.GONE
                cp_notify_line_tv.visibility = View.VISIBLE
                cp_notify_setting_ll.visibility = View.VISIBLE
            }
        }else{
            if(NotifycationUtil.isNotificationEnabled(this@CpNotifyReminderActivity)){
                cp_notify_status_tv.visibility = View.GONE
                cp_notify_status_iv.visibility = View.VISIBLE
                cp_notify_line_tv.visibility = View.GONE
                cp_notify_setting_ll.visibility = View.GONE
            }else{
                cp_notify_status_tv.visibility = View.VISIBLE
                cp_notify_status_iv.visibility = View.GONE
                cp_notify_line_tv.visibility = View.VISIBLE
                cp_notify_setting_ll.visibility = View.VISIBLE
            }
        }

        // Switch icons come from the stored flags, not from the system permission;
        // cp_notify_status_iv gets its icon even while hidden.
        if(SharePreferenceManager.getInstance().getCPNotify()){
            cp_notify_status_iv.setImageResource(R.mipmap.icon_cp_switch_open)
        }else{
            cp_notify_status_iv.setImageResource(R.mipmap.icon_cp_switch_close)
        }

        if(SharePreferenceManager.getInstance().getCPAppNotify()){
            cp_hftx_status_iv.setImageResource(R.mipmap.icon_cp_switch_open)
        }else{
            cp_hftx_status_iv.setImageResource(R.mipmap.icon_cp_switch_close)
        }
    }

    private fun initView(){
        cp_common_title_tv.text = "通知与提醒"
    }

    private fun viewListener(){
        cp_common_back_iv.setOnClickListener(this@CpNotifyReminderActivity)
        cp_notify_setting_tv.setOnClickListener(this@CpNotifyReminderActivity)
        cp_notify_status_iv.setOnClickListener(this@CpNotifyReminderActivity)
        cp_hftx_status_iv.setOnClickListener(this@CpNotifyReminderActivity)
    }

    override fun onClick(v: View?) {
        when(v!!.id){
            R.id.cp_common_back_iv -> finish()
            // Hands off to NotifycationUtil.gotoSet; any change made there is shown by onResume on
            // return.
            R.id.cp_notify_setting_tv -> NotifycationUtil.gotoSet(this@CpNotifyReminderActivity, 2)
            R.id.cp_notify_status_iv -> {
                // Toggle: read the stored flag, store its opposite, then show the matching icon;
                // only the preference changes, not the system permission.
                if(SharePreferenceManager.getInstance().getCPNotify()){
                    SharePreferenceManager.getInstance().setCPNotify(false)
                    cp_notify_status_iv.setImageResource(R.mipmap.icon_cp_switch_close)
                }else{
                    SharePreferenceManager.getInstance().setCPNotify(true)
                    cp_notify_status_iv.setImageResource(R.mipmap.icon_cp_switch_open)
                }
            }
            R.id.cp_hftx_status_iv -> {
                // Same toggle for the second flag, stored through setCPAppNotify; the permission
                // check above never hides this icon.
                if(SharePreferenceManager.getInstance().getCPAppNotify()){
                    SharePreferenceManager.getInstance().setCPAppNotify(false)
                    cp_hftx_status_iv.setImageResource(R.mipmap.icon_cp_switch_close)
                }else{
                    SharePreferenceManager.getInstance().setCPAppNotify(true)
                    cp_hftx_status_iv.setImageResource(R.mipmap.icon_cp_switch_open)
                }
            }
        }
    }
}
