/*
 * Builds request signs: the map form sorts and joins the parameters, appends the app key, and
 * passes the bytes to the byte form, which hashes with MD5 into 32 lowercase hex digits.
 */
package ralrovex.middle.module.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class RalroVexMD5 {

    /**
     * The request sign: the md5 of every key=value pair but sign, sorted by key and joined with
     * '&amp;', followed by the app key.
     */
    public static String md5(Map<String, Object> params, String appKey) {
        StringBuilder sb = new StringBuilder();
        // The TreeMap copy sorts keys in natural String order and leaves the caller's map
        // untouched; a null key throws here. For example {b=2, a=1, sign=x} with app key K gives
        // the text a=1&b=2&K.
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(entry.getKey())) {
                // Every pair ends in '&', so the app key follows the last pair directly; a null
                // value is written as "null".
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        return md5(sb.append(appKey).toString().getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                // Masking to 0..255 keeps negative bytes from widening into long hex; %02x pads,
                // so 0x0a becomes "0a".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
