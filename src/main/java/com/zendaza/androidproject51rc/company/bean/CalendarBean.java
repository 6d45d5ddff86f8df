/*
 * Models one month of the date picker as a title plus a flat list of day cells. Each
 * CalendarSecondBean cell carries its display day, the month it belongs to, and selectable and
 * selected flags. Only the selected flag can change after construction, so a picker toggles
 * selection through setSelected while everything else stays fixed.
 */
package com.zendaza.androidproject51rc.company.bean;

import java.util.ArrayList;

/**
 * 刷新日期选择的一个月：标题为“年-月”，calendarList为按星期排好的日期格（空格补齐）
 */
public class CalendarBean extends BaseBean {
    /**
     * Defaults to "" rather than null, so reading it before setTitle gives an empty string.
     */
    private String title = "";//年-月
    /**
     * Has no default, so getCalendarList returns null until setCalendarList is called.
     */
    private ArrayList<CalendarSecondBean> calendarList;//日期格

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<CalendarSecondBean> getCalendarList() {
        return calendarList;
    }

    public void setCalendarList(ArrayList<CalendarSecondBean> calendarList) {
        this.calendarList = calendarList;
    }

    // 日期格
    public static class CalendarSecondBean extends BaseBean {
        /**
         * Field initializers run before this body, so the "" and false defaults are always
         * replaced by the arguments.
         */
        public CalendarSecondBean(String title, String dateStr, boolean isCanSelect, boolean isSelected) {
            this.title = title;
            this.dateStr = dateStr;
            this.isCanSelect = isCanSelect;
            this.isSelected = isSelected;
        }

        private String title = "";//日，空格为""
        private String dateStr = "";//所属年-月，月份补0
        private boolean isCanSelect = false;//是否可选
        private boolean isSelected = false;//是否选中

        public String getTitle() {
            return title;
        }

        public String getDateStr() {
            return dateStr;
        }

        public boolean isCanSelect() {
            return isCanSelect;
        }

        public boolean isSelected() {
            return isSelected;
        }

        /**
         * This is the only mutator on a cell, so selection is the only state that can change once
         * the month list is built.
         */
        public void setSelected(boolean isSelected) {
            this.isSelected = isSelected;
        }
    }
}
