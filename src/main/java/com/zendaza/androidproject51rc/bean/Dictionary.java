package com.zendaza.androidproject51rc.bean;

/**
 * One entry of a dictionary table (region, industry, job type, major, salary …) or of a choice
 * list built in code. ID is the entry's id (Kotlin reads it as ID or id), value its text,
 * parentID..parentID3 its parents (job types can sit under up to three). select marks a chosen
 * entry, textSelect the entry whose text is highlighted, selectedChildNum and workYears count chosen
 * entries beneath it. hotPlaceID carries a second key of a built entry (a hot place's region code, a
 * job type or job name) and flag marks its kind.
 */
public class Dictionary extends BaseBean {
    public int ID;
    private String value;
    private int parentID;
    private int parentID2;
    private int parentID3;
    private boolean select;
    private boolean textSelect;
    private int selectedChildNum;
    private int workYears;
    private String hotPlaceID;
    private int flag;

    public Dictionary() {
    }

    public Dictionary(int id, String value) {
        this.ID = id;
        this.value = value;
    }

    public Dictionary(int id, String value, boolean select) {
        this.ID = id;
        this.value = value;
        this.select = select;
    }

    public Dictionary(int id, String value, int parentID) {
        this.ID = id;
        this.value = value;
        this.parentID = parentID;
    }

    public Dictionary(int id, String value, String hotPlaceID) {
        this.ID = id;
        this.value = value;
        this.hotPlaceID = hotPlaceID;
    }

    public Dictionary(int id, String value, String hotPlaceID, boolean select) {
        this(id, value, hotPlaceID);
        this.select = select;
    }

    public Dictionary(int id, String value, String hotPlaceID, boolean select, int flag) {
        this(id, value, hotPlaceID, select);
        this.flag = flag;
    }

    public Dictionary(int id, int parentID, int parentID2, String value) {
        this.ID = id;
        this.value = value;
        this.parentID = parentID;
        this.parentID2 = parentID2;
    }

    public Dictionary(int id, String value, int parentID, int parentID2) {
        this.ID = id;
        this.value = value;
        this.parentID = parentID;
        this.parentID2 = parentID2;
    }

    public Dictionary(int id, String value, int parentID, int parentID2, int parentID3) {
        this.ID = id;
        this.value = value;
        this.parentID = parentID;
        this.parentID2 = parentID2;
        this.parentID3 = parentID3;
    }

    public Dictionary(int id, String value, int parentID, int parentID2, int parentID3, boolean select) {
        this(id, value, parentID, parentID2, parentID3);
        this.select = select;
    }

    public Dictionary(int id, String value, int parentID, int parentID2, int parentID3, boolean select, boolean textSelect) {
        this(id, value, parentID, parentID2, parentID3);
        this.select = select;
        this.textSelect = textSelect;
    }

    public int getID() {
        return ID;
    }

    public void setID(int id) {
        this.ID = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public int getParentID() {
        return parentID;
    }

    public int getParentID2() {
        return parentID2;
    }

    public int getParentID3() {
        return parentID3;
    }

    public boolean getSelect() {
        return select;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean getTextSelect() {
        return textSelect;
    }

    public boolean isTextSelect() {
        return textSelect;
    }

    public void setTextSelect(boolean textSelect) {
        this.textSelect = textSelect;
    }

    public int getSelectedChildNum() {
        return selectedChildNum;
    }

    public void setSelectedChildNum(int selectedChildNum) {
        this.selectedChildNum = selectedChildNum;
    }

    public int getWorkYears() {
        return workYears;
    }

    public void setWorkYears(int workYears) {
        this.workYears = workYears;
    }

    public String getHotPlaceID() {
        return hotPlaceID;
    }

    public void setHotPlaceID(String hotPlaceID) {
        this.hotPlaceID = hotPlaceID;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    // pa2
    /** The region picker's third level is folded (PaRegionSelectActivity). */
    private boolean shrink;

    public boolean getShrink() {
        return shrink;
    }

    public void setShrink(boolean shrink) {
        this.shrink = shrink;
    }
}
