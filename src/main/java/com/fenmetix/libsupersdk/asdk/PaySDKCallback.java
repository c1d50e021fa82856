/*
 * Sends payment results to the game as type 2 messages. The JSON is built by UserSDKCallback's
 * helpers: {"action":"paySuccess"}, or payFail with "code" and "msg" added.
 */
package com.fenmetix.libsupersdk.asdk;

import com.fenmetix.libsupersdk.model.ErrorInfo;

/**
 * 支付结果回调给游戏（消息类型 2）
 */
public class PaySDKCallback {

    private static final PaySDKCallback INSTANCE = new PaySDKCallback();

    public static PaySDKCallback getInstance() {
        return INSTANCE;
    }

    public void paySuccess() {
        UserSDKCallback.send(2, UserSDKCallback.action("paySuccess"));
    }

    public void payFail(ErrorInfo errorInfo) {
        UserSDKCallback.send(2, UserSDKCallback.error("payFail", errorInfo));
    }
}
