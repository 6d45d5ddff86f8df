// Stand-in for the Baidu map SDK's BikingRouteResult: only named by OnGetRoutePlanResultListener; the
// stand-in RoutePlanSearch never reports one.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {
}
