// Stand-in for JPush (cn.jpush.android), not served by any registry: a notification as
// JPushMessageReceiver hands it on (content text and the JSON extras).
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{content=" + notificationContent + ", extras=" + notificationExtras + "}";
    }
}
