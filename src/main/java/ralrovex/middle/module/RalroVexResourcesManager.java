/*
 * Looks up the app's resource ids by name and type at run time, so code can find layouts, views,
 * styles, strings, drawables, animations and colors without generated R constants. Every typed
 * getter passes its type string to getResourcesIdentifier, which asks the context's Resources for
 * that name under the context's own package name.
 */
package ralrovex.middle.module;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

public class RalroVexResourcesManager {

    /**
     * 获取id type为id的控件引用
     *
     * @return id
     */
    public static View getViewTypeId(Context context, String idName) {
        // only for activity
        int viewId = getViewId(context, idName);
        // The cast requires an Activity context, and any other Context throws ClassCastException.
        // An unknown name gives viewId 0, and findViewById then returns null.
        return ((Activity) context).findViewById(viewId);
    }

    /**
     * 获取id type为id的资源id
     *
     * @return id
     */
    public static int getViewId(Context context, String idName) {
        return getResourcesIdentifier(context, idName, "id");
    }

    /**
     * 获取id type为layout的资源id
     *
     * @return id
     */

    public static int getLayoutId(Context context, String layoutName) {
        return getResourcesIdentifier(context, layoutName, "layout");
    }

    /**
     * 获取id type为anim的资源id
     *
     * @return id
     */
    public static int getAnimId(Context context, String animName) {
        return getResourcesIdentifier(context, animName, "anim");
    }

    /**
     * 获取id type为style的资源id
     *
     * @return id
     */
    public static int getStyleId(Context context, String styleName) {
        return getResourcesIdentifier(context, styleName, "style");
    }

    /**
     * 获取id type为string的资源id
     *
     * @return id
     */
    public static int getStringId(Context context, String stringName) {
        return getResourcesIdentifier(context, stringName, "string");
    }

    /**
     * 获取id type为drawable的资源id
     *
     * @return id
     */
    public static int getDrawableId(Context context, String drawableName) {
        return getResourcesIdentifier(context, drawableName, "drawable");
    }

    /**
     * 根据type查找资源id
     *
     * @return id
     */
    private static int getResourcesIdentifier(Context context, String name, String type) {
        Resources resources = context.getResources();
        String pkgName = context.getPackageName();

        // Resources.getIdentifier returns 0 when pkgName has no resource of that name and type, so
        // callers must treat 0 as not found.
        return resources.getIdentifier(name, type, pkgName);

    }

    /**
     * 获取id type为color的资源id
     *
     * @return id
     */
    public static int getColorId(Context context, String colorName) {
        return getResourcesIdentifier(context, colorName, "color");
    }


    public static String getString(Context mContext, String string_name) {
        // An unknown name gives id 0, and getString(0) throws Resources.NotFoundException instead
        // of returning null.
        return mContext.getString(getStringId(mContext, string_name));
    }
}
