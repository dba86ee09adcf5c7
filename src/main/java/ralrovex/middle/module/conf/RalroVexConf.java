/*
 * Holds the SDK's static settings: logging switches, an HTTP connection limit, the SDK version
 * string and the server endpoints. Every endpoint except RALROVEX_REPORT_ERROR is built by
 * appending a path to test_host, so changing test_host moves all of them together.
 */
package ralrovex.middle.module.conf;

public class RalroVexConf {

    // others
    public static int LOG_LEVEL = 4;
    public static final String RALROVEX_REPORT_ERROR = "https://sdk-server.example/api/log/error";
    /**
     * LOG_LEVEL, writeLogFile, showLog, LOG_PATH, LOG_TAG and MAX_HTTP_CONNECTION_TIME are not
     * final, so code can change them at run time, while the endpoints and version are final
     * constants.
     */
    public static boolean writeLogFile = false;
    public static boolean showLog = true;
    public static String LOG_PATH = "/RALROVEX_SDK/log/";
    public static String LOG_TAG = "RALROVEX";
    public static int MAX_HTTP_CONNECTION_TIME = 60000;

    //测试服务器地址
    public static final String test_host = "https://sdk-server.example";
    /**
     * This value goes out as sdk_version in the common fields that
     * RalroVexClientParams.getExtraParams puts into every request.
     */
    public static final String SDK_VERSION = "1.0.0";
    public static final String RALROVEX_SDK_FIRST = test_host + "/api/user/first_up"; // 首次激活
    public static final String RALROVEX_SDK_PAY = test_host + "/api/pay/create"; // 创建订单
    public static final String RALROVEX_SDK_LOGIN = test_host + "/api/user/login";// 用户登录
    public static final String RALROVEX_LOGIN_ROLE = test_host+"/api/role/login" ;// 角色登陆行为
    public static final String RALROVEX_LOGOUT_ROLE = test_host+"/api/role/logout" ;// 角色登出行为
    public static final String RALROVEX_CREATE_ROLE = test_host+"/api/role/create" ;// 角色创建行为
    public static final String RALROVEX_EVENT_PUSH = test_host+"/api/game/event_push" ;//通知渠道事件
    public static final String RALROVEX_HEARTBEAT_ROLE = test_host+"/api/channel/user/heartbeat" ;// 渠道用户心跳
    public static final String RALROVEX_REPORTINFO_ROLE = test_host+"/api/channel/user/report_info" ;
    public static final String RALROVEX_CHANNEL_CERTIFICATION = test_host+"/api/game/need_idcard";
    public static final String RALROVEX_ORDERS_CALL = test_host+"/api/pay/orders_call_client";
    public static final String RALROVEX_CLIENT_CALLBACK = test_host+"/api/pay/client_callback";
    public static final String RALROVEX_CHANNEL_HUAWEI = test_host+"/api/hw/monitor";
}
