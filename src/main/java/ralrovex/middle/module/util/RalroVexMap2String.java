/*
 * Turns parameters into a GET query in the map's own iteration order; any sorting is left to the
 * caller.
 */
package ralrovex.middle.module.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class RalroVexMap2String {

    /**
     * The query string key=value&amp;... with each value URL-encoded; a null value is sent as "null",
     * as the sign reads it.
     */
    public static String mapToString(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            // The separator goes before every pair but the first, so there is no leading or
            // trailing '&'; an empty map gives "".
            if (sb.length() > 0) {
                sb.append('&');
            }
            try {
                // Only values are encoded, keys are written as they are; for example {name="a b"}
                // gives name=a+b, since URLEncoder turns spaces into '+'.
                sb.append(entry.getKey()).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return sb.toString();
    }
}
