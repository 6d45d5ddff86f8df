package com.zendaza.androidproject51rc.bean;

import com.zendaza.androidproject51rc.personal.bean.OrderInfoBean;

/**
 * A created order: its id and the parameters that start the WeChat or Alipay payment.
 */
public class OrderInfoBaseBean extends BaseBean {
    private String orderId = "";
    private OrderInfoBean appParam;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public OrderInfoBean getAppParam() {
        return appParam;
    }

    public void setAppParam(OrderInfoBean appParam) {
        this.appParam = appParam;
    }
}
