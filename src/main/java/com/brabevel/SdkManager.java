/*
 * Holds the SDK's session in a lazily created singleton. Every login goes through the private
 * login(), which calls the account service and on success passes the user to LoginLambda.
 * lambdaLogin fills UserState and UserInfo, saves the account, loads the user-centre rows and
 * shows the floating entry. Saved accounts are a JSON array in a single preference string, newest
 * first. init must run first, because storage, the floating entry and orientation all use its
 * activity.
 */
package com.brabevel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.brabevel.service.BrabeVelService;
import com.brabevel.yysdk.bean.AccountDataBean;
import com.brabevel.yysdk.bean.FloatWindowDataBean;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.LoginDataCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The channel SDK's state: logins through the account service, the logged-in user, the saved
 * accounts of the login drop-down, the floating user-centre entry and the current order.
 */
public class SdkManager {

    /** The order being paid and the pay type chosen for it. */
    public static class PayInfo {
        public String tradeNo;
        public String amount;
        public String goodsId;
        public String goodsName;
        public String roleId;
        public String roleName;
        public String serverId;
        public String serverName;
        public int level;
        public String ext;
        public String selectedPayName;
    }

    /**
     * Lets the three login methods share a single error path in login().
     */
    private interface ServiceLogin {
        UserDataBean call() throws BrabeVelService.Refused;
    }

    private static SdkManager instance;
    /**
     * One order at a time: each BrabeVel.pay overwrites this instance, and PayDialog reads it.
     */
    private static final PayInfo payInfo = new PayInfo();
    private Activity activity;
    private UserDataBean currentUser;
    private final ArrayList<FloatWindowDataBean> floatWindowDatas = new ArrayList<>();
    /**
     * The game's login callback from the latest login, handed to the user centre when it opens.
     */
    private LoginCallBack floatCallBack;
    private Button floatButton;
    private FloatWindowDialog floatWindowDialog;
    /**
     * True from a successful login until logoutUser runs.
     */
    public boolean isNeedLogout;

    public static SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public static PayInfo getPayInfo() {
        return payInfo;
    }

