/*
 * Singleton facade over the user component: init creates the component named by the "user_class"
 * key through ComponentFactory, starts it at once through initsdk, and each other method forwards
 * to it. Every forwarding method returns silently while the component is null, so calls made
 * before init do nothing.
 */
package com.u8.sdk.components;

import com.u8.sdk.ComponentFactory;
import com.u8.sdk.IUser;

public class U8User {

    private static U8User instance = null;
    private IUser userComponent;

    private U8User() {
    }

    public void init() {
        userComponent = (IUser) ComponentFactory.getInstance().initComponent("user_class");
        initsdk();
    }

    public static U8User getInstance(){
        if(instance == null){
            instance = new U8User();
        }
        return instance;
    }

    public void initsdk() {
        if(userComponent == null){
            return;
        }
        userComponent.initSDK();
    }

    public void login() {
        if(userComponent == null){
            return;
        }
        userComponent.login();
    }

    /**
     * loginOut and logout both end in the component's logout, so either name gives the same
     * result.
     */
    public void loginOut() {
        if(userComponent == null){
            return;
        }
        userComponent.logout();
    }

    public void upRoleData(String json) {
        if(userComponent == null){
            return;
        }
        userComponent.upRoleData(json);
    }
    public void logout() {
        if(userComponent == null){
            return;
        }
        userComponent.logout();
    }

    public void exitApp() {
        if(userComponent == null){
            return;
        }
        userComponent.exitApp();
    }
}
