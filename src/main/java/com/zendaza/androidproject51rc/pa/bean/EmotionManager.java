/*
 * Builds a fixed catalogue of 48 Emotion entries in its constructor and lets callers read the
 * whole list or filter it by type. List order is insertion order, so on a fresh instance index i
 * holds file name (i+1).gif. The first 24 entries have type TYPE_EMOTION_FROG and the next 24 have
 * TYPE_EMOTION_WTG. getEmotionsByType scans that same list, so anything swapped in by setEmotions,
 * or added through the list that getEmotions returns, changes what later filters yield.
 */
package com.zendaza.androidproject51rc.pa.bean;

import com.zendaza.androidproject51rc.R;

import java.util.ArrayList;

public class EmotionManager {
    private ArrayList<Emotion> emotions;
    /**
     * The type codes are public static but not final, so other code can reassign them. Entries
     * already built keep the int read at construction, and filtering compares against whatever int
     * the caller passes.
     */
    public static int TYPE_EMOTION_FROG = 1;
    public static int TYPE_EMOTION_WTG = 2;

    public EmotionManager() {
        emotions = new ArrayList<>();
        emotions.add(new Emotion(R.drawable.emo_frog_1, "1.gif", TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_2, "2.gif", TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_3, "3.gif", TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_4, "4.gif", TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_5, "5.gif", TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_6, "6.gif", TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_7, "7.gif", TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_8, "8.gif", TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_9, "9.gif", TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_10, "10.gif", TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_11, "11.gif", TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_12, "12.gif", TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_13, "13.gif", TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_14, "14.gif", TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_15, "15.gif", TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_16, "16.gif", TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_17, "17.gif", TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_18, "18.gif", TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_19, "19.gif", TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_20, "20.gif", TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_21, "21.gif", TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_22, "22.gif", TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_23, "23.gif", TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_24, "24.gif", TYPE_EMOTION_FROG));

        // File numbering continues across types instead of restarting: emo_wtg_n gets (n+24).gif,
        // so emo_wtg_1 is 25.gif and emo_wtg_24 is 48.gif, which sits at index 47.
        emotions.add(new Emotion(R.drawable.emo_wtg_1, "25.gif", TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_2, "26.gif", TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_3, "27.gif", TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_4, "28.gif", TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_5, "29.gif", TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_6, "30.gif", TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_7, "31.gif", TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_8, "32.gif", TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_9, "33.gif", TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_10, "34.gif", TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_11, "35.gif", TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_12, "36.gif", TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_13, "37.gif", TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_14, "38.gif", TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_15, "39.gif", TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_16, "40.gif", TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_17, "41.gif", TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_18, "42.gif", TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_19, "43.gif", TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_20, "44.gif", TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_21, "45.gif", TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_22, "46.gif", TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_23, "47.gif", TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_24, "48.gif", TYPE_EMOTION_WTG));
    }

    /**
     * Returns the internal list itself, not a copy, so adding or removing through it alters this
     * manager's catalogue.
     */
    public ArrayList<Emotion> getEmotions() {
        return emotions;
    }

    /**
     * Replaces the catalogue wholesale; passing null makes a later getEmotionsByType throw
     * NullPointerException at emotions.size().
     */
    public void setEmotions(ArrayList<Emotion> emotions) {
        this.emotions = emotions;
    }

    /**
     * Walks the list once in order and collects each entry whose type equals emotionType. For
     * example, TYPE_EMOTION_WTG yields the 24 entries 25.gif through 48.gif in that order, while
     * an unmatched code gives an empty list, never null. Each call returns a new list, but its
     * elements are the same Emotion objects held here.
     */
    public ArrayList<Emotion> getEmotionsByType(int emotionType) {
        ArrayList<Emotion> emotionArrayList = new ArrayList<Emotion>();
        for (int i = 0; i < emotions.size(); i++) {
            if (emotions.get(i).getEmotionType() == emotionType) {
                emotionArrayList.add(emotions.get(i));
            }
        }
        return emotionArrayList;
    }
}
