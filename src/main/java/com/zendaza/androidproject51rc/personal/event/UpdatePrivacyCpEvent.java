/*
 * Contains nothing but a no-argument constructor, so receivers can tell it only by type.
 */
package com.zendaza.androidproject51rc.personal.event;

public class UpdatePrivacyCpEvent {
    public UpdatePrivacyCpEvent() {
    }
}
