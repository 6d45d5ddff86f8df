/*
 * Has no state; creating an instance needs no arguments and stores nothing.
 */
package com.zendaza.androidproject51rc.personal.event;

public class LoginGoPageEvent {
    public LoginGoPageEvent() {

    }
}
