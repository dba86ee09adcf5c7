/*
 * Provides a full-screen, focusable popup with a tinted background that hosts the floating user
 * centre.
 */
package com.brabevel;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * The window of the floating user centre: it covers the game's screen and closes on back.
 */
public class FloatPopupWindow extends PopupWindow {

    public FloatPopupWindow(Activity activity) {
        super(activity);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Because the popup is focusable and has a background drawable, it takes back presses and
        // outside touches and dismisses on them.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0x66000000));
    }
}
