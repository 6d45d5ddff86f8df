/*
 * Empty type with a no-argument constructor; instances carry no values for receivers to read.
 */
package com.zendaza.androidproject51rc.personal.event;

public class PaMainSetUserDataEvent {
    public PaMainSetUserDataEvent() {
    }
}