    public void init(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public UserDataBean getCurrentUser() {
        return currentUser;
    }

    public void loginByAccount(final String account, final String password, LoginDataCallBack dataCallBack, LoginCallBack loginCallBack) {
        login(() -> {
            UserDataBean user = BrabeVelService.login(account, password);
            // The typed password is set on the user so that lambdaLogin saves it with the account.
            user.setPassword(password);
            return user;
        }, dataCallBack, loginCallBack);
    }

    public void loginByToken(final AccountDataBean account, LoginDataCallBack dataCallBack, LoginCallBack loginCallBack) {
        // Sends the saved token instead of a password.
        login(() -> BrabeVelService.loginByToken(account.getAccount(), account.getToken()), dataCallBack, loginCallBack);
    }

    public void loginByWeChat(final String code, LoginDataCallBack dataCallBack, LoginCallBack loginCallBack) {
        login(() -> BrabeVelService.loginByWeChat(code), dataCallBack, loginCallBack);
    }

    private void login(ServiceLogin serviceLogin, LoginDataCallBack dataCallBack, LoginCallBack loginCallBack) {
        UserDataBean user;
        try {
            user = serviceLogin.call();
        } catch (BrabeVelService.Refused e) {
            dataCallBack.onLoginFail(e.getMessage());
            return;
        }
        new LoginLambda(this, dataCallBack, loginCallBack).onLoginSuccess(user);
    }

    /**
     * Ends a successful login: sets the user state, saves the account for the drop-down, sets up
     * the floating entry and gives the game the session token.
     */
    public static void lambdaLogin(SdkManager manager, LoginDataCallBack dataCallBack, LoginCallBack loginCallBack, UserDataBean user) {
        // currentUser and floatCallBack are set before showFloatEntry, which shows nothing without
        // a user and whose button hands floatCallBack to the user centre.
        manager.currentUser = user;
        manager.isNeedLogout = true;
        UserState.uid = user.getUid();
        UserState.phone = user.getPhone();
        UserState.realNameStatus = user.getRealNameStatus();
        UserInfo.username = user.getAccount();
        // Saving moves this account to the top of the drop-down in the next login dialog.
        manager.saveAccount(new AccountDataBean(user.getAccount(), user.getPassword(), user.getToken()));
        // Cleared first so that rows from an earlier user do not remain.
        manager.floatWindowDatas.clear();
        manager.floatWindowDatas.addAll(BrabeVelService.floatRows());
        manager.floatCallBack = loginCallBack;
        manager.showFloatEntry(true);
        // The login dialog closes before the game receives the token.
        dataCallBack.onLoginData(user);
        loginCallBack.login(user.getToken());
    }

    private SharedPreferences accountStore() {
        return activity.getSharedPreferences("brabevel_accounts", Activity.MODE_PRIVATE);
    }

    /**
     * The saved accounts, the latest login first.
     */
    public ArrayList<AccountDataBean> getSavedAccounts() {
        ArrayList<AccountDataBean> accounts = new ArrayList<>();
        try {
            // A missing key reads as "[]", which gives an empty list.
            JSONArray array = new JSONArray(accountStore().getString("accounts", "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                accounts.add(new AccountDataBean(o.getString("account"), o.getString("password"), o.getString("token")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return accounts;
    }

    private void saveAccount(AccountDataBean account) {
        ArrayList<AccountDataBean> accounts = getSavedAccounts();
        // Matching is by account name only; for example, saved [a, b] with a login as b gives [b,
        // a].
        accounts.removeIf(saved -> saved.getAccount().equals(account.getAccount()));
        accounts.add(0, account);
        JSONArray array = new JSONArray();
        try {
            for (AccountDataBean saved : accounts) {
                array.put(new JSONObject().put("account", saved.getAccount()).put("password", saved.getPassword()).put("token", saved.getToken()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // apply writes to disk in the background, while reads through the preferences see the new
        // value at once.
        accountStore().edit().putString("accounts", array.toString()).apply();
    }

    public ArrayList<FloatWindowDataBean> getFloatWindowDatas() {
        return floatWindowDatas;
    }

    /**
     * Returns one of the Configuration.ORIENTATION_ constants for the current activity.
     */
    public int getOrientation() {
        return activity.getResources().getConfiguration().orientation;
    }

    /**
     * Shows the floating entry while a user is logged in, and hides it otherwise. Tapping it opens
     * the user centre, built anew so it shows the current state.
     */
    public void showFloatEntry(boolean show) {
        // The button is created once, on the first call that wants it shown while a user is logged
        // in; later calls only change its visibility. For example, onPause hides it, and onResume
        // shows it again if a user is still set.
        if (floatButton == null && show && currentUser != null) {
            floatButton = new Button(activity);
            floatButton.setText("我的");
            floatButton.setOnClickListener(v -> {
                floatWindowDialog = new FloatWindowDialog(activity, floatCallBack);
                floatWindowDialog.show();
            });
            // Added to the activity's content frame at the start edge, vertically centred.
            activity.addContentView(floatButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        }
        if (floatButton != null) {
            floatButton.setVisibility(show && currentUser != null ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Closes the user centre and removes the floating entry.
     */
    public void closeWindows() {
        if (floatWindowDialog != null) {
            floatWindowDialog.popupWindow.dismiss();
        }
        if (floatButton != null) {
            ((ViewGroup) floatButton.getParent()).removeView(floatButton);
            // Set to null so that the next showFloatEntry builds and adds a fresh button.
            floatButton = null;
        }
    }

    public void clearLoginData() {
        // These are the values the fields start with; currentUser stays set until logoutUser runs.
        UserState.uid = "";
        UserState.phone = "";
        UserState.realNameStatus = 0;
        UserInfo.username = "";
        showFloatEntry(false);
    }

    public void clearCache() {
        floatWindowDatas.clear();
        payInfo.selectedPayName = null;
    }

    public void logoutUser() {
        // Needs a logged-in user: with currentUser null, this line throws before any state
        // changes.
        BrabeVelService.logout(currentUser.getToken());
        currentUser = null;
        isNeedLogout = false;
    }
}
