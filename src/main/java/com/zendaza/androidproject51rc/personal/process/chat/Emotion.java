/*
 * Holds one emoticon: a drawable resource id, a file name string and a numeric type that groups it
 * with others of the same kind.
 */
package com.zendaza.androidproject51rc.personal.process.chat;

/**
 * 表情实体
 */

public class Emotion {
    private int ResID;
    private String UrlPath;
    private int EmotionType;

    public int getResID() {
        return ResID;
    }

    public void setResID(int resID) {
        ResID = resID;
    }

    public String getUrlPath() {
        return UrlPath;
    }

    public void setUrlPath(String urlPath) {
        UrlPath = urlPath;
    }

    public int getEmotionType() {
        return EmotionType;
    }

    public void setEmotionType(int emotionType) {
        EmotionType = emotionType;
    }

    /**
     * The only constructor takes all three values; because one is declared, Java provides no
     * no-argument form.
     */
    public Emotion(int resID, String urlPath, int emotionType) {
        ResID = resID;
        UrlPath = urlPath;
        EmotionType = emotionType;
    }
}
