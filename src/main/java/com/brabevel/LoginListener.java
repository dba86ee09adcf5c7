/*
 * Declares the single callback that receives the user after a successful login.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;

public interface LoginListener {

    void onLoginSuccess(UserDataBean userDataBean);
}
