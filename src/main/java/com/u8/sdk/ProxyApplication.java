/*
 * Application that hands its lifecycle to an optional plugin listener. During attachBaseContext it
 * creates the fixed class com.u8.sdk.plugin.TTApplication by reflection, using its no-argument
 * constructor. If that class is missing or cannot be created, the error is printed and every hook
 * only calls super and logs. Android calls attachBaseContext before onCreate, so the listener is
 * already set when the later hooks read it.
 */
package com.u8.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

/**
 * 全局Application获取类
 * 作用：获取Application的上下文，进行一些预初始化
 *
 */
public class ProxyApplication extends Application{
	
	private IApplicationListener listener;
	private static final String TAG = "ProxyApplication";
	
	@Override
    public void attachBaseContext(Context base){
       super.attachBaseContext(base);
    
       listener = initProxyApplication();
       if(listener != null){
    	   listener.onProxyAttachBaseContext(base);
       }
       
       Log.i(TAG, "attachBaseContext");
    }
	
	@Override
	public void onCreate(){
		super.onCreate();
		
		if(listener != null){
			listener.onProxyCreate();
		}
		
		Log.i(TAG, "onCreate");
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig){
		super.onConfigurationChanged(newConfig);
		
		if(listener != null){
			listener.onProxyConfigurationChanged(newConfig);
		}
		
		Log.i(TAG, "onConfigurationChanged");
	}
	
	private IApplicationListener initProxyApplication(){
		//游戏方可以在这一步初始化自己特定的Application类
		Class<?> cls = null;
		IApplicationListener listener = null;
		try {
			cls = Class.forName("com.u8.sdk.plugin.TTApplication");
			listener = (IApplicationListener) cls.newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} 

		return listener;
	}
}
