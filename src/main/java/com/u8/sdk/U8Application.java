/*
 * Application class that reuses RalroVexApplication's startup. Android calls attachBaseContext
 * before onCreate, and onConfigurationChanged may come at any later time.
 */
package com.u8.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import ralrovex.middle.module.proxy.RalroVexApplication;

/**
 * Adds only log lines; each override calls the RalroVexApplication version first.
 */
public class U8Application extends RalroVexApplication{
	
	private static final String TAG = "U8Application";
	
	@Override
	public void onCreate(){
		super.onCreate();
		
		Log.i(TAG, "onCreate");
	}

	@Override
	public void attachBaseContext(Context base){
		super.attachBaseContext(base);
		Log.i(TAG, "attachBaseContext");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		Log.i(TAG, "onConfigurationChanged");
	}
}
