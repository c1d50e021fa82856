/*
 * Helpers over the app's own package: meta-data values read from the manifest, and resource ids
 * looked up by name and type.
 */
package com.fenmetix.libsupersdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class AndroidUtil {

    /**
     * application 的 meta-data 值，转为字符串（数字和 true/false 在 Bundle 里不是 String）；没有时为 null
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * defaultValue is used only when the key is absent. A value that is present but empty is
     * returned as it is.
     */
    public static String getAppMetaData(Context context, String key, String defaultValue) {
        String value = getAppMetaData(context, key);
        return value == null ? defaultValue : value;
    }

    /**
     * For example, getLayoutIdentifier with "main" looks up layout/main in this package.
     * Resources.getIdentifier returns 0 when no such resource exists.
     */
    public static int getLayoutIdentifier(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getIdentifier(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getDrawableIdentifier(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
