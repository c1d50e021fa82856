/*
 * Base for Robolectric tests that play the Unity game's side. Before each test it builds an
 * activity, starts a GameServer at the activity's SUPERSDK_URL, clears the recorded messages, and
 * calls SuperSDK.onCreate with the target Game.OnSDK. Helpers then idle the main looper until
 * results arrive and read them back as JSON.
 */
package com.fenmetix.supersdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fenmetix.libsupersdk.util.AndroidUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import server.GameServer;

/** Plays the game: starts the server stand-in and the SDK layer as the Unity game does. */
public abstract class GameBase {

    protected Activity activity;
    protected GameServer server;

    @Before
    public void startGame() throws Exception {
        // setup takes the activity through create, start and resume, so runOnUiThread and the
        // fragment manager work.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Same URL the SDK reads in SDKUtil.post, so its requests reach this server.
        server = GameServer.start(AndroidUtil.getAppMetaData(activity, "SUPERSDK_URL"));
        // The received list is static and shared across tests, so it is cleared before onCreate to
        // start message indices at 0.
        UnityPlayer.received.clear();
        SuperSDK.onCreate(activity, "Game", "OnSDK");
    }

    /** Idles the main looper until the condition holds, as results come back on it from the server calls. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of at least 10 ms, about five seconds. Idling runs callbacks posted
        // from SDKUtil's worker threads. It returns silently on timeout, leaving the caller's
        // check to fail.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The JSON of the n-th message the game received, after checking where it went. */
    protected static JSONObject received(int n, String target) throws Exception {
        // n is zero-based, so message n exists once the size exceeds n.
        await(() -> UnityPlayer.received.size() > n);
        String line = UnityPlayer.received.get(n);
        // Split once at the first space, since the JSON after it may itself contain spaces.
        String[] parts = line.split(" ", 2);
        // The part before the space is "object.method", compared with target such as "Game.OnSDK".
        if (!parts[0].equals(target)) {
            throw new AssertionError("sent to " + parts[0] + ": " + line);
        }
        return new JSONObject(parts[1]);
    }

    protected static JSONObject received(int n) throws Exception {
        return received(n, "Game.OnSDK");
    }

    protected static void assertFirstFailure(String action, int code) throws Exception {
        assertEquals(action, received(0).getString("action"));
        // The code is compared as text because UserSDKCallback sends it as a string.
        assertEquals(String.valueOf(code), received(0).getString("code"));
    }
}
