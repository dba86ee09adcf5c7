/*
 * Public static fields shared across the SDK: set at login, updated by PayDialog forms and reset
 * by clearLoginData.
 */
package com.brabevel;

/**
 * The logged-in user's state: uid, bound phone ("" when none) and real-name status (1 verified).
 */
public class UserState {
    public static String uid = "";
    public static String phone = "";
    public static int realNameStatus = 0;
}
