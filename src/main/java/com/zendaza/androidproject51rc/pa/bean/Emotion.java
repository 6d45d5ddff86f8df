/*
 * Pairs a drawable resource id with a gif file name and an int type code. The constructor sets all
 * three, and each setter can replace one afterwards.
 */
package com.zendaza.androidproject51rc.pa.bean;

public class Emotion {
    private int ResID;
    private String UrlPath;
    private int EmotionType;

    public Emotion(int resID, String urlPath, int emotionType) {
        ResID = resID;
        UrlPath = urlPath;
        EmotionType = emotionType;
    }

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
}
