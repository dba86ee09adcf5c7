/*
 * Robolectric tests of U8SDK as a game uses it: init loads the user and pay components, plugin and
 * device info, the app-id fallback, calls made before init, and which Application class starts.
 * Every test starts from GameRig.reset, so no singleton, flag or timer carries over between them.
 * The tests that need a running SDK go through GameRig.startGame and then wait on server records
 * or on result codes.
 */
package com.u8.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;

import com.u8.sdk.components.U8User;
import com.xm.xmcommon.XMCommonManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import channel.reclusion.sdk.ChannelApplication;

@RunWith(RobolectricTestRunner.class)
public class U8SDKTest {

    @Before
    public void setUp() throws Exception {
        GameRig.reset();
    }

    @Test
    public void initLoadsBothComponentsFromConfigAndInitsTheChain() throws Exception {
        GameRig.startGame();
        // the pay component (TTPay) reaches the server once the user component (TTUser) logged in
        GameRig.login("u8_init", "secret1");
        GameRig.nextTap();
        U8SDK.pay(GameRig.order());
        // String.valueOf turns a null answer into "null", so the wait keeps polling instead of
        // throwing.
        GameRig.waitFor(() -> String.valueOf(GameRig.serverRecords()).contains("amount=600"));
    }

    @Test
    public void pluginInfoTakesTheGameIdFromMetaData() throws Exception {
        GameRig.startGame();
        JSONObject info = new JSONObject(U8SDK.getPluginInfo());
        assertEquals("1001", info.getString("appId"));
        // The pay and user components are named by class in the plugin info, which is how init
        // finds them.
        assertEquals("com.u8.sdk.plugin.TTPay", info.getString("U8Pay"));
        assertEquals("com.u8.sdk.plugin.TTUser", info.getString("U8User"));
        assertEquals("brabevel", info.getString("channel"));
    }

    @Test
    public void withoutTheGameIdOrAnyMetaDataInitRunsAndConfigGivesTheAppId() throws Exception {
        ApplicationInfo app = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo("channel.reclusion.sdk").applicationInfo;
        // This removes only the game-id key. Later the whole metaData bundle is set to null, and
        // both cases must still give "1000".
        app.metaData.remove("RALROVEX_GAME_ID");
        GameRig.startGame();
        assertEquals("1000", new JSONObject(U8SDK.getPluginInfo()).getString("appId"));
        // The SDK is reset between the two runs so that init really runs again with no meta-data.
        GameRig.reset();
        app.metaData = null;
        GameRig.startGame();
        assertEquals("1000", new JSONObject(U8SDK.getPluginInfo()).getString("appId"));
        // the login dialog opens, and the server, given no game id, refuses the login
        GameRig.nextTap();
        U8SDK.login();
        GameRig.fillLogin("u8_no_meta", "secret1");
        // The failing login carries the server's refusal message in its data JSON under "msg".
        assertEquals("游戏不存在", GameRig.waitForCode(U8Code.CODE_LOGIN_FAIL).getDataJson().getString("msg"));
    }

    @Test
    public void userCallsBeforeInitAreSkippedAndResultsWithoutDataGiveNoJson() {
        // None of these calls may throw while the SDK is not initialised.
        U8User.getInstance().upRoleData("{}");
        U8User.getInstance().logout();
        U8User.getInstance().exitApp();
        // With null data, getDataJson gives null rather than an empty object.
        assertNull(new CallbackResult(U8Code.CODE_INIT_FAIL, "", null, null, null).getDataJson());
    }

    @Test
    public void deviceInfoDescribesTheDevice() throws Exception {
        GameRig.startGame();
        JSONObject info = new JSONObject(U8SDK.getDeviceInfo());
        assertEquals("channel.reclusion.sdk", info.getString("bundle"));
        // The Robolectric device is reported as a simulator.
        assertEquals("1", info.getString("simulator"));
        assertEquals(android.os.Build.VERSION.RELEASE, info.getString("sysVersion"));
        assertEquals(android.os.Build.MODEL, info.getString("phoneType"));
    }

    @Test
    public void payIsRefusedWithCode1BeforeInit() {
        // This skips startGame, so init starts but its permission step has no answer yet.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        U8SDK.getInstance().setSDKListener(GameRig.RESULTS::add);
        U8SDK.getInstance().init(activity);
        // the permission answer is still pending, so init has not finished
        U8SDK.pay(GameRig.order());
        // Paying before init finishes is answered right away with CODE_INIT_FAIL, as the first
        // result.
        assertEquals(U8Code.CODE_INIT_FAIL, GameRig.RESULTS.get(0).getCode());
    }

    @Test
    @Config(application = ProxyApplication.class)
    public void proxyApplicationLoadsTTApplicationByName() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ProxyApplication);
        // TTApplication handed the context to the SDK's storage
        assertTrue(XMCommonManager.getInstance().getContext() != null);
    }

    @Test
    public void u8ApplicationIsTheManifestApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof U8Application);
        // The storage holds the Application's base context, not the Application itself.
        assertEquals(RuntimeEnvironment.getApplication().getBaseContext(), XMCommonManager.getInstance().getContext());
    }

    @Test
    @Config(application = ChannelApplication.class)
    public void channelApplicationStarts() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof ChannelApplication);
    }
}
