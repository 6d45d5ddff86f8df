/*
 * Final holder for an id and name pair plus a selection flag. The constructor never sets IsSelect,
 * so every new item starts unselected (false) until setIsSelect changes it.
 */
package com.zendaza.androidproject51rc.bean;

public final class WelfareItem {
    private int Id;
    private String Name;
    private boolean IsSelect;
    
    public WelfareItem(int Id, String Name) {
        this.Id = Id;
        this.Name = Name;
    }
    
    public final int getId() {
        return Id;
    }
    
    public final boolean getIsSelect() {
        return IsSelect;
    }
    
    public final String getName() {
        return Name;
    }
    
    public final void setId(int Id) {
        this.Id = Id;
    }
    
    public final void setIsSelect(boolean IsSelect) {
        this.IsSelect = IsSelect;
    }
    
    public final void setName(String Name) {
        this.Name = Name;
    }
}
