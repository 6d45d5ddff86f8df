package com.zendaza.androidproject51rc.base;

import com.zendaza.androidproject51rc.bean.SiteInfo;

/**
 * Finds a regional site (launcher picture, addresses, name) by its website id in WebSiteManager's
 * list, under the names the gen C screens call it by; null for an unknown id.
 */
public class SiteInfoLoader extends WebSiteManager {

	public SiteInfo getSiteInfo(String id) {
		return getWebSite(id);
	}

	public SiteInfo load(String id) {
		return getWebSite(id);
	}
}
