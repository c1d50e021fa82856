/*
 * Writes debug lines to the Android log under one shared tag.
 */
package com.fenmetix.libsupersdk.util;

import android.util.Log;

public class LogUtil {

    public static final String TAG = "SuperSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
