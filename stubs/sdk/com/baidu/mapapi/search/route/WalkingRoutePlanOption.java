// Stand-in for the Baidu map SDK's WalkingRoutePlanOption: start and end of a route search.
package com.baidu.mapapi.search.route;

public class WalkingRoutePlanOption {
    private PlanNode from;
    private PlanNode to;

    public WalkingRoutePlanOption from(PlanNode from) {
        this.from = from;
        return this;
    }

    public WalkingRoutePlanOption to(PlanNode to) {
        this.to = to;
        return this;
    }
}
