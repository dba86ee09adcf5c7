/*
 * Game-facing API: login and verify take the Activity to show UI on, pay takes the order as a
 * Bundle, and submitACHV takes one role event; the rest pass on configuration, permission and
 * capture events.
 */
package ralrovex.middle.module;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;

import ralrovex.middle.module.model.RalroVexSDKACHV;

/**
 * The calls a game makes on RalroVexSDK besides the Activity lifecycle.
 */
public interface RalroVexBaseSDK {

    void login(Activity activity);

    void pay(Bundle bundle);

    void submitACHV(RalroVexSDKACHV info);

    void exitApp();

    void logout();

    void siwch();

    void startCpaturer(Bitmap imageData);

    void verify(Activity activity);

    void onConfigurationChanged(Configuration newConfig);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
