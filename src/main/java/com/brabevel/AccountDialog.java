/*
 * Shows the login dialog and sends each way of logging in to SdkManager: a typed account and
 * password, a saved account picked from a drop-down, or WeChat authorisation. The nested callbacks
 * are static classes and reach the dialog's private fields through the static accessors below.
 * Picking a saved account that has no stored password records it with fillCipher. login() later
 * sends that account by token if the fields still hold its name and the cipher text. The dialog is
 * the LoginDataCallBack of every login: success closes it, and failure shows the message and
 * leaves it open.
 */
package com.brabevel;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.bean.AccountDataBean;
import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.LoginDataCallBack;
import com.brabevel.yysdk.utils.ResourceUtil;
import com.brabevel.yysdk.view.customize.AccountEditView;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The login dialog: account and password, a saved account from the drop-down (which logs in with
 * its token while the password field shows the cipher text), or WeChat.
 */
public class AccountDialog extends Dialog implements LoginDataCallBack {
    /**
     * The game activity hosting the dialog; it also supplies resources and toasts and registers
     * the broadcast receiver.
     */
    private final Activity activity;
    private final LoginCallBack loginCallBack;
    /**
     * Created and registered with the WeChat app id in the constructor; WXRefreshReceiver
     * registers it again on refresh broadcasts.
     */
    private final IWXAPI sdkApi;
    private final WXRefreshReceiver refreshReceiver = new WXRefreshReceiver(this);
    private AccountEditView accountView;
    private EditText passwordView;
    /**
     * The saved account last picked without a stored password; null until then and never cleared
     * here, so login() also compares the account text.
     */
    private AccountDataBean cipherAccount;
    /**
     * Public so the nested callbacks can show and dismiss it; null until onCreate runs.
     */
    public PopupWindow popupWindow;

    public AccountDialog(Activity activity, LoginCallBack loginCallBack) {
        super(activity, ResourceUtil.getResource(activity, "style", "common_dialog"));
        this.activity = activity;
        this.loginCallBack = loginCallBack;
        // getWXId reads the activity that SdkManager holds, so BrabeVel.init must have run before
        // this dialog is built.
        this.sdkApi = WXAPIFactory.createWXAPI(activity, BrabeVel.getInstance().getWXId(), true);
        sdkApi.registerApp(BrabeVel.getInstance().getWXId());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getResource(activity, "layout", "account_login_layout"));
        // Back presses and outside taps leave the dialog open, so it closes only through dismiss()
        // after a successful login.
        setCancelable(false);
        accountView = findViewById(ResourceUtil.getResource(activity, "id", "et_account"));
        passwordView = findViewById(ResourceUtil.getResource(activity, "id", "et_password"));
        findViewById(ResourceUtil.getResource(activity, "id", "btn_login")).setOnClickListener(v -> login());
        findViewById(ResourceUtil.getResource(activity, "id", "btn_wechat_login")).setOnClickListener(v -> weChatLogin());
        // Runs after accountView is found, since initPopupWindow may attach the drop-down to it.
        initPopupWindow();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so the receiver is live only while the
        // dialog is started; the overload with an export flag exists only from TIRAMISU, hence the
        // version check.
        IntentFilter filter = new IntentFilter(ConstantsAPI.ACTION_REFRESH_WXAPP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            activity.registerReceiver(refreshReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            activity.registerReceiver(refreshReceiver, filter);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Must pair with the registration in onStart, because unregistering a receiver that is not
        // registered throws.
        activity.unregisterReceiver(refreshReceiver);
    }

    /**
     * The drop-down of saved accounts, one row each and a cancel row, through AccountListCallback.
     */
    private void initPopupWindow() {
        final ActionCallback callback = new AccountListCallback(this);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xFFFFFFFF);
        for (final AccountDataBean account : SdkManager.getInstance().getSavedAccounts()) {
            list.addView(row(account.getAccount(), () -> callback.onAccountSelected(account)));
        }
        list.addView(row("取消", callback::onCancel));
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The cancel row is always added, so more than one child means at least one saved account;
        // with none, no drop-down is attached to the account field.
        if (list.getChildCount() > 1) {
            accountView.setDropDown(new DropDownCallback(this));
        }
    }

    /**
     * Builds one clickable text row; the padding values are in pixels.
     */
    private TextView row(String text, Runnable action) {
        TextView row = new TextView(activity);
        row.setText(text);
        row.setTextColor(0xFF222222);
        row.setPadding(32, 24, 32, 24);
        row.setOnClickListener(v -> action.run());
        return row;
    }

