/*
 * Empty default methods let each callback implement only the actions it handles; a call to any
 * other action does nothing.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.AccountDataBean;

/**
 * The actions of BrabeVel's lists and windows; each user overrides the ones it takes.
 */
public interface ActionCallback {

    default void onAccountSelected(AccountDataBean data) {
    }

    default void onCancel() {
    }

    default void onRefresh() {
    }

    default void onItemClick(int index) {
    }
}
