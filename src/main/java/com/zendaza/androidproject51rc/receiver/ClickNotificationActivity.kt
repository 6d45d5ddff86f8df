/*
 * Routes a tap on a push notification to the right screen. onCreate reads the payload from the
 * intent's data URI, or else from the "JMessageExtra" extra, pulls out the nested "pushtype" and
 * hands it to messageSend. With no payload at all, it opens the personal or company main screen,
 * or that side's login screen, based on the stored login type and token. messageSend turns
 * pushtype into a flag/type pair and then chooses the target by whether the app process is already
 * started and in front: foreground goes through createAndStart, background brings the main screen
 * forward or opens a login, and a cold start goes to LauncherActivity. Every path ends by
 * finishing this activity.
 */
package com.zendaza.androidproject51rc.receiver

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.zendaza.androidproject51rc.R
import com.zendaza.androidproject51rc.application.MyApplication
import com.zendaza.androidproject51rc.base.BaseActivity
import com.zendaza.androidproject51rc.company.login.CpPwdLoginActivity
import com.zendaza.androidproject51rc.company.page.CpMainActivity
import com.zendaza.androidproject51rc.login.LauncherActivity
import com.zendaza.androidproject51rc.login.personal.PaLoginActivity
import com.zendaza.androidproject51rc.personal.process.PaMainActivity
import com.zendaza.androidproject51rc.utils.Common
import com.zendaza.androidproject51rc.utils.LogUtil
import com.zendaza.androidproject51rc.utils.SharePreferenceManager
import org.json.JSONObject

/**
 * Notification点击跳转
 */
