/*
 * Entry point that the Unity game calls. onCreate stores the activity and Unity target in
 * DataManager, then on the UI thread creates the four plugin objects once and posts CreateEvent.
 * Every other call turns its arguments into an event and posts it to the bus through
 * runOnUiThread, so all handlers run on the UI thread. onCreate must come first, since post reads
 * the activity from DataManager.
 */
package com.fenmetix.supersdk;

import android.app.Activity;

import com.fenmetix.libsupersdk.bus.BusProvider;
import com.fenmetix.libsupersdk.event.CreateEvent;
import com.fenmetix.libsupersdk.event.DestroyEvent;
import com.fenmetix.libsupersdk.event.ExitEvent;
import com.fenmetix.libsupersdk.event.InitEvent;
import com.fenmetix.libsupersdk.event.LoginEvent;
import com.fenmetix.libsupersdk.event.LogoutEvent;
import com.fenmetix.libsupersdk.event.PayEvent;
import com.fenmetix.libsupersdk.event.PluginEvent;
import com.fenmetix.libsupersdk.event.SubmitDataEvent;
import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.util.JSONUtil;
import com.fenmetix.supersdk.plugin.AndJPush;
import com.fenmetix.supersdk.plugin.AndJPushHW;
import com.fenmetix.supersdk.plugin.AndPermission;
import com.fenmetix.supersdk.plugin.AndUC;

/**
 * Unity 游戏调用的入口（在游戏线程调用）；插件只在主线程创建时注册总线，所以都转到 UI 线程执行
 */
public class SuperSDK {

    /**
     * Static, so plugins are created only once per process even if onCreate runs again. Only the
     * UI-thread lambda reads or writes it.
     */
    private static boolean pluginsCreated;

    public static void onCreate(final Activity activity, String unityObj, String unityCallback) {
        DataManager data = DataManager.getInstance();
        data.setActivity(activity);
        data.setUnityObj(unityObj);
        data.setUnityMethod(unityCallback);
        // Queued before any later post from the same game thread, so CreateEvent reaches plugins
        // ahead of InitEvent and the rest.
        activity.runOnUiThread(() -> {
            if (!pluginsCreated) {
                pluginsCreated = true;
                new AndPermission();
                new AndJPush();
                new AndJPushHW();
                new AndUC();
            }
            BusProvider.getInstance().post(new CreateEvent(activity));
        });
    }

    public static void init() {
        post(new InitEvent());
    }

    public static void login() {
        post(new LoginEvent());
    }

    public static void logout() {
        post(new LogoutEvent());
    }

    public static void exit() {
        post(new ExitEvent());
    }

    public static void onDestroy() {
        post(new DestroyEvent());
    }

    /**
     * Bad JSON still posts a PayEvent, carrying an empty map.
     */
    public static void pay(String json) {
        post(new PayEvent(JSONUtil.jsonStrToMap(json)));
    }

    public static void submitData(String json) {
        post(new SubmitDataEvent(JSONUtil.jsonStrToMap(json)));
    }

    /**
     * The JSON is flattened to strings, so nested values arrive as their JSON text.
     */
    public static void callPlugin(String type, String json) {
        post(new PluginEvent(DataManager.getInstance().getActivity(), type, JSONUtil.jsonStrToMap(json)));
    }

    private static void post(final Object event) {
        DataManager.getInstance().getActivity().runOnUiThread(() -> BusProvider.getInstance().post(event));
    }
}
