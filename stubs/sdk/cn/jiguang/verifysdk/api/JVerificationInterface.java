// Stand-in for JVerification one-tap sign-in (cn.jiguang.verifysdk), not served by any registry.
// One-tap sign-in is not available here: checkVerifyEnable answers false, and preLogin, getToken
// and loginAuth answer CODE_NOT_AVAILABLE (none of the success codes 7000/2000/6000) with no
// token, so the app's own SMS / password login runs.
package cn.jiguang.verifysdk.api;

import android.content.Context;

public class JVerificationInterface {

    private static final int CODE_NOT_AVAILABLE = -1;
    private static final String MSG_NOT_AVAILABLE = "one-tap sign-in not available";

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
    }

    public static boolean checkVerifyEnable(Context context) {
        return false;
    }

    public static void preLogin(Context context, int timeout, PreLoginListener listener) {
        listener.onResult(CODE_NOT_AVAILABLE, MSG_NOT_AVAILABLE);
    }

    public static void getToken(Context context, int timeout, VerifyListener listener) {
        listener.onResult(CODE_NOT_AVAILABLE, MSG_NOT_AVAILABLE, null);
    }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) {
    }

    public static void loginAuth(Context context, boolean autoFinish, VerifyListener listener,
                                 AuthPageEventListener eventListener) {
        listener.onResult(CODE_NOT_AVAILABLE, MSG_NOT_AVAILABLE, null);
    }

    public static void clearPreLoginCache() {
    }

    public static void dismissLoginAuthActivity() {
    }
}
