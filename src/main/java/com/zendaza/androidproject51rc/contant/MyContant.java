package com.zendaza.androidproject51rc.contant;

/**
 * 常量。
 * Only the names the code uses are kept here. The account keys and ids (WeChat app ids, Aliyun
 * access keys, DingXiang app id) are deliberately empty: this build carries no keys, and the SDK
 * stand-ins do not need them. The image addresses are placeholders on an example host.
 */
public class MyContant {

    // 分享时没有图片所用的默认图标
    public static final String WECHAT_SHARE_LOGO = "http://img.jobsite.example/share_logo.png";
    // 订单付款的收款二维码图片：前缀 + 开票公司 + ".jpg"
    public static final String WECHAT_PAY_CODE = "http://img.jobsite.example/paycode/wechat/";
    public static final String ALIPAY_PAY_CODE = "http://img.jobsite.example/paycode/alipay/";

    // 微信支付、微信小程序
    public static class WXPayContant {
        public static final String WX_APP_ID = "";
        public static final String WX_MINI_APP_ID = "";
    }

    // 阿里云视频点播
    public static class AliVideoContant {
        public static final String AliAccessKeyId = "";
        public static final String AliAccessKeySecret = "";
    }

    // 顶象验证码
    public static class DXContant {
        public static final String DX_APPID = "";
    }
}
