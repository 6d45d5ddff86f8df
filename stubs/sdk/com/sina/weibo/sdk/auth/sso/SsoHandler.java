// Stand-in for the old Weibo SDK (com.sina.weibo.sdk 3.x; the served Weibo SDK 11 no longer holds
// these classes): sign-in through the Weibo app. Weibo sign-in is not available here: authorize
// reports a WeiboException ("not available").
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {

    public SsoHandler(Activity activity, WeiboAuth weiboAuth) {
    }

    public void authorize(WeiboAuthListener listener) {
        listener.onWeiboException(new WeiboException("Weibo sign-in is not available"));
    }
}
