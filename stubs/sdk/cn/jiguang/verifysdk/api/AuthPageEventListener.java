// Stand-in for JVerification (cn.jiguang.verifysdk), not served by any registry: events of the
// one-tap authorization page, which is never shown here.
package cn.jiguang.verifysdk.api;

public abstract class AuthPageEventListener {
    public abstract void onEvent(int cmd, String msg);
}
