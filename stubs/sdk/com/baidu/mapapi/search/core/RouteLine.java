// Stand-in for the Baidu map SDK's RouteLine: one route of a route search, with its distance
// (metres) and duration (seconds).
package com.baidu.mapapi.search.core;

public class RouteLine {
    private int distance;
    private int duration;

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
