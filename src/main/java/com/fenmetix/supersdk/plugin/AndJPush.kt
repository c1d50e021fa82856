/*
 * Bridges the SDK's event bus to JPush. A CreateEvent stores the Activity. An InitSuccessEvent
 * grants collection consent, sets debug mode from manifest meta-data and registers a push token. A
 * LoginSuccessEvent sets the alias, and PluginEvents set tags or switch push off and on. Every
 * handler reads mActivity, so a CreateEvent must arrive before any other event. A successful token
 * registration is what triggers the emulator notification styling in setSimulator.
 */
package com.fenmetix.supersdk.plugin

import android.app.Activity
import android.os.Looper
import cn.jiguang.api.utils.JCollectionAuth
import cn.jpush.android.api.CustomPushNotificationBuilder
import cn.jpush.android.api.JPushInterface
import cn.jpush.android.ups.JPushUPSManager
import cn.jpush.android.ups.TokenResult
import com.fenmetix.libsupersdk.bus.BusProvider
import com.fenmetix.libsupersdk.bus.Subscribe
import com.fenmetix.libsupersdk.event.CreateEvent
import com.fenmetix.libsupersdk.event.InitSuccessEvent
import com.fenmetix.libsupersdk.event.LoginSuccessEvent
import com.fenmetix.libsupersdk.event.PluginEvent
import com.fenmetix.libsupersdk.util.AndroidUtil
import com.fenmetix.libsupersdk.util.LogUtil
import com.fenmetix.supersdk.jpush.JPushUtil
import com.fenmetix.supersdk.jpush.SDKConfig

class AndJPush {

    private lateinit var mActivity: Activity

    init {
        // Only an instance built on the main thread subscribes; one created on another thread
        // receives no events at all.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BusProvider.getInstance().register(this)
        }
    }

    @Subscribe
    fun onCreate(event: CreateEvent) {
        // The cast throws ClassCastException if the event's context is not an Activity, and
        // mActivity then stays unset.
        mActivity = event.context as Activity
    }

    @Subscribe
    fun initSuccess(event: InitSuccessEvent) {
        //允许JCore采集已安装应用列表信息
        JCollectionAuth.setAuth(mActivity, true)

        // Kotlin's toBoolean is true only for "true" in any letter case, so a missing key falls
        // back to "false", and values like "1" or "yes" leave debug mode off.
        JPushInterface.setDebugMode(AndroidUtil.getAppMetaData(mActivity, SDKConfig.JPUSH_DEBUG, "false").toBoolean())
        val appId = AndroidUtil.getAppMetaData(mActivity, SDKConfig.JPUSH_APPKEY)
        // Registration finishes asynchronously, and only a non-null result with returnCode 0
        // counts as success; a null result is logged as the text "null".
        JPushUPSManager.registerToken(mActivity, appId, null, "") { result: TokenResult? ->
            if (result != null && result.returnCode == 0) {
                JPushInterface.getRegistrationID(mActivity)
                LogUtil.d("极光推送初始化成功 $result")
                setSimulator()
            } else {
                LogUtil.d("极光推送初始化失败 " + result?.toString())
            }
        }
    }

    @Subscribe
    fun loginSuccess(event: LoginSuccessEvent) {
        // The alias is the SDK user id, sent with the fixed sequence number 1, the same one
        // setTags uses.
        JPushInterface.setAlias(mActivity, 1, event.supersdkUid)
    }

    @Subscribe
    fun setTags(event: PluginEvent) {
        if (SDKConfig.JPUSH_SET_TAGS == event.type) {
            val tagsStr = event.getParams(SDKConfig.JPUSH_TAGS)
            // Splitting is on bare commas with no trimming: "a,b,a" gives {a, b}, while "a, b"
            // keeps " b" with its space; an empty string gives a set holding one empty tag.
            val tagsSet = tagsStr.split(",").toSet()
            JPushInterface.setTags(mActivity, 1, tagsSet)
        }
    }

    @Subscribe
    fun switchPush(event: PluginEvent) {
        if (SDKConfig.JPUSH_SWITCH == event.type) {
            val param = event.getParams(SDKConfig.SWITCH_PARAM)
            if (SDKConfig.JPUSH_STOP == param) {
                JPushUPSManager.turnOffPush(mActivity) { result: TokenResult? ->
                    if (result != null && result.returnCode == 0) {
                        LogUtil.d("极光推送关闭成功 $result")
                    } else {
                        LogUtil.d("极光推送关闭失败 " + result?.toString())
                    }
                }
                // stopPush runs straight after turnOffPush is started and does not wait for its
                // callback.
                JPushInterface.stopPush(mActivity)
            } else if (SDKConfig.JPUSH_RESUME == param) {
                JPushUPSManager.turnOnPush(mActivity) { result: TokenResult? ->
                    if (result != null && result.returnCode == 0) {
                        LogUtil.d("极光推送开启成功 $result")
                    } else {
                        LogUtil.d("极光推送开启失败 " + result?.toString())
                    }
                }
            }
        }
    }

    private fun setSimulator() { // 处理模拟器通知
        if (JPushUtil.isSimulator(mActivity)) { // 如果模拟器
            //自定义通知样式
            val builder = CustomPushNotificationBuilder(mActivity,
                    AndroidUtil.getLayoutIdentifier(mActivity, "customer_notification_layout"),
                    AndroidUtil.getIdentifier(mActivity, "j_notification_icon"),
                    AndroidUtil.getIdentifier(mActivity, "j_notification_title"),
                    AndroidUtil.getIdentifier(mActivity, "j_notification_text"),
                    AndroidUtil.getIdentifier(mActivity, "j_notification_time")
            )
            builder.layoutIconDrawable = AndroidUtil.getDrawableIdentifier(mActivity, "jpush_notification_icon")
            builder.statusBarDrawable = AndroidUtil.getDrawableIdentifier(mActivity, "jpush_notification_icon")

            //设置通知栏样式
            JPushInterface.setDefaultPushNotificationBuilder(builder)
        }
    }
}
