package com.zendaza.androidproject51rc.base;

/**
 * Finds a regional site (launcher picture, addresses, name) by its website id in WebSiteManager's
 * list, under the names the gen C screens call it by; null for an unknown id.
 */
public class SiteInfoLoader extends WebSiteManager {
}
