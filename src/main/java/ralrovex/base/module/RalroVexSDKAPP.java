/*
 * Plain static fields with no synchronisation and no getters; any code may assign them, and
 * readers see null until someone does, apart from the defaults given below.
 */
package ralrovex.base.module;

/**
 * Process-wide values of the running app and device, filled at init and login and sent with every
 * request to the SDK server.
 */
public class RalroVexSDKAPP {
    public static String packageName;
    public static String signMd5;
    public static String packageId;
    public static String thirdChannelID;
    public static String thirdChannelFlag;
    public static String gameID;
    public static String appKey;
    /**
     * A string rather than a boolean, with "false" as the default.
     */
    public static String is_show_debug_ui = "false";
    public static String device_type = "android";
    public static String imei;
    public static String device_num;
    public static String device_os;
    public static String device_system;
    public static String device_factory;
    public static String device_screen;
    public static String androidID;
    public static String net_work;
    public static String uuid;
    public static String mac;
    public static String ip;
    public static String serial;
    /**
     * oaid, vaid and aaid start as empty strings, unlike the other ids, which stay null until set.
     */
    public static String oaid = "";
    public static String vaid = "";
    public static String aaid = "";
    public static String sPromoter;
    public static String sChannel;
    public static String jh_userid;
    /**
     * The only int among the values; it stays 0 until assigned.
     */
    public static int channel_is_reg;
    public static String channel_openid;
}
