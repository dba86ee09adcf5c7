/*
 * Single callback carrying a state code and a JSON payload, which may be the server's answer or an
 * error object.
 */
package ralrovex.middle.module.callback;

import org.json.JSONObject;

/**
 * A result as a state string, such as LOGIN_SUCCESS or HTTP_REQUEST_SUCCESS, and its data.
 */
public interface RalroVexSDKCallback {

    void onResult(String code, JSONObject msg);
}
