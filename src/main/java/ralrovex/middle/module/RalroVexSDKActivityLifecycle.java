package ralrovex.middle.module;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

/**
 * Hooks the host game forwards from its own Activity callbacks. onActivityResult and onNewIntent
 * receive no Activity, so an implementation that needs one has to keep it from an earlier call
 * such as onCreate.
 */
public interface RalroVexSDKActivityLifecycle {

    /**
     * 该方法在接入SDK的游戏的Activity的onResume方法中调用
     * @param activity 接入该SDK的Activity
     */
    void onResume(Activity activity);

    /**
     * 该方法在接入SDK的游戏的Activity的onPause方法中调用
     * @param activity 接入该SDK的Activity
     */
    void onPause(Activity activity);

    /**
     * 该方法在接入SDK的游戏的Activity的onDestroy方法中调用
     * @param activity 接入该SDK的Activity
     */
    void onDestroy(Activity activity);

    /**
     * 该方法在接入SDK的游戏的Activity的onCreate方法中调用
     * @param activity 接入该SDK的Activity
     * @param loggedCtrlPermissionsLacking 缺少的权限标识的集合
     */
    void onCreate(Activity activity, final List<String> loggedCtrlPermissionsLacking);

    /**
     * 该方法在接入SDK的游戏的Activity的onRestart方法中调用
     * @param activity 接入该SDK的Activity
     */
    void onRestart(Activity activity);

    /**
     * 该方法在接入SDK的游戏的Activity的onStart方法中调用
     * @param activity 接入该SDK的Activity
     */
    void onStart(Activity activity);

    /**
     * 该方法在接入SDK的游戏的Activity的onStop方法中调用
     * @param activity 接入该SDK的Activity
     */
    void onStop(Activity activity);

    /**
     * 该方法在接入SDK的游戏的Activity的onActivityResult方法中调用
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回的数据
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * 该方法在接入SDK的游戏的Activity的onNewIntent方法中调用
     * @param intent Intent数据包
     */
    void onNewIntent(Intent intent);
}
