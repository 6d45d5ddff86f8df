/*
 * Receives JPush callbacks and turns notifications into in-app navigation; most other callbacks
 * are only logged, and tag, alias and mobile-number results are passed to TagAliasOperatorHelper
 * before the base handler runs. Notification arrival (in the foreground only) and clicks both go
 * through messageSend. messageSend reads "pushtype" from the notification extras and maps it to a
 * flag/type pair for the personal side and another for the company side. It then picks a route
 * from MyApplication.mAPPIsStarted and mCurrentIsFront: an in-app prompt through createAndStart, a
 * direct jump to the main or login screen, or LauncherActivity. Each route also depends on the
 * login type and tokens stored in SharePreferenceManager.
 */
package com.zendaza.androidproject51rc.receiver

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.zendaza.androidproject51rc.application.MyApplication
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
 * 极光推送接收器
 */
class PushMessageReceiver : JPushMessageReceiver() {

    /**
     * @param context     Context
     * @param isConnected 连接状态 true = 已连接，false = 未连接
     * @Description: 接受通知连接状态的广播
     */
    override fun onConnected(context: Context, isConnected: Boolean) {
        LogUtil.logE(TAG, "[onConnected] $isConnected")
    }

    /**
     * @param context       上下文
     * @param customMessage 自定义消息实体
     * @Description: 推送自定义消息事件
     */
    override fun onMessage(context: Context, customMessage: CustomMessage) {
        LogUtil.logE(TAG, "[onMessage] $customMessage")
        // Custom messages are never routed or displayed; they only reach the log.
        processCustomMessage(context, customMessage)
    }

    /**
     * @param context 上下文
     * @param message 通知实体
     * @Description: 通知到达事件
     */
    override fun onNotifyMessageArrived(context: Context, message: NotificationMessage) {
        LogUtil.logE(TAG, "[onNotifyMessageArrived] $message")
        // Arrival is routed only while the app is in the foreground. Background and cold-start
        // routing happen only when the notification is clicked.
        if (MyApplication.mAPPIsStarted && MyApplication.mCurrentIsFront) {
            messageSend(context, message)
        }
    }

    /**
     * @param context 上下文
     * @param message 通知实体
     * @Description: 通知点击打开事件
     */
    override fun onNotifyMessageOpened(context: Context, message: NotificationMessage) {
        LogUtil.logE(TAG, "[onNotifyMessageOpened] $message")
        // Clicks are routed whatever the app state, so the background and not-started branches of
        // messageSend are reached only from here.
        messageSend(context, message)
    }

    /**
     * @param context 上下文
     * @param message 通知实体
     * @Description: 通知清除事件
     */
    override fun onNotifyMessageDismiss(context: Context, message: NotificationMessage) {
        LogUtil.logE(TAG, "[onNotifyMessageDismiss] $message")
    }

    /**
     * @param context 上下文
     * @param intent  点击事件的intent
     * @Description: 用户点击了通知栏按钮
     */
    override fun onMultiActionClicked(context: Context, intent: Intent) {
        LogUtil.logE(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮")
        val nBundle = intent.extras!!
        // A click without an action extra ends after a debug log; otherwise the value only chooses
        // which log line is written, and no navigation follows.
        val nActionExtra = nBundle.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA") ?: run {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null")
            return
        }
        when (nActionExtra) {
            "my_extra1" -> {
                LogUtil.logE(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一")
            }
            "my_extra2" -> {
                LogUtil.logE(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二")
            }
            "my_extra3" -> {
                LogUtil.logE(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三")
            }
            else -> {
                LogUtil.logE(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义")
            }
        }
    }

    /**
     * 接收执行命令的结果
     *
     * @param context
     * @param cmdMessage
     */
    override fun onCommandResult(context: Context, cmdMessage: CmdMessage) {
        LogUtil.logE(TAG, "[onCommandResult] $cmdMessage")
    }

    /**
     * @param context        上下文
     * @param registrationId 注册id
     * @Description: 极光注册事件
     */
    override fun onRegister(context: Context, registrationId: String) {
        LogUtil.logE(TAG, "[onRegister] $registrationId")
    }

    /**
     * 打印自定义消息
     */
    private fun processCustomMessage(context: Context, message: CustomMessage) {
        LogUtil.logE("###########", message.toString())
    }

    override fun onTagOperatorResult(context: Context, jPushMessage: JPushMessage) {//处理tag相关操作回调结果
        // The helper receives the result before the base class handler, and the three callbacks
        // below follow the same order.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage)
        super.onTagOperatorResult(context, jPushMessage)
    }

    override fun onCheckTagOperatorResult(context: Context, jPushMessage: JPushMessage) {//处理tag相关操作回调结果
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage)
        super.onCheckTagOperatorResult(context, jPushMessage)
    }

    override fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) {//处理alias相关操作回调
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage)
        super.onAliasOperatorResult(context, jPushMessage)
    }

