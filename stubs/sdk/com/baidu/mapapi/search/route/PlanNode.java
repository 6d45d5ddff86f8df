// Stand-in for the Baidu map SDK's PlanNode: a route's start or end, given by city and place name.
// The stand-in RoutePlanSearch finds no route whatever they are, so neither is kept.
package com.baidu.mapapi.search.route;

public class PlanNode {

    private PlanNode() {
    }

    public static PlanNode withCityNameAndPlaceName(String city, String placeName) {
        return new PlanNode();
    }
}
