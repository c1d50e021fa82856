/*
 * Checks the permission plugin calls through SuperSDK.callPlugin: one check asks the system once,
 * sets the asked flag so a repeat check does not ask again unless forced, and reports 0 for
 * granted and -1 for denied, keyed by the short permission name. Other tests cover the settings
 * shortcut and the consent query, which answers only when the JSON names a Unity target.
 */
package com.fenmetix.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.fenmetix.library.permission.PermissionHandle;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest extends GameBase {

    private static final String CHECK = "AndroidCheckPermission";
    /**
     * JSON fragment naming where plugin results go, read back as the target "Game.OnPlugin".
     */
    private static final String TARGET = "\"UNITY_OBJ\":\"Game\",\"UNITY_PLUGIN_CALLBACK\":\"OnPlugin\"";

    @Test
    public void checkAsksOnceUnlessForced() throws Exception {
        SuperSDK.callPlugin(CHECK, "{" + TARGET + ",\"permission\":\"CAMERA,RECORD_AUDIO\"}");
        // Runs the scheduled fragment transaction, so RequestFragment.onCreate requests the
        // permissions and a started activity for result is recorded.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = shadowOf(activity);
        assertNotNull(shadow.getNextStartedActivityForResult());
        // Granting CAMERA in the shadow application makes later checkSelfPermission calls agree
        // with the result fed in. The fragment tag and request code 10009 match PermissionHandle's
        // TAG and REQUEST_CODE.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((PermissionHandle.RequestFragment) activity.getFragmentManager().findFragmentByTag("PermissionHandle"))
                .onRequestPermissionsResult(10009, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                        new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Results are keyed without the "android.permission." prefix. 0 and -1 are
        // PERMISSION_GRANTED and PERMISSION_DENIED.
        assertEquals("0", received(0, "Game.OnPlugin").getString("CAMERA"));
        assertEquals("-1", received(0, "Game.OnPlugin").getString("RECORD_AUDIO"));

        // RECORD_AUDIO was asked once and denied, so no request goes out and -1 arrives as the
        // second message.
        SuperSDK.callPlugin(CHECK, "{" + TARGET + ",\"permission\":\"RECORD_AUDIO\"}");
        assertNull(shadow.getNextStartedActivityForResult());
        assertEquals("-1", received(1, "Game.OnPlugin").getString("RECORD_AUDIO"));

        // With isNecessary set, the flagged permission is asked again. The idle runs the new
        // fragment's transaction, as before.
        SuperSDK.callPlugin(CHECK, "{" + TARGET + ",\"permission\":\"RECORD_AUDIO\",\"isNecessary\":\"true\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void goToSettings() {
        // Needs no target or idling: the settings intent is expected to start at once.
        SuperSDK.callPlugin("SuperSDKGoToPermission", "{}");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // 10009 matches PermissionHandle's REQUEST_CODE, and the data is a "package:" URI of this
        // app.
        assertEquals(10009, started.requestCode);
        Intent intent = started.intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        assertEquals("package:" + activity.getPackageName(), intent.getDataString());
    }

    @Test
    public void consentTellsGrantedFromNot() throws Exception {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        SuperSDK.callPlugin("SuperSDKConsentPermission", "{\"permission\":\"CAMERA,RECORD_AUDIO\"}");
        // Without UNITY_OBJ and UNITY_PLUGIN_CALLBACK in the JSON, the game is expected to receive
        // nothing.
        assertEquals(0, UnityPlayer.received.size());

        SuperSDK.callPlugin("SuperSDKConsentPermission", "{" + TARGET + ",\"permission\":\"CAMERA,RECORD_AUDIO\"}");
        // CAMERA was granted above, so it reads "0"; RECORD_AUDIO was not, so it reads "-1".
        assertEquals("0", received(0, "Game.OnPlugin").getString("CAMERA"));
        assertEquals("-1", received(0, "Game.OnPlugin").getString("RECORD_AUDIO"));
    }
}
