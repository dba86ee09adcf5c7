/*
 * Callback pair the game implements: login carries the session token, switchAccount carries
 * nothing.
 */
package com.brabevel.yysdk.callback;

/**
 * Tells the game of a login (with its session token) and of a request to switch account.
 */
public interface LoginCallBack {

    void login(String token);

    void switchAccount();
}
