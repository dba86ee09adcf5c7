package com.u8.sdk.utils;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统工具类
 *
 */
public class SDKTools {

	/**
	 * 获取Assets文件夹下的配置文件
	 *
	 */
	public static Map<String, String> getAssetPropConfig(Activity activity, String propName){
		return readPropertice(activity, propName);
	}

	/**
	 * 读取assets目录下的json文件
	 *
	 */
	private static Map<String, String> readPropertice(Activity activity, String propName) {
		// Returns an empty map, never null, when the asset cannot be read or is not a JSON object.
		// Lines are joined without separators, so a value that spans lines loses its line breaks.
		System.out.println("读取属性文件："+propName);
		Map<String, String> prop = new HashMap<String, String>();
		try {

			InputStreamReader inputReader = new InputStreamReader(activity.getAssets().open(propName), "UTF-8");
			BufferedReader bufReader = new BufferedReader(inputReader);
			//读取json文件转化为string
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = bufReader.readLine()) != null)
				sb.append(line);
			bufReader.close();
			inputReader.close();
			JSONObject js = new JSONObject(sb.toString());
			Iterator<String> ite = js.keys();
			while (ite.hasNext()) {
				String key = ite.next();
				// Each top-level key becomes one entry, and non-string values are stored as their
				// string form.
				String value = js.getString(key);
				System.out.println(key + ":" + value);
				prop.put(key, value);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return prop;
	}

	/**
	 * 检测网络状态
	 *
	 */
	public static boolean isNetworkAvailable(Activity activity) {
		Runtime runtime = Runtime.getRuntime();
		try {
			// One echo request, so ping ends by itself on Android, where it runs until stopped otherwise.
			Process ipProcess = runtime.exec("ping -c 1 www.baidu.com");
			InputStream inputStream = ipProcess.getInputStream();
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "GBK");
			BufferedReader reader = new BufferedReader(inputStreamReader);
			String line = null;
			StringBuffer buffer = new StringBuffer();
			while((line = reader.readLine()) != null){ // 一次读入一行数据
				buffer.append(line);
			}
			System.out.println("返回值为:" + buffer);
			inputStream.close();
			inputStreamReader.close();
			reader.close();
			ipProcess.destroy();
			// Counts as reachable only when "TTL" appears, in any case ("ttl=" on Android), after the
			// first character of the output. Empty output, or a read or exec failure, gives false.
			if(!buffer.toString().equals("") && buffer.toString().toUpperCase().indexOf("TTL") > 0){ // 网络畅通
				return true;
			} else { // 网络不畅通
				return false;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}



	/**
	 * 直接返回传入的资源名
	 */
	public static String getAssetConfigs(Activity activity, String assetName)  {
		return assetName;
	}
}
