/*
 * Has no fields; the new location is not carried here.
 */
package com.zendaza.androidproject51rc.event;

/**
 * 定位信息已更新：通知地区选择页显示定位。
 */
public class LocationUpdateEvent {

    public LocationUpdateEvent() {
    }
}
