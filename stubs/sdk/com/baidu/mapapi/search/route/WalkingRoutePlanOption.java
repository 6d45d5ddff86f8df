// Stand-in for the Baidu map SDK's WalkingRoutePlanOption: start and end of a route search. The
// stand-in RoutePlanSearch has no route data and finds none whatever they are, so neither is kept.
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption {

    public WalkingRoutePlanOption from(PlanNode from) {
        return this;
    }

    public WalkingRoutePlanOption to(PlanNode to) {
        return this;
    }
}
