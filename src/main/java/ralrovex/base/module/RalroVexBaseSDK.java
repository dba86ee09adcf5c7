/*
 * Abstract channel adapter: every game action and Activity lifecycle event is an abstract method
 * the concrete channel implements, while result delivery is shared here. One listener is held at a
 * time; setting a new one replaces the old, unregistering drops it, and onCabbageCallBack logs
 * each state before forwarding it.
 */
package ralrovex.base.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import ralrovex.middle.module.util.RalroVexLog;

/**
 * Base of a channel adapter: the middle layer calls the abstract methods, and the adapter reports
 * each channel result with onCabbageCallBack to the registered listener.
 */
public abstract class RalroVexBaseSDK {

    /**
     * A single slot: null until setRalrovexSDKListener runs, and null again after
     * unRegisterRalroVexSDKListener.
     */
    private RalroVexSDKListener listener;

    public abstract void init(Context context);

    public abstract void doLogin(Activity activity);

    public abstract void doSwitch();

    public abstract void doVerify(Activity activity);

    public abstract String getChannelOrderData();

    public abstract void doLogout();

    public abstract void doPay(Bundle params);

    public abstract Bundle serverPayResult();

    public abstract void doSubmitACHV(Bundle params);

    public abstract void doExitApp();

    public abstract void startCpaturer(Bitmap bitmap);

    public abstract void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    public abstract void onStart();

    public abstract void onConfigurationChanged(Configuration config);

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onRestart();

    public abstract void onDestroy();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onNewIntent(Intent intent);

    public void setRalrovexSDKListener(RalroVexSDKListener listener) {
        this.listener = listener;
    }

    public void unRegisterRalroVexSDKListener() {
        this.listener = null;
    }

    /**
     * Hands a channel result to the listener; without one the result is only logged.
     */
    public void onCabbageCallBack(String state, Bundle bundle) {
        debug("RalroVexBaseSDK", "onCabbageCallBack " + state);
        // Without this check, a result that arrives after unregistering would throw a
        // NullPointerException.
        if (listener != null) {
            listener.onCallBack(state, bundle);
        }
    }

    public void debug(String tag, String msg) {
        // Goes through RalroVexLog, so nothing is printed unless its flag is on.
        RalroVexLog.debug(tag, msg);
    }
}
