package com.zendaza.androidproject51rc.bean;

/**
 * One launch (splash) picture; only the first entry's imageFile is used.
 */
public class LaunchBean extends BaseBean {
    private String imageFile = "";

    public String getImageFile() {
        return imageFile;
    }

    public void setImageFile(String imageFile) {
        this.imageFile = imageFile;
    }
}
