/*
 * Static entry point the game calls for init, login, logout, pay, role data, and device or plugin
 * info. It is also the hub that forwards Activity lifecycle events and action results. init stores
 * the Activity, loads config.json into the shared developInfo, fills the static device fields,
 * queues U8User and U8Pay init on the UI thread, and reads the game id from manifest meta-data.
 * Each user or pay action is wrapped in a Runnable and run through the stored Activity. Results
 * come back through callbackResult to the registered IU8SDKListener.
 */
package com.u8.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import com.u8.sdk.components.U8Pay;
import com.u8.sdk.components.U8User;

import org.cocos2dx.javascript.SimulatorUtil;
import org.json.JSONException;
import org.json.JSONObject;

public class U8SDK {
	
	
	private static U8SDK instance;
	private IU8SDKListener listener;
	private Activity context;
	private IActivityListener activityCallback;
	/**
	 * Static so the static getPluginInfo can read it; it is set only by init and is null until
	 * then.
	 */
	private static SDKConfigData developInfo;
	/**
	 * The device fields below are written by setDeviceInfo and read by getDeviceInfo.
	 */
	public static String U8simulator;
	public static String U8deviceId;
	public static String U8phoneType;
	public static String U8bundle;
	public static String U8sysVersion;
	/**
	 * Game id from meta-data, or "" when that key is absent; when non-empty it overrides app_id in
	 * getPluginInfo.
	 */
	public static String mygameid;
	private U8SDK() {
		mainThreadHandler = new Handler(Looper.getMainLooper());
	}

	public static U8SDK getInstance() {
		if (instance == null) {
			instance = new U8SDK();
		}
		return instance;
	}
	
	public SDKConfigData getSDKParams() {
		return developInfo;
	}
	
	/**
	 * Returns 0 before init or when the config lacks the sdkchanel key; otherwise the value is
	 * parsed as an int, e.g. "3" gives 3.
	 */
	public int getCurrChannel() {
		if (developInfo == null || !developInfo.contains("sdkchanel")) {
			return 0;
		}
		return developInfo.getInt("sdkchanel");
	}
	
	public void setSDKListener(IU8SDKListener listener) {
		this.listener = listener;
	}

	public void setActivityCallback(IActivityListener activityCallback) {
		this.activityCallback = activityCallback;
	}

	private Handler mainThreadHandler;

