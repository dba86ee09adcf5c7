/*
 * Pay component that hands each PayParams, together with the activity given at construction, to
 * the shared TTSDK.
 */
package com.u8.sdk.plugin;

import android.app.Activity;

import com.u8.sdk.IPay;
import com.u8.sdk.PayParams;

public class TTPay implements IPay {
    private Activity context = null;
    public TTPay(Activity context){
        this.context = context;
    }

    public void pay(PayParams payParams) {
        TTSDK.getInstance().pay(context,payParams);
    }
}
