/*
 * Connects a game, which receives results through sdkCallbackToCP, to a channel client SDK.
 * onCreate requests runtime permissions, then afterGetPermissions reads manifest meta-data and
 * device identifiers into RalroVexSDKAPP statics, registers resultCallback on RalroVexClientSDK
 * and initialises it. Channel events come back through resultCallback as a state string and
 * Bundle; login and some payments are first checked over RalroVexHttp, then passed to the game as
 * the same state names with a JSONObject. Methods that use mClientSDK or mContext need onCreate to
 * have run first, and activity lifecycle forwarding waits until isAllGranted is set. After each
 * pay, a Timer polls the server for order callbacks.
 */
package ralrovex.middle.module;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import channel.reclusion.sdk.RalroVexClientSDK;

import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.xm.xmcommon.XMCommonManager;
import com.xm.xmlog.XMLogAgent;
import com.xm.xmlog.XMLogManager;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ralrovex.base.module.RalroVexSDKAPP;
import ralrovex.base.module.RalroVexSDKListener;
import ralrovex.middle.module.callback.RalroVexSDKCallback;
import ralrovex.middle.module.conf.RalroVexConf;
import ralrovex.middle.module.http.RalroVexClientParams;
import ralrovex.middle.module.http.RalroVexGameReport;
import ralrovex.middle.module.http.RalroVexHttp;
import ralrovex.middle.module.model.RalroVexSDKACHV;
import ralrovex.middle.module.util.RalroVexGetImeiUtil;
import ralrovex.middle.module.util.RalroVexLog;
import ralrovex.middle.module.util.RalroVexMiitHelper;
import ralrovex.middle.module.util.RalroVexUtil;

/**
 * Process-wide singleton obtained through getsInst; most state is static, so it is shared by every
 * caller regardless of which Activity started it.
 */
public class RalroVexSDK implements RalroVexBaseSDK, RalroVexSDKActivityLifecycle {

    private static final int REQUEST_CODE = 1080;
    /**
     * The Activity given to the first onCreate; it is cast back to Activity for runOnUiThread,
     * dialogs and permission requests, so it must really be an Activity.
     */
    private static Context mContext;
    /**
     * Permissions actually requested, rebuilt in onCreate from the caller's list with location
     * entries swapped for storage.
     */
    private static List<String> mPermissions = new ArrayList<>();
    /**
     * Set by the first onCreate; later onCreate calls return without doing anything, even if they
     * pass a different Activity.
     */
    static boolean isInit;
    private Properties props;
    private static String token = "";
    /**
     * new Handler() binds to the Looper of the thread that builds the singleton, so the first
     * getsInst call must happen on a Looper thread, normally the main thread.
     */
    private Handler handler = new Handler();
    String FIRST_AUTHORIZATION_SUCCESS = "";
    private static boolean isGuestLogin;
    private RalroVexMiitHelper miitHelper;
    public static Activity uiActivity;
    static SharedPreferences sharedPreferences;
    private static int certificationCode;
    String isAgreeShow;
    private static boolean isRefuse;
    /***
     * 登录状态
     */
    private boolean isLoginSuccess = false;
    /**
     * Becomes true once the permission request has finished, whether or not every permission was
     * granted; lifecycle forwarding and the late INIT_SUCCESS in setRalroVexSDKCallback depend on
     * it.
     */
    private static boolean isAllGranted = false;
    private static boolean isCallBackPermission = false;
    /**
     * The single polling timer started after pay; pay cancels and nulls it before starting a new
     * one, so only one runs at a time.
     */
    private static Timer timer;
    private static int timerCount = 0;
    /**
     * dataPosition and payString hold the progress of purchaseHistory between one HTTP callback
     * and the next.
     */
    private static int dataPosition;
    private static String payString;

    /**
     * Returns null until onCreate has assigned mClientSDK.
     */
    public RalroVexClientSDK getmClientSDK() {
        return mClientSDK;
    }

    /**
     * volatile so the double-checked locking in getsInst never hands out a partly constructed
     * instance.
     */
    private static volatile RalroVexSDK sInst = null;


