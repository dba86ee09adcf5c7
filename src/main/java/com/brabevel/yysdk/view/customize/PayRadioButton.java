/*
 * RadioButton that only displays a checked state; being neither clickable nor focusable, it leaves
 * taps to the enclosing row, whose click handler must set the check.
 */
package com.brabevel.yysdk.view.customize;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * The check mark of a pay-type row. It takes no taps itself: the row's click checks it.
 */
public class PayRadioButton extends RadioButton {

    public PayRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(false);
        setFocusable(false);
    }
}
