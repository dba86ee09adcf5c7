/*
 * Each sendGet starts its own background thread, performs a blocking GET with HttpURLConnection,
 * parses the body as JSON and posts the callback to the main looper. No thread is pooled and no
 * request can be cancelled, so concurrent requests may finish in any order.
 */
package ralrovex.middle.module.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ralrovex.middle.module.callback.RalroVexSDKCallback;
import ralrovex.middle.module.conf.RalroVexConf;
import ralrovex.middle.module.util.RalroVexLog;

/**
 * GET requests to the SDK server. The answer is {"code","msg","data"}: code 0 gives
 * "HTTP_REQUEST_SUCCESS" with the answer, any other code or an I/O error gives " HTTP_REQUEST_FAIL"
 * with code and msg. The result is delivered on the main thread.
 */
public class RalroVexHttp {

    /**
     * Bound to the main looper, so an instance may be created on any thread and still delivers
     * results on the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param tryTimes how many times the request is made before an I/O error is reported
     */
    public void sendGet(final String url, final String params, final int tryTimes, final RalroVexSDKCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                // Math.max forces at least one attempt, so answer is never null when read below;
                // tryTimes 0 or -3 still runs once, and tryTimes 3 stops at the first success.
                for (int i = 0; i < Math.max(tryTimes, 1); i++) {
                    // A body that is not valid JSON (JSONException) is retried exactly like an I/O
                    // error.
                    try {
                        answer = new JSONObject(get(url + "?" + params));
                        break;
                    } catch (IOException | JSONException e) {
                        RalroVexLog.debug("RalroVexHttp", url + " : " + e);
                        // After the last failed attempt this built answer is what the callback
                        // gets: code -1 and the exception message, or the text "null" when the
                        // exception has no message.
                        Map<String, Object> error = new HashMap<>();
                        error.put("code", -1);
                        error.put("msg", String.valueOf(e.getMessage()));
                        answer = new JSONObject(error);
                    }
                }
                // Only a code of 0 counts as success; an answer without a code defaults to -1 and
                // so fails.
                final String result = answer.optInt("code", -1) == 0 ? "HTTP_REQUEST_SUCCESS" : " HTTP_REQUEST_FAIL";
                // Copied to a final local because the posted Runnable may only capture final
                // values.
                final JSONObject msg = answer;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result, msg);
                    }
                });
            }
        }).start();
    }

    private static String get(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // The same limit bounds connecting and each single read, so a slow body can take longer
        // than the limit in total.
        connection.setConnectTimeout(RalroVexConf.MAX_HTTP_CONNECTION_TIME);
        connection.setReadTimeout(RalroVexConf.MAX_HTTP_CONNECTION_TIME);
        try {
            int status = connection.getResponseCode();
            // From status 400 up the error stream is read, so an error answer with a JSON body
            // still reaches the code check instead of becoming an exception.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            // getErrorStream returns null when the server sent no body; that case becomes an
            // IOException and counts as a failed attempt.
            if (in == null) {
                throw new IOException("HTTP " + status);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } finally {
            // Runs on every path, including a thrown IOException, so no connection is left open.
            connection.disconnect();
        }
    }
}
