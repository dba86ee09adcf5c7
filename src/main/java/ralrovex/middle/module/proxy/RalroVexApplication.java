/*
 * Application base whose only added step is passing the base Context to XMCommonManager.
 */
package ralrovex.middle.module.proxy;

import android.app.Application;
import android.content.Context;

import com.xm.xmcommon.XMCommonManager;

/**
 * The SDK's Application base. It hands the app's Context to XM common, whose storage keeps the
 * device ids that RalroVexSDK reads at init.
 */
public class RalroVexApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done in attachBaseContext, before onCreate runs, so the Context is in place before the
        // app's own startup code reaches the XM storage.
        XMCommonManager.getInstance().setContext(base);
    }
}
