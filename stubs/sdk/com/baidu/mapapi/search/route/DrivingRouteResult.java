// Stand-in for the Baidu map SDK's DrivingRouteResult: the routes found by a route search (none here).
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class DrivingRouteResult extends SearchResult {
    private List<RouteLine> routeLines;

    public List<RouteLine> getRouteLines() {
        return routeLines;
    }
}
