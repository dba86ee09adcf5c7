/*
 * Immutable holder for one remembered login: account name, optional password and token are fixed
 * in the constructor and only read afterwards, so a changed entry needs a new instance.
 */
package com.brabevel.yysdk.bean;

/**
 * A saved account of the login drop-down: its name, the password when one was typed, and the
 * session token it can log in with.
 */
public class AccountDataBean {
    private final String account;
    private final String password;
    private final String token;

    public AccountDataBean(String account, String password, String token) {
        this.account = account;
        this.password = password;
        this.token = token;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }
}
