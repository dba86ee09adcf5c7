/*
 * Static helpers for device, network, app and consent data, plus a toast and a tap guard. Each
 * method stands alone, and most of them turn a failure into "" or Build.UNKNOWN rather than
 * throwing. The only state is lastClickTime, which the tap guard reads and writes under the class
 * lock. The privacy consent lives in SharedPreferences, so it outlives the process.
 */
package ralrovex.middle.module.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.xm.xmcommon.util.XMDeviceIdUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * Device, app and privacy helpers of the middle layer.
 */
public class RalroVexUtil {

    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * This is zero until the first accepted call, and the guard treats zero as no earlier tap.
     * Tests reset it to zero through reflection.
     */
    private static long lastClickTime;

    /**
     * True for a call that comes within a second of the last accepted one.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // A rejected call leaves lastClickTime alone, so the window runs from the last accepted
        // tap. For example, with an accepted tap at 5000 ms, a call at 5600 is rejected and a call
        // at 6100 is accepted, since 1100 is not under 1000.
        if (lastClickTime > 0 && now - lastClickTime < MIN_CLICK_DELAY_TIME) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The md5 of the app's signing certificate, or "" when it cannot be read.
     */
    public static String getSignMd5Str(Context context) {
        try {
            // Only the first signature is hashed. A null or empty array gives "" rather than an
            // exception.
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            return signatures == null || signatures.length == 0 ? "" : RalroVexMD5.md5(signatures[0].toByteArray());
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String getLocalMacAddress(Context context) {
        try {
            // Any exception here, including a missing service, ends in "".
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The first IPv4 address of the device that is not a loopback one, or "".
     */
    public static String getPhoneIp() {
        try {
            // The first match in the order the interfaces are listed wins. IPv6 addresses are
            // skipped, and any exception while listing is printed and falls through to "".
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSerialNumber() {
        try {
            // Without the permission this call needs, Build.getSerial throws SecurityException,
            // which is reported as Build.UNKNOWN.
            return Build.getSerial();
        } catch (SecurityException e) {
            return Build.UNKNOWN;
        }
    }

    public static String getAndroidID(Context context) {
        return XMDeviceIdUtil.getAndroidID(context);
    }

    /**
     * A stable id made from the build's values, the same on every start of the same device.
     */
    public static String getUniquePsuedoID() {
        String devIDShort = Build.BOARD + Build.BRAND + Build.DEVICE + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT;
        // The two int hash codes are widened to the two 64-bit halves of the UUID. Devices whose
        // build strings match therefore share the same id.
        return new UUID(devIDShort.hashCode(), Build.FINGERPRINT.hashCode()).toString();
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * The screen size in pixels as width*height.
     */
    public static String getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // For example, a 1080 by 2340 screen gives "1080*2340", using the current orientation's
        // width first.
        return metrics.widthPixels + "*" + metrics.heightPixels;
    }

    /**
     * "wifi", "mobile", or "none" without a connected network.
     */
    public static String isWifiOrMobile(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        // Any connected network that is not Wi-Fi, such as ethernet, is reported as "mobile".
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /**
     * The consent stored under FIRST_agree / is_agree: "1" once agreed, "0" before.
     */
    public static String checkIsAgreePrivacy(Context context) {
        return context.getSharedPreferences("FIRST_agree", Context.MODE_PRIVATE).getString("is_agree", "0");
    }

    public static void setIsAgreePrivacy(Context context) {
        // commit() writes to disk before it returns, so the consent survives a process kill right
        // after this call.
        context.getSharedPreferences("FIRST_agree", Context.MODE_PRIVATE).edit().putString("is_agree", "1").commit();
    }

    public static long getTimeStamp() {
        // Integer division drops the milliseconds. For example, 1700000000999 ms gives 1700000000
        // seconds.
        return System.currentTimeMillis() / 1000;
    }
}
