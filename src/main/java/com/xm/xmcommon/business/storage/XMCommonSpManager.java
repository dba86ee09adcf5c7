/*
 * Eager singleton that reads and writes strings in one private preferences file. It keeps no
 * Context of its own: each call fetches XMCommonManager's, so using it before setContext ends in a
 * NullPointerException.
 */
package com.xm.xmcommon.business.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.xm.xmcommon.XMCommonManager;

/**
 * XM common's key-value storage, kept in the app's SharedPreferences.
 */
public class XMCommonSpManager {

    private static final XMCommonSpManager INSTANCE = new XMCommonSpManager();

    public static XMCommonSpManager getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        // Fetched on every call rather than cached, so the Context set later through
        // XMCommonManager is the one used.
        return XMCommonManager.getInstance().getContext().getSharedPreferences("xm_common", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background; getString sees the new value at once from
        // memory.
        preferences().edit().putString(key, value).apply();
    }
}
