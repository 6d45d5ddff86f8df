// Stand-in for JVerification (cn.jiguang.verifysdk), not served by any registry: the answer to
// JVerificationInterface.preLogin.
package cn.jiguang.verifysdk.api;

public interface PreLoginListener {
    void onResult(int code, String content);
}
