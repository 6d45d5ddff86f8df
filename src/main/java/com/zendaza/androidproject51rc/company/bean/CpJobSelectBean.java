/*
 * Represents one choice in a multi-select list, built with id, name and starting selection. Only
 * the selection can change afterwards.
 */
package com.zendaza.androidproject51rc.company.bean;

/**
 * 多选列表的一项（如工作日、刷新时段）：ID、名称、是否选中
 */
public class CpJobSelectBean extends BaseBean {
    private String id = "";//ID
    private String name = "";//名称
    private boolean isSelected = false;//是否选中

    public CpJobSelectBean(String id, String name, boolean isSelected) {
        this.id = id;
        this.name = name;
        this.isSelected = isSelected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Changes only this item's flag; other items in the same list are untouched, so single-choice
     * behaviour would need the caller.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
