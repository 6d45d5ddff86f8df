/*
 * Holds a short résumé summary of a string ID, a name, an integer perfect type and a hidden flag,
 * with plain accessors and a debug toString. Unlike CvMain, its fields start at Java defaults: the
 * strings are null, perfectType is 0 and the flag is false.
 */
package com.zendaza.androidproject51rc.bean;

public class CvMainInfo {

    /**
     * The ID is a String here, while CvMain keeps its IDs as int, so values moved between the two
     * need converting.
     */
    private String ID;
    private String name;
    private int perfectType;
    private boolean IscvHidden;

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

    public void setIscvHidden(boolean IscvHidden) {
        this.IscvHidden = IscvHidden;
    }

    @Override
    public String toString() {
        return "CvMainInfo{" +
                "ID='" + ID + '\'' +
                ", name='" + name + '\'' +
                ", perfectType=" + perfectType +
                ", IscvHidden=" + IscvHidden +
                '}';
    }
}
