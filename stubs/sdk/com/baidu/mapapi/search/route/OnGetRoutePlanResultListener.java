// Stand-in for the Baidu map SDK's OnGetRoutePlanResultListener.
package com.baidu.mapapi.search.route;

public interface OnGetRoutePlanResultListener {
    void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult);

    void onGetTransitRouteResult(TransitRouteResult transitRouteResult);

    void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult);

    void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult);

    void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult);

    void onGetBikingRouteResult(BikingRouteResult bikingRouteResult);
}
