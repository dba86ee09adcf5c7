/*
 * Singleton whose calls only write a line to the log.
 */
package com.xm.xmlog;

import android.util.Log;

/**
 * Stand-in for the XM log analytics library (not served): it writes what it is told to the log
 * instead of sending it.
 */
public class XMLogManager {

    private static final XMLogManager INSTANCE = new XMLogManager();

    public static XMLogManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        Log.i("XMLog", "init");
    }

    public void onReadPhoneStatePermissionGranted() {
        Log.i("XMLog", "read phone state granted");
    }
}
