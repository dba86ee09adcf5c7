/*
 * One-method sink; the Bundle carries whatever data comes with the state.
 */
package ralrovex.base.module;

import android.os.Bundle;

/**
 * Receives the channel's results: a state such as LOGIN_SUCCESS and its data.
 */
public interface RalroVexSDKListener {

    void onCallBack(String state, Bundle info);
}
