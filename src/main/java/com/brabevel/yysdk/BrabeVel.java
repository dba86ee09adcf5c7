/*
 * Serves as the game's single entry into the SDK, held in a lazily created singleton. init stores
 * the activity in SdkManager, and pay, exit, getWXId and the WeChat login all read it there, so
 * init must come first. login opens a new AccountDialog and keeps it together with the game's
 * callback. thirdPartyLogin later uses both, so it needs an earlier login call. The lifecycle
 * hooks show, hide and remove the floating entry.
 */
package com.brabevel.yysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.brabevel.AccountDialog;
import com.brabevel.PayDialog;
import com.brabevel.SdkManager;
import com.brabevel.sdk.utils.LogUtil;
import com.brabevel.service.BrabeVelService;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.yysdk.utils.ResourceUtil;

/**
 * The facade of the BrabeVel channel SDK: init, the login dialog, the pay page, role reports,
 * the exit confirmation, WeChat login and the game activity's lifecycle.
 */
public class BrabeVel {
    private static BrabeVel instance;
    private String appId;
    private String appKey;
    private String version;
    private AccountDialog accountDialog;
    private LoginCallBack loginCallBack;

    public static BrabeVel getInstance() {
        if (instance == null) {
            instance = new BrabeVel();
        }
        return instance;
    }

    public void init(Activity activity, String appId, String appKey, String version) {
        this.appId = appId;
        this.appKey = appKey;
        this.version = version;
        SdkManager.getInstance().init(activity);
        LogUtil.d("init appId=" + appId + " version=" + version);
    }

    public void login(Activity activity, LoginCallBack callBack) {
        this.loginCallBack = callBack;
        // A new dialog on each call, so its saved-account list is read afresh in onCreate.
        accountDialog = new AccountDialog(activity, callBack);
        accountDialog.show();
    }

    public void pay(String jhTradeNo, String amount, String goodsId, String goodsName, String roleId, String roleName,
                    String serverId, String serverName, int level, String ext, PayStatusCallBack callBack) {
        SdkManager.PayInfo order = SdkManager.getPayInfo();
        order.tradeNo = jhTradeNo;
        order.amount = amount;
        order.goodsId = goodsId;
        order.goodsName = goodsName;
        order.roleId = roleId;
        order.roleName = roleName;
        order.serverId = serverId;
        order.serverName = serverName;
        order.level = level;
        order.ext = ext;
        // Cleared so that the previous order's pay type name does not carry over to this order.
        order.selectedPayName = null;
        Activity activity = SdkManager.getInstance().getActivity();
        // The activity from init serves as both the context and the activity.
        new PayDialog(activity, activity, ResourceUtil.getResource(activity, "style", "common_dialog")).showPay(callBack);
    }

    public void creatingRole(String roleId, String roleName, String serverId, String serverName, int level, String ext) {
        // Only the event name, role id, server id and level are sent.
        BrabeVelService.recordRole("create", roleId, serverId, level);
    }

    public void loginRole(String roleId, String roleName, String serverId, String serverName, int level, String ext) {
        BrabeVelService.recordRole("login", roleId, serverId, level);
    }

    public void exit(final ExitCallBack callBack) {
        // Only the positive button calls back; the other button just closes the alert.
        new AlertDialog.Builder(SdkManager.getInstance().getActivity())
                .setMessage("确定要退出游戏吗？")
                .setPositiveButton("退出", (dialog, which) -> callBack.exit())
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The WeChat app id, from the manifest's meta-data WX_APP_ID; "null" when there is none.
     */
    public String getWXId() {
        Activity activity = SdkManager.getInstance().getActivity();
        try {
            Bundle metaData = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            return String.valueOf(metaData == null ? null : metaData.get("WX_APP_ID"));
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives a real null, whereas a missing meta-data entry gives the
            // string "null".
            return null;
        }
    }

    /**
     * Logs in with the code WeChat returned to the login dialog's request.
     */
    public void thirdPartyLogin(String code, String state) {
        LogUtil.d("thirdPartyLogin state=" + state);
        // accountDialog and loginCallBack come from the last login call and are null before any
        // login call.
        SdkManager.getInstance().loginByWeChat(code, accountDialog, loginCallBack);
    }

    public void onCreate() {
        LogUtil.d("onCreate");
    }

    public void onStart() {
    }

    public void onResume() {
        // The entry reappears on resume only if a user is logged in.
        SdkManager.getInstance().showFloatEntry(true);
    }

    public void onPause() {
        SdkManager.getInstance().showFloatEntry(false);
    }

    public void onStop() {
    }

    public void onRestart() {
    }

    public void onDestroy() {
        // Closes the user centre and removes the floating entry along with the activity.
        SdkManager.getInstance().closeWindows();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }
}
