/*
 * Hooks named after Application's onCreate, attachBaseContext and onConfigurationChanged, passing
 * along the same Context and Configuration arguments.
 */
package com.u8.sdk;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Implemented by the plug-in Application class that ProxyApplication loads by name; it receives the
 * proxy's lifecycle.
 */
public interface IApplicationListener {

	public void onProxyCreate();

	public void onProxyAttachBaseContext(Context base);

	public void onProxyConfigurationChanged(Configuration config);
}
