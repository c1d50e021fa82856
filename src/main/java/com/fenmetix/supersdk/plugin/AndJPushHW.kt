/*
 * Adds Huawei HMS push switching to the same JPush switch event. After a CreateEvent stores the
 * Activity, a stop or resume request turns HMS push off or on, but only on HUAWEI or HONOR branded
 * devices. The HMS call completes asynchronously and its outcome is only logged.
 */
package com.fenmetix.supersdk.plugin

import android.app.Activity
import android.os.Build
import android.os.Looper
import com.huawei.hms.push.HmsMessaging
import com.fenmetix.libsupersdk.bus.BusProvider
import com.fenmetix.libsupersdk.bus.Subscribe
import com.fenmetix.libsupersdk.event.CreateEvent
import com.fenmetix.libsupersdk.event.PluginEvent
import com.fenmetix.libsupersdk.util.LogUtil
import com.fenmetix.supersdk.jpush.SDKConfig

class AndJPushHW {

    private lateinit var mActivity: Activity

    init {
        // As with AndJPush, an instance constructed off the main thread stays unsubscribed.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BusProvider.getInstance().register(this)
        }
    }

    @Subscribe
    fun onCreate(event: CreateEvent) {
        mActivity = event.context as Activity
    }

    @Subscribe
    fun switchPush(event: PluginEvent) {
        // AndJPush matches the same SDKConfig values, so one switch event reaches both plugins;
        // this one only adds the HMS call.
        if (SDKConfig.JPUSH_SWITCH == event.type) {
            val param = event.getParams(SDKConfig.SWITCH_PARAM)
            if (SDKConfig.JPUSH_STOP == param) {
                // Build.BRAND is compared case-insensitively, so "huawei" or "Honor" also match;
                // on any other brand the request does nothing here.
                if (Build.BRAND.equals("HUAWEI", ignoreCase = true) //华为
                        || Build.BRAND.equals("HONOR", ignoreCase = true)) { //荣耀
                    LogUtil.d("华为关闭推送")
                    // getInstance takes the stored Activity, so a CreateEvent must have been
                    // handled first or reading the lateinit field throws.
                    HmsMessaging.getInstance(mActivity).turnOffPush()
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                LogUtil.d("华为关闭推送成功")
                            } else {
                                LogUtil.d("华为关闭推送失败，ret=" + task.exception.message)
                            }
                        }
                }
            } else if (SDKConfig.JPUSH_RESUME == param) {
                if (Build.BRAND.equals("HUAWEI", ignoreCase = true) //华为
                        || Build.BRAND.equals("HONOR", ignoreCase = true)) { //荣耀
                    LogUtil.d("华为重新打开推送")
                    // Resume mirrors stop, with the same brand gate, turnOnPush in place of
                    // turnOffPush, and a result that is only logged.
                    HmsMessaging.getInstance(mActivity).turnOnPush()
                        .addOnCompleteListener { task ->
                            if (task.isSuccessful) {
                                LogUtil.d("华为重新打开推送成功")
                            } else {
                                LogUtil.d("华为重新打开推送失败，ret=" + task.exception.message)
                            }
                        }
                }
            }
        }
    }
}
