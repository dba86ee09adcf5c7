/*
 * Read-only view over a string map of config values. The map is static, so each new instance
 * replaces the map seen by all earlier ones. getInt throws NumberFormatException for a missing or
 * non-numeric value.
 */
package com.u8.sdk;

import java.util.Map;

public class SDKConfigData {
	public static Map<String, String> sdkconfig;

	public SDKConfigData(Map<String, String> sdkconfig) {
		SDKConfigData.sdkconfig = sdkconfig;
	}
	public boolean contains(String param) {
		if (sdkconfig.containsKey(param)) {
			return true;
		}
		return false;
	}
	public int getInt(String param) {
		return Integer.parseInt(sdkconfig.get(param));
	}
	public String getString(String param) {
		System.out.println("打印kkkkkkkkkkkk");
		System.out.println(param);
		String	value=sdkconfig.get(param);
		System.out.println(value);
			return value;

	}
	public boolean getBoolean(String param) {
			return false;
	}
}
