// Stand-in for the Baidu map SDK's ReverseGeoCodeResult: only named by
// OnGetGeoCoderResultListener; the stand-in GeoCoder never reports one.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
