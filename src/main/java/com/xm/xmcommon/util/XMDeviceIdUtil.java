/*
 * Reads device identifiers and caches them in XMCommonSpManager storage, checking each value
 * before it is used. IMEI is read only up to Android 9 and only with READ_PHONE_STATE. When the
 * Android ID is missing or rejected, a random id is generated and persisted instead, so later
 * calls return the same value.
 */
package com.xm.xmcommon.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.xm.xmcommon.business.storage.XMCommonSpManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class XMDeviceIdUtil {
    /**
     * Android ID values that checkAndroidId treats as invalid; compared by exact string match.
     */
    private static final List<String> INVALID_ANDROID_ID_LIST = new ArrayList<>();

    static {
        INVALID_ANDROID_ID_LIST.add("9774d56d682e549c");
        INVALID_ANDROID_ID_LIST.add("0123456789abcdef");
        INVALID_ANDROID_ID_LIST.add("a5f5faddde9e9f02");
        INVALID_ANDROID_ID_LIST.add("8e17f7422b35fbea");
    }

    /**
     * On Android 10 and above this returns null without reading the cache. Otherwise a cached
     * value that passes checkIme wins; a new value is saved only when valid, and a missing
     * permission, an invalid value or an exception all give null.
     */
    public static String getIme(Context context) {
        //安卓10及以上系统读取imei权限收回，直接返回null
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return null;
        }
        String localIme = XMCommonSpManager.getInstance().getString("key_ime", null);
        if (!checkIme(localIme)) {
            try {
                TelephonyManager telephonyManager = null;
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    //这个方法在安卓10不再可用
                    localIme = telephonyManager.getDeviceId();
                }


                if (!checkIme(localIme)) {
                    return null;
                }

                saveIme(localIme);

            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        }
        return localIme;
    }

    /**
     * Cached value first; otherwise the system value is saved right away, even if invalid, and
     * then replaced by the persisted generated uid when checkAndroidId rejects it. If the lookup
     * throws, the old cached value is still checked.
     */
    public static String getAndroidID(Context context) {

        String localAndroidId = XMCommonSpManager.getInstance().getString("key_android_id", null);
        if (!checkAndroidId(localAndroidId)) {
            try {
                localAndroidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                saveAndroidId(localAndroidId);

            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!checkAndroidId(localAndroidId)) {
                localAndroidId = getUid();
                saveAndroidId(localAndroidId);
            }

        }
        return localAndroidId;
    }

    /**
     * Generated once and then reused from storage, so the fallback id stays the same across calls.
     */
    private static String getUid() {
        String uid = XMCommonSpManager.getInstance().getString("key_device_uid", null);

        if (TextUtils.isEmpty(uid)) {
            uid = generateUid();
            XMCommonSpManager.getInstance().putString("key_device_uid", uid);

        }
        return uid;
    }



    private static String generateUid() {
        // "sdk" plus the 32 hex digits of a random UUID without dashes, for 35 characters in
        // total.
        return "sdk" + UUID.randomUUID().toString().replace("-", "");
    }

    public static void saveIme (String ime) {
        XMCommonSpManager.getInstance().putString("key_ime", ime);
    }

    public static void saveAndroidId (String androidId) {
        XMCommonSpManager.getInstance().putString("key_android_id", androidId);
    }

    /**
     * 本地Android id 是否不存在（不存在返回true）
     */
    public static boolean isAndroidIdLocalNotExist() {
        return XMStringUtil.isEmpty(XMCommonSpManager.getInstance().getString("key_android_id", null));

    }

    /**
     * 本地Ime 是否不存在（不存在返回true）
     */
    public static boolean isImeLocalNotExist() {
        return XMStringUtil.isEmpty(XMCommonSpManager.getInstance().getString("key_ime", null));

    }

    /**
     * 检查取得的ime是否合法
     */
    public static boolean checkIme(String ime) {
        if (TextUtils.isEmpty(ime) || "null".equals(ime)) {
            return false;
        }
        if (ime.length() < 3) {
            return false;
        }
        // Counts equal neighbouring pairs: "0000" has 3, which equals length−1, so it is rejected,
        // while "1112" has 2 and passes.
        int equals = 0;
        for (int i = 0; i < ime.length() - 1; i++) {
            if (ime.charAt(i) == ime.charAt(i + 1)) {
                equals += 1;
            }
        }
        if (equals == ime.length() - 1) {
            return false;
        }
        return true;
    }

    /**
     * 检查取得的AndroidId是否合法
     */
    public static boolean checkAndroidId(String androidId) {
        if (TextUtils.isEmpty(androidId) || "null".equals(androidId)) {
            return false;
        }
        if (INVALID_ANDROID_ID_LIST.contains(androidId)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Cached per SIM slot under its own key; only a non-empty cached value short-circuits the
     * lookup.
     */
    public static String getImei(Context context, int slotIndex)
    {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return null;
        }
        String key = "key_ime_with_slot_index_" + slotIndex;
        String localIme1 = XMCommonSpManager.getInstance().getString(key, null);
        if(!XMStringUtil.isEmpty(localIme1))
        {
            return localIme1;
        }
        String deviceId = localIme1;
        try
        {
            // Without the permission, the cached null or empty value is returned.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)
            {
                TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                // Whatever the system returns is stored, including null, so a failed read is
                // retried on the next call.
                deviceId = telephonyManager.getDeviceId(slotIndex);
                XMCommonSpManager.getInstance().putString(key, deviceId);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return deviceId;
    }

}