    /***
     * 渠道SDK回调
     */
    private RalroVexSDKListener resultCallback = new RalroVexSDKListener() {
        @Override
        public void onCallBack(String state, Bundle info) {
            // Each channel state is translated into a call on sdkCallbackToCP; LOGIN_SUCCESS is
            // verified on the server first, and PAY_SUCCESS is verified when the client SDK
            // reports a pending server check.
            switch (state) {
                case "LOGIN_SUCCESS":
                    // 渠道登录成功后向服务器校验登录
                    RalroVexLog.debug("JEDI_XCC", "CHANNEL_LOGIN_SUCCESS" + info.toString());
                    final RalroVexHttp ralroVexHttp = new RalroVexHttp();
                    Log.d("XCC", "4 =" + info.getString("extend_4"));
                    // The channel's login Bundle is turned into request parameters; the answer
                    // comes back as a code string plus the server's JSON body.
                    ralroVexHttp.sendGet("https://sdk-server.example/api/user/login", RalroVexClientParams.getLoginData(info), 1, new RalroVexSDKCallback() {
                        @Override
                        public void onResult(String code, final JSONObject msg) {
                            switch (code) {
                                case "HTTP_REQUEST_SUCCESS":
                                    RalroVexLog.debug("JEDI_XCC", "Channel_Login_Success");
                                        try {
                                            Map<String, String> loginsuccessMap = new HashMap<>();
                                            loginsuccessMap.put("data", msg.getString("data"));

                                            Log.d("xcc_logintoken", "login data received");

                                            // Each field is read from a freshly parsed "data"
                                            // object; if user_id, is_limit_idcard_age, is_reg or
                                            // channel_openid is missing, the JSONException skips
                                            // the rest, so neither LOGIN_SUCCESS nor LOGIN_FAIL
                                            // reaches the game.
                                            int userid = new JSONObject(msg.getString("data")).getInt("user_id");
                                            int typecertification = new JSONObject(msg.getString("data")).getInt("is_limit_idcard_age");
                                            RalroVexSDKAPP.jh_userid = new JSONObject(msg.getString("data")).getString("user_id");
                                            RalroVexSDKAPP.channel_is_reg = new JSONObject(msg.getString("data")).getInt("is_reg");
                                            RalroVexSDKAPP.channel_openid= new JSONObject(msg.getString("data")).getString("channel_openid");
                                            loginsuccessMap.put("game_id", RalroVexSDKAPP.gameID);
                                            loginsuccessMap.put("result", "0");
                                            loginsuccessMap.put("msg", "登录成功");
                                            isLoginSuccess = true;
                                            if (RalroVexSDKAPP.is_show_debug_ui.equals("true")) {
                                                showDebugUI("登录成功", msg.getString("data"));
                                            }
                                            // After a verified login the server is asked for
                                            // pending order callbacks; the response is ignored.
                                            login_ordersCallback();

                                            RalroVexLog.debug("JEDI_XCC", "Channel_Login_Success");
                                            sdkCallbackToCP.onResult("LOGIN_SUCCESS", new JSONObject(loginsuccessMap));

                                            // Passes the user id to an optional ad module by
                                            // reflection; if that class is absent the exception is
                                            // only printed and login goes on.
                                            try {
                                                Class aClass = Class.forName("RalroVex.ad.module.RalroVexADModule");
                                                Object o = aClass.newInstance();
                                                Method eMethod = aClass.getDeclaredMethod("setUserId", int.class);
                                                eMethod.invoke(o, userid);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    break;
                                case " HTTP_REQUEST_FAIL":
                                    try {
                                        // The server's message is shown as a toast, and its
                                        // numeric code becomes the "result" reported to the game
                                        // with LOGIN_FAIL.
                                        String errormsg = msg.getString("msg");
                                        int result = msg.getInt("code");
                                        Map<String, String> loginfailMap = new HashMap<>();
                                        loginfailMap.put("result", String.valueOf(result));
                                        loginfailMap.put("msg", errormsg);
                                        RalroVexUtil.showToast(mContext, errormsg);
                                        RalroVexLog.debug("JEDI_XCC", "Login_HTTP_REQUEST_FAIL =" + msg.toString());
                                        sdkCallbackToCP.onResult("LOGIN_FAIL", new JSONObject(loginfailMap));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                            }
                        }
                    });
                    break;

                case "LOGIN_FAIL": {
                    isLoginSuccess = false;
                    Map<String, String> loginfailMap = new HashMap<>();
                    Log.d("xcc_YH_f_HW", "bundle " + info.toString());
                    // The channel's own result code and error_tips are passed through unchanged;
                    // info must be non-null here.
                    loginfailMap.put("result", info.getString("result"));
                    loginfailMap.put("msg", info.getString("error_tips"));
                    Log.d("jedi_xcc", "sdkCallbackToCP = " + sdkCallbackToCP);
                    sdkCallbackToCP.onResult("LOGIN_FAIL", new JSONObject(loginfailMap));
                    break;
                }
                case "PAY_SUCCESS":
                    // 需要服务器确认的订单先向服务器查询支付结果
                    final Bundle needToQuest = RalroVexClientSDK.getInstance().serverPayResult();
                    // serverPayResult returns a Bundle only for orders that need server
                    // confirmation; null means the channel's result is taken as final and reported
                    // straight away.
                    if (needToQuest != null) {

                        final RalroVexHttp ralroVexHttpPayed = new RalroVexHttp();
                        ralroVexHttpPayed.sendGet("https://sdk-server.example/api/pay/client_callback", RalroVexClientParams.questPayResult(needToQuest), 1, new RalroVexSDKCallback() {
                            @Override
                            public void onResult(String code, final JSONObject msg) {
                                switch (code) {
                                    case "HTTP_REQUEST_SUCCESS":
                                        try {
                                            Map<String, String> paySuccess = new HashMap<>();
                                            paySuccess.put("result", String.valueOf(msg.getInt("code")));
                                            paySuccess.put("msg", msg.getString("msg"));
                                            isLoginSuccess = true;

                                            // Only orders whose orderType is "0" are reported to
                                            // the game; other orders are confirmed on the server
                                            // without notifying it. A missing orderType throws
                                            // inside the try and is only printed.
                                            if (needToQuest.getString("orderType").equals("0")) {
                                                sdkCallbackToCP.onResult("PAY_SUCCESS", new JSONObject(paySuccess));
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case " HTTP_REQUEST_FAIL":
                                        try {
                                            Map<String, String> payfail = new HashMap<>();
                                            payfail.put("result", String.valueOf(msg.getInt("code")));
                                            payfail.put("msg", msg.getString("msg"));

                                            if (needToQuest.getString("orderType").equals("0")) {
                                                sdkCallbackToCP.onResult("PAY_FAIL", new JSONObject(payfail));
                                            }

                                            // A failed confirmation is also sent to the error log,
                                            // with the server code and the purchase data joined
                                            // into the content text.
                                            Bundle error_bundle = new Bundle();
                                            error_bundle.putString("event", "30");
                                            error_bundle.putString("content", "error" + msg.getInt("code") + needToQuest.getString("purchase_data"));
                                            reportError(error_bundle);

                                        } catch (Exception e) {
                                            e.printStackTrace();

                                        }
                                        break;
                                }
                            }
                        });
                    } else {
                        // Without a server check the game gets result "0" and the channel's
                        // transNo as msg.
                        Map<String, String> paySuccess = new HashMap<>();
                        paySuccess.put("result", "0");
                        paySuccess.put("msg", info.getString("transNo"));
                        sdkCallbackToCP.onResult("PAY_SUCCESS", new JSONObject(paySuccess));
                    }

                    break;
                case "PAY_FAIL":
                    RalroVexLog.debug("JEDI_XCC", "PAY_FAIL =" + info.getString("transNo"));
                    Map<String, String> payfail = new HashMap<>();
                    payfail.put("result", info.getString("result"));
                    payfail.put("msg", info.getString("transNo"));
                    sdkCallbackToCP.onResult("PAY_FAIL", new JSONObject(payfail));
                    break;
                case "LOGOUT_SUCCESS":
                    isLoginSuccess = false;
                    // Logging out clears the stored channel openid so later requests do not reuse
                    // it.
                    RalroVexSDKAPP.channel_openid="";

                    Map<String, String> switchAccountSuccessMap = new HashMap<>();
                    RalroVexLog.debug("JEDI_XCC", "LOGOUT_SUCCESS ");
                    // A logout with no Bundle is reported with a null payload rather than an
                    // exit_existed value.
                    if (info == null) {
                        sdkCallbackToCP.onResult("LOGOUT_SUCCESS", null);
                        break;
                    }
                    switchAccountSuccessMap.put("exit_existed", info.getString("exit_existed"));
                    sdkCallbackToCP.onResult("LOGOUT_SUCCESS", new JSONObject(switchAccountSuccessMap));
                    break;
                case "LOGOUT_FAIL":
                    RalroVexLog.debug("JEDI_XCC", "LOGOUT_FAIL ");
                    sdkCallbackToCP.onResult("LOGOUT_FAIL", null);
                    break;
                case "SWITCH_ACCOUNT_SUCCESS":
                    isLoginSuccess = false;
                    RalroVexLog.debug("JEDI_XCC", "SWITCH_ACCOUNT_SUCCESS");
                    sdkCallbackToCP.onResult("SWITCH_ACCOUNT_SUCCESS", null);
                    break;
                case "SWITCH_ACCOUNT_FAIL":
                    RalroVexLog.debug("JEDI_XCC", "SWITCH_ACCOUNT_FAIL");
                    sdkCallbackToCP.onResult("SWITCH_ACCOUNT_FAIL", null);

                    break;
                case "EXIT_SUCCESS":
                    RalroVexLog.debug("JEDI_XCC", "EXIT_SUCCESS");
                    Map<String, String> exitMap = new HashMap<>();
                    // Unlike the logout branch, EXIT_SUCCESS expects a non-null info carrying
                    // exit_existed.
                    exitMap.put("exit_existed", info.getString("exit_existed"));
                    Log.d("XCC", "exitMap = " + info.getString("exit_existed"));
                    sdkCallbackToCP.onResult("EXIT_SUCCESS", new JSONObject(exitMap));
                    break;
                case "EXIT_FAIL":
                    RalroVexLog.debug("JEDI_XCC", "EXIT_FAIL");
                    sdkCallbackToCP.onResult("EXIT_FAIL", null);
                    break;
                case "START_CAPTURER":
                    sdkCallbackToCP.onResult("START_CAPTURER", null);
                    break;
                case "VERIFY_RESULT":
                    Map<String, String> verify_result = new HashMap<>();
                    // The ID card number and name from the channel are forwarded to the game as
                    // they are.
                    String idCard_number = info.getString("idCard_number");
                    String idCard_name = info.getString("idCard_name");
                    verify_result.put("idCard_number", idCard_number);
                    verify_result.put("idCard_name", idCard_name);
                    sdkCallbackToCP.onResult("VERIFY_RESULT", new JSONObject(verify_result));
                    break;
                case "report_error":
                    reportError(info);
                    break;
            }
        }
    };


    public static RalroVexSDK getsInst() {
        //双重锁校验 获取单例
        //提高性能 避免多次加锁
        if (sInst == null) {
            // The lock is taken only while sInst is still null, and the second check stops two
            // threads that both passed the first one from each creating an instance.
            synchronized (RalroVexSDK.class) {
                //防止多线程进入
                if (sInst == null) {
                    sInst = new RalroVexSDK();

                }
            }
        }

        return sInst;
    }

    private RalroVexClientSDK mClientSDK;


    //SDK login
    @Override
    public void login(final Activity activity) {
        // Rapid repeated calls are dropped by isFastDoubleClick; otherwise the channel login runs
        // on the UI thread of the Activity saved in onCreate.
        if (RalroVexUtil.isFastDoubleClick()) {
            Log.d("xcc", "重复点击登录过快");
            return;
        }
        Log.d("xcc", "login");
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mClientSDK.doLogin(activity);
            }
        });
    }

    //SDK PAY
    @Override
    public void pay(final Bundle bundle) {
        // A too-quick second pay is dropped. Otherwise an order is first created on the server,
        // and only its answer drives the channel payment.
        if (RalroVexUtil.isFastDoubleClick()) {
            Log.d("xcc", "重复点击支付过快");
            return;
        }
        final RalroVexHttp ralroVexHttp = new RalroVexHttp();
        RalroVexLog.debug("JEDI_XCC", "RalroVex_SDK_PAY :https://sdk-server.example/api/pay/create");
        ralroVexHttp.sendGet("https://sdk-server.example/api/pay/create", RalroVexClientParams.getPayData(bundle), 1, new RalroVexSDKCallback() {
            @Override
            public void onResult(String code, JSONObject msg) {
                switch (code) {
                    case "HTTP_REQUEST_SUCCESS":
                        try {
                            // sdk_info is copied only when the server's data carries it, while
                            // jh_trade_no and jh_callback_url are required and abort the pay if
                            // absent.
                            if (new JSONObject(msg.getString("data")).optString("sdk_info", null) != null) {
                                bundle.putString("sdk_info", new JSONObject(msg.getString("data")).getString("sdk_info"));
                            }
                            bundle.putString("jh_trade_no", new JSONObject(msg.getString("data")).getString("jh_trade_no"));
                            bundle.putString("jh_callback_url", new JSONObject(msg.getString("data")).getString("jh_callback_url"));
                            // pay_params defaults to an empty string when the server sends no
                            // params.
                            bundle.putString("pay_params", new JSONObject(msg.getString("data")).optString("params", ""));
                            Log.d("XCC", "can_switch =" + new JSONObject(msg.getString("data")).optInt("switch_pay", 0));
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mClientSDK.doPay(bundle);
                                    // Any earlier polling timer is cancelled and nulled, so
                                    // startTimer resets its count and creates a new one after each
                                    // pay.
                                    if (timer != null) {
                                        timer.cancel();
                                        timer = null;
                                    }
                                    startTimer();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case " HTTP_REQUEST_FAIL":
                        RalroVexLog.debug("JEDI_XCC", "支付失败 :" + msg.toString());
                        sdkCallbackToCP.onResult("PAY_FAIL", msg);
                        break;
                }
            }

        });
    }

    /***
     * 支付结果回调给CP
     * @param code：0为支付成功，其他为支付失败，msg：支付结果数据
     */
    public void doCpPayCallback(int code, final String msg) {
        // Nothing is sent if the game has not set a callback. uiActivity is set in
        // afterGetPermissions, so this needs init to have finished. Code 0 becomes PAY_SUCCESS
        // with result "0", and any other code becomes PAY_FAIL carrying that code.
        if (sdkCallbackToCP != null) {
            uiActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (code == 0) {
                        Map<String, String> paySuccess = new HashMap<>();
                        paySuccess.put("result", "0");
                        paySuccess.put("msg", msg);
                        sdkCallbackToCP.onResult("PAY_SUCCESS", new JSONObject(paySuccess));

                    } else {
                        RalroVexLog.debug("CBG_XCC", "PAY_FAIL =" + msg);
                        Map<String, String> payfail = new HashMap<>();
                        payfail.put("result", String.valueOf(code));
                        payfail.put("msg", msg);
                        sdkCallbackToCP.onResult("PAY_FAIL", new JSONObject(payfail));
                    }
                }
            });
        }
    }


