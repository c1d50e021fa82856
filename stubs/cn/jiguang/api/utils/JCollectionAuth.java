package cn.jiguang.api.utils;

import android.content.Context;

/** Stand-in for the push SDK's data-collection consent. */
public class JCollectionAuth {

    public static boolean auth;

    public static void setAuth(Context context, boolean isAuth) {
        auth = isAuth;
    }
}
