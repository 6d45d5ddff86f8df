/*
 * Holds one mutable flag, false on creation, that callers read with isAllSelected and change with
 * setAllSelected.
 */
package com.zendaza.androidproject51rc.personal.event;

public class ILoveEvent {
    private boolean isAllSelected = false;

    public boolean isAllSelected() {
        return isAllSelected;
    }

    public void setAllSelected(boolean allSelected) {
        isAllSelected = allSelected;
    }
}
