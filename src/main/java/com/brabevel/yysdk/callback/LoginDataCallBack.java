/*
 * Success and failure paths of a login: the first gets the parsed user, the second only a message.
 */
package com.brabevel.yysdk.callback;

import com.brabevel.yysdk.bean.UserDataBean;

/**
 * Tells the login screen how a login it started ended.
 */
public interface LoginDataCallBack {

    void onLoginData(UserDataBean user);

    void onLoginFail(String msg);
}
