package com.zendaza.androidproject51rc.personal.bean;

/**
 * One question of the one-minute voice CV: the question, an example answer and which field it
 * fills (type).
 */
public class VoiceHelpBean extends BaseBean {
    private String title = "";
    private String hint = "";
    private int type = 0;

    public VoiceHelpBean(String title, String hint, int type) {
        this.title = title;
        this.hint = hint;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getHint() {
        return hint;
    }

    public int getType() {
        return type;
    }
}
