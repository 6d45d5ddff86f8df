package com.zendaza.androidproject51rc.cp.bean

/**
 * One region with its map position, as GetRegionLocByID returns it.
 */
class CpRegionInfo {
    var id = 0
    var lat = 0.0
    var lng = 0.0
    var regionName = ""
    var fullRegionName = ""
    var mapBarName = ""
}
