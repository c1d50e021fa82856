/*
 * Bridges the host event bus to UCGameSdk: bus handlers forward game requests to the SDK using the
 * Activity captured on CreateEvent, and an SDKEventReceiver turns the SDK's numbered callbacks
 * into UserSDKCallback and PaySDKCallback reports. CreateEvent must arrive first, since it sets
 * the Activity and registers the receiver that later results flow through. Payment runs in two
 * stages. The server order from SDKUtil.createOrder is kept in payInfo and its signInfo drives the
 * SDK payment. The SDK's order callbacks later hand that same payInfo to SDKUtil.checkOrder.
 */
package com.fenmetix.supersdk.plugin

import android.app.Activity
import android.os.Looper
import cn.gundam.sdk.shell.even.SDKEventReceiver
import cn.gundam.sdk.shell.even.Subscribe
import cn.gundam.sdk.shell.open.OrderInfo
import cn.gundam.sdk.shell.open.ParamInfo
import cn.gundam.sdk.shell.open.UCOrientation
import cn.gundam.sdk.shell.param.SDKParams
import cn.uc.gamesdk.UCGameSdk
import com.fenmetix.libsupersdk.asdk.PaySDKCallback
import com.fenmetix.libsupersdk.asdk.UserSDKCallback
import com.fenmetix.libsupersdk.bus.BusProvider
import com.fenmetix.libsupersdk.constants.ErrorAction
import com.fenmetix.libsupersdk.event.CreateEvent
import com.fenmetix.libsupersdk.event.DestroyEvent
import com.fenmetix.libsupersdk.event.ExitEvent
import com.fenmetix.libsupersdk.event.InitEvent
import com.fenmetix.libsupersdk.event.LoginEvent
import com.fenmetix.libsupersdk.event.LogoutEvent
import com.fenmetix.libsupersdk.event.PayEvent
import com.fenmetix.libsupersdk.event.SubmitDataEvent
import com.fenmetix.libsupersdk.model.ErrorInfo
import com.fenmetix.libsupersdk.model.PayInfo
import com.fenmetix.libsupersdk.util.AndroidUtil
import com.fenmetix.libsupersdk.util.JSONUtil
import com.fenmetix.libsupersdk.util.LogUtil
import com.fenmetix.libsupersdk.util.SDKUtil
import java.util.HashMap
import org.json.JSONObject

/**
 * UC SDK.
 */
class AndUC {

    /**
     * Set only by create, so any handler that runs before a CreateEvent throws because the
     * property is still uninitialized.
     */
    private lateinit var mActivity: Activity

    private val receiver: SDKEventReceiver
    /**
     * Read from app metadata in init and sent as notify_url with each order; if init never ran it
     * stays null and is replaced by an empty value.
     */
    private var notifyUrl: String? = null
    /**
     * Holds the last order returned by the server. It is kept after payment so the SDK's later
     * order callbacks can check it, and each new pay replaces it.
     */
    private var payInfo: PayInfo? = null

    init {
        // Registers with the bus only when constructed on the main thread; if built on another
        // thread, none of the bus handlers below are ever called.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            BusProvider.getInstance().register(this)
        }

