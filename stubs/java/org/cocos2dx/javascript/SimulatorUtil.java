/*
 * Flags an emulator from Build fingerprint, model, hardware or product markers; the context goes
 * unused.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.os.Build;

/**
 * Stand-in for the host game's own SimulatorUtil: decides from the device's Build values whether
 * the game runs in an emulator.
 */
public class SimulatorUtil {

    public static boolean checkSimulator(Context context) {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        return fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || fingerprint.contains("robolectric") || model.contains("Emulator")
                || model.contains("Android SDK built for") || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE) || String.valueOf(Build.PRODUCT).contains("sdk");
    }
}
