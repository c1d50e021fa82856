/*
 * Guesses whether the app runs on an emulator from Build fields.
 */
package com.fenmetix.supersdk.jpush;

import android.content.Context;
import android.os.Build;

public class JPushUtil {

    /**
     * 是否模拟器：按 Build 的指纹、型号、厂商、产品和硬件判断
     */
    public static boolean isSimulator(Context context) {
        // Any one match is enough, except brand and device, which must both start with "generic".
        // For example, a FINGERPRINT starting with "generic" alone returns true.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.MANUFACTURER.contains("Genymotion")
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.contains("sdk")
                || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu");
    }
}
