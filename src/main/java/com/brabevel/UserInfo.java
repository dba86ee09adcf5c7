/*
 * Holds the logged-in account name in a package-private field; SdkManager sets it at login and
 * resets it to empty.
 */
package com.brabevel;

public class UserInfo {
    static String username = "";

    public static String getUsername() {
        return username;
    }
}
