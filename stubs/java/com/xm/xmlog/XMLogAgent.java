/*
 * Page resume and pause events are only logged.
 */
package com.xm.xmlog;

import android.util.Log;

/**
 * Stand-in for the XM log analytics library (not served): page visits go to the log instead of
 * the analytics service.
 */
public class XMLogAgent {

    public static void onResume(String page) {
        Log.i("XMLog", "resume " + page);
    }

    public static void onPause(String page) {
        Log.i("XMLog", "pause " + page);
    }
}