    private void login() {
        String account = accountView.getText();
        String password = passwordView.getText().toString();
        // A token login needs three things: an account recorded by fillCipher, the account field
        // still holding its name, and the password field still showing cipher_text. For example,
        // pick saved "abc" with no password and tap login, and loginByToken runs; edit the
        // password first, and the typed account and password are sent instead.
        if (cipherAccount != null && cipherAccount.getAccount().equals(account)
                && password.equals(activity.getString(ResourceUtil.getResource(activity, "string", "cipher_text")))) {
            SdkManager.getInstance().loginByToken(cipherAccount, this, loginCallBack);
        } else if (account.isEmpty() || password.isEmpty()) {
            Toast.makeText(activity, "请输入账号和密码", Toast.LENGTH_SHORT).show();
        } else {
            SdkManager.getInstance().loginByAccount(account, password, this, loginCallBack);
        }
    }

    private void weChatLogin() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "brabevel_login";
        // sendReq returns false when the request cannot be handed to WeChat; a code that does come
        // back is logged in through BrabeVel.thirdPartyLogin with this dialog as the callback.
        if (!sdkApi.sendReq(req)) {
            Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onLoginData(UserDataBean user) {
        // Called by SdkManager.lambdaLogin before the game's login callback receives the token.
        dismiss();
    }

    @Override
    public void onLoginFail(String msg) {
        // The dialog stays open so the user can try again.
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * These static accessors let the nested static classes reach the private fields; each one
     * takes the dialog explicitly.
     */
    public static IWXAPI getSdkApi(AccountDialog dialog) {
        return dialog.sdkApi;
    }

    public static Activity getActivity(AccountDialog dialog) {
        return dialog.activity;
    }

    public static AccountEditView getAccountView(AccountDialog dialog) {
        return dialog.accountView;
    }

    public static EditText getPasswordView(AccountDialog dialog) {
        return dialog.passwordView;
    }

    /**
     * Records the account that login() may send by token.
     */
    public static void fillCipher(AccountDialog dialog, AccountDataBean data) {
        dialog.cipherAccount = data;
    }

    /**
     * Handles the saved-account rows and the cancel row built in initPopupWindow.
     */
    public static class AccountListCallback implements ActionCallback {
        public final AccountDialog dialog;

        public AccountListCallback(AccountDialog accountDialog) {
            this.dialog = accountDialog;
        }

        @Override
        public void onAccountSelected(AccountDataBean data) {
            AccountDialog.getAccountView(dialog).setText(data.getAccount());
            // A stored password is shown as is. Otherwise fillCipher runs and the field shows the
            // cipher_text string resource.
            if (data.getPassword() != null && data.getPassword().length() > 0) {
                AccountDialog.getPasswordView(dialog).setText(data.getPassword());
            } else {
                AccountDialog.fillCipher(dialog, data);
                AccountDialog.getPasswordView(dialog).setText(ResourceUtil.getResource(AccountDialog.getActivity(dialog),
                        "string", "cipher_text"));
            }
            this.dialog.popupWindow.dismiss();
        }

        @Override
        public void onCancel() {
            // Cancelling clears the optional-account flag as well as closing the list.
            AccountDialog.getAccountView(dialog).setIsOptionalAccount(false);
            this.dialog.popupWindow.dismiss();
        }
    }

    /**
     * Given to AccountEditView through setDropDown; its onRefresh hides the soft keyboard and then
     * opens the saved-account list below the account field.
     */
    public static class DropDownCallback implements ActionCallback {
        public final AccountDialog dialog;

        public DropDownCallback(AccountDialog accountDialog) {
            this.dialog = accountDialog;
        }

        @Override
        public void onRefresh() {
            ((InputMethodManager) AccountDialog.getActivity(this.dialog).getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.dialog.getWindow().getDecorView().getWindowToken(), 0);
            this.dialog.popupWindow.showAsDropDown(AccountDialog.getAccountView(this.dialog));
        }
    }

    /**
     * Filtered to WeChat's refresh action, and live only between onStart and onStop.
     */
    public static class WXRefreshReceiver extends BroadcastReceiver {
        public final AccountDialog dialog;

        public WXRefreshReceiver(AccountDialog accountDialog) {
            this.dialog = accountDialog;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any broadcast this receiver gets re-registers the WeChat app id.
            AccountDialog.getSdkApi(this.dialog).registerApp(BrabeVel.getInstance().getWXId());
        }
    }
}
