// Stand-in for the DingXiang captcha (com.dingxiang.mobile.captcha), not served by any registry:
// the answer of a DXCaptchaView.
package com.dingxiang.mobile.captcha;

import android.webkit.WebView;

import java.util.Map;

public interface DXCaptchaListener {
    void handleEvent(WebView webView, DXCaptchaEvent event, Map<String, String> result);
}
