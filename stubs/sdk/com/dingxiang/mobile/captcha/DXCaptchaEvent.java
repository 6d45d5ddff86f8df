// Stand-in for the DingXiang captcha (com.dingxiang.mobile.captcha), not served by any registry:
// the outcome a DXCaptchaView reports.
package com.dingxiang.mobile.captcha;

public enum DXCaptchaEvent {
    DXCAPTCHA_SUCCESS
}
