/*
 * Holds no data, so every instance is interchangeable and only its class matters.
 */
package com.zendaza.androidproject51rc.personal.event;

public class PaLoginEvent {
    public PaLoginEvent() {
    }
}
