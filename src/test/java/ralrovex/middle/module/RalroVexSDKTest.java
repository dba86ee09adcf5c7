package ralrovex.middle.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import channel.reclusion.sdk.R;

import com.brabevel.SdkManager;
import com.brabevel.service.BrabeVelService;
import com.brabevel.yysdk.BrabeVel;
import com.u8.sdk.CallbackResult;
import com.u8.sdk.GameRig;
import com.u8.sdk.U8Code;
import com.u8.sdk.U8SDK;
import com.u8.sdk.plugin.TTSDK;
import com.xm.xmcommon.util.XMDeviceIdUtil;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import ralrovex.base.module.RalroVexSDKAPP;
import ralrovex.middle.module.http.RalroVexClientParams;
import ralrovex.middle.module.http.RalroVexHttp;
import ralrovex.middle.module.util.RalroVexMD5;
import ralrovex.middle.module.util.RalroVexUtil;

@RunWith(RobolectricTestRunner.class)
public class RalroVexSDKTest {
    private final List<String> states = new ArrayList<>();
    private final Map<String, JSONObject> answers = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        GameRig.reset();
    }

    private void listenAsCP() {
        RalroVexSDK.getsInst().setRalroVexSDKCallback((state, data) -> {
            states.add(state);
            answers.put(state, data);
        });
    }

    private static String role(int eventType) {
        return "{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"30\",\"serverId\":\"s1\",\"serverName\":\"S1\","
                + "\"vip\":\"2\",\"coinNum\":\"100\",\"curTime\":\"1700000000\",\"eventType\":" + eventType
                + ",\"oldLevel\":29,\"newLevel\":30,\"online\":\"60\"}";
    }

    @Test
    public void initRequestsPermissionsReadsTheDeviceAndReportsActivation() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RalroVexSDK.getsInst().onCreate(activity, Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION));
        listenAsCP();
        // location becomes storage, and storage is appended
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        GameRig.waitFor(() -> states.contains("INIT_SUCCESS"));
        assertEquals("1001", RalroVexSDKAPP.gameID);
        assertEquals("channel.reclusion.sdk", RalroVexSDKAPP.packageName);
        assertTrue(XMDeviceIdUtil.checkAndroidId(RalroVexSDKAPP.androidID));
        assertTrue(RalroVexSDKAPP.device_screen.contains("*"));
        assertEquals(activity, SdkManager.getInstance().getActivity());
        GameRig.waitFor(() -> String.valueOf(GameRig.serverRecords()).contains("/api/user/first_up {aaid="));
    }

    @Test
    public void loginGivesTheServersUserToTheGameAndTTSDKKeepsIt() throws Exception {
        GameRig.startGame();
        CallbackResult result = GameRig.login("rv_login", "secret1");
        JSONObject data = result.getDataJson();
        assertEquals(data.getString("user_id"), TTSDK.getInstance().getUserId());
        assertEquals(data.getString("token"), TTSDK.getInstance().getToken());
        assertEquals(1, data.getInt("is_reg"));
        assertEquals(RalroVexSDKAPP.jh_userid, result.getUserId());
        // the same channel account is the same user, no longer new
        U8SDK.loginOut();
        GameRig.RESULTS.clear();
        JSONObject again = GameRig.login("rv_login", "secret1").getDataJson();
        assertEquals(data.getString("user_id"), again.getString("user_id"));
        assertEquals(0, again.getInt("is_reg"));
    }

    @Test
    public void aServerRefusalReachesTheGameAsLoginFail() {
        GameRig.startGame();
        RalroVexSDKAPP.appKey = "not-the-app-key";
        GameRig.nextTap();
        U8SDK.login();
        GameRig.fillLogin("rv_refused", "secret1");
        JSONObject reason = GameRig.waitForCode(U8Code.CODE_LOGIN_FAIL).getDataJson();
        assertEquals("签名错误", reason.optString("msg"));
        assertEquals("1002", reason.optString("result"));
    }

    @Test
    public void payCreatesTheOrderAndOpensTheChannelsPayPage() {
        GameRig.startGame();
        GameRig.login("rv_pay", "secret1");
        GameRig.nextTap();
        U8SDK.pay(GameRig.order());
        GameRig.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_goods) != null);
        TextView goods = ShadowDialog.getLatestDialog().findViewById(R.id.tv_pay_goods);
        assertEquals("gems  ￥600", goods.getText().toString());
        assertTrue(SdkManager.getPayInfo().tradeNo.startsWith("JH"));
        assertTrue(GameRig.serverRecords().contains(SdkManager.getPayInfo().tradeNo + " amount=600 role_level=30"));
    }

    @Test
    public void roleDataReachesServerAndChannelWithItsLevel() {
        GameRig.startGame();
        GameRig.login("rv_role", "secret1");
        String user = TTSDK.getInstance().getUserId();
        U8SDK.upRoleData(role(1));
        U8SDK.upRoleData(role(2));
        U8SDK.upRoleData(role(3));
        assertTrue(BrabeVelService.roleRecords().containsAll(Arrays.asList("create:r1@s1 lv30", "login:r1@s1 lv30")));
        GameRig.waitFor(() -> {
            String records = String.valueOf(GameRig.serverRecords());
            return records.contains("create_time=1700000000") && records.contains("/api/role/login {")
                    && records.contains("/api/game/event_push {");
        });
        assertTrue(GameRig.serverRecords().contains("event_type=1, game_id=1001"));
        assertTrue(GameRig.serverRecords().contains("role_id=r1, role_level=30, role_name=Hero"));
        assertTrue(GameRig.serverRecords().contains("user_id=" + user));
    }

    @Test
    public void logoutAndExitReachTheGame() throws Exception {
        GameRig.startGame();
        GameRig.login("rv_exit", "secret1");
        U8SDK.loginOut();
        GameRig.waitForCode(U8Code.CODE_LOGINOUT_SUCCESS);
        U8SDK.getInstance().exitApp();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("1", GameRig.waitForCode(U8Code.CODE_EXIT_SUCCESS).getDataJson().getString("exit_existed"));
    }

    @Test
    public void lifecycleReachesTheChannelOnlyAfterThePermissionFlow() throws Exception {
        GameRig.startGame();
        GameRig.login("rv_life", "secret1");
        Activity game = SdkManager.getInstance().getActivity();
        U8SDK.getInstance().onPause();
        assertEquals(1, floatEntries(game, View.GONE));
        U8SDK.getInstance().onResume();
        assertEquals(1, floatEntries(game, View.VISIBLE));
        U8SDK.getInstance().onDestroy();
        assertEquals(0, floatEntries(game, View.VISIBLE) + floatEntries(game, View.GONE));
        // a new start whose permission answer is pending forwards nothing
        GameRig.reset();
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        RalroVexSDK.getsInst().onCreate(next, new ArrayList<>());
        RalroVexSDK.getsInst().onResume(next);
        Field channel = BrabeVel.class.getDeclaredField("instance");
        channel.setAccessible(true);
        assertNull(channel.get(null));
    }

    private static int floatEntries(Activity game, int visibility) {
        ViewGroup content = game.findViewById(android.R.id.content);
        int count = 0;
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            count += child instanceof TextView && "我的".contentEquals(((TextView) child).getText()) && child.getVisibility() == visibility ? 1 : 0;
        }
        return count;
    }

    @Test
    public void directCallsShowTheirDialogsAndLogOutOfTheUserCentre() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RalroVexSDK.getsInst().onCreate(activity, new ArrayList<>());
        listenAsCP();
        GameRig.waitFor(() -> states.contains("INIT_SUCCESS"));
        RalroVexSDK.getsInst().showDebugUI("登录成功", "uid=1");
        GameRig.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("登录成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        RalroVexSDK.getsInst().showaddictionUI("限制登录", "未成年");
        GameRig.waitFor(() -> "限制登录".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertFalse(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).isCancelable());
        RalroVexSDK.getsInst().UserCenterlogout();
        assertEquals("LOGOUT_SUCCESS", states.get(states.size() - 1));
    }

    @Test
    public void resourcesAreFoundByName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(R.layout.ralrovex_rule_web, RalroVexResourcesManager.getLayoutId(activity, "ralrovex_rule_web"));
        assertEquals(R.style.ralrovex_ui_style, RalroVexResourcesManager.getStyleId(activity, "ralrovex_ui_style"));
        assertEquals("********", RalroVexResourcesManager.getString(activity, "cipher_text"));
        assertEquals(0, RalroVexResourcesManager.getViewId(activity, "no_such_view"));
    }

    @Test
    public void authorizeReportsTheGrantState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RalroVexSDK.getsInst().onCreate(activity, new ArrayList<>());
        listenAsCP();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        RalroVexSDK.getsInst().Authorize(Manifest.permission.READ_PHONE_STATE, true);
        GameRig.waitFor(() -> states.contains("AUTHORIZATION_SUCCESS"));
        RalroVexSDK.getsInst().Authorize(Manifest.permission.CAMERA, false);
        GameRig.waitFor(() -> states.contains("AUTHORIZATION_FAIL"));
    }

    @Test
    public void privacyAgreeIsStoredAndRefuseEndsTheApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals("0", RalroVexUtil.checkIsAgreePrivacy(activity));
        RalroVexRuleWeb web = new RalroVexRuleWeb(activity);
        web.setUrl("about:blank");
        web.show();
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            web.refuse();
            fail("refuse must end the app");
        } catch (SecurityException ended) {
            assertEquals("exit 0", ended.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        assertFalse(web.isShowing());
        assertEquals("0", RalroVexUtil.checkIsAgreePrivacy(activity));
        web.show();
        web.agree();
        assertFalse(web.isShowing());
        assertEquals("1", RalroVexUtil.checkIsAgreePrivacy(activity));
    }

    private static Map<String, Object> query(String query) {
        Map<String, Object> params = new HashMap<>();
        for (String pair : query.split("&")) {
            params.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    @Test
    public void requestsAreSignedOverEveryFieldButSign() throws Exception {
        RalroVexSDKAPP.appKey = "k";
        Map<String, Object> params = query(RalroVexClientParams.getLoginData(new Bundle()));
        // a missing token or openid goes out as "0"
        assertEquals("0", params.get("access_token"));
        assertEquals("0", params.get("openid"));
        String sign = (String) params.remove("sign");
        assertEquals(sign, RalroVexMD5.md5(params, "k"));
        params.put("access_token", "1");
        assertNotEquals(sign, RalroVexMD5.md5(params, "k"));
        // a request built on another thread at the same time keeps its fields out of this one
        Bundle error = new Bundle();
        error.putInt("event", 30);
        AtomicBoolean done = new AtomicBoolean();
        List<Throwable> reporterFaults = new ArrayList<>();
        Thread reporter = new Thread(() -> {
            try {
                while (!done.get()) {
                    assertFalse(query(RalroVexClientParams.reportError(error)).containsKey("access_token"));
                }
            } catch (Throwable fault) {
                reporterFaults.add(fault);
            }
        });
        reporter.start();
        try {
            for (int i = 0; i < 2000; i++) {
                Map<String, Object> login = query(RalroVexClientParams.getLoginData(new Bundle()));
                assertFalse(login.containsKey("event"));
                assertEquals(login.remove("sign"), RalroVexMD5.md5(login, "k"));
            }
        } finally {
            done.set(true);
            reporter.join();
        }
        assertEquals(new ArrayList<>(), reporterFaults);
    }

    @Test
    public void httpReportsServerRefusalsAndIOErrorsAsFail() {
        List<JSONObject> results = new ArrayList<>();
        List<String> codes = new ArrayList<>();
        new RalroVexHttp().sendGet("https://sdk-server.example/api/user/login", "game_id=1001&sign=x", 1, (code, msg) -> {
            codes.add(code);
            results.add(msg);
        });
        new RalroVexHttp().sendGet("https://localhost:1/api/user/login", "", 2, (code, msg) -> {
            codes.add(code);
            results.add(msg);
        });
        GameRig.waitFor(() -> codes.size() == 2);
        assertEquals(Arrays.asList(" HTTP_REQUEST_FAIL", " HTTP_REQUEST_FAIL"), codes);
        assertTrue(results.stream().anyMatch(m -> m.optInt("code") == 1002 && m.optString("msg").equals("签名错误")));
        assertTrue(results.stream().anyMatch(m -> m.optInt("code") == -1));
    }

    @Test
    public void deviceIdsAreCheckedAndCached() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertFalse(XMDeviceIdUtil.checkIme("000000000000000"));
        assertTrue(XMDeviceIdUtil.checkIme("112"));
        assertFalse(XMDeviceIdUtil.checkIme("12"));
        assertFalse(XMDeviceIdUtil.checkAndroidId("9774d56d682e549c"));
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        String uid = XMDeviceIdUtil.getAndroidID(activity);
        assertTrue(uid.startsWith("sdk") && uid.length() == 35);
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "1234abcd5678ef90");
        assertEquals(uid, XMDeviceIdUtil.getAndroidID(activity));
    }
}
