/*
 * Robolectric tests of the BrabeVel login, WeChat, pay, user-centre and exit flows. Every SDK
 * callback appends a tagged string to events, so the tests assert both what happened and in what
 * order. setUp clears the SDK's statics with GameRig.reset, then builds a fresh activity and inits
 * BrabeVel on it. Dialogs are shown through the main looper, so each step idles the looper before
 * it reads the latest dialog or toast.
 */
package com.brabevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import channel.reclusion.sdk.R;
import channel.reclusion.sdk.wxapi.WXEntryActivity;

import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.bean.FloatWindowDataBean;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;
import com.brabevel.service.BrabeVelService;
import com.brabevel.yysdk.view.customize.PayRadioButton;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.u8.sdk.GameRig;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BrabeVelTest {
    /**
     * Login callbacks add "login:<token>" or "switch", and pay callbacks add "paid", "failed" or
     * "closed". Tests clear this list between phases so that index 0 is the next event.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private final LoginCallBack loginCallBack = new LoginCallBack() {
        @Override
        public void login(String token) {
            events.add("login:" + token);
        }

        @Override
        public void switchAccount() {
            events.add("switch");
        }
    };
    private final PayStatusCallBack payCallBack = new PayStatusCallBack() {
        @Override
        public void paySuccessful() {
            events.add("paid");
        }

        @Override
        public void payFailed() {
            events.add("failed");
        }

        @Override
        public void closePay() {
            events.add("closed");
        }
    };

    @Before
    public void setUp() throws Exception {
        GameRig.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // init must come before any login or pay call in the tests, because those read the app id
        // and key given here.
        BrabeVel.getInstance().init(activity, "bv-demo-app", "bv-demo-key", "1.0.0");
    }

    private AccountDialog openLogin() {
        BrabeVel.getInstance().login(activity, loginCallBack);
        // The dialog appears only after the looper runs, so without this idle getLatestDialog
        // would return an older dialog or none.
        idle();
        return (AccountDialog) ShadowDialog.getLatestDialog();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void login(String account, String password) {
        // This does a full, successful login, so the account is saved and UserState is filled
        // before the test goes on.
        openLogin();
        GameRig.fillLogin(account, password);
        idle();
    }

    @Test
    public void loginThroughTheDialogGivesTheTokenAndSavesTheAccount() {
        AccountDialog dialog = openLogin();
        GameRig.fillLogin("bv_user", "secret1");
        // The token the callback receives must match the current user's token. This ties the
        // callback to the session the SDK keeps.
        assertEquals("login:" + SdkManager.getInstance().getCurrentUser().getToken(), events.get(0));
        assertFalse(dialog.isShowing());
        assertEquals(SdkManager.getInstance().getCurrentUser().getUid(), UserState.uid);
        assertEquals("bv_user", UserInfo.getUsername());
        // The account just used is at index 0 of the saved list.
        assertEquals("bv_user", SdkManager.getInstance().getSavedAccounts().get(0).getAccount());
    }

    @Test
    public void aWrongPasswordIsRefusedAndShown() {
        // A first good login registers "bv_known", so the second attempt fails on the password
        // alone, not on an unknown account.
        login("bv_known", "secret1");
        events.clear();
        AccountDialog dialog = openLogin();
        GameRig.fillLogin("bv_known", "wrong-pass");
        // A refused login sends no callback and leaves the dialog open for another try.
        assertTrue(events.isEmpty());
        assertTrue(dialog.isShowing());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSavedAccountIsPickedFromTheDropDownAndLogsInByToken() {
        login("bv_typed", "secret1");
        // This reopens the login dialog so the WeChat login has one to complete. After it, the
        // WeChat account is index 0 and the typed account is index 1.
        BrabeVel.getInstance().login(activity, loginCallBack);
        BrabeVel.getInstance().thirdPartyLogin("wxcode1", "brabevel_login");
        events.clear();
        AccountDialog dialog = openLogin();
        // DropDownCallback: the arrow opens the drop-down; AccountListCallback: a row fills the fields
        new AccountDialog.DropDownCallback(dialog).onRefresh();
        assertTrue(dialog.popupWindow.isShowing());
        new AccountDialog.AccountListCallback(dialog).onAccountSelected(SdkManager.getInstance().getSavedAccounts().get(1));
        // Picking the typed account fills in its real password.
        assertEquals("secret1", AccountDialog.getPasswordView(dialog).getText().toString());
        new AccountDialog.DropDownCallback(dialog).onRefresh();
        new AccountDialog.AccountListCallback(dialog).onAccountSelected(SdkManager.getInstance().getSavedAccounts().get(0));
        assertFalse(dialog.popupWindow.isShowing());
        // Picking the WeChat account shows a masked password and closes the drop-down. Clicking
        // login then logs in with that account's saved token, not with a password.
        assertEquals("********", AccountDialog.getPasswordView(dialog).getText().toString());
        dialog.findViewById(R.id.btn_login).performClick();
        assertEquals("login:" + SdkManager.getInstance().getCurrentUser().getToken(), events.get(0));
        assertEquals("wx_wxcode1", UserInfo.getUsername());
        // cancelling closes the list
        dialog = openLogin();
        new AccountDialog.DropDownCallback(dialog).onRefresh();
        new AccountDialog.AccountListCallback(dialog).onCancel();
        assertFalse(dialog.popupWindow.isShowing());
    }

    @Test
    public void weChatRefreshReRegistersTheAppId() throws Exception {
        AccountDialog dialog = openLogin();
        List<Object> registered = new ArrayList<>();
        Field api = AccountDialog.class.getDeclaredField("sdkApi");
        api.setAccessible(true);
        // The proxy records the first argument of every call on the WeChat API and answers true.
        // Here the only call is the registration, whose argument is the app id.
        api.set(dialog, Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class}, (proxy, method, args) -> {
            registered.add(args[0]);
            return true;
        }));
        activity.sendBroadcast(new Intent(ConstantsAPI.ACTION_REFRESH_WXAPP));
        idle();
        assertEquals("wx0123456789abcdef", registered.get(0));
    }

    @Test
    public void weChatEntryStartedAsWeChatStartsItLogsIn() {
        openLogin();
        // This builds the reply WeChat sends after sign-in: the code the server turns into account
        // "wx_wxcode2", and the state the login request used.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wxcode2";
        resp.state = "brabevel_login";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = activity.getPackageName();
        args.bundle = bundle;
        // Sending from a context that reports WeChat's package name makes the message look as if
        // WeChat sent it, so the SDK starts its entry activity.
        MMessageActV2.send(new ContextWrapper(activity) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args);
        Intent intent = shadowOf(activity.getApplication()).getNextStartedActivity();
        // The captured intent gets this token extra before the entry activity is built with it.
        intent.putExtra(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        // The entry activity finishes itself once it has handed over the code.
        assertTrue(entry.isFinishing());
        assertEquals("wx_wxcode2", UserInfo.getUsername());
        assertEquals("login:" + SdkManager.getInstance().getCurrentUser().getToken(), events.get(0));
    }

    private Dialog openPay() {
        // The order is "JH1" for 600 with role level 30, and the last argument receives the pay
        // callbacks.
        BrabeVel.getInstance().pay("JH1", "600", "p6", "gems", "r1", "Hero", "s1", "S1", 30, "", payCallBack);
        // The dialog is taken before idling, so pay shows it at once. The idle after it lets the
        // list of pay types lay out before its view holders are looked up.
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        return dialog;
    }

    @Test
    public void payChoosesATypeAndAnswersUnpaidUntilTheTestSetsPaid() {
        login("bv_payer", "secret1");
        Dialog dialog = openPay();
        dialog.findViewById(R.id.btn_pay_confirm).performClick();
        // Confirming with no type selected only shows a toast and sends no callback.
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        RecyclerView types = dialog.findViewById(R.id.rv_pay_types);
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Selecting row 1 checks its radio button and unchecks row 0, so only one type is ever
        // checked.
        assertTrue(((PayRadioButton) types.getChildAt(1).findViewById(R.id.rbtn_pay_details_icon_optional_box)).isChecked());
        assertFalse(((PayRadioButton) types.getChildAt(0).findViewById(R.id.rbtn_pay_details_icon_optional_box)).isChecked());
        assertEquals("支付方式：微信支付", ((TextView) dialog.findViewById(R.id.tv_pay_type)).getText().toString());
        assertEquals("微信支付", SdkManager.getPayInfo().selectedPayName);
        // The service has not been set to paid yet, so this confirm ends in "failed".
        dialog.findViewById(R.id.btn_pay_confirm).performClick();
        BrabeVelService.setPaid(true);
        dialog = openPay();
        ((RecyclerView) dialog.findViewById(R.id.rv_pay_types)).findViewHolderForAdapterPosition(0).itemView.performClick();
        dialog.findViewById(R.id.btn_pay_confirm).performClick();
        // A third dialog is closed without paying, which adds "closed". The final order of events
        // proves which confirm gave which result.
        openPay().findViewById(R.id.btn_pay_close).performClick();
        idle();
        assertEquals(List.of("login:" + SdkManager.getInstance().getCurrentUser().getToken(), "failed", "paid", "closed"), events);
    }

    /** The rows as the centre built them: buildItems counts the welfare rows on every call. */
    private static ArrayList<FloatWindowDataBean> rows(FloatWindowDialog centre) {
        // buildItems adds to welfareCount every time it runs, so resetting the count first keeps
        // repeated calls from inflating it.
        centre.welfareCount = 0;
        return centre.buildItems();
    }

    private static List<String> names(FloatWindowDialog centre) {
        return rows(centre).stream().map(FloatWindowDataBean::getName).collect(Collectors.toList());
    }

    private static Dialog submitForm(FloatWindowDialog centre, int row, String first, String second) {
        // A row click opens a form dialog. The form is returned so the caller can check whether a
        // bad entry kept it open.
        centre.onItemClick(row, rows(centre));
        Dialog form = ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.et_form_first)).setText(first);
        ((EditText) form.findViewById(R.id.et_form_second)).setText(second);
        form.findViewById(R.id.btn_form_submit).performClick();
        return form;
    }

    @Test
    public void theUserCentreBindsPhoneVerifiesNameAndChangesPassword() {
        login("bv_centre", "secret1");
        // the floating entry opens the centre
        SdkManager.getInstance().showFloatEntry(true);
        FloatWindowDialog centre = new FloatWindowDialog(activity, loginCallBack);
        // The rows are fixed by position: 3 binds the phone, 4 verifies the real name, 5 changes
        // the password, and the last one logs out.
        assertEquals(List.of("福利中心", "礼包卡券", "用户名", "绑定手机", "实名认证", "修改密码", "客服中心", "退出登录"), names(centre));
        assertEquals("UID:" + UserState.uid, centre.userIdText.getText().toString());
        // A five-digit phone number is refused with a toast, and the form stays open.
        Dialog form = submitForm(centre, 3, "12345", "");
        assertEquals("请输入11位手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isShowing());
        form.findViewById(R.id.btn_form_close).performClick();
        submitForm(centre, 3, "13800000000", "");
        assertEquals("13800000000", UserState.phone);
        centre = new FloatWindowDialog(activity, loginCallBack);
        // Once a phone is bound, a newly built centre renames row 3 to rebind, and the form uses
        // the same title.
        assertEquals("换绑手机", names(centre).get(3));
        submitForm(centre, 3, "13900000000", "");
        assertEquals("换绑手机", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_form_title)).getText().toString());
        assertEquals("13900000000", UserState.phone);
        submitForm(centre, 4, "张三", "11010519491231002X");
        // A real-name submission sets the status to 1. After that, the same row only toasts that
        // verification is done.
        assertEquals(1, UserState.realNameStatus);
        centre.onItemClick(4, rows(centre));
        assertEquals("已实名认证", ShadowToast.getTextOfLatestToast());
        submitForm(centre, 5, "secret1", "secret2");
        // Changing the password ends the session: a "switch" callback is sent and the uid is
        // cleared.
        assertEquals("switch", events.get(events.size() - 1));
        assertEquals("", UserState.uid);
    }

    @Test
    public void theFloatingEntryOpensTheCentreAndAWelfareRowComesBackToIt() {
        login("bv_welfare", "secret1");
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The floating entry is the last child added to the content view.
        content.getChildAt(content.getChildCount() - 1).performClick();
        idle();
        PopupWindow centre = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(centre.isShowing());
        ((RecyclerView) centre.getContentView().findViewById(R.id.rv_floating_window_detailed)).findViewHolderForAdapterPosition(0).itemView.performClick();
        // Opening the welfare row hides the centre popup while its own dialog is up. Dismissing
        // that dialog shows the centre again.
        assertFalse(centre.isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        assertTrue(centre.isShowing());
    }

    @Test
    public void logoutFromTheCentreClearsTheLoginAndSwitchesAccount() {
        login("bv_logout", "secret1");
        FloatWindowDialog centre = new FloatWindowDialog(activity, loginCallBack);
        String token = SdkManager.getInstance().getCurrentUser().getToken();
        ArrayList<FloatWindowDataBean> rows = rows(centre);
        // The last row is logout.
        centre.onItemClick(rows.size() - 1, rows);
        assertEquals("switch", events.get(events.size() - 1));
        assertEquals("", UserState.uid);
        assertFalse(SdkManager.getInstance().isNeedLogout);
        // Logout clears the need-logout flag and the centre's rows, besides the uid.
        assertTrue(SdkManager.getInstance().getFloatWindowDatas().isEmpty());
        // the service ended the session, so its token no longer logs in
        try {
            // The old token must now be refused. If this call returns normally, the test fails on
            // purpose.
            BrabeVelService.loginByToken("bv_logout", token);
            throw new AssertionError("session still open");
        } catch (BrabeVelService.Refused expected) {
            assertNotNull(expected.getMessage());
        }
    }

    @Test
    public void exitAsksAndYesExits() {
        BrabeVel.getInstance().exit(() -> events.add("exit"));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button dismisses without calling the exit callback.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(events.isEmpty());
        BrabeVel.getInstance().exit(() -> events.add("exit"));
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("exit"), events);
    }
}
