package com.zendaza.androidproject51rc.personal.bean;

/**
 * One voucher. id 0 or less means the voucher is not yet received; discountType "1" and "2"
 * are the two kinds of voucher.
 */
public class PaResumeTopDJQBean extends BaseBean {
    private int id = 0;
    private String discountType = "";
    private String money = "";
    private String beginDate = "";
    private String endDate = "";
    private String detail = "";

    public int getId() {
        return id;
    }

    public String getDiscountType() {
        return discountType;
    }

    public String getMoney() {
        return money;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getDetail() {
        return detail;
    }
}