class ClickNotificationActivity :BaseActivity(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_click_notification)
        // The data URI takes priority, and the "JMessageExtra" extra is read only when the URI is
        // absent or empty.
        val messageExtra = if(intent.data != null){
            intent.data.toString()
        }else ""

        val messageExtra1 = if(TextUtils.isEmpty(messageExtra)){
            if(intent.extras != null){
                // toString() turns a null from a missing key into the text "null", which is not
                // empty, so such an intent takes the parse path below rather than the no-payload
                // branch.
                intent.extras!!.getString("JMessageExtra").toString()
            }else ""
        }else messageExtra

        LogUtil.logE("##########","messageExtra=$messageExtra1")
        if(!TextUtils.isEmpty(messageExtra1)){
            try{
                // The payload carries a second JSON document as a string under "n_extras", and
                // only its "pushtype" is used. Any parse failure is caught and this activity is
                // finished without starting a screen from here.
                val jsonObject  = JSONObject(messageExtra1)
                // pushtype stays "" if "n_extras" or "pushtype" is absent, and messageSend treats
                // an empty value as having no type.
                var pushtype = ""
                if(jsonObject.has("n_extras")){
                    val n_extras = jsonObject.getString("n_extras")
                    if(!TextUtils.isEmpty(n_extras)){
                        val jsonObject2 = JSONObject(n_extras)
                        if(jsonObject2.has("pushtype")){
                            pushtype = jsonObject2.getString("pushtype")
                        }
                    }
                }
                messageSend(pushtype)
            }catch (e : Exception){
                finish()
            }
        }else{
            // With no payload, a loginType of "2" selects the company side and any other value
            // selects the personal side; a non-empty token then picks the main screen over the
            // login screen.
            if(SharePreferenceManager.getInstance().loginType == "2"){
                if(!TextUtils.isEmpty(SharePreferenceManager.getInstance().cpToken)){
                    val intent3 = Intent(this, CpMainActivity::class.java)
                    intent3.putExtra("mFragmentPosition", 1)
                    intent3.putExtra("mCTabFlag", 0)
                    startActivity(intent3)
                    finish()
                }else{
                    startActivity(Intent(this, CpPwdLoginActivity::class.java))
                    finish()
                }
            }else{
                if(!TextUtils.isEmpty(SharePreferenceManager.getInstance().token)){
                    val intent = Intent(this, PaMainActivity::class.java)
                    intent.putExtra("flag", 1)
                    intent.putExtra("cvMainId", "null")
                    startActivity(intent)
                    finish()
                } else {
                    val intent = Intent(this, PaLoginActivity::class.java)
                    intent.putExtra("flag", 2)
                    startActivity(intent)
                    finish()
                }
            }
        }
    }

    /**
     * The defaults below apply to any pushtype not listed in the when, including "". For example,
     * "13" gives CpFlag 3 and CpType 1, "5" gives PaFlag 2 and paType 1, and "12" keeps the
     * company defaults of CpFlag 1 and CpType 0.
     */
    private fun messageSend(pushtype: String) {
        // 推送类型1-6为个人端，其余为企业端
        var PaFlag = 1
        var paType = 1
        var CpFlag = 1
        var CpType = 0
        when(pushtype){
            "1" -> {
                PaFlag = 3
                paType = 1
            }
            "2" -> {
                PaFlag = 3
                paType = 2
            }
            "3" -> {
                PaFlag = 3
                paType = 3
            }
            "4" -> {
                PaFlag = 3
                paType = 1
            }
            "5" -> {
                PaFlag = 2
                paType = 1
            }
            "6" -> {
                PaFlag = 3
                paType = 6
            }
            "11" -> {
                CpFlag = 3
            }
            "13" -> {
                CpFlag = 3
                CpType = 1
            }
        }
        // Both the started and front flags are app-wide state in MyApplication, read at tap time
        // and never changed here.
        if(MyApplication.mAPPIsStarted){//进程已启动
            val id = if(MyApplication.mCurrentIsFront){//前台
                1
            }else{
                2
            }
            if(id == 1){
                // In the foreground, a missing token for the push's side starts nothing, and the
                // finish below just drops back to whatever screen is showing.
                if(!TextUtils.isEmpty(pushtype)){
                    // Common.toInt falls back to 0, so a non-numeric pushtype such as "abc" gives
                    // 0, which is at most 6, and is routed to the personal side.
                    if(Common.toInt(pushtype, 0) <= 6){
                        if(!TextUtils.isEmpty(SharePreferenceManager.getInstance().token)){
                            createAndStart(1, PaFlag, paType)
                        }
                    }else{
                        if(!TextUtils.isEmpty(SharePreferenceManager.getInstance().cpToken)){
                            createAndStart(2, CpFlag, CpType)
                        }
                    }
                }
                finish()
            }else{//后台
                if(!TextUtils.isEmpty(pushtype)){
                    if(Common.toInt(pushtype, 0) <= 6){
                        if(!TextUtils.isEmpty(SharePreferenceManager.getInstance().token)){
                            // The application context is used here, with FLAG_ACTIVITY_NEW_TASK,
                            // which Android requires when starting an activity from a non-activity
                            // context. REORDER_TO_FRONT brings an existing PaMainActivity forward
                            // instead of stacking a new one.
                            val intent = Intent(MyApplication.mBaseContext, PaMainActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.putExtra("flag", PaFlag)
                            // The "type" extra is attached only for flag 3, the only flag value
                            // where paType varies.
                            if(PaFlag == 3){
                                intent.putExtra("type", paType)
                            }
                            startActivity(intent)
                            finish()
                        }else{
                            val intent = Intent(this, PaLoginActivity::class.java)
                            intent.putExtra("flag", 2)
                            startActivity(intent)
                            finish()
                        }
                    }else{
                        if(!TextUtils.isEmpty(SharePreferenceManager.getInstance().cpToken)){
                            val intent = Intent(MyApplication.mBaseContext, CpMainActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT or Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.putExtra("mFragmentPosition", CpFlag)
                            intent.putExtra("mCTabFlag", CpType)
                            startActivity(intent)
                            finish()
                        }else{
                            startActivity(Intent(this, CpPwdLoginActivity::class.java))
                            finish()
                        }
                    }
                }else{
                    // In the background with an empty pushtype, the routing is the same as
                    // onCreate's no-payload branch.
                    if(SharePreferenceManager.getInstance().loginType == "2"){
                        if(!TextUtils.isEmpty(SharePreferenceManager.getInstance().cpToken)){
                            val intent3 = Intent(this, CpMainActivity::class.java)
                            intent3.putExtra("mFragmentPosition", 1)
                            intent3.putExtra("mCTabFlag", 0)
                            startActivity(intent3)
                            finish()
                        }else{
                            startActivity(Intent(this, CpPwdLoginActivity::class.java))
                            finish()
                        }
                    }else{
                        if(!TextUtils.isEmpty(SharePreferenceManager.getInstance().token)){
                            val intent = Intent(this, PaMainActivity::class.java)
                            intent.putExtra("flag", 1)
                            intent.putExtra("cvMainId", "null")
                            startActivity(intent)
                            finish()
                        } else {
                            val intent = Intent(this, PaLoginActivity::class.java)
                            intent.putExtra("flag", 2)
                            startActivity(intent)
                            finish()
                        }
                    }
                }
            }
        }else{//进程没有启动返回的是启动页
            // On a cold start, no token is checked here; the launch screen receives the pair
            // instead.
            if(!TextUtils.isEmpty(pushtype)){
                if(Common.toInt(pushtype, 0) <= 6){
                    LogUtil.logE("######","个人端")
                    // This overwrites the saved loginType with the side of the push before
                    // LauncherActivity opens, and the pair goes under side-specific keys
                    // (paFlag/paType or cpFlag/cpType).
                    SharePreferenceManager.getInstance().loginType = "1"
                    val intent = Intent(this, LauncherActivity::class.java)
                    intent.putExtra("paFlag", PaFlag)
                    intent.putExtra("paType", paType)
                    startActivity(intent)
                    finish()
                }else{
                    SharePreferenceManager.getInstance().loginType = "2"
                    val intent = Intent(this, LauncherActivity::class.java)
                    intent.putExtra("cpFlag", CpFlag)
                    intent.putExtra("cpType", CpType)
                    startActivity(intent)
                    finish()
                }
            }else{
                startActivity(Intent(this, LauncherActivity::class.java))
                finish()
            }
        }
    }

    /**
     * source 1 opens the personal main screen, and any other value opens the company one. For the
     * company screen, flag and type become "mFragmentPosition" and "mCTabFlag". This is the same
     * intent the background branch builds, but started from this activity's own context.
     */
    private fun createAndStart(source:Int, flag:Int, type:Int){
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
}
