/*
 * One row of a bottom selection popup. The constructor sets the title and icon once, and neither
 * can change later. Only the selected flag has a setter, so a row's check state can be toggled in
 * place while its text and icon stay the same.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 底部选择弹窗的一行：标题、是否选中、图标（drawable资源ID，0为无图标）
 */
public class PopupBean extends BaseBean {
    private String title = "";//标题
    private boolean isSelect = false;//是否选中
    private int flag = 0;//图标资源ID，0：无图标

    public PopupBean(String title, boolean isSelect, int flag) {
        this.title = title;
        this.isSelect = isSelect;
        this.flag = flag;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getFlag() {
        return flag;
    }
}
