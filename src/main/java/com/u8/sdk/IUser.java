package com.u8.sdk;

/**
 * 统一的接口，所有针对用户的操作都应该实现此接口
 *
 */
public interface IUser {
    //初始化SDK
    public void initSDK();
    //用户登录
    public void login();
    //提交角色数据
    public void upRoleData(String data);
    //注销
    public void logout();
    //退出游戏
    public void exitApp();
}
