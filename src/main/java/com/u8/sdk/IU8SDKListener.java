/*
 * Receives each CallbackResult that U8SDK.callbackResult forwards.
 */
package com.u8.sdk;

public interface IU8SDKListener
{
	public void callbackResult(CallbackResult result);
}
