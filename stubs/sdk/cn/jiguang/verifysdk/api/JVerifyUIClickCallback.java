// Stand-in for JVerification (cn.jiguang.verifysdk), not served by any registry: a click on a view
// added to the one-tap authorization page, which is never shown here.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.view.View;

public interface JVerifyUIClickCallback {
    void onClicked(Context context, View view);
}
