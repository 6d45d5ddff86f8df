/*
 * Represents one expandable service entry built with all three values; only the open flag can
 * change afterwards, through setOPen.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 雇主服务介绍的一项：标题、介绍文字、是否展开
 */
public class CpEmployerServiceBean extends BaseBean {
    private String title = "";//服务名称
    private String info = "";//服务介绍
    private boolean isOPen = false;//介绍是否展开

    public CpEmployerServiceBean(String title, String info, boolean isOPen) {
        this.title = title;
        this.info = info;
        this.isOPen = isOPen;
    }

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }

    public boolean isOPen() {
        return isOPen;
    }

    /**
     * The parameter OPen is written to the field isOPen. Toggling it is the one change this bean
     * allows.
     */
    public void setOPen(boolean OPen) {
        isOPen = OPen;
    }
}
