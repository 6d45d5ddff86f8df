// Stand-in for the old Weibo SDK (com.sina.weibo.sdk 3.x; the served Weibo SDK 11 no longer holds
// these classes): what a Weibo sign-in reports back.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);
}
