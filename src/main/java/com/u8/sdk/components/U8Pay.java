/*
 * Lazy singleton wrapping the pay component. init must run first: it asks ComponentFactory for the
 * object configured under "pay_class" and casts it to IPay. Until then, or if that lookup yields
 * null, pay returns without doing anything and without any error.
 */
package com.u8.sdk.components;

import com.u8.sdk.ComponentFactory;
import com.u8.sdk.IPay;
import com.u8.sdk.PayParams;

public class U8Pay {

    private static U8Pay instance = null;
    private IPay payComponent;

    private U8Pay() {
    }

    public static U8Pay getInstance() {
        if (instance == null) {
            instance = new U8Pay();
        }
        return instance;
    }

    public void init() {
        payComponent = (IPay) ComponentFactory.getInstance().initComponent("pay_class");
    }

    public void pay(PayParams params) {
        // A pay before init is dropped here rather than failing with a NullPointerException.
        if (payComponent == null) {
            return;
        }
        payComponent.pay(params);
    }
}
