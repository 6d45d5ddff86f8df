// Stand-in for the Baidu map SDK's MassTransitRoutePlanOption: start and end of a route search.
package com.baidu.mapapi.search.route;

public class MassTransitRoutePlanOption {
    private PlanNode from;
    private PlanNode to;

    public MassTransitRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public MassTransitRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
