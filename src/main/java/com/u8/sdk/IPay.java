/*
 * Contract for a payment component, given one filled PayParams per purchase.
 */
package com.u8.sdk;

public interface IPay {

	public void pay(PayParams params);
}
