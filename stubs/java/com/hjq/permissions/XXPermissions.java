/*
 * request() sorts the collected permissions by the activity's grant state and reports them through
 * the callback.
 */
package com.hjq.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the XXPermissions library (not served). It reports the activity's real grant state:
 * hasPermission with the granted ones (all = nothing denied), then noPermission with the denied
 * ones, quick when the system will not ask for any of them again. Denied permissions that can still
 * be asked for are requested from the system; with constantRequest they are not reported as denied.
 * Like a real request, the answer comes later, on the main thread.
 */
public class XXPermissions {

    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();
    private boolean constant;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String... permissions) {
        this.permissions.addAll(Arrays.asList(permissions));
        return this;
    }

    public XXPermissions permission(List<String> permissions) {
        this.permissions.addAll(permissions);
        return this;
    }

    public XXPermissions constantRequest() {
        constant = true;
        return this;
    }

    public void request(OnPermission callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean quick = false;
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                denied.add(permission);
                quick |= !activity.shouldShowRequestPermissionRationale(permission);
            }
        }
        if (!denied.isEmpty()) {
            activity.requestPermissions(denied.toArray(new String[0]), 1025);
        }
        final boolean permanent = quick;
        // The result is posted from the state read before the system dialog, so grants made in
        // that dialog go unreported, unlike the real library, which answers after the dialog
        // closes.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!granted.isEmpty()) {
                callback.hasPermission(granted, denied.isEmpty());
            }
            if (!denied.isEmpty() && (permanent || !constant)) {
                callback.noPermission(denied, permanent);
            }
        });
    }
}
