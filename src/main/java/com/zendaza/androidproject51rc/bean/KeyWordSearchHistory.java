/*
 * Stores one saved search keyword with its numeric id and a search-type code.
 */
package com.zendaza.androidproject51rc.bean;

public class KeyWordSearchHistory {
	private int Id;
	private String KeyWord;
	private int SearchType;
	
	//搜索类型
	public static int KEYWORDTYPE_JOBSEARCH = 1;
	public static int KEYWORDTYPE_TOP500 = 2;
	public static int KEYWORDTYPE_FAMOUS = 3;
	public static int KEYWORDTYPE_PREACH = 4;
	public static int KEYWORDTYPE_SCHOOL = 5;

	
	/**
	 * This is the only constructor, so the class has no no-argument constructor. SearchType is
	 * stored as given and is not checked against the KEYWORDTYPE_ values.
	 */
	public KeyWordSearchHistory(int Id,String KeyWord,int SearchType)
	{
		this.Id = Id;
		this.KeyWord = KeyWord;
		this.SearchType = SearchType;
	}
	
	public int getId() {
		return Id;
	}
	public void setId(int id) {
		Id = id;
	}
	public String getKeyWord() {
		return KeyWord;
	}
	public void setKeyWord(String keyWord) {
		KeyWord = keyWord;
	}
	public int getSearchType() {
		return SearchType;
	}
	public void setSearchType(int searchType) {
		SearchType = searchType;
	}
	
}
