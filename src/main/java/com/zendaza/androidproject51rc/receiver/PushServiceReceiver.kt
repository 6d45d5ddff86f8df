/*
 * Handles JPush broadcasts and, when the user taps a notification, opens the screen that matches
 * the push's JSON extras. onReceive caches the NotificationManager once, reloads the "settings"
 * preferences on every broadcast, then dispatches on the intent action. openNotification parses
 * the extra JSON, maps its PushType to a target activity with optional extras, copies the whole
 * incoming bundle onto that intent and starts it in a new task. getIntSetting reads those
 * preferences, so it relies on onReceive having loaded them first.
 */
package com.zendaza.androidproject51rc.receiver

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import cn.jpush.android.api.JPushInterface
import com.zendaza.androidproject51rc.activity.SwitcherActivity
import com.zendaza.androidproject51rc.cp.activity.CpApplyCvActivity
import com.zendaza.androidproject51rc.cp.activity.CpChatListActivity
import com.zendaza.androidproject51rc.cp.activity.CpInviteActivity
import com.zendaza.androidproject51rc.cp.activity.CpMainActivity
import com.zendaza.androidproject51rc.cp.activity.CpRecommendActivity
import com.zendaza.androidproject51rc.pa.activity.PaAppliedActivity
import com.zendaza.androidproject51rc.pa.activity.PaAttentionActivity
import com.zendaza.androidproject51rc.pa.activity.PaCvVisitActivity
import com.zendaza.androidproject51rc.pa.activity.PaInterviewActivity
import com.zendaza.androidproject51rc.pa.activity.PaInvitActivity
import com.zendaza.androidproject51rc.pa.activity.PaMainActivity
import com.zendaza.androidproject51rc.pa.activity.PaYourfoodActivity
import org.json.JSONObject

/**
 * 自定义接收器
 */
class PushServiceReceiver : BroadcastReceiver() {
    private var notificationManager: NotificationManager? = null
    private var preferences: SharedPreferences? = null

    private fun logNotification(context: Context, bundle: Bundle) {
        val title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE)
        val msg = bundle.getString(JPushInterface.EXTRA_ALERT)
        val data = bundle.getString(JPushInterface.EXTRA_EXTRA)
    }


    private fun openNotification(context: Context, bundle: Bundle) {
        val data = bundle.getString(JPushInterface.EXTRA_EXTRA)
        var jsonObject: JSONObject? = null
        // A missing or malformed extra string makes the JSON constructor throw, so the tap is
        // ignored and no screen opens.
        try {
            jsonObject = JSONObject(data)
        } catch (e: Exception) {
            return
        }

        val pushtype = jsonObject!!.optString("PushType")
        val detailID = jsonObject.optString("DetailID")
        var intent: Intent? = null
        // PushType codes 1 to 8 open Pa activities and 9 to 13 open Cp activities; any other value
        // falls through to the else branch.
        when (pushtype) {
            "1" -> intent = Intent(context, PaAppliedActivity::class.java)
            "2" -> intent = Intent(context, PaInterviewActivity::class.java)
            "3" -> {
                intent = Intent(context, PaInvitActivity::class.java)
                // The tab number goes to the activity as the tabIndex extra, so 3 and 6 pass 1 and
                // 4 passes 2.
                intent.putExtra("tabIndex", 1)
            }
            "4" -> {
                intent = Intent(context, PaCvVisitActivity::class.java)
                intent.putExtra("tabIndex", 2)
            }
            "5" -> {
                intent = Intent(context, PaMainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            }
            "6" -> {
                intent = Intent(context, PaAttentionActivity::class.java)
                intent.putExtra("tabIndex", 1)
            }
            "7" -> {
                intent = Intent(context, PaYourfoodActivity::class.java)
                // DetailID is forwarded under a key that depends on the type: FinderID for type 7
                // and JobId for type 8.
                intent.putExtra("FinderID", detailID)
            }
            "8" -> {
                intent = Intent(context, PaAttentionActivity::class.java)
                intent.putExtra("JobId", detailID)
            }
            "9", "10" -> intent = Intent(context, CpApplyCvActivity::class.java)
            "11" -> intent = Intent(context, CpChatListActivity::class.java)
            "12" -> intent = Intent(context, CpRecommendActivity::class.java)
            "13" -> intent = Intent(context, CpInviteActivity::class.java)
            else -> {
                // For an unknown PushType the stored IDs decide the screen. A positive PaMainID
                // wins, then a positive CaMainID, else SwitcherActivity. For example, PaMainID 0
                // with CaMainID 5 opens CpMainActivity.
                if (getIntSetting("PaMainID") > 0) {
                    intent = Intent(context, PaMainActivity::class.java)
                } else if (getIntSetting("CaMainID") > 0){
                    intent = Intent(context, CpMainActivity::class.java)
                } else {
                    intent = Intent(context, SwitcherActivity::class.java)
                }
                // REORDER_TO_FRONT brings an existing instance of the chosen activity forward
                // instead of stacking another copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            }
        }
        // All original push extras are copied to the target, so it can read the same fields.
        intent.putExtras(bundle)
        // NEW_TASK is needed because the Context here belongs to a receiver, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }


    /**
     * Returns 0 when the key is absent. The !! throws if onReceive has not yet loaded preferences.
     */
    fun getIntSetting(strTagName: String): Int {
        return preferences!!.getInt(strTagName, 0)
    }

    override fun onReceive(context: Context, intent: Intent) {
        // The manager is fetched only on the first broadcast this receiver instance handles.
        if (notificationManager == null) {
            notificationManager = context
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        // The preferences are re-read on each broadcast so that getIntSetting sees current values.
        preferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
        val bundle = intent.extras
        if (JPushInterface.ACTION_REGISTRATION_ID == intent.action) {//判断是否为注册操作？可以省略
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED == intent.action) {//如果是自定义接收
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED == intent.action) {//收到通知
            // Both handled branches assume the broadcast carries extras; a null bundle throws at
            // the !!.
            logNotification(context, bundle!!)
        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED == intent.action) {//用户是否点击了通知
            openNotification(context, bundle!!)
        }
    }

    companion object {
        private val TAG = "MyReceiver"
    }
}