    override fun onMobileNumberOperatorResult(context: Context, jPushMessage: JPushMessage) {//处理mobile numbe操作回调结果
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage)
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }

    override fun onNotificationSettingsCheck(context: Context, isOn: Boolean, source: Int) {
        // The base handler runs first, and the check result is only logged.
        super.onNotificationSettingsCheck(context, isOn, source)
        LogUtil.logE(TAG, "[onNotificationSettingsCheck] isOn:$isOn,source:$source")
    }

    /**
     * notify消息的转发
     */
    private fun messageSend(context: Context, msg: NotificationMessage) {
        // Declared outside the try so the values assigned inside it can be used after it; any
        // exception while building the JSON or reading the content drops the notification without
        // routing or clearing anything.
        val extra: JSONObject
        val pushtype: String
        var content: String
        try {
            extra = JSONObject(msg.notificationExtras)
            // optString gives an empty string when the key is absent, and every later branch
            // treats that as an invalid notification.
            pushtype = extra.optString("pushtype")
            content = msg.notificationContent
        } catch (e: Exception) {
            return
        }
        //paFlag、paType用于个人端，cpFlag、cpType用于企业端
        var paFlag = 1
        // Defaults apply to every pushtype not changed below, e.g. "9" and "10" keep cpFlag 1 and
        // cpType 0, and the personal pair stays 1/1.
        var paType = 1
        var cpFlag = 1
        var cpType = 0
        // Worked mapping: "2" gives paFlag 3 and paType 2; "5" gives paFlag 2 with paType left at
        // 1; "13" gives cpFlag 3 and cpType 1. Only the pair for the side the type belongs to is
        // used later.
        when (pushtype) {
            "1", "4" -> {
                paFlag = 3
            }
            "2" -> {
                paFlag = 3
                paType = 2
            }
            "3" -> {
                paFlag = 3
                paType = 3
            }
            "5" -> {
                paFlag = 2
            }
            "6" -> {
                paFlag = 3
                paType = 6
            }
            "9", "10" -> {
            }
            "11" -> {
                cpFlag = 3
            }
            "13" -> {
                cpFlag = 3
                cpType = 1
            }
            else -> {
                // Reached for an empty pushtype and for unlisted values such as "7" or "12"; the
                // notification text is then replaced with a generic message.
                content = "您有新消息"
            }
        }
        if (MyApplication.mAPPIsStarted) {//程序活着
            if (MyApplication.mCurrentIsFront) {//程序在前台
                //取消所有通知
                JPushInterface.clearAllNotifications(context)
                if (!TextUtils.isEmpty(pushtype)) {
                    // Types up to 6 are sent to the personal side, and higher values such as 9,
                    // 10, 11 and 13 to the company side.
                    if (Common.toInt(pushtype, 0) <= 6) {
                        // The foreground prompt appears only if the stored login type matches the
                        // side and a token exists; otherwise the notification is cleared and
                        // nothing is shown.
                        if (SharePreferenceManager.getInstance().getLoginType() == "1" && !TextUtils.isEmpty(SharePreferenceManager.getInstance().getToken())) {
                            createAndStart(context, 1, "示例招聘", content, paFlag, paType)
                        }
                    } else {
                        // The company side also needs both notify switches to be on, so a disabled
                        // setting suppresses the prompt even when the user is logged in.
                        if (SharePreferenceManager.getInstance().getLoginType() == "2" && !TextUtils.isEmpty(SharePreferenceManager.getInstance().getCPToken())
                                && SharePreferenceManager.getInstance().getCPNotify() && SharePreferenceManager.getInstance().getCPAppNotify()) {
                            createAndStart(context, 2, "示例招聘", content, cpFlag, cpType)
                        }
                    }
                }
            } else {//程序在后台
                // In the background the receiver opens screens directly; NEW_TASK is needed
                // because the receiver context is not an Activity. If the stored login type does
                // not match the pushtype side, nothing is opened.
                if (!TextUtils.isEmpty(pushtype)) {
                    if (Common.toInt(pushtype, 0) <= 6) {//跳转至个人端
                        if (SharePreferenceManager.getInstance().getLoginType() == "1") {
                            if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().getToken())) {
                                val intent = Intent(MyApplication.mBaseContext, PaMainActivity::class.java)
                                // REORDER_TO_FRONT brings an existing PaMainActivity forward
                                // instead of stacking a new one, and it then gets the extras as a
                                // new intent.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                intent.putExtra("flag", paFlag)
                                // The type extra is attached only for flag 3, e.g. pushtype "5"
                                // sends flag 2 with no type.
                                if (paFlag == 3) {
                                    intent.putExtra("type", paType)
                                }
                                context.startActivity(intent)
                            } else {
                                // Without a token the login screen opens with flag 2, and the
                                // notification's target is not passed on.
                                val intent = Intent(context, PaLoginActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                intent.putExtra("flag", 2)
                                context.startActivity(intent)
                            }
                        }
                    } else {
                        //跳转至企业端
                        if (SharePreferenceManager.getInstance().getLoginType() == "2") {
                            if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().getCPToken())) {
                                val intent = Intent(MyApplication.mBaseContext, CpMainActivity::class.java)
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                // cpFlag and cpType travel under these two keys, e.g. pushtype
                                // "11" gives position 3 and tab 0.
                                intent.putExtra("mFragmentPosition", cpFlag)
                                intent.putExtra("mCTabFlag", cpType)
                                context.startActivity(intent)
                            } else {
                                context.startActivity(Intent(context, CpPwdLoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                            }
                        }
                    }
                } else {//无效的通知点击
                    // With no usable pushtype the stored login type alone chooses the side: "2"
                    // goes to the company side, and any other value goes to the personal side.
                    if (SharePreferenceManager.getInstance().getLoginType() == "2") {
                        if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().getCPToken())) {
                            val intent = Intent(context, CpMainActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.putExtra("mFragmentPosition", 1)
                            intent.putExtra("mCTabFlag", 0)
                            context.startActivity(intent)
                        } else {
                            context.startActivity(Intent(context, CpPwdLoginActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                        }
                    } else {
                        if (!TextUtils.isEmpty(SharePreferenceManager.getInstance().getToken())) {
                            val intent = Intent(context, PaMainActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.putExtra("flag", 1)
                            // The literal string "null" is sent here, not a null value.
                            intent.putExtra("cvMainId", "null")
                            context.startActivity(intent)
                        } else {
                            val intent = Intent(context, PaLoginActivity::class.java)
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            intent.putExtra("flag", 2)
                            context.startActivity(intent)
                        }
                    }
                }
            }
        } else {//程序死了
            // When the app is not running, the login type is overwritten to match the pushtype
            // side before launch, whichever side was stored before; the target travels under the
            // keys paFlag/paType or cpFlag/cpType.
            if (!TextUtils.isEmpty(pushtype)) {
                if (Common.toInt(pushtype, 0) <= 6) {
                    SharePreferenceManager.getInstance().setLoginType("1")//个人
                    val intent = Intent(context, LauncherActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("paFlag", paFlag)
                    intent.putExtra("paType", paType)
                    context.startActivity(intent)
                } else {
                    SharePreferenceManager.getInstance().setLoginType("2")//企业
                    val intent = Intent(context, LauncherActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    intent.putExtra("cpFlag", cpFlag)
                    intent.putExtra("cpType", cpType)
                    context.startActivity(intent)
                }
            } else {
                // An empty pushtype starts the launcher with no extras and leaves the stored login
                // type unchanged.
                context.startActivity(Intent(context, LauncherActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
    }

    /**
     * 启动MessageReceiveActivity
     */
    private fun createAndStart(context: Context, source: Int, title: String, content: String, flag: Int, type: Int) {
        // Source 1 is the personal side, and any other value is treated as the company side. Each
        // branch builds the same five extras for MessageReceiveActivity.
        if (source == 1) {//个人
            // Flag 2 comes only from pushtype "5", so the chat check below applies to that type
            // alone; all other personal types always show the prompt.
            if (flag == 2) {
                //用户正在聊天界面时不弹出提示
                if (!(MyApplication.mPaIsChatFragment || MyApplication.mPaIsChat)) {
                    val intent = Intent(context, MessageReceiveActivity::class.java)
                    intent.putExtra("source", source)
                    intent.putExtra("title", title)
                    intent.putExtra("content", content)
                    intent.putExtra("flag", flag)
                    intent.putExtra("type", type)
                    // NEW_TASK is added only for a non-Activity context, because starting an
                    // activity from such a context requires it.
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                }
            } else {
                val intent = Intent(context, MessageReceiveActivity::class.java)
                intent.putExtra("source", source)
                intent.putExtra("title", title)
                intent.putExtra("content", content)
                intent.putExtra("flag", flag)
                intent.putExtra("type", type)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        } else {//企业
            // Flag 3 comes from pushtype "11" or "13"; these are hidden while either company chat
            // flag is set, and "9"/"10" (flag 1) always show.
            if (flag == 3) {
                if (!(MyApplication.mCpIsChatFragment || MyApplication.mCpIsChat)) {//用户不处于聊天室
                    //用户不处于聊天室的时候收到消息，需要提示
                    val intent = Intent(context, MessageReceiveActivity::class.java)
                    intent.putExtra("source", source)
                    intent.putExtra("title", title)
                    intent.putExtra("content", content)
                    intent.putExtra("flag", flag)
                    intent.putExtra("type", type)
                    if (context !is Activity) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    }
                    context.startActivity(intent)
                }
            } else {
                val intent = Intent(context, MessageReceiveActivity::class.java)
                intent.putExtra("source", source)
                intent.putExtra("title", title)
                intent.putExtra("content", content)
                intent.putExtra("flag", flag)
                intent.putExtra("type", type)
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }
        }
    }

    companion object {
        /**
         * Shared log tag for every callback in this receiver except processCustomMessage, which
         * logs under its own tag.
         */
        private const val TAG = "######"
    }
}
