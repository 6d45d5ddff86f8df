// Stand-in for the Baidu map SDK's MassTransitRoutePlanOption: start and end of a route search. The
// stand-in RoutePlanSearch has no route data and finds none whatever they are, so neither is kept.
package com.baidu.mapapi.search.route;

public class MassTransitRoutePlanOption {

    public MassTransitRoutePlanOption from(PlanNode from) {
        return this;
    }

    public MassTransitRoutePlanOption to(PlanNode to) {
        return this;
    }
}
