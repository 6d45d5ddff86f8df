/*
 * Receives the results of JPush tag, tag-check, alias and mobile-number operations and only logs
 * them. Each handler tests the message's error code: 0 logs the sequence with the tag, check
 * state, alias or number, and anything else logs the sequence with the error code. No state is
 * kept beyond the single shared instance.
 */
package com.zendaza.androidproject51rc.receiver;

import android.content.Context;

import com.zendaza.androidproject51rc.utils.LogUtil;

import cn.jpush.android.api.JPushMessage;

/**
 * 极光推送 tag、alias、手机号操作结果的处理：PushMessageReceiver 把各操作的回调结果交到这里，
 * 按操作序号记录成功（errorCode 为 0）或失败的错误码
 */
public class TagAliasOperatorHelper {
    /**
     * Log tag for every line this class writes.
     */
    private static final String TAG = "JIGUANG-TagAliasHelper";

    private static TagAliasOperatorHelper mInstance;

    private TagAliasOperatorHelper() {
    }

    /**
     * Lazily creates one instance per process; synchronized, so callers on different threads share
     * the same object.
     */
    public static synchronized TagAliasOperatorHelper getInstance() {
        if (mInstance == null) {
            mInstance = new TagAliasOperatorHelper();
        }
        return mInstance;
    }

    /**
     * tag 增删改查的结果
     */
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // Both branches log with logE, so successes and failures show at the same log level.
        if (jPushMessage.getErrorCode() == 0) {
            LogUtil.logE(TAG, "action - modify tag Success,sequence:" + jPushMessage.getSequence() + ",tags:" + jPushMessage.getTags());
        } else {
            LogUtil.logE(TAG, "Failed to modify tags, sequence:" + jPushMessage.getSequence() + ",errorCode:" + jPushMessage.getErrorCode());
        }
    }

    /**
     * 查询某个 tag 与当前用户的绑定状态的结果
     */
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        if (jPushMessage.getErrorCode() == 0) {
            // Reports which tag was checked and whether the current device is bound to it.
            LogUtil.logE(TAG, "tag " + jPushMessage.getCheckTag() + " bind state success,state:" + jPushMessage.getTagCheckStateResult()
                    + ",sequence:" + jPushMessage.getSequence());
        } else {
            LogUtil.logE(TAG, "Failed to check tag bind state, sequence:" + jPushMessage.getSequence() + ",errorCode:" + jPushMessage.getErrorCode());
        }
    }

    /**
     * alias 设置、查询、删除的结果
     */
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        if (jPushMessage.getErrorCode() == 0) {
            LogUtil.logE(TAG, "action - modify alias Success,sequence:" + jPushMessage.getSequence() + ",alias:" + jPushMessage.getAlias());
        } else {
            LogUtil.logE(TAG, "Failed to modify alias, sequence:" + jPushMessage.getSequence() + ",errorCode:" + jPushMessage.getErrorCode());
        }
    }

    /**
     * 设置手机号码的结果
     */
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        // The logged number is whatever the JPush result message carries.
        if (jPushMessage.getErrorCode() == 0) {
            LogUtil.logE(TAG, "action - set mobile number Success,sequence:" + jPushMessage.getSequence() + ",mobile:" + jPushMessage.getMobileNumber());
        } else {
            LogUtil.logE(TAG, "Failed to set mobile number, sequence:" + jPushMessage.getSequence() + ",errorCode:" + jPushMessage.getErrorCode());
        }
    }
}
