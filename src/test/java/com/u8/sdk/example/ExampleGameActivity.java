/*
 * Shows the smallest integration a game needs. The listener is set before init, so it also gets
 * the init result. Each lifecycle callback is forwarded: onStart and onResume after super, and
 * onPause, onStop and onDestroy before it, so the SDK handles each change while the activity is
 * still in its earlier state. Results are printed, with the data JSON only for codes 4 and 10.
 */
package com.u8.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.u8.sdk.U8SDK;

/**
 * A game's part of the SDK, and no more: init with a listener, the lifecycle calls, and the calls
 * a game makes. Each result is printed.
 */
public class ExampleGameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        U8SDK.getInstance().setSDKListener(result -> System.out.println("CallbackResult code=" + result.getCode()
                + " msg=" + result.getMessage() + " userId=" + result.getUserId()
                + (result.getCode() == 4 || result.getCode() == 10 ? " data=" + result.getDataJson() : "")));
        U8SDK.getInstance().init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        U8SDK.getInstance().onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        U8SDK.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        U8SDK.getInstance().onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        U8SDK.getInstance().onStop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        U8SDK.getInstance().onDestroy();
        super.onDestroy();
    }

    public void login() {
        U8SDK.login();
    }

    public void enterGame() {
        // Role data is passed as JSON strings: curTime in seconds and eventType 2.
        U8SDK.upRoleData("{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"30\",\"serverId\":\"s1\",\"serverName\":\"S1\","
                + "\"vip\":\"0\",\"coinNum\":\"100\",\"curTime\":\"1700000000\",\"eventType\":2}");
    }

    public void buyGems() {
        // This is the same order JSON as GameRig.order: product p6 at price 600 for role r1 on
        // server s1.
        U8SDK.pay("{\"productId\":\"p6\",\"productName\":\"Gems\",\"payId\":\"1\",\"price\":600,\"buyNum\":1,\"coinNum\":60,"
                + "\"serverId\":\"s1\",\"serverName\":\"S1\",\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":30,\"extension\":\"\","
                + "\"callbackUrl\":\"\",\"cpOrderId\":\"cp1\",\"sdkUserId\":\"\",\"vip\":\"0\",\"gameName\":\"Demo\"}");
    }

    public void quit() {
        // exitApp goes through the SDK and does not finish the activity here.
        U8SDK.getInstance().exitApp();
    }
}