    //SDK submitACHV
    @Override
    public void submitACHV(RalroVexSDKACHV info) {
        // Copies role data into a Bundle under the key names the channel expects, reports it to
        // the server through RalroVexGameReport, then passes it to the channel.
        Bundle bundle = new Bundle();
        String roleId = info.getRoleId();
        String roleName = info.getRoleName();
        String serverName = info.getServerName();
        String serverID = info.getServerID();
        String roleCTime = info.getRoleCTime();
        String openUID = info.getOpenUID();
        String roleLevelMTime = info.getRoleLevelMTime();
        int level = info.getLevel();
        int data_type = info.getDataType();
        if (RalroVexSDKAPP.is_show_debug_ui.equals("true")) {

            String state = null;
            // data_type 1 to 5 picks the debug dialog title; any other value leaves it null.
            switch (data_type) {
                case 1:
                    state = "创建角色";
                    break;
                case 2:
                    state = "角色登录";
                    break;
                case 3:
                    state = "角色升级";
                    break;
                case 4:
                    state = "元宝变更";
                    break;
                case 5:
                    state = "登出游戏";
                    break;

            }
            showDebugUI(state, "角色Id =" + roleId
                    + "\n角色名 =" + roleName
                    + "\n服务器名 =" + serverName
                    + "\n服务器ID =" + serverID
                    + "\n角色创建时间 =" + roleCTime
                    + "\n角色openuid =" + openUID
                    + "\n角色升级时间 =" + roleLevelMTime
                    + "\n角色等级 =" + level);
        }
        bundle.putString("openUID", openUID);
        bundle.putString("role_id", roleId);
        bundle.putString("role_name", roleName);
        bundle.putInt("role_level", level);
        bundle.putString("server_name", serverName);
        bundle.putString("server_id", serverID);
        bundle.putString("create_time", roleCTime);
        bundle.putString("level_time", roleLevelMTime);
        bundle.putString("event_type", String.valueOf(data_type));
        // The text built here serves only the log line below; the Bundle itself is what gets
        // submitted.
        String submit_data = "Bundle{";
        for (String key : bundle.keySet()) {
            submit_data += " " + key + " => " + bundle.get(key) + ";";
        }
        submit_data += " }Bundle";
        Log.d("xcc_submit", "submit_data = " + submit_data);
        Log.d("xcc_submit token", "submit_data = " + info);
        // The server report runs before the channel call, with the original RalroVexSDKACHV rather
        // than the Bundle.
        RalroVexGameReport.reportGameData(info);
        mClientSDK.doSubmitACHV(bundle);
    }


