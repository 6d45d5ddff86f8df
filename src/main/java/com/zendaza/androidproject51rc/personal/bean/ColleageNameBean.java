/*
 * Holds a school's id and name as strings, each readable and writable and empty until set.
 */
package com.zendaza.androidproject51rc.personal.bean;

/**
 * One school found by name.
 */
public class ColleageNameBean extends BaseBean {
    private String id = "";
    private String name = "";

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
