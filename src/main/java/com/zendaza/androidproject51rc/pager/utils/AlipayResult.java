package com.zendaza.androidproject51rc.pager.utils;

import com.zendaza.androidproject51rc.utils.PayResult;

import java.util.Map;

/**
 * The Alipay SDK's answer to payV2 (resultStatus "9000" = paid), read by the app's PayResult; the pay screens
 * ask for its parts as result() and resultStatus().
 */
public class AlipayResult extends PayResult {

    public AlipayResult(Map<String, String> rawResult) {
        super(rawResult);
    }

    public String result() {
        return getResult();
    }

    public String resultStatus() {
        return getResultStatus();
    }
}
