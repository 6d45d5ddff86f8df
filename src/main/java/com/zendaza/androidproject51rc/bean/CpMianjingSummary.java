/*
 * Pairs a list of Mianjing items with an int ShowType code.
 */
package com.zendaza.androidproject51rc.bean;

import java.util.ArrayList;

public class CpMianjingSummary {
	public ArrayList<Mianjing> getMianjings() {
		return mianjings;
	}
	public void setMianjings(ArrayList<Mianjing> mianjings) {
		this.mianjings = mianjings;
	}
	public int getShowType() {
		return ShowType;
	}
	public void setShowType(int showType) {
		ShowType = showType;
	}
	/**
	 * Unlike the lists in the other beans, this one is not initialised. getMianjings returns null
	 * until setMianjings is called.
	 */
	private ArrayList<Mianjing> mianjings;
	private int ShowType;
}