    /**
     * The channel decides the exit; its answer arrives in resultCallback as EXIT_SUCCESS or
     * EXIT_FAIL.
     */
    @Override
    public void exitApp() {
        Log.d("xcc", "exitApp");
        mClientSDK.doExitApp();

    }

    public void finish() {
        Map<String, String> close = new HashMap<>();
        close.put("exit_existed", "0");
        // The CP hears of the exit first, if it has set its callback; then the process ends.
        if (sdkCallbackToCP != null) {
            sdkCallbackToCP.onResult("EXIT_SUCCESS", new JSONObject(close));
        }
        System.exit(0);
    }

    @Override
    public void logout() {
        mClientSDK.doLogout();
        Log.d("XCC", "logout");

    }

    @Override
    public void siwch() {
        // Uses the client SDK singleton directly, so it does not depend on mClientSDK having been
        // assigned.
        RalroVexClientSDK.getInstance().doSwitch();
    }

    public void doGuestLogin() {
        isGuestLogin = true;
        if (isLoginSuccess) {
        }
    }

    //SDK startCpaturer
    @Override
    public void startCpaturer(Bitmap imageData) {
        mClientSDK.startCpaturer(imageData);
    }

    //SDK verify
    @Override
    public void verify(Activity activity) {
        RalroVexClientSDK.getInstance().doVerify(activity);
    }

