/*
 * Carries a plugin call from SuperSDK.callPlugin: the activity, a type name such as
 * "JPushSetTags", and the game's JSON parameters flattened into strings.
 */
package com.fenmetix.libsupersdk.event;

import android.content.Context;

import java.util.Map;

public class PluginEvent {

    private final Context context;
    private final String type;
    private final Map<String, String> params;

    public PluginEvent(Context context, String type, Map<String, String> params) {
        this.context = context;
        this.type = type;
        this.params = params;
    }

    public Context getContext() {
        return context;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns null both when the key is absent and when no map was given.
     */
    public String getParams(String key) {
        return params == null ? null : params.get(key);
    }
}
