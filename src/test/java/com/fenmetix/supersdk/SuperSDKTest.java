/*
 * Channel-only jobs driven through SuperSDK and the UCGameSdk stub, which answers each call at
 * once through the registered receivers. Events that only the channel's screens would raise are
 * pushed in with deliver. UCGameSdk.defaultSdk() is one shared instance, so a test that reads its
 * fields clears them first.
 */
package com.fenmetix.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.fenmetix.libsupersdk.constants.ErrorAction;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel jobs that need no game server (surefire runs each class in a new process: no pay has been made here). */
@RunWith(RobolectricTestRunner.class)
public class SuperSDKTest extends GameBase {

    @Test
    public void pluginsRegisterOnceAndDestroyUnregistersTheChannel() throws Exception {
        SuperSDK.onCreate(activity, "Game", "OnSDK");
        SuperSDK.init();
        assertEquals("initSuccess", received(0).getString("action"));
        // Exactly one message: the init answer reached the game once.
        assertEquals(1, UnityPlayer.received.size());

        SuperSDK.onDestroy();
        // Event 13 is what the stub's logout raises; after onDestroy no receiver may forward it to
        // the game.
        UCGameSdk.defaultSdk().deliver(13);
        assertEquals(1, UnityPlayer.received.size());
    }

    @Test
    public void initWithoutGameIdFails() throws Exception {
        // Removes GAME_ID from the app's manifest meta-data through Robolectric's package info.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("GAME_ID");
        SuperSDK.init();
        assertFirstFailure("initFail", ErrorAction.SDK_INIT_FAILED);
    }

    @Test
    public void switchAccountLogsOutThenLogsIn() throws Exception {
        // The answers must come in this order: logout first, then login.
        UCGameSdk.defaultSdk().deliver(23, "old-sid");
        assertEquals("logoutSuccess", received(0).getString("action"));
        assertEquals("loginSuccess", received(1).getString("action"));
    }

    @Test
    public void logout() throws Exception {
        SuperSDK.logout();
        assertEquals("logoutSuccess", received(0).getString("action"));
    }

    @Test
    public void exit() throws Exception {
        SuperSDK.exit();
        assertEquals("exitPage", received(0).getString("action"));
    }

    @Test
    public void submitDataSendsOnlyRoleEventsWithNumbers() {
        UCGameSdk sdk = UCGameSdk.defaultSdk();
        // submitted is shared singleton state, so it is cleared to see whether enterGame sends
        // anything.
        sdk.submitted = null;
        SuperSDK.submitData("{\"ext\":\"enterGame\",\"roleId\":\"r1\"}");
        assertNull(sdk.submitted);

        SuperSDK.submitData("{\"ext\":\"LevelUp\",\"roleId\":\"r1\",\"roleName\":\"Ann\",\"roleLevel\":\"12\","
                + "\"zoneId\":\"3\",\"zoneName\":\"S3\",\"role_create_time\":\"1700000000123\"}");
        SDKParams params = sdk.submitted;
        assertEquals("r1", params.get("roleId"));
        // Numeric strings become longs: "12" becomes 12L.
        assertEquals(12L, params.get("roleLevel"));
        // role_create_time is in milliseconds and roleCTime in seconds: 1700000000123 / 1000
        // truncates to 1700000000.
        assertEquals(1700000000L, params.get("roleCTime"));
    }

    @Test
    public void payCallbackWithoutAnOrderFails() throws Exception {
        // An OrderInfo whose orderId is null must fail the pay.
        UCGameSdk.defaultSdk().deliver(7, new OrderInfo());
        assertFirstFailure("payFail", ErrorAction.SDK_PAY_FAIL);
    }
}
