// Stand-in for the QQ sign-in SDK (com.tencent.tauth), not served by any registry. QQ sign-in is
// not available here: no session is ever opened, so there is no open id (null).
package com.tencent.tauth;

import android.content.Context;

public class Tencent {

    private Tencent() {
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public String getOpenId() {
        return null;
    }
}
