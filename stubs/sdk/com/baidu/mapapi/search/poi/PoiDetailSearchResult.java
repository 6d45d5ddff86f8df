// Stand-in for the Baidu map SDK's PoiDetailSearchResult: only named by OnGetPoiSearchResultListener; the stand-in
// PoiSearch never reports one.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

public class PoiDetailSearchResult extends SearchResult {
}
