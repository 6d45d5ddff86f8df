/*
 * Pairs a keyword with a result value, both set in the constructor and replaceable through
 * setters.
 */
package com.zendaza.androidproject51rc.bean;

public class KeyWords {
	private String strKeyWord;
	/**
	 * intSearchResult is a String despite its prefix, so any numeric use must parse it.
	 */
	private String intSearchResult;
	
	public KeyWords(String keyword,String result)
	{
		this.strKeyWord = keyword;
		this.intSearchResult = result;
	}
	public String getStrKeyWord() {
		return strKeyWord;
	}
	public void setStrKeyWord(String strKeyWord) {
		this.strKeyWord = strKeyWord;
	}
	public String getIntSearchResult() {
		return intSearchResult;
	}
	public void setIntSearchResult(String intSearchResult) {
		this.intSearchResult = intSearchResult;
	}
}
