/*
 * Carries a single code string, empty until set; receivers read it through getSmsmCode.
 */
package com.zendaza.androidproject51rc.event;

/**
 * 收到短信验证码：把验证码交给正在输入验证码的页面。
 */
public class SmsCodeEvent {
    private String smsmCode = "";//短信验证码

    public String getSmsmCode() {
        return smsmCode;
    }

    public void setSmsmCode(String smsmCode) {
        this.smsmCode = smsmCode;
    }
}
