/*
 * Receives push-service callbacks and, for most of them, only writes a log line. The
 * notification-opened callback is the one with side effects: it relaunches the activity class held
 * by DataManager and passes the notification's title and content as extras. Command results are
 * unpacked for a token and a platform code, and that code is turned into a vendor label for
 * logging. No state is kept between callbacks.
 */
package com.fenmetix.supersdk.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.fenmetix.libsupersdk.manager.DataManager;
import com.fenmetix.libsupersdk.util.LogUtil;

/**
 * 自定义JPush广播接收者，接收JPush消息、通知、推送事件
 */
public class JPushReceiver extends JPushMessageReceiver {

    /**
     * 别名设置回调
     * @param jPushMessage 回调实体
     */
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtil.d("jPush设置别名alias：" + jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    /**
     * 接收通知消息回调
     * @param context 上下文
     * @param message 消息
     */
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        LogUtil.d("jPush收到通知栏消息：" + message.toString());
    }

    /**
     * 打开通知栏内消息回调
     * @param message 消息
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        LogUtil.d("jPush点击通知栏消息：" + message.toString());
        try {
            // The target class comes from the activity stored in DataManager. If that activity is
            // null, getClass() throws and the catch block below only logs it, so tapping the
            // notification opens nothing.
            Intent mainIntent = new Intent(context, DataManager.getInstance().getActivity().getClass());
            Bundle mBundle = new Bundle();
            // The extras reuse the cn.jpush.android.* key strings, so the receiving activity must
            // read exactly these names.
            mBundle.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", message.notificationTitle);
            mBundle.putString("cn.jpush.android.ALERT", message.notificationContent);
            mainIntent.putExtras(mBundle);
            // NEW_TASK is required because a receiver's context is not an Activity. CLEAR_TOP
            // together with SINGLE_TOP brings forward an existing instance instead of stacking a
            // new copy.
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(mainIntent);
        } catch (Exception e) {
            LogUtil.d("通知点击打开游戏失败: " + e);
        }
    }

    /**
     * 处理通知栏上被清除的消息
     * @param message 信息
     */
    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        LogUtil.d("jPush清除通知栏消息：" + message.toString());
    }

    @Override
    public void onRegister(Context context, String registerId) {
        LogUtil.d("jPush注册成功：" + registerId);
    }

    /**
     * 接收自定义消息回调
     * @param context 上下文
     * @param message 消息
     */
    @Override
    public void onMessage(Context context, CustomMessage message) {
        super.onMessage(context, message);
        LogUtil.d("jPush收到自定义消息：" + message.toString());
    }

    /**
     * 标签设置回调
     * @param jPushMessage 回调实体
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        LogUtil.d("jPush设置tag：" + jPushMessage.toString());
    }

    /**
     * 连接状态回调
     * @param connected 是否连接成功
     */
    @Override
    public void onConnected(Context context, boolean connected) {
        LogUtil.d("jPush连接状态：" + connected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        LogUtil.d("jPush注册回调：" + cmdMessage);
        // Only command results with cmd 10000 and a non-null extra bundle are inspected. All
        // others are logged above and otherwise ignored.
        if (cmdMessage != null && cmdMessage.cmd == 10000 && cmdMessage.extra != null) {//获取厂商信息
            String deviceName;
            String token = cmdMessage.extra.getString("token");
            // Bundle.getInt returns 0 when the key is absent, so a missing platform falls through
            // to the default label.
            int platform = cmdMessage.extra.getInt("platform");
            // Platform codes not listed here go to the default label; for example, 7 or 0 gives
            // "unkown".
            switch (platform) {
                case 2:
                    deviceName = "华为";
                    break;
                case 1:
                    deviceName = "小米";
                    break;
                case 3:
                    deviceName = "魅族";
                    break;
                case 4:
                    deviceName = "OPPO";
                    break;
                case 5:
                    deviceName = "VIVO";
                    break;
                case 6:
                    deviceName = "ASUS";
                    break;
                case 8:
                    deviceName = "FCM";
                    break;
                default:
                    deviceName = "unkown";
                    break;
            }
            LogUtil.d("jPush获取厂商信息：deviceName=" + deviceName + ", token=" + token);
        }
    }
}
