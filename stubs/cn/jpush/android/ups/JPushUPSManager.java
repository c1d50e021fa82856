package cn.jpush.android.ups;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

/**
 * Stand-in for the push SDK's registration and on/off switch: no push server is reached, the
 * answer comes at once. An empty app key is refused.
 */
public class JPushUPSManager {

    public interface Callback {
        void onResult(TokenResult result);
    }

    public static boolean pushOn = true;

    public static void registerToken(Context context, String appKey, String appSecret, String appId, Callback callback) {
        if (appKey == null || appKey.isEmpty()) {
            callback.onResult(new TokenResult(1001, null));
            return;
        }
        // The id is made locally from app key and package name instead of being issued by JPush's
        // server.
        JPushInterface.registrationId = "rid-" + Integer.toHexString((appKey + context.getPackageName()).hashCode());
        callback.onResult(new TokenResult(0, JPushInterface.registrationId));
    }

    public static void turnOffPush(Context context, Callback callback) {
        pushOn = false;
        callback.onResult(new TokenResult(0, JPushInterface.registrationId));
    }

    public static void turnOnPush(Context context, Callback callback) {
        pushOn = true;
        callback.onResult(new TokenResult(0, JPushInterface.registrationId));
    }
}
