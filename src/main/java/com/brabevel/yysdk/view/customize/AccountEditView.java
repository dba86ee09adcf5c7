/*
 * Compound login field built in code: a horizontal LinearLayout holding a weighted EditText and an
 * arrow TextView. The arrow stays hidden until setDropDown gives it a click handler, and its glyph
 * shows whether the drop-down is open. The view only ever switches itself to the open state; the
 * caller must call setIsOptionalAccount(false) when the list closes, or the arrow keeps pointing
 * up.
 */
package com.brabevel.yysdk.view.customize;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brabevel.ActionCallback;

/**
 * The account field of the login dialog: the text and, when saved accounts exist, an arrow that
 * opens their drop-down. The arrow points up while the drop-down is open (the optional-account
 * state).
 */
public class AccountEditView extends LinearLayout {

    private final EditText editText;
    private final TextView arrow;

    public AccountEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setHint("请输入账号");
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Width 0 with weight 1 makes the text take all the width the arrow leaves.
        addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        arrow = new TextView(context);
        arrow.setPadding(24, 0, 24, 0);
        arrow.setVisibility(GONE);
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // Starts in the closed state, so the arrow reads ▼ as soon as it is shown.
        setIsOptionalAccount(false);
    }

    /**
     * Shows the arrow; tapping it marks the drop-down open and calls onRefresh.
     */
    public void setDropDown(final ActionCallback callback) {
        arrow.setVisibility(VISIBLE);
        // The state flips to open before onRefresh runs, so the callback already sees the arrow
        // pointing up; every further tap calls onRefresh again.
        arrow.setOnClickListener(v -> {
            setIsOptionalAccount(true);
            callback.onRefresh();
        });
    }

    public void setIsOptionalAccount(boolean optional) {
        arrow.setText(optional ? "▲" : "▼");
    }

    public void setText(CharSequence text) {
        editText.setText(text);
    }

    public String getText() {
        // Trimmed, so an account typed as only spaces reads as empty.
        return editText.getText().toString().trim();
    }
}
