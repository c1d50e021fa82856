/*
 * Reflection-based event bus. register records each public method that carries @Subscribe and
 * takes one parameter, and post calls every recorded method whose parameter type accepts the
 * event. Delivery is synchronous, on the posting thread, in registration order.
 */
package com.fenmetix.libsupersdk.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 事件总线：插件注册后，事件在发送线程上交给参数类型匹配的 @Subscribe 方法
 */
public class BusProvider {

    private static final BusProvider INSTANCE = new BusProvider();

    private final List<Object[]> handlers = new ArrayList<>();

    public static BusProvider getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object target) {
        // getMethods includes inherited public methods. Registering the same object twice records
        // its handlers twice, so each event then reaches them twice.
        for (Method method : target.getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class) && method.getParameterTypes().length == 1) {
                handlers.add(new Object[]{target, method});
            }
        }
    }

    public void post(Object event) {
        List<Object[]> current;
        synchronized (this) {
            // Works on a copy taken under the lock, so a handler may register others during
            // dispatch without disturbing this loop.
            current = new ArrayList<>(handlers);
        }
        for (Object[] handler : current) {
            Method method = (Method) handler[1];
            // Matching uses isInstance, so a handler for a supertype, or for Object, also receives
            // subclass events.
            if (!method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                method.invoke(handler[0], event);
            } catch (InvocationTargetException e) {
                // A handler's exception stops delivery to the remaining handlers. A runtime
                // exception is rethrown unwrapped, and any other cause is wrapped.
                Throwable cause = e.getCause();
                throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
