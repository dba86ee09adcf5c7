/*
 * Adapts a LoginListener success event to SdkManager.lambdaLogin, passing on the manager and both
 * callbacks given at construction together with the user data received.
 */
package com.brabevel;

import com.brabevel.yysdk.bean.UserDataBean;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.LoginDataCallBack;

public final class LoginLambda implements LoginListener {
    private final SdkManager manager;
    private final LoginDataCallBack dataCallBack;
    private final LoginCallBack loginCallBack;

    public LoginLambda(SdkManager sdkManager, LoginDataCallBack loginDataCallBack, LoginCallBack loginCallBack) {
        this.manager = sdkManager;
        this.dataCallBack = loginDataCallBack;
        this.loginCallBack = loginCallBack;
    }

    @Override
    public final void onLoginSuccess(UserDataBean userDataBean) {
        SdkManager.lambdaLogin(this.manager, this.dataCallBack, this.loginCallBack, userDataBean);
    }
}
