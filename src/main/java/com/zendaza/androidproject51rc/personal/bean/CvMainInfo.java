/*
 * Small record of a string ID, a name, an int perfectType and a hidden flag, with a toString that
 * prints all four.
 */
package com.zendaza.androidproject51rc.personal.bean;

public class CvMainInfo extends BaseBean {

    private  String ID  = "";
    private String name = "";
    /**
     * perfectType starts at 0, and the setter accepts any int without a range check.
     */
    private int perfectType = 0;
    private boolean IscvHidden = false;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPerfectType() {
        return perfectType;
    }

    public void setPerfectType(int perfectType) {
        this.perfectType = perfectType;
    }

    public boolean isIscvHidden() {
        return IscvHidden;
    }

    public void setIscvHidden(boolean iscvHidden) {
        this.IscvHidden = iscvHidden;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and the int and boolean are printed bare, e.g.
        // CvMainInfo{ID='7', name='x', perfectType=2, IscvHidden=false}.
        return "CvMainInfo{" +
                "ID='" + ID + '\'' +
                ", name='" + name + '\'' +
                ", perfectType=" + perfectType +
                ", IscvHidden=" + IscvHidden +
                '}';
    }
}
