package com.zendaza.androidproject51rc.widget;

import com.zendaza.androidproject51rc.utils.MyContant;

/**
 * Settings of the job seeker's pay screens: the WeChat app id (the app's one, utils.MyContant).
 */
public class AppConfig {

    public static class WechatAppIds {
        public static final String appId = MyContant.WXPayContant.WX_APP_ID;
        public static final String APP_ID = appId;
    }
}
