/*
 * Fire-and-forget reports: each call builds its query with RalroVexClientParams and sends one GET
 * through RalroVexHttp. The shared callback only logs the outcome, so failures never reach the
 * game.
 */
package ralrovex.middle.module.http;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import ralrovex.middle.module.callback.RalroVexSDKCallback;
import ralrovex.middle.module.conf.RalroVexConf;
import ralrovex.middle.module.model.RalroVexSDKACHV;

/**
 * Reports to the SDK server that only need to be sent: the first activation and role events.
 */
public class RalroVexGameReport {

    /**
     * One stateless instance reused by every report; it prints through Log.d directly, so it logs
     * even while RalroVexLog is switched off.
     */
    private static final RalroVexSDKCallback LOG_RESULT = new RalroVexSDKCallback() {
        @Override
        public void onResult(String code, JSONObject msg) {
            Log.d("RalroVexGameReport", code + " " + msg);
        }
    };

    public static void reportFirtActivation(Context context) {
        new RalroVexHttp().sendGet(RalroVexConf.RALROVEX_SDK_FIRST, RalroVexClientParams.firstActivation(), 1, LOG_RESULT);
    }

    public static void reportGameData(RalroVexSDKACHV info) {
        String url;
        // Types 1, 2 and 5 have their own endpoints; 3, 4 and any unknown type, including an unset
        // 0, fall to the generic push. For example dataType 3 uses RALROVEX_EVENT_PUSH.
        switch (info.getDataType()) {
            case 1:
                url = RalroVexConf.RALROVEX_CREATE_ROLE;
                break;
            case 2:
                url = RalroVexConf.RALROVEX_LOGIN_ROLE;
                break;
            case 5:
                url = RalroVexConf.RALROVEX_LOGOUT_ROLE;
                break;
            default:
                url = RalroVexConf.RALROVEX_EVENT_PUSH;
                break;
        }
        // A tryTimes of 1 means a single attempt with no retry.
        new RalroVexHttp().sendGet(url, RalroVexClientParams.pushEventData(info), 1, LOG_RESULT);
    }
}
