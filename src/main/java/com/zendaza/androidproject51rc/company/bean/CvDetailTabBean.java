/*
 * Describes one tab by a name and two flags, all set in the sole constructor and changeable
 * through setters. With no no-argument constructor, every instance needs all three values.
 */
package com.zendaza.androidproject51rc.company.bean;

public class CvDetailTabBean extends BaseBean {
    private String tabName = "";
    private boolean isSelected = false;
    private boolean isCanShow = false;

    /**
     * Overwrites the field defaults, so a null tabName passed here is stored as null.
     */
    public CvDetailTabBean(String tabName, boolean isSelected, boolean isCanShow) {
        this.tabName = tabName;
        this.isSelected = isSelected;
        this.isCanShow = isCanShow;
    }


    public String getTabName() {
        return tabName;
    }

    public void setTabName(String tabName) {
        this.tabName = tabName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isCanShow() {
        return isCanShow;
    }

    public void setCanShow(boolean canShow) {
        isCanShow = canShow;
    }
}
