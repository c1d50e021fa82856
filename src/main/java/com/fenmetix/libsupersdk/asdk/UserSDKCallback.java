/*
 * Reports user results to the game as type 1 JSON messages. Each message is built from a map:
 * action creates it with an "action" key, error adds "code" and "msg", and send turns it into JSON
 * and sends it through SuperSDKMessager to the Unity object and method kept in DataManager.
 * initSuccess and loginSuccess post their bus events before messaging the game, so plugin
 * subscribers run first. DataManager must be filled by SuperSDK.onCreate before any of these are
 * called.
 */
package com.fenmetix.libsupersdk.asdk;

import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.event.InitSuccessEvent;
import com.fenmetix.libsupersdk.event.LoginSuccessEvent;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.model.ErrorInfo;
import com.fenmetix.libsupersdk.util.JSONUtil;
import com.fenmetix.supersdk.SuperSDKMessager;

import java.util.HashMap;
import java.util.Map;

/**
 * 渠道用户结果：通知总线上的插件，并回调给游戏（消息类型 1）
 */
public class UserSDKCallback {

    private static final UserSDKCallback INSTANCE = new UserSDKCallback();

    public static UserSDKCallback getInstance() {
        return INSTANCE;
    }

    public void initSuccess() {
        BusProvider.getInstance().post(new InitSuccessEvent());
        send(1, action("initSuccess"));
    }

    public void initFail(ErrorInfo errorInfo) {
        send(1, error("initFail", errorInfo));
    }

    /**
     * supersdkUid is the "supersdk_uid" from the verify answer. It is both carried on the bus
     * event and added to the game message.
     */
    public void loginSuccess(String supersdkUid) {
        BusProvider.getInstance().post(new LoginSuccessEvent(supersdkUid));
        Map<String, String> map = action("loginSuccess");
        map.put("supersdk_uid", supersdkUid);
        send(1, map);
    }

    public void loginFail(ErrorInfo errorInfo) {
        send(1, error("loginFail", errorInfo));
    }

    public void logoutSuccess() {
        send(1, action("logoutSuccess"));
    }

    public void exitPage() {
        send(1, action("exitPage"));
    }

    /**
     * Package-private so PaySDKCallback can build its messages the same way.
     */
    static Map<String, String> action(String action) {
        Map<String, String> map = new HashMap<>();
        map.put("action", action);
        return map;
    }

    /**
     * For example, loginFail with an ErrorInfo of action 2 and msg "x" gives
     * {"action":"loginFail","code":"2","msg":"x"}. The code is sent as text.
     */
    static Map<String, String> error(String action, ErrorInfo errorInfo) {
        Map<String, String> map = action(action);
        map.put("code", String.valueOf(errorInfo.getAction()));
        map.put("msg", errorInfo.getMsg());
        return map;
    }

    /**
     * Reads the Unity object and method at send time, so the latest SuperSDK.onCreate call decides
     * where messages go.
     */
    static void send(int type, Map<String, String> map) {
        DataManager data = DataManager.getInstance();
        SuperSDKMessager.sendMessage(type, data.getUnityObj(), data.getUnityMethod(), JSONUtil.mapToJsonStr(map));
    }
}
