/*
 * Null-safe emptiness test: null and "" count as empty, but " " does not.
 */
package com.xm.xmcommon.util;

public class XMStringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
