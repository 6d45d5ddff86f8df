// Stand-in for JPush (cn.jpush.android), not served by any registry: a message type that
// JPushMessageReceiver hands on. Push is not available here, so none is ever delivered.
package cn.jpush.android.api;

public class CustomMessage {
}
