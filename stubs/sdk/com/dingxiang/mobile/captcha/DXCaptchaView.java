// Stand-in for the DingXiang captcha (com.dingxiang.mobile.captcha), not served by any registry.
// No captcha service is reachable here; the plain local check is a tap: after startToLoad the view
// shows "点击完成验证", and a tap reports DXCAPTCHA_SUCCESS with a locally generated "token"
// (nothing checks it). There is no web page behind it, so the WebView argument is null.
package com.dingxiang.mobile.captcha;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class DXCaptchaView extends TextView {

    public DXCaptchaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(String appId) {
    }

    public void startToLoad(final DXCaptchaListener listener) {
        setGravity(Gravity.CENTER);
        setText("点击完成验证");
        setOnClickListener(v -> {
            Map<String, String> result = new HashMap<>();
            result.put("token", "dx-local-" + UUID.randomUUID());
            listener.handleEvent(null, DXCaptchaEvent.DXCAPTCHA_SUCCESS, result);
        });
    }
}
