// Stand-in for the Baidu map SDK's CoordType: the coordinate system the map uses.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
