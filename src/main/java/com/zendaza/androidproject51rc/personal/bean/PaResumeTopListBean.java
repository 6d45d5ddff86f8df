/*
 * Holds one paid-service row. The server values are strings read through getters, and isSelected
 * is the only field with a setter, so a list of these rows can record which one the user picked.
 */
package com.zendaza.androidproject51rc.personal.bean;

/**
 * One paid service (CV top, CV guidance): price before and after discount.
 */
public class PaResumeTopListBean extends BaseBean {
    private String id = "";
    private String serviceName = "";
    private String price = "";
    private String money = "";
    private String discount = "";
    private String remark = "";
    /**
     * Starts false on every new object, and only setSelected changes it.
     */
    private boolean isSelected = false;

    public String getId() {
        return id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getPrice() {
        return price;
    }

    public String getMoney() {
        return money;
    }

    public String getDiscount() {
        return discount;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