        // UC SDK callbacks, dispatched by event id
        receiver = object : SDKEventReceiver() {

            @Subscribe(event = 1)
            private fun onInitSuccess() {
                UserSDKCallback.getInstance().initSuccess()
            }

            @Subscribe(event = 2)
            private fun onInitFailed(msg: String) {
                UserSDKCallback.getInstance().initFail(
                    ErrorInfo(ErrorAction.SDK_INIT_FAILED, "九游初始化失败，$msg")
                )
            }

            @Subscribe(event = 4)
            private fun onLoginSuccess(sid: String) {
                val data = HashMap<String, String>()
                data["sdk_version"] = "1"
                // The SDK session id is the only credential passed on for server-side
                // verification, tagged with sdk_version 1.
                SDKUtil.doVerifyUser("", sid, "", data)
            }

            @Subscribe(event = 23)
            private fun onSwitchAccount(sid: String) {
                LogUtil.d("请求切换用户")
                // An account switch is reported as a logout followed by a fresh SDK login, so the
                // host sees the old user leave before the new one signs in.
                UserSDKCallback.getInstance().logoutSuccess()
                loginInternal()
            }

            @Subscribe(event = 5)
            private fun onLoginFailed(msg: String) {
                UserSDKCallback.getInstance().loginFail(
                    ErrorInfo(ErrorAction.SDK_LOGIN_FAILED, "九游登陆失败，$msg")
                )
            }

            @Subscribe(event = 13)
            private fun onLogoutSuccess() {
                UserSDKCallback.getInstance().logoutSuccess()
            }

            @Subscribe(event = 14)
            private fun onLogoutFailed() {
                LogUtil.d("退出账号失败")
            }

            @Subscribe(event = 15)
            private fun onExitSuccess() {
                UserSDKCallback.getInstance().exitPage()
            }

            @Subscribe(event = 16)
            private fun onExitFailed() {
                LogUtil.d("取消退出游戏")
            }

            @Subscribe(event = 7)
            private fun onCreateOrderSuccess(info: OrderInfo) {
                // Both this and the payment-closed callback lead to the same server check, so the
                // order is verified whether the user paid or closed the page.
                handlePayResult("订单创建", info)
            }

            @Subscribe(event = 8)
            private fun onPayUserExit(info: OrderInfo) {
                handlePayResult("支付界面关闭", info)
            }
        }
    }

    @com.fenmetix.libsupersdk.bus.Subscribe
    fun create(event: CreateEvent) {
        mActivity = event.context as Activity
        // Registering here rather than in init means the receiver is already in place to catch the
        // init result callbacks.
        UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver)
    }

    @com.fenmetix.libsupersdk.bus.Subscribe
    fun init(event: InitEvent) {
        val gameId = AndroidUtil.getAppMetaData(mActivity, "GAME_ID")
        notifyUrl = AndroidUtil.getAppMetaData(mActivity, "NOTIFY_URL")
        // A missing GAME_ID fails init before anything is sent to the SDK.
        if (gameId.isNullOrEmpty()) {
            UserSDKCallback.getInstance().initFail(
                ErrorInfo(ErrorAction.SDK_INIT_FAILED, "九游初始化失败，请检查参数")
            )
            return
        }

        val gameParam = ParamInfo().apply {
            this.gameId = gameId.toInt()
            orientation = UCOrientation.LANDSCAPE
        }

        val sdkParams = SDKParams().apply {
            put("gameParams", gameParam)
            put("game_had_request_permission", false)
        }

        // Only exceptions thrown synchronously are caught here; success and asynchronous failure
        // arrive through the receiver's init callbacks.
        try {
            UCGameSdk.defaultSdk().initSdk(mActivity, sdkParams)
        } catch (e: Exception) {
            UserSDKCallback.getInstance().initFail(
                ErrorInfo(ErrorAction.SDK_INIT_FAILED, "九游初始化失败，${e.message}")
            )
        }
    }

    @com.fenmetix.libsupersdk.bus.Subscribe
    fun login(event: LoginEvent) {
        loginInternal()
    }

    fun loginInternal() {
        try {
            UCGameSdk.defaultSdk().login(mActivity, null)
        } catch (e: Exception) {
            UserSDKCallback.getInstance().loginFail(
                ErrorInfo(ErrorAction.SDK_LOGIN_FAILED, "九游登陆失败，${e.message}")
            )
        }
    }

    @com.fenmetix.libsupersdk.bus.Subscribe
    fun logout(event: LogoutEvent) {
        try {
            UCGameSdk.defaultSdk().logout(mActivity, null)
        } catch (e: Exception) {
            LogUtil.d("退出账号失败")
        }
    }

    @com.fenmetix.libsupersdk.bus.Subscribe
    fun exit(event: ExitEvent) {
        try {
            UCGameSdk.defaultSdk().exit(mActivity, null)
        } catch (e: Exception) {
            LogUtil.d("退出游戏失败")
        }
    }

    @com.fenmetix.libsupersdk.bus.Subscribe
    fun submit(event: SubmitDataEvent) {
        // Only events whose ext is CreateRole, login or LevelUp reach the SDK; a missing ext or
        // any other value is dropped silently.
        if (event.data.containsKey("ext")) {
            when (event.data["ext"]) {
                "CreateRole", "login", "LevelUp" -> submitRoleData(event.data)
                else -> return
            }
        }
    }

    private fun submitRoleData(data: Map<String, String>) {
        val params = SDKParams().apply {
            put("roleId", data["roleId"])
            put("roleName", data["roleName"])
            // An absent level is put as null, since toLong is only applied when a value exists.
            put("roleLevel", data["roleLevel"]?.toLong())
            put("zoneId", data["zoneId"])
            put("zoneName", data["zoneName"])
            if (data.containsKey("role_create_time")) {
                // Keeps the first ten characters, so a millisecond timestamp such as 1234567890123
                // is sent as 1234567890 seconds; if the key is absent, roleCTime is left unset.
                put("roleCTime", data["role_create_time"]?.substring(0, 10)?.toLong())
            }
        }

        try {
            UCGameSdk.defaultSdk().submitRoleData(mActivity, params)
        } catch (e: Exception) {
            LogUtil.d("九游提交用户数据失败")
        }
    }

    @com.fenmetix.libsupersdk.bus.Subscribe
    fun pay(event: PayEvent) {
        val data = event.paymentData

        val extras = HashMap<String, String>()
        extras["notify_url"] = notifyUrl ?: ""
        extras["sdk_version"] = "7"

        // The callback runs once the server answers, and the reply is stored in payInfo before the
        // SDK payment starts, which handlePayResult later relies on.
        SDKUtil.createOrder(data, extras) {
            payInfo = PayInfo(it)
            if (payInfo!!.isOk()) {
                doPay()
            } else {
                PaySDKCallback.getInstance().payFail(
                    ErrorInfo(ErrorAction.GET_ORDERID_ERROR, "Get OrderId Failed.")
                )
            }
        }
    }

    private fun doPay() {
        // signInfo is parsed as a JSON object whose entries become the SDK's payment parameters;
        // parsing happens inside the try, so malformed JSON is reported as a pay failure.
        val signInfo = payInfo?.getExtra("signInfo") ?: ""

        try {
            val params = SDKParams().apply {
                val jsonObj = JSONObject(signInfo)
                putAll(JSONUtil.getMapObjFromJsonObj(jsonObj))
            }
            UCGameSdk.defaultSdk().pay(mActivity, params)
        } catch (e: Exception) {
            PaySDKCallback.getInstance().payFail(
                ErrorInfo(ErrorAction.SDK_PAY_FAIL, "UC支付失败,${e.message}")
            )
        }
    }

    private fun handlePayResult(what: String, info: OrderInfo) {
        // An SDK order callback with no server order on record, for example without a prior pay in
        // this instance, is reported as a failure instead of being checked.
        if (payInfo == null) {
            PaySDKCallback.getInstance().payFail(
                ErrorInfo(ErrorAction.SDK_PAY_FAIL, "UC支付失败,payInfo订单为空")
            )
            return
        }
        printPayInfo(what, info)
        // Checks the stored server order, not the SDK's OrderInfo, which is only logged.
        SDKUtil.checkOrder(payInfo!!)
    }

    private fun printPayInfo(what: String, info: OrderInfo) {
        var log = "$what: "
        log += "orderId: ${info.orderId},"
        log += "orderAmount: ${info.orderAmount},"
        log += "payWay: ${info.payWay},"
        log += "payWayName: ${info.payWayName}"
        LogUtil.d(log)
    }

    @com.fenmetix.libsupersdk.bus.Subscribe
    fun destroy(event: DestroyEvent) {
        // Unregisters only the SDK receiver; the bus registration made at construction is left in
        // place.
        UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver)
    }
}
