/*
 * Reports the advertising ids through a callback. getDeviceIds first blanks the three static id
 * fields on RalroVexSDKAPP, then passes them to the updater as one query string, so anything that
 * reads those fields afterwards sees the same empty values.
 */
package ralrovex.middle.module.util;

import android.content.Context;

import ralrovex.base.module.RalroVexSDKAPP;

/**
 * Reads the advertising ids (oaid, vaid, aaid) and reports them. No OAID provider library is part
 * of this build, so the device offers none of them here and they are reported empty.
 */
public class RalroVexMiitHelper {

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }

    private final AppIdsUpdater updater;

    public RalroVexMiitHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    /**
     * The context is not used. The updater is called synchronously and only once, with the fixed
     * string "oaid=&vaid=&aaid=".
     */
    public void getDeviceIds(Context context) {
        RalroVexSDKAPP.oaid = "";
        RalroVexSDKAPP.vaid = "";
        RalroVexSDKAPP.aaid = "";
        updater.OnIdsAvalid("oaid=" + RalroVexSDKAPP.oaid + "&vaid=" + RalroVexSDKAPP.vaid + "&aaid=" + RalroVexSDKAPP.aaid);
    }
}
