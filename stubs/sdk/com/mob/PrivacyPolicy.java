// Stand-in for MobSDK (com.mob), not served by any registry: a privacy policy (its URL or text).
// MobSDK.getPrivacyPolicy never has one here.
package com.mob;

public class PrivacyPolicy {
    private String content;

    public String getContent() {
        return content;
    }
}
