/*
 * User component bound to one activity: initSDK and login pass it with U8SDK's current SDK params
 * to the shared TTSDK, which re-parses them on each call, while upRoleData, logout and exitApp
 * forward without it.
 */
package com.u8.sdk.plugin;

import android.app.Activity;

import com.u8.sdk.IUser;
import com.u8.sdk.U8SDK;

public class TTUser implements IUser {

    private Activity context;

    public TTUser(Activity context){
        this.context = context;
    }

    public void initSDK(){
        TTSDK.getInstance().initSDK(context, U8SDK.getInstance().getSDKParams());
    }

    public void login(){
        TTSDK.getInstance().login(context, U8SDK.getInstance().getSDKParams());
    }

    @Override
    public void upRoleData(String json) {
        TTSDK.getInstance().upRoleData(json);
    }

    public void logout(){
        TTSDK.getInstance().logout();
    }

    public void exitApp(){
        TTSDK.getInstance().exitApp();
    }

}
