/*
 * Sends debug messages to the platform log under the single tag "BrabeVel".
 */
package com.brabevel.sdk.utils;

import android.util.Log;

public class LogUtil {

    public static void d(String msg) {
        Log.d("BrabeVel", msg);
    }
}
