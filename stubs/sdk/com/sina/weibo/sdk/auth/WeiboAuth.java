// Stand-in for the old Weibo SDK (com.sina.weibo.sdk 3.x; the served Weibo SDK 11 no longer holds
// these classes): the web sign-in. Weibo sign-in is not available here: authorize reports it as
// cancelled (the SSO handler reports the error that leads the app to this web sign-in).
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

    public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
    }

    public void authorize(WeiboAuthListener listener, int type) {
        listener.onCancel();
    }
}
