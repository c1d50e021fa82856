package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for the push SDK's entry point: no push server is reached. It keeps what it was given
 * for the tests to read.
 */
public class JPushInterface {

    public static boolean debug;
    public static boolean stopped;
    public static String registrationId;
    public static String alias;
    public static Set<String> tags;
    public static CustomPushNotificationBuilder builder;

    public static void setDebugMode(boolean debugMode) {
        debug = debugMode;
    }

    public static String getRegistrationID(Context context) {
        return registrationId;
    }

    /**
     * The sequence is ignored and no onAliasOperatorResult follows, unlike JPush, which reports
     * the result to the receiver.
     */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void setTags(Context context, int sequence, Set<String> newTags) {
        tags = newTags;
    }

    public static void stopPush(Context context) {
        stopped = true;
    }

    public static void setDefaultPushNotificationBuilder(CustomPushNotificationBuilder notificationBuilder) {
        builder = notificationBuilder;
    }
}
