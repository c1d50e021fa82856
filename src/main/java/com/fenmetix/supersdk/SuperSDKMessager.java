/*
 * Delivers a message to Unity; type only appears in the log line, UnitySendMessage gets object,
 * method and text.
 */
package com.fenmetix.supersdk;

import com.fenmetix.libsupersdk.util.LogUtil;
import com.unity3d.player.UnityPlayer;

/**
 * 把结果发给 Unity 游戏；type：1 用户，2 支付，3 插件
 */
public class SuperSDKMessager {

    public static void sendMessage(int type, String obj, String method, String msg) {
        LogUtil.d("发送给游戏 type=" + type + " " + obj + "." + method + ": " + msg);
        UnityPlayer.UnitySendMessage(obj, method, msg);
    }
}
