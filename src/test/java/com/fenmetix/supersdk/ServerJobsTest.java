package com.fenmetix.supersdk;

import static org.junit.Assert.assertEquals;

import cn.jpush.android.api.JPushInterface;
import cn.uc.gamesdk.UCGameSdk;

import com.fenmetix.libsupersdk.constants.ErrorAction;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Login and pay, which go through the game server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest extends GameBase {

    @Test
    public void loginGivesTheServerUidAndThePushAlias() throws Exception {
        SuperSDK.login();
        JSONObject answer = received(0);
        assertEquals("loginSuccess", answer.getString("action"));
        // The uid in the login answer must be the string passed to JPushInterface.setAlias.
        assertEquals(answer.getString("supersdk_uid"), JPushInterface.alias);
    }

    @Test
    public void refusedVerifyFailsLogin() throws Exception {
        // GameServer.verify answers code 1 for an empty token; an empty sid must end in
        // SDK_LOGIN_FAILED.
        UCGameSdk.defaultSdk().deliver(4, "");
        assertFirstFailure("loginFail", ErrorAction.SDK_LOGIN_FAILED);
    }

    @Test
    public void payIsCheckedWithTheServer() throws Exception {
        SuperSDK.pay("{\"amount\":\"6.00\",\"productName\":\"gems\"}");
        // GameServer never marks an order paid by itself, so this first pay fails.
        assertFirstFailure("payFail", ErrorAction.SDK_PAY_FAIL);

        String unpaid = server.lastOrderId;
        SuperSDK.pay("{\"amount\":\"6.00\",\"productName\":\"gems\"}");
        // Waiting for a new lastOrderId makes markPaid name the second order, not the unpaid first
        // one.
        await(() -> !unpaid.equals(server.lastOrderId));
        server.markPaid(server.lastOrderId);
        assertEquals("paySuccess", received(1).getString("action"));
    }

    @Test
    public void payWithoutAnOrderFails() throws Exception {
        SuperSDK.pay("{\"productName\":\"gems\"}");
        // Without amount GameServer.order answers code 1, which must surface as GET_ORDERID_ERROR.
        assertFirstFailure("payFail", ErrorAction.GET_ORDERID_ERROR);
    }
}