	/**
	 * 初始化U8 所有组件
	 */
	public void init(final Activity activity) {
		// Stored first because ComponentFactory, setDeviceInfo and runOnMainThread all read it,
		// through getContext or this field.
		this.context = activity;

		// 初始化所有组件
		ComponentFactory.getInstance().init(activity);

		// 参数初始化
		developInfo = ComponentFactory.getInstance().getSDKConfigData();
		// Needs context already set, since it reads the Activity's package manager and content
		// resolver.
		instance.setDeviceInfo();

		// U8执行初始化
		instance.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				U8User.getInstance().init();
				U8Pay.getInstance().init();
			}
		});
		try {
			// Without GET_META_DATA the returned metaData would be null.
			ApplicationInfo infos=context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// An application without meta-data is read as one with no keys.
			if(infos.metaData==null){
				infos.metaData=new Bundle();
			}
			// Bundle.getString returns null for a value stored as a number. The id is then read
			// with getInt, e.g. 1001 becomes "1001", and an absent key becomes "", so app_id from
			// config.json stays.
			String gameid=infos.metaData.getString("RALROVEX_GAME_ID");
			infos.metaData.getString("MY_GAME_CHANEL");
			// 游戏ID可能以数字形式配置在meta-data中
			if(gameid==null){
				 gameid=infos.metaData.containsKey("RALROVEX_GAME_ID")?infos.metaData.getInt("RALROVEX_GAME_ID")+"":"";

			}
			mygameid=gameid;
		}catch (PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}


	}

	/**
	 * 切换线程执行
	 * 
	 * @param runnable
	 * 
	 * */
	public void runOnMainThread(Runnable runnable) {
		Log.i("U8SDK", "diaoyong");
		// Without an Activity the runnable is dropped silently, so actions called before init do
		// nothing. runOnUiThread runs it at once when already on the UI thread, and otherwise
		// queues it.
		if (context != null) {
			System.out.println("在UI线程中调用");
			context.runOnUiThread(runnable);
		}
	}

	public static void upEvent(final String eventJsonStr) {
	}

	/**
	 * Builds a JSON string with the configured pay and user classes, pay type, channel and app id;
	 * mygameid replaces app_id when non-empty. It reads developInfo and mygameid directly, so init
	 * must have finished first. A key missing from config.json gives null, and org.json leaves out
	 * a key put with a null value.
	 */
	public static String getPluginInfo(){
        JSONObject object = new JSONObject();
        System.out.println("sdk初始化11111111调用getPluginInfo");
        String payType = developInfo.getString("pay_class");
        String userType =  developInfo.getString("user_class");
        String appPayType = developInfo.getString("pay_type");
        String channel = developInfo.getString("channel");
        String appid = developInfo.getString("app_id");
		if(!mygameid.isEmpty()){
			appid=mygameid;
		}
        try {

            object.put("U8Pay", payType);
            object.put("U8User", userType);
            object.put("payType", appPayType);
            object.put("channel", channel);
            object.put("appId", appid);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return object.toString();
    }

	public static void login() {

		System.out.println("U8SDK调用登录");
		// The call returns before the login starts; the login itself runs on the UI thread.
		getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				U8User.getInstance().login();
			}
		});
	}

	/**
	 * 退出账号 可以在游戏内进行使用
	 */
	public static void loginOut() {

		// Calls U8User.loginOut, which is separate from the instance method logout, which calls
		// U8User.logout.
		System.out.println("U8SDK调用登出");
		getInstance().runOnMainThread(new Runnable() {

			@Override
			public void run() {
				U8User.getInstance().loginOut();
			}
		});
	}

	/**
	 * 退出游戏
	 */
	public void exitApp() {
		System.out.println("U8SDK调用退出游戏");
		instance.runOnMainThread(new Runnable() {

			@Override
			public void run() {
				U8User.getInstance().exitApp();
			}
		});
	}

	/**
	 * 支付
	 */
	public static void pay(final String payInfo) {
		// payInfo must be a JSON object holding all seventeen keys read below. The parse runs on
		// the UI thread, so bad input only prints a stack trace there and the caller never sees an
		// error.
		System.out.println("调用U8支付"+payInfo);
		getInstance().runOnMainThread(new Runnable(

		) {
			@Override
			public void run() {
				try {
					JSONObject jo=new JSONObject(payInfo);
					String productId=jo.getString("productId");
					String productName=jo.getString("productName");
					String payId=jo.getString("payId");
					// getInt also accepts numeric strings, e.g. "price":"600" gives 600; a
					// non-numeric value throws, and no payment is made.
					int price=jo.getInt("price");
					int buyNum=jo.getInt("buyNum");
					int coinNum=jo.getInt("coinNum");
					String serverId=jo.getString("serverId");
					String serverName=jo.getString("serverName");
					String roleId=jo.getString("roleId");
					String roleName=jo.getString("roleName");
					int roleLevel=jo.getInt("roleLevel");
					String extension=jo.getString("extension");
					String callbackUrl=jo.getString("callbackUrl");
					String cpOrderId=jo.getString("cpOrderId");
					String sdkUserId=jo.getString("sdkUserId");
					String vip=jo.getString("vip");
					String gameName=jo.getString("gameName");
					PayParams payparame = new PayParams();
					payparame.setProductId(productId);
					payparame.setProductName(productName);
					payparame.setPayid(payId);
					payparame.setPrice(price);
					payparame.setBuyNum(buyNum);
					payparame.setCoinNum(coinNum);
					payparame.setServerId(serverId);
					payparame.setServerName(serverName);
					payparame.setRoleId(roleId);
					payparame.setRoleName(roleName);
					payparame.setRoleLevel(roleLevel);
					payparame.setExtension(extension);
					payparame.setCallbackUrl(callbackUrl);
					payparame.setCpOrderId(cpOrderId);
					payparame.setSdkUserId(sdkUserId);
					payparame.setVip(vip);
					payparame.setGameName(gameName);

					U8Pay.getInstance().pay(payparame);
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
	}

	public static void upRoleData(final String roleInfo) {
		getInstance().runOnMainThread(new Runnable() {
			@Override
			public void run() {
				U8User.getInstance().upRoleData(roleInfo);
			}
		});
	}
	public void logout() {
		System.out.println("U8SDK调用登录");
		instance.runOnMainThread(new Runnable() {
			@Override
			public void run() {
				U8User.getInstance().logout();
			}
		});
	}
	
	/**
	 * Reads the fields set by setDeviceInfo. Before that they are null and org.json leaves those
	 * keys out, so the result is "{}".
	 */
	public static String getDeviceInfo(){
        JSONObject object = new JSONObject();
        try {
            object.put("bundle", U8SDK.U8bundle);
            object.put("phoneType", U8SDK.U8phoneType);
            object.put("deviceId", U8SDK.U8deviceId);
            object.put("simulator", U8SDK.U8simulator);
            object.put("sysVersion",U8SDK.U8sysVersion);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return object.toString();
	}

	public Activity getContext() {
		return context;
	}

	/**
	 * Always logs the code and message; without a registered listener the result goes nowhere
	 * else.
	 */
	public void callbackResult(CallbackResult result) {
		Log.e("U8SDK Action Result:", "code:" + result.getCode() + ";msg:"
				+ result.getMessage());
		if (listener != null) {
			listener.callbackResult(result);
		}
	}

	/**
	 * The host Activity forwards its lifecycle calls through the methods below; each does nothing
	 * until setActivityCallback registers a listener.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (activityCallback != null) {
			activityCallback.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onBackPressed() {
		if (activityCallback != null) {
			activityCallback.onBackPressed();
		}

	}

	public void onPause() {
		if (activityCallback != null) {
			activityCallback.onPause();
		}

	}

	public void onResume() {
		if (activityCallback != null) {
			activityCallback.onResume();
		}

	}

	public void onNewIntent(Intent intent) {
		if (activityCallback != null) {
			activityCallback.onNewIntent(intent);
		}

	}

	public void onStop() {
		if (activityCallback != null) {
			activityCallback.onStop();
		}

	}

	public void onDestroy() {

		if (activityCallback != null) {
			Log.i("onDestroy", "4444444444");
			activityCallback.onDestroy();
		}

	}

	public void onRestart() {
		if (activityCallback != null) {
			activityCallback.onRestart();
		}

	}

	public void onStart() {
		if (activityCallback != null) {
			activityCallback.onStart();
		}

	}


	/**
	 * Fills the static device fields from the stored Activity and Build. Any exception is printed
	 * and logged, and fields not yet written keep their earlier values.
	 */
	public void setDeviceInfo(){


		System.out.println("sdk初始化11111111调用setDeviceInfo");
		try {
			String deviceId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			PackageInfo packageInfo=context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			String simulators="";
			// The check result is stored as text: "1" for an emulator and "0" for a real device.
			if(SimulatorUtil.checkSimulator(context)){
				Log.d("checkSimulator", "当前是模拟器环境");
				simulators="1";
			}else{
				Log.d("checkSimulator", "当前是真机环境");
				simulators="0";
			}

			U8SDK.U8deviceId = deviceId;
			U8SDK.U8phoneType  = Build.MODEL;
			U8SDK.U8bundle = packageInfo.packageName;
			U8SDK.U8simulator = simulators;
			U8SDK.U8sysVersion = Build.VERSION.RELEASE;
			Log.d("设备ID",U8SDK.U8deviceId);
			Log.d("手机型号2",U8SDK.U8phoneType);
			Log.d("包名",U8SDK.U8bundle);
			Log.d("模拟器",U8SDK.U8simulator);
			Log.d("系统版本",U8SDK.U8sysVersion);

		} catch (Exception e) {
			e.printStackTrace();
			Log.e("e","读取设备序列号异常："+e.toString());
		}
	}

}
