package com.huawei.hms.push;

import android.content.Context;

/** Stand-in for Huawei's push switch: no HMS core here; it keeps the on/off state and answers at once. */
public class HmsMessaging {

    private static final HmsMessaging INSTANCE = new HmsMessaging();

    public boolean pushOn = true;

    public static HmsMessaging getInstance(Context context) {
        return INSTANCE;
    }

    public Task turnOffPush() {
        pushOn = false;
        return new Task();
    }

    public Task turnOnPush() {
        pushOn = true;
        return new Task();
    }

    public interface OnCompleteListener {
        void onComplete(Task task);
    }

    public static class Task {

        /**
         * Calls the listener at once and always succeeds; HMS tasks complete later and can fail.
         */
        public Task addOnCompleteListener(OnCompleteListener listener) {
            listener.onComplete(this);
            return this;
        }

        public boolean isSuccessful() {
            return true;
        }

        public Exception getException() {
            return null;
        }
    }
}
