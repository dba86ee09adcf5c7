/*
 * Bridges U8's user and pay calls to RalroVexSDK through one shared instance. init hooks the host
 * activity's lifecycle into RalroVexSDK, starts it, and registers a callback that turns each
 * result flag into a state change and a U8 CallbackResult. login, pay and upRoleData then read the
 * state and user fields that callback sets, so init must come first: pay refuses to run until
 * INIT_SUCCESS has set StateInited, and upRoleData needs the user id stored by LOGIN_SUCCESS.
 */
package com.u8.sdk.plugin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.u8.sdk.CallbackResult;
import com.u8.sdk.IActivityListener;
import com.u8.sdk.PayParams;
import com.u8.sdk.SDKConfigData;
import com.u8.sdk.U8Code;
import com.u8.sdk.U8SDK;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import ralrovex.middle.module.RalroVexSDK;
import ralrovex.middle.module.callback.RalroVexSDKCallback;
import ralrovex.middle.module.model.RalroVexSDKACHV;

public class TTSDK {
    // sdk 初始化状态
    enum SDKState {
        /**
         * The order of these constants matters: isInited and isLogined compare ordinals, so
         * StateInited (2), StateLogin (3) and StateLogined (4) all count as inited, while only
         * StateLogined counts as logged in.
         */
        StateDefault, // 未初始化
        StateIniting, // 初始中
        StateInited, // 初始化完成
        StateLogin, // 登录中
        StateLogined // 登录成功
    }

    /**
     * Created lazily by getInstance; TTUser and TTPay both reach this one object, so state and
     * user fields are shared between them.
     */
    private static TTSDK instance = null; // 单例模式
    /**
     * Written by init, the result callback, login and the wait dialog's cancel listener; read
     * through isInited and isLogined.
     */
    private SDKState state = SDKState.StateDefault; // sdk 初始化状态
    private boolean loginAfterInit = false; // 初始化后自动登录
    /**
     * Non-null only while a dialog from showWaitDialog is showing; hideWaitDialog sets it back to
     * null.
     */
    private ProgressDialog loadingActivity = null; // 等待提示框

    private int appid; // 游戏id
    private int channel; // 渠道号

    /**
     * These three are set only by LOGIN_SUCCESS and never cleared, so after LOGOUT_SUCCESS they
     * still hold the last user's values.
     */
    private String channel_openid; // 渠道用户id
    private String token; // 用户token
    private String userId; // 用户id

    private TTSDK() {
    }

    public static TTSDK getInstance() {
        if (instance == null) {
            instance = new TTSDK();
        }
        return instance;
    }

    /**
     * Reads app_id from the channel config and the channel number from U8SDK; both overwrite the
     * previous values on every initSDK and login call.
     */
    private void parseSDKParams(SDKConfigData sdkParams) {
        this.appid = sdkParams.getInt("app_id"); // 游戏端应用id
        this.channel = U8SDK.getInstance().getCurrChannel(); // 渠道号
    }

    /**
     * Called through TTUser; params are parsed before init so appid and channel are set when
     * RalroVexSDK starts.
     */
    public void initSDK(Activity initActivity, SDKConfigData sdkParams) {
        parseSDKParams(sdkParams);
        init(initActivity);

    }

    /**
     * Re-parses the same params before delegating to the single-argument login, which uses neither
     * appid nor channel directly.
     */
    public void login(Activity loginActivity, SDKConfigData sdkParams) {
        parseSDKParams(sdkParams);
        login(loginActivity);
    }

    private boolean isLogin;

