/*
 * Pairs a fixed score with a changeable selected state. Nothing here clears other beans, so a list
 * that allows one choice must unselect the rest itself.
 */
package com.zendaza.androidproject51rc.personal.bean;

/**
 * One score button of a service rating.
 */
public class EvaScoreBean extends BaseBean {
    private int score = 0;
    private boolean isSelected = false;

    public EvaScoreBean(int score, boolean isSelected) {
        this.score = score;
        this.isSelected = isSelected;
    }

    public int getScore() {
        return score;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
