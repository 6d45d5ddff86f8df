/*
 * Builds a fixed catalogue of 48 emoticons and lets callers fetch all of them or just one group.
 * The constructor fills the list in a set order, and getEmotionsByType filters it by the type
 * number each Emotion carries. The list belongs to each instance and can be replaced through
 * setEmotions, and later lookups then use the new list.
 */
package com.zendaza.androidproject51rc.personal.process.chat;

import com.zendaza.androidproject51rc.R;

import java.util.ArrayList;

/**
 * 表情管理
 */

public class EmotionManager {
    /**
     * Public and static but not final, so the type values can be reassigned; the constructor reads
     * them at the moment it runs.
     */
    public static int TYPE_EMOTION_FROG =1;                //青蛙表情
    public static int TYPE_EMOTION_WTG =2;          //WTG表情
    /**
     * Each EmotionManager gets its own list, so every new instance rebuilds all 48 entries.
     */
    private ArrayList<Emotion> emotions = new ArrayList<>();
    public EmotionManager()
    {
        // First group: 24 entries of type 1, named "1.gif" through "24.gif" in order.
        emotions.add(new Emotion(R.drawable.emo_frog_1,"1.gif",TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_2,"2.gif",TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_3,"3.gif",TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_4,"4.gif",TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_5,"5.gif",TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_6,"6.gif",TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_7,"7.gif",TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_8,"8.gif",TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_9,"9.gif",TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_10,"10.gif",TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_11,"11.gif",TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_12,"12.gif",TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_13,"13.gif",TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_14,"14.gif",TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_15,"15.gif",TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_16,"16.gif",TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_17,"17.gif",TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_18,"18.gif",TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_19,"19.gif",TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_20,"20.gif",TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_21,"21.gif",TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_22,"22.gif",TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_23,"23.gif",TYPE_EMOTION_FROG));
        emotions.add(new Emotion(R.drawable.emo_frog_24,"24.gif",TYPE_EMOTION_FROG));

        // Second group: 24 entries of type 2; numbering continues from the first group, "25.gif"
        // through "48.gif", so no file name repeats across the two sets.
        emotions.add(new Emotion(R.drawable.emo_wtg_1,"25.gif",TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_2,"26.gif",TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_3,"27.gif",TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_4,"28.gif",TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_5,"29.gif",TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_6,"30.gif",TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_7,"31.gif",TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_8,"32.gif",TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_9,"33.gif",TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_10,"34.gif",TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_11,"35.gif",TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_12,"36.gif",TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_13,"37.gif",TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_14,"38.gif",TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_15,"39.gif",TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_16,"40.gif",TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_17,"41.gif",TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_18,"42.gif",TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_19,"43.gif",TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_20,"44.gif",TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_21,"45.gif",TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_22,"46.gif",TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_23,"47.gif",TYPE_EMOTION_WTG));
        emotions.add(new Emotion(R.drawable.emo_wtg_24,"48.gif",TYPE_EMOTION_WTG));

    }

    /**
     * Returns the internal list, not a copy, so changes made through it show up in later
     * getEmotionsByType results.
     */
    public ArrayList<Emotion> getEmotions() {
        return emotions;
    }

    /**
     * Replaces the whole catalogue; passing null makes a later getEmotionsByType call throw a
     * NullPointerException.
     */
    public void setEmotions(ArrayList<Emotion> emotions) {
        this.emotions = emotions;
    }

    //获得指定类型表情
    public  ArrayList<Emotion> getEmotionsByType(int type)
    {
        // A new list on each call, so the caller may change it without affecting the catalogue,
        // though it holds the same Emotion objects.
        ArrayList<Emotion> list =  new  ArrayList<>();
        for(int i=0;i<emotions.size();i++)
        {
            // Compares by exact type number and keeps catalogue order: type 2 gives 24 entries
            // from "25.gif" to "48.gif", and an unknown type such as 3 gives an empty list.
            if(emotions.get(i).getEmotionType()==type)
            {
                list.add(emotions.get(i));
            }
        }
        return list;
    }
}