    /**
     * Sets StateIniting before the try block, so the state is StateIniting even if setup throws.
     * The activity listener goes in before RalroVexSDK.onCreate and the result callback after it;
     * an exception in onCreate skips the callback registration, after which no flag, INIT_SUCCESS
     * included, reaches this class.
     */
    public void init(final Activity context) {
        state = SDKState.StateIniting;
        Log.i("U8SDK", "初始化");
        try {
            List<String> permission_list = Arrays.asList("android.permission.READ_PHONE_STATE");
            // Forwards host activity lifecycle events to RalroVexSDK, always with the activity passed
            // to init. Back presses are not forwarded.
            U8SDK.getInstance().setActivityCallback(new IActivityListener() {

                @Override
                public void onPause() {
                    RalroVexSDK.getsInst().onPause(context);
                }

                @Override
                public void onBackPressed() {
                }

                // onNewIntent and onActivityResult pass their own arguments instead of the
                // captured activity.
                @Override
                public void onNewIntent(Intent intent) {
                    RalroVexSDK.getsInst().onNewIntent(intent);
                }

                @Override
                public void onRestart() {
                    RalroVexSDK.getsInst().onRestart(context);
                }

                @Override
                public void onResume() {
                    RalroVexSDK.getsInst().onResume(context);
                }

                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    RalroVexSDK.getsInst().onActivityResult(requestCode, resultCode, data);
                }

                @Override
                public void onStart() {
                    RalroVexSDK.getsInst().onStart(context);
                }

                @Override
                public void onStop() {
                    RalroVexSDK.getsInst().onStop(context);
                }

                @Override
                public void onDestroy() {
                    Log.i("onDestroy", "3333333333");
                    RalroVexSDK.getsInst().onDestroy(context);
                }
            });
            Log.i("U8SDK", "初始化1");

            //初始化构建
            RalroVexSDK.getsInst().onCreate(context, permission_list);

            //注册回调监听
            RalroVexSDK.getsInst().setRalroVexSDKCallback(new RalroVexSDKCallback() {
                // Handles every flag RalroVexSDK reports. Only INIT_SUCCESS, LOGIN_SUCCESS and
                // LOGOUT_SUCCESS change the state; the other known flags just relay a
                // CallbackResult or are ignored, and unknown ones are only logged.
                @Override
                public void onResult(String flag, JSONObject jsonObject) {
                    System.out.println("flag = " + flag);
                    switch (flag) {
                        case "INIT_SUCCESS":
                            state = SDKState.StateInited;
                            System.out.println("初始化成功");
                            break;
                        // The state stays at StateIniting, so pay keeps answering with
                        // CODE_INIT_FAIL until a later INIT_SUCCESS.
                        case "INIT_FAIL":
                            System.out.println("初始化失败");
                            U8SDK.getInstance().callbackResult(new CallbackResult(U8Code.CODE_INIT_FAIL, "初始化失败", "", "", ""));
                            break;

                        case "LOGIN_SUCCESS":
                            System.out.println("登录成功");

                            // The login payload is a JSON string nested under "data", so it is
                            // parsed a second time; the raw string is also handed on as the last
                            // CallbackResult field, with userId and token in the two fields before
                            // it.
                            String data;
                            try {
                                data = jsonObject.getString("data");
                                JSONObject userJson = new JSONObject(data);
                                //sdk透传的登录数据，此处的数据结构是sdk独有的，请根据实际项目情况来处理
                                channel_openid = userJson.getString("channel_openid");
                                userId = userJson.getString("user_id");
                                token = userJson.getString("token");
                                // The state changes before U8 is called back, so code run from
                                // that callback already sees isLogined() true.
                                state = SDKState.StateLogined;
                                U8SDK.getInstance().callbackResult(new CallbackResult(U8Code.CODE_LOGIN_SUCCESS, "登录成功", userId, token, data));
                            } catch (JSONException e) {
                                // A missing key in the payload lands here: fields read before that
                                // key keep their new values, the state is not changed and U8 gets
                                // no login result.
                                e.printStackTrace();
                            }
                            break;
                        case "LOGIN_FAIL":
                            System.out.println("登录失败");
                            // The data holds the reason: result and msg.
                            U8SDK.getInstance().callbackResult(new CallbackResult(U8Code.CODE_LOGIN_FAIL, "登录失败", "", "", jsonObject.toString()));
                            break;
                        // Pay results carry no order data; U8 tells them apart by code alone.
                        case "PAY_SUCCESS":
                            U8SDK.getInstance().callbackResult(new CallbackResult(U8Code.CODE_PAY_SUCCESS, "支付成功", "", "", ""));
                            break;
                        case "PAY_FAIL":

                            U8SDK.getInstance().callbackResult(new CallbackResult(U8Code.CODE_PAY_FAIL, "支付失败", "", "", ""));
                            break;
                        // Going back to StateInited rather than StateDefault keeps pay usable
                        // without another init.
                        case "LOGOUT_SUCCESS":
                            state = SDKState.StateInited;
                            U8SDK.getInstance().callbackResult(new CallbackResult(U8Code.CODE_LOGINOUT_SUCCESS, "登出成功", "", "", ""));
                            break;
                        case "LOGOUT_FAIL":

                            U8SDK.getInstance().callbackResult(new CallbackResult(U8Code.CODE_LOGINOUT_FAIL, "登出失败", "", "", ""));
                            break;
                        case "EXIT_SUCCESS":
                            Log.i("U8SDK", "EXIT_SUCCESS");
                            U8SDK.getInstance().callbackResult(new CallbackResult(U8Code.CODE_EXIT_SUCCESS, "退出游戏成功", "", "", jsonObject.toString()));
                            break;
                        case "EXIT_FAIL":
                            Log.i("U8SDK", "EXIT_FAIL");
                            U8SDK.getInstance().callbackResult(new CallbackResult(U8Code.CODE_EXIT_FAIL, "退出游戏失败", "", "", ""));
                            break;
                        // These flags are accepted silently and send nothing to U8.
                        case "START_CAPTURER":
                        case "AUTHORIZATION_SUCCESS":

                        case "AUTHORIZATION_FAIL":

                        case "FIRST_AUTHORIZATION_SUCCESS":
                        case "VERIFY_RESULT":
                            break;
                        default:
                            Log.i("TTSDK", "未知错误");
                            break;
                    }
                }


            });

        } catch (Exception e) {
            // Setup errors are only printed; the state remains StateIniting and no U8 result is
            // sent.
            e.printStackTrace();
        }
    }

    /**
     * Sets StateLogin only once init has finished, so a login before that leaves isInited() false.
     * LOGIN_SUCCESS then sets StateLogined, and LOGOUT_SUCCESS goes back to StateInited.
     */
    public void login(Activity context) {
        Log.i("U8SDK", "开始调用sdk登录函数");
        isLogin = true;
        Log.i("U8SDK", "开始调用sdk登录函数1");
        if (isInited()) {
            state = SDKState.StateLogin;
        }
        // The SDK login runs whatever the state, so a call before INIT_SUCCESS still reaches
        // RalroVexSDK.
        RalroVexSDK.getsInst().login(context);
    }

    /**
     * Only asks RalroVexSDK to log out; the state change and the U8 result come from the LOGOUT
     * flags in the init callback.
     */
    public void logout() {
        RalroVexSDK.getsInst().logout();
    }

    /**
     * The outcome arrives as EXIT_SUCCESS or EXIT_FAIL in the init callback.
     */
    public void exitApp() {
        Log.i("U8SDK", "开始调用sdk退出函数1");
        RalroVexSDK.getsInst().exitApp();
    }


    /**
     * Maps U8 PayParams onto the bundle keys RalroVexSDK reads. The price goes out as the text form
     * of getPrice(). role_level is the only int entry.
     */
    private Bundle decodePayParams(PayParams payparams) {
        Bundle bundle = new Bundle();

        // Null when no login has succeeded yet; the bundle then holds a null channel_openid.
        String channel_openid = getChannelOpenid();

        String productName = payparams.getProductName();

        String productID = payparams.getProductId();

        // For example, if getPrice returns 600, amount is sent as the text "600", with no unit
        // conversion.
        String price = String.valueOf(payparams.getPrice());
        String game_order_id = payparams.getCpOrderId();
        String server_id = payparams.getServerId();
        String server_name = payparams.getServerName();
        String role_id = payparams.getRoleId();

        String role_name = payparams.getRoleName();

        int role_level = payparams.getRoleLevel();

        // Every value is printed to standard output before it goes into the bundle.
        System.out.println(channel_openid);
        System.out.println(productName);
        System.out.println(productID);
        System.out.println(price);
        System.out.println(game_order_id);
        System.out.println(server_id);
        System.out.println(server_name);
        System.out.println(role_id);
        System.out.println(role_name);
        System.out.println(role_level);
        bundle.putString("channel_openid", channel_openid);
        bundle.putString("goods_name", productName);
        bundle.putString("goods_id", productID);
        bundle.putString("amount", price);
        bundle.putString("game_trade_no", game_order_id);
        bundle.putString("server_id", server_id);
        bundle.putString("server_name", server_name);
        bundle.putString("role_id", role_id);
        bundle.putString("role_name", role_name);
        bundle.putInt("role_level", role_level);
        return bundle;
    }

    /**
     * Only init state is checked, not login; a pay before init is reported to U8 as
     * CODE_INIT_FAIL, not as a pay failure.
     */
    public void pay(Activity context, PayParams payParams) {
        //充值操作
        try {
            if (!isInited()) {
                U8SDK.getInstance().callbackResult(new CallbackResult(U8Code.CODE_INIT_FAIL, "The sdk is not inited.", "", "", ""));
                return;
            }
            Bundle bundle = decodePayParams(payParams);

            // 充值
            RalroVexSDK.getsInst().pay(bundle);
        } catch (Exception e) {
            // Any exception from building the bundle or from RalroVexSDK.pay is only printed, and
            // U8 gets no pay result.
            e.printStackTrace();
        }
    }

    /**
     * Expects a JSON object with roleId, roleName, roleLevel, serverId, serverName, vip, coinNum,
     * curTime and eventType; a missing key ends in the JSONException catch before anything is
     * submitted.
     */
    public void upRoleData(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String channel_openid = getChannelOpenid();
            String userToken= getToken();
            String userid= getUserId();
            String roleId = jsonObject.getString("roleId");
            String roleName = jsonObject.getString("roleName");
            String roleLevel = jsonObject.getString("roleLevel");
            String serverId = jsonObject.getString("serverId");
            String serverName = jsonObject.getString("serverName");
            String vip= jsonObject.getString("vip");
            String coinNum= jsonObject.getString("coinNum");
            String curTime= jsonObject.getString("curTime");
            int type = jsonObject.getInt("eventType");
            RalroVexSDKACHV ralroVexSDKACHV = new RalroVexSDKACHV();
            //通用参数
            ralroVexSDKACHV.setOpenUID(channel_openid);
            ralroVexSDKACHV.setToken(userToken);
            // userId, roleLevel, vip and coinNum are converted with Integer.parseInt, so "35"
            // becomes 35; a null or non-numeric value throws NumberFormatException, which the
            // JSONException catch does not handle, so it reaches the caller.
            ralroVexSDKACHV.setUser_id(Integer.parseInt(userid));
            ralroVexSDKACHV.setRoleId(roleId);
            ralroVexSDKACHV.setRoleName(roleName);
            ralroVexSDKACHV.setLevel(Integer.parseInt(roleLevel));
            ralroVexSDKACHV.setServerID(serverId);
            ralroVexSDKACHV.setServerName(serverName);
            ralroVexSDKACHV.setVip(Integer.parseInt(vip));
            ralroVexSDKACHV.setYuanbao(Integer.parseInt(coinNum));
            ralroVexSDKACHV.setDataType(type);

            // eventType chooses which extra keys are required: 3 needs oldLevel and newLevel, 4
            // needs oldYuanbao, yuanChange, yuanbaoType and changeMsg, 5 needs online; any value
            // outside 1 to 5 submits only the common fields.
            if (type == 1) {  //角色创建时间
                ralroVexSDKACHV.setRoleCTime(curTime);
            } else if (type == 2) {//登录角色
                ralroVexSDKACHV.setLoginTime(curTime);
            } else if (type == 3) {//等级变化
                int oldLevel = jsonObject.getInt("oldLevel");
                int newLevel = jsonObject.getInt("newLevel");
                ralroVexSDKACHV.setLevelOld(oldLevel);
                ralroVexSDKACHV.setLevelNew(newLevel);
                ralroVexSDKACHV.setRoleLevelMTime(curTime);
            } else if (type == 4) {//元宝变化
                int oldYuanbao = jsonObject.getInt("oldYuanbao");
                int yuanChange = jsonObject.getInt("yuanChange");
                int yuanbaoType = jsonObject.getInt("yuanbaoType");//元宝类型
                String changeMsg = jsonObject.getString("changeMsg");//变更说明
                ralroVexSDKACHV.setYuanbaoTime(curTime);
                ralroVexSDKACHV.setYuanbaoOld(oldYuanbao);
                ralroVexSDKACHV.setYuanbaoChange(yuanChange);
                ralroVexSDKACHV.setYuanbaoType(yuanbaoType);
                ralroVexSDKACHV.setYuanbaoChangeMsg(changeMsg);
            } else if (type == 5) { //退出登录
                String online = jsonObject.getString("online");
                ralroVexSDKACHV.setLogoutTime(curTime);
                ralroVexSDKACHV.setOnlineTime(online);
            }
            // Reached only when every key needed for the chosen type was parsed.
            RalroVexSDK.getsInst().submitACHV(ralroVexSDKACHV);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public int getChannel() {
        return channel;
    }

    public String getChannelOpenid() {
        return channel_openid;
    }

    public String getToken() {
        return this.token;
    }

    public String getUserId() {
        return this.userId;
    }

    public boolean isInited() {
        return state.ordinal() >= SDKState.StateInited.ordinal();
    }

    public boolean isLogined() {
        // True only in StateLogined, the last constant.
        return state.ordinal() >= SDKState.StateLogined.ordinal();
    }

    /**
     * 显示等待提示框
     *
     * @param context 上下文
     */
    private void showWaitDialog(Activity context) {
        // Returns early when a dialog is already showing, so at most one exists at a time.
        if (loadingActivity != null) {
            return;
        }
        loadingActivity = new ProgressDialog(context);
        loadingActivity.setIndeterminate(true);
        loadingActivity.setCancelable(true);
        loadingActivity.setMessage("正在初始化，请稍后...");
        // Cancelling the dialog resets the state to StateDefault, so isInited is false until
        // INIT_SUCCESS sets StateInited again.
        loadingActivity.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                state = SDKState.StateDefault;
            }
        });
        loadingActivity.show();
    }

    /**
     * 隐藏等待提示框
     *
     * @param context 上下文
     */
    private void hideWaitDialog(Activity context) {
        if (loadingActivity == null) {
            return;
        }
        // Clearing the field after dismissing lets the next showWaitDialog create a new dialog.
        loadingActivity.dismiss();
        loadingActivity = null;
    }
}
