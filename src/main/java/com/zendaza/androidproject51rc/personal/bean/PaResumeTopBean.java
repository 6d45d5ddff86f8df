/*
 * Pairs a service list of PaResumeTopListBean with a discount list of PaResumeTopDJQBean; neither
 * is initialised, so both getters return null until set, and setters keep the caller's list
 * itself.
 */
package com.zendaza.androidproject51rc.personal.bean;

import java.util.List;

/**
 * @Description: 置顶信息bean
 */
public class PaResumeTopBean extends BaseBean{

    private List<PaResumeTopListBean> service;
    private List<PaResumeTopDJQBean> discount;

    public List<PaResumeTopListBean> getService() {
        return service;
    }

    public void setService(List<PaResumeTopListBean> service) {
        this.service = service;
    }

    public List<PaResumeTopDJQBean> getDiscount() {
        return discount;
    }

    public void setDiscount(List<PaResumeTopDJQBean> discount) {
        this.discount = discount;
    }
}
