/*
 * Eager singleton holding the Context that the rest of XM common reads through getContext.
 * setContext must run before init and before any storage access, since both pass on or dereference
 * this field.
 */
package com.xm.xmcommon;

import android.content.Context;

import com.xm.xmcommon.util.XMDeviceIdUtil;

/**
 * Entry of XM common: holds the app's Context, which its storage needs, and on init reads the
 * device ids once so they are cached for later requests.
 */
public class XMCommonManager {

    private static final XMCommonManager INSTANCE = new XMCommonManager();
    private Context context;

    public static XMCommonManager getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void init() {
        // The return values are discarded; the calls are made only for their caching effect.
        XMDeviceIdUtil.getAndroidID(context);
        XMDeviceIdUtil.getIme(context);
    }
}
