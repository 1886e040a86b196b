// Stand-in for the JPush SDK: a notification push as the receiver gets it.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
