/*
 * Carries only a notification's title and content.
 */
package cn.jpush.android.api;

/** Stand-in for the push SDK's notification. */
public class NotificationMessage {

    public String notificationTitle;
    public String notificationContent;

    @Override
    public String toString() {
        return "NotificationMessage{title=" + notificationTitle + ", content=" + notificationContent + "}";
    }
}
