/*
 * Runs the SDK under Robolectric the way a game would. The tests call reset first, startGame to
 * init, then login, pay and waitFor. Every SDK result goes into RESULTS through the listener
 * startGame installs. Answers from the server arrive on other threads and are posted to the main
 * looper, so waitFor keeps idling that looper and polling until its condition holds.
 */
package com.u8.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import channel.reclusion.sdk.R;
import channel.reclusion.sdk.RalroVexClientSDK;

import com.brabevel.SdkManager;
import com.brabevel.UserState;
import com.brabevel.service.BrabeVelService;
import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.view.customize.AccountEditView;
import com.u8.sdk.components.U8Pay;
import com.u8.sdk.components.U8User;
import com.u8.sdk.plugin.TTSDK;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import ralrovex.middle.module.RalroVexSDK;
import ralrovex.middle.module.util.RalroVexUtil;

/**
 * Drives the SDK as a game does, under Robolectric, against the stand-ins.
 */
public final class GameRig {
    /**
     * This is filled by the listener startGame sets and emptied by reset. Entries stay in arrival
     * order.
     */
    public static final List<CallbackResult> RESULTS = new ArrayList<>();

    /** Clears the state the SDK keeps in statics, as a new process has it. */
    public static void reset() throws Exception {
        Field timer = RalroVexSDK.class.getDeclaredField("timer");
        timer.setAccessible(true);
        // The timer is cancelled before its field is nulled, so its tasks cannot keep running into
        // the next test.
        if (timer.get(null) != null) {
            ((Timer) timer.get(null)).cancel();
        }
        // sInst is cleared last so a fresh singleton is built on next use, and the init and
        // permission flags start false.
        clear(RalroVexSDK.class, "sInst", "isInit", "isAllGranted", "isPermissionRequestDone", "timer");
        for (Class<?> c : new Class<?>[]{U8SDK.class, ComponentFactory.class, U8User.class, U8Pay.class, TTSDK.class,
                BrabeVel.class, SdkManager.class}) {
            clear(c, "instance");
        }
        clear(RalroVexClientSDK.class, "sInst");
        // Zeroing this makes the next tap pass the one-second guard no matter what an earlier test
        // did.
        clear(RalroVexUtil.class, "lastClickTime");
        UserState.uid = "";
        UserState.phone = "";
        UserState.realNameStatus = 0;
        BrabeVelService.setPaid(false);
        RESULTS.clear();
    }

    private static void clear(Class<?> owner, String... names) throws Exception {
        for (String name : names) {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            // Booleans get false, longs get 0 and all other fields get null. An int or other
            // primitive field would make set throw, so only these kinds of field may be named.
            f.set(null, f.getType() == boolean.class ? (Object) false : f.getType() == long.class ? (Object) 0L : null);
        }
    }

    /** Runs the main looper until the condition holds; server answers come from other threads. */
    public static void waitFor(BooleanSupplier condition) {
        // The wait gives up after 20 seconds, checking about every 20 ms after each idle. An
        // interrupt also fails the test.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static CallbackResult waitForCode(int code) {
        waitFor(() -> RESULTS.stream().anyMatch(r -> r.getCode() == code));
        // When the code arrived more than once, the reduce keeps the last result with it.
        return RESULTS.stream().filter(r -> r.getCode() == code).reduce((a, b) -> b).get();
    }

    /** Moves the clock past the SDK's one-second guard against repeated taps. */
    public static void nextTap() {
        // Two seconds clears the 1000 ms window of RalroVexUtil.isFastDoubleClick with room to
        // spare. The clock is Robolectric's, so no real time passes.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
    }

    /** Starts a game activity and U8SDK on it, and waits for the SDK's init. */
    public static Activity startGame() {
        // This first waits until the server answers at all, so init does not fail against a server
        // that is not up yet.
        waitFor(() -> serverRecords() != null);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The listener must be set before init, so the init result is caught too.
        U8SDK.getInstance().setSDKListener(RESULTS::add);
        U8SDK.getInstance().init(activity);
        waitFor(() -> TTSDK.getInstance().isInited());
        return activity;
    }

    /** Logs in through the BrabeVel login dialog and waits for the game's code 4. */
    public static CallbackResult login(String account, String password) {
        // The tap comes first, so login falls outside the guard window of any earlier accepted
        // call.
        nextTap();
        U8SDK.login();
        fillLogin(account, password);
        return waitForCode(U8Code.CODE_LOGIN_SUCCESS);
    }

    public static void fillLogin(String account, String password) {
        // The login dialog is posted, so the looper must run before it can be found.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AccountEditView) dialog.findViewById(R.id.et_account)).setText(account);
        ((EditText) dialog.findViewById(R.id.et_password)).setText(password);
        dialog.findViewById(R.id.btn_login).performClick();
    }

    /** A game's order for U8SDK.pay: 6 yuan, role level 30. */
    public static String order() {
        return "{\"productId\":\"p6\",\"productName\":\"Gems\",\"payId\":\"1\",\"price\":600,\"buyNum\":1,"
                + "\"coinNum\":60,\"serverId\":\"s1\",\"serverName\":\"S1\",\"roleId\":\"r1\",\"roleName\":\"Hero\","
                + "\"roleLevel\":30,\"extension\":\"\",\"callbackUrl\":\"\",\"cpOrderId\":\"cp1\",\"sdkUserId\":\"\","
                + "\"vip\":\"0\",\"gameName\":\"Demo\"}";
    }

    /** What the SDK server stand-in recorded, or null while it does not answer. */
    public static String serverRecords() {
        // Any failure, including no server yet, gives null. startGame relies on this to know when
        // the server is ready.
        try (InputStream in = new URL("https://sdk-server.example/stub/records").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }
}
