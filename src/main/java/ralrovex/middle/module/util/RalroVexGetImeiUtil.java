/*
 * Thin forwards to XMDeviceIdUtil: slot indexes 0 and 1 give the first and second slot ids, and
 * getMeid asks without a slot.
 */
package ralrovex.middle.module.util;

import android.content.Context;

import com.xm.xmcommon.util.XMDeviceIdUtil;

/**
 * Device ids of the phone's slots, read and cached by XMDeviceIdUtil.
 */
public class RalroVexGetImeiUtil {

    public static String getImei1(Context context) {
        return XMDeviceIdUtil.getImei(context, 0);
    }

    public static String getImei2(Context context) {
        return XMDeviceIdUtil.getImei(context, 1);
    }

    /**
     * The phone's own device id, which is the MEID on a CDMA phone.
     */
    public static String getMeid(Context context) {
        return XMDeviceIdUtil.getIme(context);
    }
}