    //SDK onConfigurationChanged
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        RalroVexClientSDK.getInstance().onConfigurationChanged(newConfig);
    }

    //SDK onRequestPermissionsResult
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        RalroVexClientSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    //SDK init
    @Override
    public void onCreate(Activity context, List<String> permissions) {
        // Only the first call does anything. It stores the Activity, fixes the permission list,
        // then either requests permissions or goes straight to afterGetPermissions.
        Log.d("XCC", "onCreate");
        Log.d("XCC", "isInit = " + isInit);

        //判断是否已经初始化
        if (!isInit) {
            // Stored before anything else because getPermissions and afterGetPermissions both read
            // mContext.
            mContext = context;
            isInit = true;
            mClientSDK = RalroVexClientSDK.getInstance();
            // Example: [CAMERA, ACCESS_FINE_LOCATION] becomes [CAMERA, WRITE_EXTERNAL_STORAGE,
            // WRITE_EXTERNAL_STORAGE]; an empty list becomes [WRITE_EXTERNAL_STORAGE]. The loop
            // runs size + 1 times, so the last pass always appends storage, and duplicates are
            // kept.
            mPermissions = new ArrayList<>();
            //cp传过来的权限
            for (int i = 0; i < permissions.size() + 1; i++) {
                //定位权限替换为存储权限，末尾追加存储权限
                if (i == permissions.size()) {
                    mPermissions.add(i, "android.permission.WRITE_EXTERNAL_STORAGE");
                } else if (permissions.get(i).equals(Manifest.permission.ACCESS_COARSE_LOCATION) || permissions.get(i).equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    mPermissions.add(i, "android.permission.WRITE_EXTERNAL_STORAGE");
                } else {
                    mPermissions.add(i, permissions.get(i));
                }
            }
            //Android 6.0及以上且targetSdkVersion大于22时动态申请权限
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mContext.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.LOLLIPOP_MR1) {
                //动态获取权限
                getPermissions();
            } else {
                // Here no request is made, so isAllGranted is set directly before init continues.
                isAllGranted = true;
                afterGetPermissions();
            }
        }
    }

    /**
     * Runs once the permission step is over. It fills RalroVexSDKAPP from manifest meta-data,
     * channel.properties and device queries, then registers the listener, initialises the client
     * SDK and reports INIT_SUCCESS if the game is already listening.
     */
    private void afterGetPermissions() {
        Log.d("XCC", "获取数据");
        try {
            // String.valueOf turns a missing meta-data key into the string "null". A missing
            // RALROVEX_DEBUG_UI_SHOW therefore never equals "true".
            appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // An application without meta-data is read as one with no keys.
            if (appInfo.metaData == null) {
                appInfo.metaData = new Bundle();
            }
            RalroVexSDKAPP.thirdChannelID = String.valueOf(appInfo.metaData.get("THIRD_CHANNEL_APP_ID"));
            RalroVexSDKAPP.thirdChannelFlag = String.valueOf(appInfo.metaData.get("THIRD_CHANNEL_NAME"));
            Log.d("XCC", "RalroVexSDKAPP.thirdChannelFlag =" + RalroVexSDKAPP.thirdChannelFlag);

            RalroVexSDKAPP.packageName = mContext.getPackageName();
            RalroVexSDKAPP.appKey = String.valueOf(appInfo.metaData.get("RALROVEX_APPKEY"));
            RalroVexSDKAPP.gameID = String.valueOf(appInfo.metaData.get("RALROVEX_GAME_ID"));
            RalroVexSDKAPP.is_show_debug_ui = String.valueOf(appInfo.metaData.get("RALROVEX_DEBUG_UI_SHOW"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String temporaryID = getProperty("package_id");
        // A null from getProperty, whether the file or the key is missing, falls back to "9999".
        RalroVexSDKAPP.packageId = temporaryID == null ? "9999" : temporaryID;
        // doCpPayCallback posts to this Activity, so it only works after this line has run.
        uiActivity = (Activity) mContext;
        RalroVexSDKAPP.signMd5 = RalroVexUtil.getSignMd5Str(mContext);
        RalroVexSDKAPP.mac = RalroVexUtil.getLocalMacAddress(mContext);
        RalroVexSDKAPP.ip = RalroVexUtil.getPhoneIp();
        RalroVexSDKAPP.serial = RalroVexUtil.getSerialNumber();
        RalroVexSDKAPP.androidID = RalroVexUtil.getAndroidID(mContext);
        RalroVexSDKAPP.imei = RalroVexGetImeiUtil.getImei1(mContext);
        // IMEI lookups fall back in turn: second slot, then MEID, each tried only when the earlier
        // result is null or empty; device_num then copies the final value.
        if (RalroVexSDKAPP.imei == null || RalroVexSDKAPP.imei.isEmpty()) {
            RalroVexSDKAPP.imei = RalroVexGetImeiUtil.getImei2(mContext);
        }
        if (RalroVexSDKAPP.imei == null || RalroVexSDKAPP.imei.isEmpty()) {
            RalroVexSDKAPP.imei = RalroVexGetImeiUtil.getMeid(mContext);
        }
        RalroVexSDKAPP.uuid = RalroVexUtil.getUniquePsuedoID();
        RalroVexSDKAPP.device_num = RalroVexSDKAPP.imei;
        RalroVexSDKAPP.device_os = RalroVexUtil.getSystemModel();
        RalroVexSDKAPP.device_system = RalroVexUtil.getSystemVersion();
        RalroVexSDKAPP.device_factory = RalroVexUtil.getDeviceBrand();
        RalroVexSDKAPP.device_screen = RalroVexUtil.getScreenSize(mContext);
        RalroVexSDKAPP.net_work = RalroVexUtil.isWifiOrMobile(mContext);
        RalroVexSDKAPP.sPromoter = "";
        RalroVexSDKAPP.sChannel = "";


        // The privacy flag is read before setIsAgreePrivacy is called below, so the XM managers
        // start here only when the stored check does not return "0".
        if (!RalroVexUtil.checkIsAgreePrivacy( mContext.getApplicationContext()).equals("0")) {
            XMCommonManager.getInstance().init();
            XMLogManager.getInstance().init();
            Log.d("XCC", "xm init finish =");
        }

        RalroVexUtil.setIsAgreePrivacy(mContext.getApplicationContext());
        // When device ids arrive the first activation is reported. The delayed task below reports
        // it as well, so both calls can run.
        miitHelper = new RalroVexMiitHelper(new RalroVexMiitHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String ids) {
                Log.d("XCC", "ids =" + ids);
                RalroVexGameReport.reportFirtActivation(mContext);
            }


        });

        // The listener is registered before init so that events raised during init already reach
        // resultCallback.
        mClientSDK.setRalrovexSDKListener(resultCallback);
        mClientSDK.init(mContext);
        try {
            // Tells the optional ad module that the permission step is over; a missing class is
            // only printed.
            Class aClass = Class.forName("RalroVex.ad.module.RalroVexADModule");
            Object o = aClass.newInstance();
            Method eMethod = aClass.getDeclaredMethod("onHasPermission", Context.class);
            eMethod.invoke(o, mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        miitHelper.getDeviceIds(mContext);
        // Reports first activation 3 seconds later on the handler's thread, whether or not the id
        // callback has fired.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                RalroVexGameReport.reportFirtActivation(mContext);
            }
        }, 3000);
        // If the game has not set its callback yet, setRalroVexSDKCallback sends INIT_SUCCESS
        // later instead.
        if (sdkCallbackToCP != null) {
            sdkCallbackToCP.onResult("INIT_SUCCESS", null);
        }
    }

    /**
     * Requests one permission for the game. With constantRequest, success needs every permission
     * granted and also notifies XMLogManager, and failure is reported only when the library's
     * quick flag is true. Without it, any denial reports AUTHORIZATION_FAIL.
     */
    public void Authorize(String permission, boolean constantRequest) {

        if (constantRequest) {
            XXPermissions.with((Activity) mContext)
                    .permission(permission)
                    .constantRequest()
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            Log.d("xcc_hg_back", "back2cpstartinit");
                            // A partial grant in constant mode sends nothing, so the game may get
                            // neither AUTHORIZATION_SUCCESS nor AUTHORIZATION_FAIL.
                            if (all) {
                                sdkCallbackToCP.onResult("AUTHORIZATION_SUCCESS", null);
                                XMLogManager.getInstance().onReadPhoneStatePermissionGranted();

                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            if (quick) {
                                sdkCallbackToCP.onResult("AUTHORIZATION_FAIL", null);
                            }
                        }
                    });

        } else {
            XXPermissions.with((Activity) mContext)
                    .permission(permission)
                    .request(new OnPermission() {
                        @Override
                        public void hasPermission(List<String> granted, boolean all) {
                            if (all) {
                                sdkCallbackToCP.onResult("AUTHORIZATION_SUCCESS", null);
                            }
                        }

                        @Override
                        public void noPermission(List<String> denied, boolean quick) {
                            sdkCallbackToCP.onResult("AUTHORIZATION_FAIL", null);

                        }
                    });
        }
    }

    /**
     * Marks that hasPermission has already run init, so a later noPermission for the denied part
     * does not run it a second time.
     */
    private static boolean isPermissionRequestDone = false;

    private void getPermissions() {
        Log.d("XCC", "getPermissions");
        // The list built in onCreate is requested in one batch; init goes on whatever the user
        // decides.
        XXPermissions.with((Activity) mContext)
                .permission(mPermissions)
                .request(new OnPermission() {


                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        Log.d("XCC", "hasAllPermission");
                        isAllGranted = true;
                        // Init runs even when isAll is false, because granted holds only part of
                        // the list in that case.
                        RalroVexSDK.this.afterGetPermissions();
                        isPermissionRequestDone = true;
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        Log.d("XCC", "noPermission");
                        isAllGranted = true;
                        // noPermission starts init only if hasPermission has not already done so;
                        // either way isAllGranted ends up true.
                        if (!isPermissionRequestDone) {
                            RalroVexSDK.this.afterGetPermissions();
                        }
                    }
                });
    }

    protected String getProperty(String strKey) {
        // Reads channel.properties from the classpath on every call. It returns null when the file
        // is absent, and the stored value, possibly null, when the key is absent.
        if (getClass().getResource("/META-INF/channel.properties") != null) {
            String strValue = "";
            try {
                props = new Properties();

                // try-with-resources closes the stream even when load throws; the IOException is
                // caught below and leaves strValue as "".
                try (InputStream in = getClass().getResourceAsStream("/META-INF/channel.properties")) {
                    props.load(in);
                }
                strValue = props.getProperty(strKey);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return strValue;
        } else {
            return null;
        }
    }

    private ApplicationInfo appInfo;

    //Activity onStart
    @Override
    public void onStart(Activity activity) {
        // Before the permission step finishes these lifecycle calls are dropped, not queued, so
        // the client SDK does not see that onStart.
        if (isAllGranted) {
            mClientSDK.onStart();
        }
    }

    //Activity onRestart
    @Override
    public void onRestart(Activity activity) {
        if (isAllGranted) {
            mClientSDK.onRestart();
        }
    }

    //Activity onResume
    @Override
    public void onResume(Activity activity) {
        Log.d("XCC", "onResume");
        // The log agent gets resume and pause events every time, without the isAllGranted check
        // used for the client SDK.
        XMLogAgent.onResume(activity.getLocalClassName());

        if (isAllGranted) {
            mClientSDK.onResume();
        }
    }

    //Activity onPause
    @Override
    public void onPause(Activity activity) {
         XMLogAgent.onPause(activity.getLocalClassName());
        if (isAllGranted) {
            mClientSDK.onPause();
        }
    }

    //Activity onStop
    @Override
    public void onStop(Activity activity) {
        if (isAllGranted) {
            mClientSDK.onStop();
        }
    }

    //Activity onDestroy
    @Override
    public void onDestroy(Activity activity) {
        Log.d("xcc,", "sdk_onDestroy");
        if (isAllGranted) {

            mClientSDK.onDestroy();
        }
        // The listener is unregistered even when onDestroy was not forwarded because permissions
        // were still pending.
        mClientSDK.unRegisterRalroVexSDKListener();
    }

    //Activity onNewIntent
    @Override
    public void onNewIntent(Intent intent) {
        // onNewIntent and onActivityResult are forwarded without the isAllGranted gate.
        mClientSDK.onNewIntent(intent);
    }

    //Activity onActivityResult
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        mClientSDK.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Null until setRalroVexSDKCallback runs; most resultCallback branches call it without a null
     * check, so it must be set before channel events arrive.
     */
    private RalroVexSDKCallback sdkCallbackToCP;

    /***
     * 接收结果回调到CP
     * @param sdkCallbackToCP
     */
    public void setRalroVexSDKCallback(RalroVexSDKCallback sdkCallbackToCP) {
        this.sdkCallbackToCP = sdkCallbackToCP;
        // A null argument throws here. FIRST_AUTHORIZATION_SUCCESS is sent every time the callback
        // is set, before any init state is known.
        this.sdkCallbackToCP.onResult("FIRST_AUTHORIZATION_SUCCESS", null);
        // Init that finished before the callback was set is reported now.
        if (isAllGranted) {
            this.sdkCallbackToCP.onResult("INIT_SUCCESS", null);
        }
    }

    /***
     * sdk 是否打印日志
     * @param isShowLog
     */
    public void isShowLog(boolean isShowLog) {
        RalroVexConf.showLog = isShowLog;
    }

    public void showDebugUI(String title, String msg) {
        // The dialog is built on the calling thread but shown on the UI thread; callers show it
        // only when is_show_debug_ui is "true".
        final AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle(title);
        dialog.setMessage(msg);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });

    }

    public void isNeedShowCertificationInfo() {
        return;
    }

    public void showaddictionUI(String title, String msg) {
        Log.d("xcc_addiction", "限制登录");
        final AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);
        dialog.setTitle(title);
        // The dialog cannot be dismissed with back, and its only button ends the whole process
        // with System.exit.
        dialog.setCancelable(false);
        dialog.setMessage(msg);
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                System.exit(0);
            }
        });

        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });


    }

    private void reportError(Bundle bundle) {
        final RalroVexHttp ralroVexHttp = new RalroVexHttp();
        // Sends the Bundle to the error log endpoint; the response is only logged.
        ralroVexHttp.sendGet("https://sdk-server.example/api/log/error", RalroVexClientParams.reportError(bundle), 1, new RalroVexSDKCallback() {
            @Override
            public void onResult(String code, JSONObject msg) {
                Log.d("xcc", "report=" + msg.toString());
            }
        });

    }

    private void addiction_request(Bundle bundle) {
        final RalroVexHttp ralroVexHttp = new RalroVexHttp();
        Log.d("xcc_addiction", bundle.toString());
        ralroVexHttp.sendGet("https://sdk-server.example/api/channel/user/report_info", RalroVexClientParams.getChanneloginInfo(bundle), 1, new RalroVexSDKCallback() {
            @Override
            public void onResult(String code, JSONObject msg) {
                Log.d("xcc", msg.toString());

            }
        });

    }

    private void login_ordersCallback() {
        final RalroVexHttp ralroVexHttp = new RalroVexHttp();
        // Asks the server to run pending order callbacks for this user; the result is ignored.
        ralroVexHttp.sendGet("https://sdk-server.example/api/pay/orders_call_client", RalroVexClientParams.ordersCallClient(), 1, new RalroVexSDKCallback() {
            @Override
            public void onResult(String code, JSONObject msg) {

            }
        });
    }

    private void startTimer() {
        // A new Timer starts its count at 0. pay nulls the old timer first, so each pay starts
        // counting again.
        if (timer == null) {
            timerCount = 0;
            timer = new Timer();
        }
        // Delay 0 and period 20000 ms: the first tick fires at once, then one every 20 s.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Log.d("xcc_timer", "timeCount =" + timerCount);
                // Trace: ticks see counts 0 to 10, and each tick sends one message, so 11 polls
                // run over about 200 s. On the count-10 tick the timer is cancelled, but that tick
                // still increments and sends.
                if (timerCount == 10) {
                    timer.cancel();
                    timer = null;
                    timerCount = 0;
                }
                timerCount++;
                Message message = new Message();
                message.what = 0;
                mTimerHandler.sendMessage(message);
            }
        }, 0, 20000);
    }

    /**
     * Static Handler created at class load, bound to that thread's Looper; the Timer thread sends
     * messages here so each poll starts from that thread instead of the timer thread.
     */
    private static Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                creat_ordersCallback();
            }
        }
    };

    private static void creat_ordersCallback() {
        final RalroVexHttp ralroVexHttp = new RalroVexHttp();
        // Same order-callback request as after login; the response is ignored.
        ralroVexHttp.sendGet("https://sdk-server.example/api/pay/orders_call_client", RalroVexClientParams.ordersCallClient(), 1, new RalroVexSDKCallback() {
            @Override
            public void onResult(String code, JSONObject msg) {

            }
        });
    }

    //补单
    private void purchaseHistory(String info, int position) {
        // Progress is kept in static fields because the HTTP callback reads them to move on to the
        // next entry.
        payString = info;
        dataPosition= position;
        try {
            JSONArray jsonArray = new JSONArray(payString);
            // Example: an array of 3 entries sends requests for positions 0, 1 and 2 one after
            // another, then stops at 3. Any response, success or failure, moves to the next entry.
            if (position < jsonArray.length()) {
                JSONObject jsonObject = jsonArray.getJSONObject(position);
                Bundle bundle = new Bundle();
                bundle.putString("jh_trade_no", jsonObject.getString("jh_trade_no"));
                bundle.putString("sdk_info", "0");
                bundle.putString("purchase_data", jsonObject.getString("purchase_data"));
                bundle.putString("signature", jsonObject.getString("signature"));
                bundle.putString("v", jsonObject.getString("v"));
                final RalroVexHttp ralroVexHttp = new RalroVexHttp();
                ralroVexHttp.sendGet("https://sdk-server.example/api/pay/client_callback", RalroVexClientParams.questPayResult(bundle), 1, new RalroVexSDKCallback() {
                    @Override
                    public void onResult(String code, JSONObject msg) {
                        // Recursion happens across asynchronous callbacks, so the stack does not
                        // grow. A missing field in any entry throws JSONException and stops the
                        // chain at that entry.
                        purchaseHistory(payString, dataPosition + 1);
                    }
                });
            } else {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void UserCenterlogout() {
        // Does the same as logout; the channel's answer arrives in resultCallback as
        // LOGOUT_SUCCESS or LOGOUT_FAIL.
        mClientSDK.doLogout();
        Log.d("XCC", "logout");

    }
}
