/*
 * Maps component ids to implementation class names read from the config.json asset, and builds
 * those components by reflection. init must run first. It reads the asset through U8SDK's stored
 * Activity, so U8SDK.init has to set that Activity before calling it. initComponent looks the id
 * up, loads the class and calls its constructor that takes an Activity, passing that same
 * Activity. getSDKConfigData reads the asset again on every call and wraps the map in a new
 * SDKConfigData.
 */
package com.u8.sdk;

import android.app.Activity;
import android.util.Log;

import com.u8.sdk.utils.SDKTools;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class ComponentFactory
{
	private static ComponentFactory instance;
	
	// 组件
	private Map<String,String> supportedComponents;
	
	private ComponentFactory(){
		supportedComponents = new HashMap<String,String>();
	}
	
	/**
	 * 获取ComponentFactory实例
	 * @return  ComponentFactory实例
	 */
	public static ComponentFactory getInstance(){
		if(instance == null){
			instance = new ComponentFactory();
		}
		return instance;
	}
	
	/**
	 * 初始化工厂类
	 */
	public void init(Activity activity){
		loadComponentInfo();
	}
	private boolean isSupportComponent(String id){
		String key = String.valueOf(id);
		return supportedComponents.containsKey(key);
	}
	
	private String getComponentName(String id){
		String key = String.valueOf(id);
		
		if(supportedComponents.containsKey(key)){
			return supportedComponents.get(key);
		}
		
		return null;
	}
	
	public SDKConfigData getSDKConfigData(){
		Map<String, String> config=SDKTools.getAssetPropConfig(U8SDK.getInstance().getContext(), "config.json");
		SDKConfigData sdkConfig=new SDKConfigData(config);
		
		return sdkConfig;
	}
	
	/**
	 * 初始化组件
	 * @return 组件实例，失败时为null
	 */
	public Object initComponent(String id){
		
		String className = null;
		Class<?> cls = null;
			
		try {
			
			// Unknown ids are logged and give null; a null id is looked up as the key "null"
			// because of String.valueOf.
			if(!isSupportComponent(id)){
				Log.e("U8SDK", "The config of the U8SDK is not support plugin className:" + id);
				return null;
			}
			
			className = getComponentName(id);
			
			Log.i("U8SDK", "加载类名："+className);
			cls = Class.forName(className);
			
		} catch (ClassNotFoundException e1) {
			e1.printStackTrace();
			return null;
		}
			
		try {
			Constructor<?> cons;
			// Any failure from here on, such as a class with no (Activity) constructor or a
			// throwing constructor, is printed and gives null.
			cons = cls.getDeclaredConstructor(Activity.class);
			return cons.newInstance(U8SDK.getInstance().getContext());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	private void loadComponentInfo(){
		
		//获取配置文件里的所有配置信息
		supportedComponents = SDKTools.getAssetPropConfig(U8SDK.getInstance().getContext(), "config.json");
		
	}
}
