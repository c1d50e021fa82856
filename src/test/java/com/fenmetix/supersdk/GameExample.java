/*
 * Drives a full session through SuperSDK as the game would, with no assertions, so it fails only
 * if a call throws.
 */
package com.fenmetix.supersdk;

import android.app.Activity;

import com.fenmetix.libsupersdk.util.AndroidUtil;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

/**
 * The example: plays the Unity game's part under Robolectric as the host, with the game server
 * stand-in; UnityPlayer prints each message the game receives. Run by the README with -Dtest.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The returned server is not kept, since nothing here inspects it.
        GameServer.start(AndroidUtil.getAppMetaData(activity, "SUPERSDK_URL"));

        // A different Unity target from GameBase's, so results go to SDKReceiver.OnSDKMessage.
        SuperSDK.onCreate(activity, "SDKReceiver", "OnSDKMessage");
        // Allowed only after onCreate, because SuperSDK.post reads the activity from DataManager.
        SuperSDK.init();
        SuperSDK.login();
        // Waits for the first two messages. If the count never equals exactly 2, it falls through
        // after the timeout.
        GameBase.await(() -> UnityPlayer.received.size() == 2);
        // All values, including numbers and the time, are sent as JSON strings.
        SuperSDK.submitData("{\"ext\":\"CreateRole\",\"roleId\":\"1001\",\"roleName\":\"Ann\",\"roleLevel\":\"1\","
                + "\"zoneId\":\"1\",\"zoneName\":\"S1\",\"role_create_time\":\"1700000000123\"}");
        SuperSDK.callPlugin("JPushSetTags", "{\"JPushTags\":\"vip,s1\"}");
        // The permission result is addressed to SDKReceiver.OnPluginMessage rather than the SDK
        // target.
        SuperSDK.callPlugin("SuperSDKConsentPermission",
                "{\"UNITY_OBJ\":\"SDKReceiver\",\"UNITY_PLUGIN_CALLBACK\":\"OnPluginMessage\",\"permission\":\"CAMERA,RECORD_AUDIO\"}");
        SuperSDK.pay("{\"amount\":\"6.00\",\"productName\":\"60 gems\"}");
        // Waits until four messages in all have been recorded before the closing calls.
        GameBase.await(() -> UnityPlayer.received.size() == 4);
        // Fire-and-forget: nothing waits on the results of these three calls.
        SuperSDK.logout();
        SuperSDK.exit();
        SuperSDK.onDestroy();
    }
}
