/*
 * Only forwards the two values from contant.MyContant.WXPayContant, so change them there, not
 * here.
 */
package com.zendaza.androidproject51rc.utils;

/**
 * 常量：微信的 app id，与 contant.MyContant 中的是同一个值（那里为空：这个版本不带任何 key）。
 */
public class MyContant {

    public static class WXPayContant {
        public static final String WX_APP_ID = com.zendaza.androidproject51rc.contant.MyContant.WXPayContant.WX_APP_ID;
        public static final String WX_MINI_APP_ID = com.zendaza.androidproject51rc.contant.MyContant.WXPayContant.WX_MINI_APP_ID;
    }
}
