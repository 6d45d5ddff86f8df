// Stand-in for the QQ sign-in SDK (com.tencent.tauth), not served by any registry: what a sign-in
// reports back.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
