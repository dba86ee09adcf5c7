/*
 * Application base for the channel SDK; its only step beyond the platform's onCreate is one debug
 * log line.
 */
package com.brabevel.yysdk;

import android.app.Application;

import com.brabevel.sdk.utils.LogUtil;

/**
 * The channel SDK's Application base.
 */
public class BrabeVelApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d("BrabeVelApplication onCreate");
    }
}
