/*
 * Process-wide holder of the game's activity and the Unity object and method that receive SDK
 * results. SuperSDK.onCreate fills it; UserSDKCallback.send and SDKUtil.post read it. Every getter
 * returns null until then.
 */
package com.fenmetix.libsupersdk.manager;

import android.app.Activity;

/**
 * 游戏的 Activity，以及接收 SDK 结果的 Unity 对象和方法
 */
public class DataManager {

    private static final DataManager INSTANCE = new DataManager();

    private Activity activity;
    private String unityObj;
    private String unityMethod;

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public String getUnityObj() {
        return unityObj;
    }

    public void setUnityObj(String unityObj) {
        this.unityObj = unityObj;
    }

    public String getUnityMethod() {
        return unityMethod;
    }

    public void setUnityMethod(String unityMethod) {
        this.unityMethod = unityMethod;
    }
}
