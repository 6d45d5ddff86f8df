package com.zendaza.androidproject51rc.company.bean;

/**
 * 检查第三方支付结果的返回（调用方不读取其中的字段）
 */
public class NotifyBean extends BaseBean {
}
