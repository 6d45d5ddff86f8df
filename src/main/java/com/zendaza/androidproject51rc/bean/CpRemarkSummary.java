/*
 * Groups a list of CpRemark records with a float score and an int show type; the score is only
 * what a caller sets and is never computed from the list.
 */
package com.zendaza.androidproject51rc.bean;

import java.util.ArrayList;

public class CpRemarkSummary {
	private ArrayList<CpRemark> cpRemarks;
	private float Score;
	private int ShowType;
	
	public int getShowType() {
		return ShowType;
	}
	public void setShowType(int showType) {
		ShowType = showType;
	}
	/**
	 * Returns the stored list object itself, or null before setCpRemarks is called.
	 */
	public ArrayList<CpRemark> getCpRemarks() {
		return cpRemarks;
	}
	public void setCpRemarks(ArrayList<CpRemark> cpRemarks) {
		this.cpRemarks = cpRemarks;
	}
	public float getScore() {
		return Score;
	}
	public void setScore(float score) {
		Score = score;
	}
	
	
}
