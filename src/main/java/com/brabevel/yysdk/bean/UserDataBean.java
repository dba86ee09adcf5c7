/*
 * Login result holder: the fields from the account service are fixed in the constructor, while the
 * password is attached afterwards through its setter, because it comes from the input rather than
 * from the answer.
 */
package com.brabevel.yysdk.bean;

/**
 * The user of a login as the account service answers it, plus the password typed for it, if any.
 */
public class UserDataBean {
    private final String uid;
    private final String account;
    private final String token;
    private final String phone;
    private final int realNameStatus;
    /**
     * The only field that can change after construction; it starts as the empty string rather than
     * null, so a login without a typed password still reads as "" and callers need no null check.
     */
    private String password = "";

    public UserDataBean(String uid, String account, String token, String phone, int realNameStatus) {
        this.uid = uid;
        this.account = account;
        this.token = token;
        this.phone = phone;
        this.realNameStatus = realNameStatus;
    }

    public String getUid() {
        return uid;
    }

    public String getAccount() {
        return account;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public int getRealNameStatus() {
        return realNameStatus;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
