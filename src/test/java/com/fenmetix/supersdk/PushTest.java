/*
 * Robolectric tests of the push side of SuperSDK, run against the JPushInterface, JPushUPSManager
 * and HmsMessaging stubs, whose public fields record what SuperSDK asked of them. Each test drives
 * SuperSDK or JPushReceiver, then reads those fields, the started intents or the log. The fields
 * are static and HmsMessaging is a singleton, so a test sets the value it checks before acting.
 */
package com.fenmetix.supersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.ups.JPushUPSManager;

import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.util.LogUtil;
import com.fenmetix.supersdk.jpush.JPushReceiver;
import com.fenmetix.supersdk.jpush.JPushService;
import com.huawei.hms.push.HmsMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class PushTest extends GameBase {

    @Test
    public void initRegistersPushAndSetsTheLayoutOnAnEmulator() throws Exception {
        // builder is static and nothing in the stub clears it, so it is reset here for the null
        // check below to say something about this init.
        JPushInterface.builder = null;
        SuperSDK.init();
        received(0);
        // The JPushUPSManager stub sets the registration id only when registerToken gets a
        // non-empty app key.
        assertNotNull(JPushInterface.registrationId);
        assertFalse(JPushInterface.debug);
        // With Robolectric's default build fingerprint no custom notification style is installed.
        assertNull(JPushInterface.builder);

        // Only the fingerprint changes before the second init, so the custom style depends on it.
        ShadowBuild.setFingerprint("generic/sdk_gphone64_x86_64/emu64x:14/UE1A/1:userdebug/dev-keys");
        SuperSDK.init();
        CustomPushNotificationBuilder builder = JPushInterface.builder;
        // Android never gives 0 as a valid resource id, so every layout, view id and drawable must
        // have been found.
        for (int id : new int[]{builder.layout, builder.iconId, builder.titleId, builder.textId, builder.timeId,
                builder.layoutIconDrawable, builder.statusBarDrawable}) {
            assertNotEquals(0, id);
        }
    }

    @Test
    public void setTags() {
        // The tags come as one comma-separated string: "a,b" must reach setTags as the set {a, b}.
        SuperSDK.callPlugin("JPushSetTags", "{\"JPushTags\":\"a,b\"}");
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), JPushInterface.tags);
    }

    @Test
    public void switchTurnsHmsOffOnlyOnHuawei() {
        HmsMessaging hms = HmsMessaging.getInstance(activity);
        // The instance is shared, so it starts on to show whether stop turns it off.
        hms.pushOn = true;
        SuperSDK.callPlugin("JPushSwitch", "{\"Switch\":\"stop\"}");
        assertTrue(JPushInterface.stopped);
        assertFalse(JPushUPSManager.pushOn);
        // Before the brand is HUAWEI, stop turns JPush off but leaves HMS on.
        assertTrue(hms.pushOn);

        ShadowBuild.setBrand("HUAWEI");
        SuperSDK.callPlugin("JPushSwitch", "{\"Switch\":\"stop\"}");
        assertFalse(hms.pushOn);
        SuperSDK.callPlugin("JPushSwitch", "{\"Switch\":\"resume\"}");
        assertTrue(JPushUPSManager.pushOn);
        // The stub never sets stopped back to false, so resume is checked through the two switches
        // only.
        assertTrue(hms.pushOn);
    }

    @Test
    public void notificationTapOpensTheGame() {
        Application app = RuntimeEnvironment.getApplication();
        NotificationMessage message = new NotificationMessage();
        message.notificationTitle = "title";
        message.notificationContent = "content";
        new JPushReceiver().onNotifyMessageOpened(app, message);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(activity.getClass().getName(), intent.getComponent().getClassName());
        assertEquals("title", intent.getStringExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE"));
        assertEquals("content", intent.getStringExtra("cn.jpush.android.ALERT"));
        // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the Application, not an
        // Activity; CLEAR_TOP with SINGLE_TOP brings back a running game instead of stacking a new
        // one.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
                intent.getFlags());

        DataManager.getInstance().setActivity(null);
        // With no activity kept in DataManager the tap starts nothing, so the class to open comes
        // from there.
        new JPushReceiver().onNotifyMessageOpened(app, message);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void vendorTokenIsLogged() {
        CmdMessage cmd = new CmdMessage();
        cmd.cmd = 10000;
        cmd.extra = new Bundle();
        cmd.extra.putInt("platform", 2);
        cmd.extra.putString("token", "hw-token");
        new JPushReceiver().onCommandResult(activity, cmd);
        // The expected log names Huawei in Chinese and carries the token.
        assertTrue(ShadowLog.getLogsForTag(LogUtil.TAG).stream()
                .anyMatch(log -> log.msg.contains("华为") && log.msg.contains("hw-token")));
    }

    @Test
    public void serviceIsDeclaredAndCreated() throws Exception {
        // getServiceInfo throws NameNotFoundException when the service is not in the manifest, so
        // this checks the declaration.
        assertNotNull(activity.getPackageManager().getServiceInfo(new ComponentName(activity, JPushService.class), 0));
        assertNotNull(Robolectric.buildService(JPushService.class).create().get());
    }
}
