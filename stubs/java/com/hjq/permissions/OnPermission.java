/*
 * Callback pair for permission results.
 */
package com.hjq.permissions;

import java.util.List;

/**
 * Stand-in for the XXPermissions library's callback (not served).
 */
public interface OnPermission {

    void hasPermission(List<String> granted, boolean all);

    void noPermission(List<String> denied, boolean quick);
}
