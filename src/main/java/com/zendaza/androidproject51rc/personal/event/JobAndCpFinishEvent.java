/*
 * Empty marker type: no fields or methods, only a public no-argument constructor.
 */
package com.zendaza.androidproject51rc.personal.event;

public class JobAndCpFinishEvent {
    public JobAndCpFinishEvent() {
    }
}
