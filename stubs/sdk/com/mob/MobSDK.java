// Stand-in for MobSDK (com.mob), not served by any registry. Nothing is sent anywhere: init does
// nothing, the privacy grant is taken locally (the callback hears onComplete), and no privacy
// policy can be fetched (getPrivacyPolicy answers null).
package com.mob;

import android.content.Context;

public class MobSDK {

    public static void init(Context context) {
    }

    public static void submitPolicyGrantResult(boolean granted, OperationCallback<Void> callback) {
        if (callback != null) {
            callback.onComplete(null);
        }
    }

    public static PrivacyPolicy getPrivacyPolicy(int type) {
        return null;
    }
}
