/*
 * Has no fields or behavior, so an instance conveys meaning through its type alone.
 */
package com.zendaza.androidproject51rc.personal.event;

public class InterviewReplyEvent {

    public InterviewReplyEvent() {
    }
}
