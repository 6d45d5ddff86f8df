/*
 * Pairs a tag text with a chosen flag. The no-argument constructor leaves the tag as "" and
 * unchosen, and both fields can be changed later through their setters.
 */
package com.zendaza.androidproject51rc.personal.bean;

/**
 * One skill tag and whether it is chosen.
 */
public class SkillTagsBean extends BaseBean {
    private String tag = "";
    private boolean isSelected = false;

    public SkillTagsBean() {
    }

    public SkillTagsBean(String tag, boolean isSelected) {
        this.tag = tag;
        this.isSelected = isSelected;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
