/*
 * Holds a fixed table of regional sites and finds one by its string id. Each entry carries an id,
 * a launcher picture resource, two addresses and a name. The constructor fills the list, so every
 * instance has its own copy. Lookups scan the list in insertion order and return null when no id
 * matches, and the alias methods all forward to that one lookup.
 */
package com.zendaza.androidproject51rc.base;

import com.zendaza.androidproject51rc.R;
import com.zendaza.androidproject51rc.bean.SiteInfo;

import java.util.ArrayList;

public class WebSiteManager {

	/**
	 * The class only adds to this list, in the constructor, and never removes from it, so a given
	 * instance always holds the same 31 entries.
	 */
	private ArrayList<SiteInfo> webSites = new ArrayList<SiteInfo>();
	
	/**
	 * Every new instance rebuilds all 31 entries, so creating managers repeatedly repeats this
	 * work. The drawable ids come from the generated R class.
	 */
	public WebSiteManager(){
		// Ids are plain strings compared with equals, so a caller must pass exactly "10"; "010" or
		// " 10" finds nothing.
		webSites.add(new SiteInfo("10", R.drawable.launcher_def_pic10, "http://m.site10.example", "首都人才", "http://www.site10.example"));
		webSites.add(new SiteInfo("11", R.drawable.launcher_def_pic11, "http://m.site11.example", "津门人才", "http://www.site11.example"));
		webSites.add(new SiteInfo("12", R.drawable.launcher_def_pic12, "http://m.site12.example", "燕赵人才", "http://www.site12.example"));
		webSites.add(new SiteInfo("13", R.drawable.launcher_def_pic13, "http://m.site13.example", "内蒙人才", "http://www.site13.example"));
		webSites.add(new SiteInfo("14", R.drawable.launcher_def_pic14, "http://m.site14.example", "晋商人才", "http://www.site14.example"));
		webSites.add(new SiteInfo("20", R.drawable.launcher_def_pic20, "http://m.site20.example", "辽沈人才", "http://www.site20.example"));
		webSites.add(new SiteInfo("21", R.drawable.launcher_def_pic21, "http://m.site21.example", "长白山人才", "http://www.site21.example"));
		webSites.add(new SiteInfo("22", R.drawable.launcher_def_pic22, "http://m.site22.example", "北国人才", "http://www.site22.example"));
		webSites.add(new SiteInfo("30", R.drawable.launcher_def_pic30, "http://m.site30.example", "大上海人才", "http://www.site30.example"));
		webSites.add(new SiteInfo("31", R.drawable.launcher_def_pic31, "http://m.site31.example", "扬子人才", "http://www.site31.example"));
		webSites.add(new SiteInfo("32", R.drawable.launcher_def_pic32, "http://m.site32.example", "齐鲁人才", "http://www.site32.example"));
		webSites.add(new SiteInfo("33", R.drawable.launcher_def_pic33, "http://m.site33.example", "江淮人才", "http://www.site33.example"));
		webSites.add(new SiteInfo("34", R.drawable.launcher_def_pic34, "http://m.site34.example", "闽江人才", "http://www.site34.example"));
		webSites.add(new SiteInfo("35", R.drawable.launcher_def_pic35, "http://m.site35.example", "钱江人才", "http://www.site35.example"));
		webSites.add(new SiteInfo("36", R.drawable.launcher_def_pic36, "http://m.site36.example", "赣江人才", "http://www.site36.example"));
		webSites.add(new SiteInfo("40", R.drawable.launcher_def_pic40, "http://m.site40.example", "珠江人才", "http://www.site40.example"));
		webSites.add(new SiteInfo("41", R.drawable.launcher_def_pic41, "http://m.site41.example", "桂冠人才", "http://www.site41.example"));
		webSites.add(new SiteInfo("42", R.drawable.launcher_def_pic42, "http://m.site42.example", "琼州人才", "http://www.site42.example"));
		webSites.add(new SiteInfo("60", R.drawable.launcher_def_pic60, "http://m.site60.example", "山城人才", "http://www.site60.example"));
		webSites.add(new SiteInfo("61", R.drawable.launcher_def_pic61, "http://m.site61.example", "华西人才", "http://www.site61.example"));
		webSites.add(new SiteInfo("62", R.drawable.launcher_def_pic62, "http://m.site62.example", "云滇人才", "http://www.site62.example"));
		webSites.add(new SiteInfo("63", R.drawable.launcher_def_pic63, "http://m.site63.example", "贵黔人才", "http://www.site63.example"));
		webSites.add(new SiteInfo("64", R.drawable.launcher_def_pic64, "http://m.site64.example", "雪山人才", "http://www.site64.example"));
		webSites.add(new SiteInfo("70", R.drawable.launcher_def_pic70, "http://m.site70.example", "中州人才", "http://www.site70.example"));
		webSites.add(new SiteInfo("71", R.drawable.launcher_def_pic71, "http://m.site71.example", "荆楚人才", "http://www.site71.example"));
		webSites.add(new SiteInfo("72", R.drawable.launcher_def_pic72, "http://m.site72.example", "潇湘人才", "http://www.site72.example"));
		webSites.add(new SiteInfo("80", R.drawable.launcher_def_pic80, "http://m.site80.example", "关中人才", "http://www.site80.example"));
		webSites.add(new SiteInfo("81", R.drawable.launcher_def_pic81, "http://m.site81.example", "西海人才", "http://www.site81.example"));
		webSites.add(new SiteInfo("82", R.drawable.launcher_def_pic82, "http://m.site82.example", "西夏人才", "http://www.site82.example"));
		webSites.add(new SiteInfo("83", R.drawable.launcher_def_pic83, "http://m.site83.example", "天山人才", "http://www.site83.example"));
		webSites.add(new SiteInfo("84", R.drawable.launcher_def_pic84, "http://m.site84.example", "陇上人才", "http://www.site84.example"));
	}
	
	/**
	 * Linear scan in list order. The first entry whose id equals the argument wins, so if an id
	 * appeared twice, the later entry would never be returned.
	 */
	public SiteInfo getWebSite(String id){
		
		// A null argument matches no entry and falls through to null, because String.equals(null)
		// is false.
		for(int i=0; i<webSites.size(); i++){
			if(webSites.get(i).getId().equals(id)){
				return webSites.get(i);
			}
		}
		
		// Callers must handle null for any id that is not in the table.
		return null;
	}

	// The names the screens call the same lookup by.
	public SiteInfo getSiteInfo(String id){ return getWebSite(id); }
	/**
	 * These forward unchanged, so any change to getWebSite also reaches every alias and
	 * SiteInfoLoader, which inherits them.
	 */
	public SiteInfo getWebSiteInfo(String id){ return getWebSite(id); }
	public SiteInfo loadSiteInfo(String id){ return getWebSite(id); }
	public SiteInfo load(String id){ return getWebSite(id); }
}
