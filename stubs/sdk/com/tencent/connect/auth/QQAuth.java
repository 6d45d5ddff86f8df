// Stand-in for the QQ sign-in SDK (com.tencent.connect), not served by any registry. QQ sign-in is
// not available here: the session is never valid, login reports "not available" through
// IUiListener.onError, logout has no session to close.
package com.tencent.connect.auth;

import android.app.Activity;
import android.content.Context;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQAuth {

    private QQAuth() {
    }

    public static QQAuth createInstance(String appId, Context context) {
        return new QQAuth();
    }

    public boolean isSessionValid() {
        return false;
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(new UiError(-1, "not available", "QQ sign-in is not available"));
        return -1;
    }

    public void logout(Context context) {
    }
}
