// Stand-in for the Renren sign-in SDK (com.renn.rennsdk), not served by any registry. Renren
// sign-in is not available here: login reports it as cancelled through the LoginListener, and
// there is no access token (null); the app's keys, scope and token type have no use.
package com.renn.rennsdk;

import android.app.Activity;
import android.content.Context;

public class RennClient {

    public interface LoginListener {
        void onLoginSuccess();

        void onLoginCanceled();
    }

    private static RennClient instance;

    private LoginListener loginListener;

    private RennClient() {
    }

    public static synchronized RennClient getInstance(Context context) {
        if (instance == null) {
            instance = new RennClient();
        }
        return instance;
    }

    public void init(String appId, String apiKey, String secretKey) {
    }

    public void setScope(String scope) {
    }

    public void setTokenType(String tokenType) {
    }

    public void setLoginListener(LoginListener listener) {
        loginListener = listener;
    }

    public void login(Activity activity) {
        if (loginListener != null) {
            loginListener.onLoginCanceled();
        }
    }

    public AccessToken getAccessToken() {
        return null;
    }
}
