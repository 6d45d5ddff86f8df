/*
 * Pulls a verification code out of incoming SMS. onReceive hands the intent to getMsg, which
 * rebuilds each message from its PDUs and passes every body to getCode. getCode acts only on
 * bodies containing a fixed keyword. It tries six digits before four, and posts only a six-digit
 * result on the default EventBus as an SmsCodeEvent.
 */
package com.zendaza.androidproject51rc.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.zendaza.androidproject51rc.event.SmsCodeEvent;
import com.zendaza.androidproject51rc.utils.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能：接收传过来的信息广播类
 */

public class SmsBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "SMSReceiver";


    @Override
    public void onReceive(Context context, Intent intent) {
        getMsg(context, intent);

    }

    private void getMsg(Context context, Intent intent) {

        //从intent中获取信息
        Bundle bundle = intent.getExtras();
        //获取代表每条消息的pdu数据
        Object[] objArray = (Object[]) bundle.get("pdus");
        // Each PDU becomes its own SmsMessage, so a multipart text is checked one part at a time.
        for (Object object : objArray) {
            //构建短信对象，用于解析消息
            SmsMessage sms = SmsMessage.createFromPdu((byte[]) object);
            //获取消息发送方的手机
            sms.getOriginatingAddress();
            String message = sms.getMessageBody();
            getCode(context, message);

        }

    }

    private void getCode(Context context, String message) {
        if (message.contains("伍亿")) {
            Pattern sixPattern = Pattern.compile("(\\d{6})");
            Pattern fourPattern = Pattern.compile("(\\d{4})");

            Matcher sixMatcher = sixPattern.matcher(message);
            Matcher fourMatcher = fourPattern.matcher(message);
            if (sixMatcher.find()) {// 6位数字中也含有4位数字，所以先查6位的
                // The match has no boundaries: in "code 1234567", find returns "123456".
                String smscode = sixMatcher.group(0);
                SmsCodeEvent event = new SmsCodeEvent();
                event.setSmsmCode(smscode);
                EventBus.getDefault().post(event);
                LogUtil.logE(TAG, "onReceive: " + smscode);

            } else if (fourMatcher.find()) {

                // Subscribers receive no event for a four-digit code; it is only logged.
                String smscode = fourMatcher.group(0);
                LogUtil.logE(TAG, "onReceive: " + smscode);

            } else {
                LogUtil.logE(TAG, "onReceive: " + "未检测到验证码");
            }
        }
    }


    }
