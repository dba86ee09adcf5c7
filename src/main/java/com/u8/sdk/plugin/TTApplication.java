package com.u8.sdk.plugin;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.u8.sdk.IApplicationListener;

import ralrovex.middle.module.proxy.RalroVexApplication;

/**
 * Feeds the U8 proxy callbacks into the RalroVexApplication lifecycle methods, so that class receives
 * the same attachBaseContext, onCreate and configuration events as a normal Application.
 */
public class TTApplication extends RalroVexApplication implements IApplicationListener{
    private static final String TAG = "TTApplication";

    @Override
    public void onProxyCreate() {
        super.onCreate();
        Log.i(TAG, "onProxyCreate");
    }

    @Override
    public void onProxyAttachBaseContext(Context context) {
        super.attachBaseContext(context);
        Log.i(TAG, "onProxyAttachBaseContext");
    }

    @Override
    public void onProxyConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(TAG, "onProxyConfigurationChanged");
    }
}
