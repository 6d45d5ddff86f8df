// Stand-in for the old Weibo SDK (com.sina.weibo.sdk 3.x; the served Weibo SDK 11 no longer holds
// these classes): an error a Weibo sign-in reports.
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {

    public WeiboException(String message) {
        super(message);
    }
}
