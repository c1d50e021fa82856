package cn.uc.gamesdk;

import android.app.Activity;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the channel's login and pay SDK: it has no screens and no account server. Each call
 * answers at once through the registered receivers' @Subscribe(event = N) methods: initSdk 1,
 * login 4 with a new sid, logout 13, exit 15, pay 7 with the order (it never pays).
 */
public class UCGameSdk {

    private static final UCGameSdk SDK = new UCGameSdk();

    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private int sessions;
    /** The last role data submitted, for tests to read. */
    public SDKParams submitted;

    public static UCGameSdk defaultSdk() {
        return SDK;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        if (!receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        receivers.remove(receiver);
    }

    public void initSdk(Activity activity, SDKParams params) {
        deliver(1);
    }

    public void login(Activity activity, SDKParams params) {
        // Ignores the activity and params and shows no login screen, unlike the channel SDK.
        deliver(4, "sid-" + (++sessions) + "-" + System.currentTimeMillis());
    }

    public void logout(Activity activity, SDKParams params) {
        deliver(13);
    }

    public void exit(Activity activity, SDKParams params) {
        deliver(15);
    }

    /**
     * Only keeps the params; the channel SDK sends the role data to the channel.
     */
    public void submitRoleData(Activity activity, SDKParams params) {
        submitted = params;
    }

    public void pay(Activity activity, SDKParams params) {
        OrderInfo order = new OrderInfo();
        order.orderId = String.valueOf(params.get("cpOrderId"));
        order.orderAmount = Float.parseFloat(String.valueOf(params.get("amount")));
        deliver(7, order);
    }

    /** Delivers an event as the channel's own screens would (23: the user switched account). */
    public void deliver(int event, Object... args) {
        for (SDKEventReceiver receiver : new ArrayList<>(receivers)) {
            for (Method method : receiver.getClass().getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                if (subscribe == null || subscribe.event() != event) {
                    continue;
                }
                method.setAccessible(true);
                try {
                    method.invoke(receiver, args);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
}
