/*
 * Run-time resource lookup by type and name against the app's own package.
 */
package com.brabevel.yysdk.utils;

import android.content.Context;

public class ResourceUtil {

    /**
     * The id of the app's resource of this type and name, or 0 when there is none.
     */
    public static int getResource(Context context, String type, String name) {
        // getIdentifier searches the running package, so a missing resource gives 0 rather than an
        // exception; callers must check for 0 before using the id.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
