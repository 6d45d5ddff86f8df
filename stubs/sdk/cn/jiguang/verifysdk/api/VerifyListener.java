// Stand-in for JVerification (cn.jiguang.verifysdk), not served by any registry: the answer to
// JVerificationInterface.getToken and loginAuth.
package cn.jiguang.verifysdk.api;

public interface VerifyListener {
    void onResult(int code, String content, String operator);
}
