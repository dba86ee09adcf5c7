/*
 * Connects a game's base SDK layer to the BrabeVel channel SDK. init reads APP_ID and APP_KEY from
 * the manifest meta-data and starts BrabeVel. Login, payment, role reporting and exit then pass
 * their parameters to BrabeVel and turn its callbacks into string events for onCabbageCallBack.
 * Activity lifecycle calls go straight to BrabeVel, and onPause also notifies a module found by
 * reflection. One shared instance comes from getInstance, and it holds the context stored by init,
 * which onPause and showToast use later.
 */
package channel.reclusion.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brabevel.yysdk.BrabeVel;
import com.brabevel.yysdk.callback.ExitCallBack;
import com.brabevel.yysdk.callback.LoginCallBack;
import com.brabevel.yysdk.callback.PayStatusCallBack;

import org.json.JSONObject;

import ralrovex.base.module.RalroVexBaseSDK;

/**
 * Bridges RalroVexBaseSDK to the BrabeVel channel SDK; results go back through onCabbageCallBack as
 * string events such as LOGIN_SUCCESS or PAY_FAIL.
 */
public class RalroVexClientSDK extends RalroVexBaseSDK {
    /**
     * Volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile RalroVexClientSDK sInst;
    private Context mContext;
    private static String userid;

    /**
     * These result bundles are created once and reused for every event, so keys put by an earlier
     * callback stay in them for later ones.
     */
    private Bundle loginSuccessBundle=new Bundle();
    private Bundle loginFailBundle = new Bundle();
    private Bundle paySuccessBundle=new Bundle();
    private Bundle payFailBundle=new Bundle();
    private Bundle verifySuccessBundle=new Bundle();
    TextView mTvLog;
    View mGoToLogin;
    private boolean mIsInitSuc = false;


    //Log日志最多条数
    private static final int MAX_LOG_COUNT = 30;
    //Log日志计数
    private int mLogCount = 0;
    //Log日志内容
    private String mLogStr = "";


    /**
     * A second null check inside the lock stops two threads that both saw null from each building
     * an instance.
     */
    public static RalroVexClientSDK getInstance() {
        if (sInst == null) {
            synchronized (RalroVexClientSDK.class) {
                if (sInst == null) {
                    sInst = new RalroVexClientSDK();
                }
            }
        }
        return sInst;
    }


    /**
     * 1.父类接口，SDK初始化
     */
    @Override
    public void init(Context context) {
        // The context must be an Activity, because it is cast for the BrabeVel init call below.
        mContext = context;

        //获取meta_data
        ApplicationInfo appInfo = null;
        try {
            // Throws NameNotFoundException if the package cannot be found; the catch below then
            // skips the BrabeVel init call.
            appInfo = mContext.getPackageManager().getApplicationInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            // An application without meta-data is read as one with no keys.
            if (appInfo.metaData == null) {
                appInfo.metaData = new Bundle();
            }
            // String.valueOf turns a missing key into the text "null", so BrabeVel still gets a
            // non-null string.
            String APP_ID = String.valueOf(appInfo.metaData.get("APP_ID"));
            String APP_KEY = String.valueOf(appInfo.metaData.get("APP_KEY"));
            // The version string passed to BrabeVel is fixed here rather than read from the
            // package.
            BrabeVel.getInstance().init((Activity)context, APP_ID, APP_KEY, "1.0.0");

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // This runs even if the package lookup throws, so the BrabeVel lifecycle always starts.
        BrabeVel.getInstance().onCreate();
    }

    /**
     * 2.父类接口，登录
     */
    @Override
    public void doLogin(Activity context) {

        // The BrabeVel token goes up as access_token, and a switch-account request is reported as
        // LOGOUT_SUCCESS with no bundle.
        BrabeVel.getInstance().login(context,new LoginCallBack() {

            // BrabeVel calls this on a successful login with its token.
            @Override
            public void login(String token) {
                Log.d("xcc", "login success");
                // Each login overwrites access_token in the same shared bundle.
                loginSuccessBundle.putString("access_token",token);
                onCabbageCallBack("LOGIN_SUCCESS",loginSuccessBundle);
            }

            // Reported the same way as a plain logout, so the base layer cannot tell the two
            // apart.
            @Override
            public void switchAccount() {
                onCabbageCallBack("LOGOUT_SUCCESS",null);
            }
        });
    }

    @Override
    public void doSwitch() {

    }

    @Override
    public void doVerify(Activity activity) {

    }

    @Override
    public String getChannelOrderData() {
        return null;
    }



    /**
     * 3.父类接口，注销
     */
    @Override
    public void doLogout() {
        // This only notifies the base layer; BrabeVel itself is not called.
        onCabbageCallBack("LOGOUT_SUCCESS", null);
    }

    /**
     * 4.父类接口，唤起支付界面
     */
    @Override
    public void doPay(Bundle params) {
        // Any failure here, such as a missing key or bad JSON, is printed and reported as PAY_FAIL.
        try {
            // pay_params holds a JSON object string, while jh_trade_no is read directly from the
            // bundle.
            String pay_data = params.getString("pay_params");
            JSONObject pay_params = new JSONObject(pay_data);
            String jh_trade_no = params.getString("jh_trade_no");//易号计费订单号
            // getString on JSONObject throws if a key is absent, which sends control to the
            // PAY_FAIL catch.
            String amount = pay_params.getString("amount");//价格
            String goods_id = pay_params.getString("goods_id");//商品id
            String goods_name = pay_params.getString("goods_name");//商品名称
            String role_id = pay_params.getString("role_id");//角色id
            String role_level = pay_params.getString("role_level");//角色等级
            String role_name = pay_params.getString("role_name");//角色名称
            String server_id = pay_params.getString("server_id");//服务器id
            String server_name = pay_params.getString("server_name");//服务器名称
            // A fixed literal is passed as the extend parameter, not a value from pay_params.
            String extendParams = "extendParams";//扩充参数
           // BrabeVel takes the level as an int, so role_level must be a decimal integer string, e.g.
           // "35" -> 35.
           int level = Integer.parseInt(role_level);
            // jh_trade_no is passed as BrabeVel's order number, so its result callbacks relate to
            // this order.
            BrabeVel.getInstance().pay(jh_trade_no, amount, goods_id, goods_name, role_id, role_name, server_id, server_name, level,extendParams, new PayStatusCallBack() {
                @Override
                public void paySuccessful() {
                    // transNo carries a status text here, not a transaction number.
                    paySuccessBundle.putString("transNo", "支付成功");
                    onCabbageCallBack("PAY_SUCCESS", paySuccessBundle);
                }

                @Override
                public void payFailed() {
                    payFailBundle.putString("transNo", "支付失败");
                    onCabbageCallBack("PAY_FAIL", payFailBundle);
                }

                @Override
                public void closePay() {
                    // Closing the pay screen is only logged; no event reaches the base layer.
                    Log.d("xcc","closePay");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            payFailBundle.putString("transNo", "支付失败");
            onCabbageCallBack("PAY_FAIL", payFailBundle);
        }

    }

    @Override
    public Bundle serverPayResult()
    {
        return null;
    }

    /**
     * 渠道接口，上传角色信息
     */
    @Override
    public void doSubmitACHV(Bundle params) {
        // Builds a readable dump of every bundle entry, e.g. "Bundle{ role_id => 7; }Bundle", for
        // the debug log.
        String submit_debug = "Bundle{";
        for (String key : params.keySet()) {
            Object value = params.get(key);
            submit_debug += " " + key + " => " + value + ";";
        }
        submit_debug += " }Bundle";

        debug("XCC_OPPO", "submit_data = " + submit_debug);
        String role_id = params.getString("role_id");//角色id
        // getInt returns 0 when role_level is missing or is not stored as an int.
        int role_level = params.getInt("role_level");//角色等级
        String server_id = params.getString("server_id");//服务器id
        String server_name = params.getString("server_name");//服务器名称
        String role_name = params.getString("role_name");//角色名称
        String type = params.getString("event_type");

        // event_type "1" reports role creation and "2" a role login; any other value sends nothing
        // to BrabeVel.
        if (type.equals("1")) {
            Log.d("xcc","create role   ");
            BrabeVel.getInstance().creatingRole(role_id,role_name,server_id,server_name, role_level,"");
        } else if (type.equals("2")) {
            Log.d("xcc","  login   role   ");
            BrabeVel.getInstance().loginRole(role_id,role_name,server_id,server_name, role_level,"");
        }
    }

    /**
     * 渠道接口，退出游戏
     */
    @Override
    public void doExitApp() {
        // EXIT_SUCCESS is sent only from BrabeVel's exit callback, with exit_existed set to "1".
        BrabeVel.getInstance().exit(new ExitCallBack() {
            @Override
            public void exit() {
                // A fresh bundle is used for each exit, unlike the reused login and pay bundles.
                Bundle bundle = new Bundle();
                bundle.putString("exit_existed", "1");
                onCabbageCallBack("EXIT_SUCCESS", bundle);
            }
        });
    }

    @Override
    public void startCpaturer(Bitmap bitmap) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    /////////////////////以下是生命周期/////////////////////////////////

    @Override
    public void onStart() {
        // Each lifecycle method from here on forwards to the matching BrabeVel method with no
        // other work.
        BrabeVel.getInstance().onStart();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
    }

    @Override
    public void onResume() {
        BrabeVel.getInstance().onResume();
    }

    @Override
    public void onPause() {
        BrabeVel.getInstance().onPause();
        // 通过反射通知投放模块
        try {
            // Resolved by name at runtime, so the app builds without this module; if the class is
            // not present, the exception is printed and pausing carries on.
            Class<?> touFangModuleClass = Class.forName("toufang.sdk.module.TouFangModule");
            // A new module instance is created on every pause through its no-argument constructor.
            Object touFangModule = touFangModuleClass.newInstance();
            java.lang.reflect.Method onPause = touFangModuleClass.getDeclaredMethod("onPause", Context.class);
            // Passes the context stored by init, so init must have run before the first pause.
            onPause.invoke(touFangModule, mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onStop() {
        BrabeVel.getInstance().onStop();
    }

    @Override
    public void onRestart() {
        BrabeVel.getInstance().onRestart();
    }

    @Override
    public void onDestroy() {
        BrabeVel.getInstance().onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded unchanged so BrabeVel can handle results of activities it started.
        BrabeVel.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
        BrabeVel.getInstance().onNewIntent(intent);
    }

    /**
     * Relies on mContext from init.
     */
    private void showToast(String iptStr) {
        Toast toast = Toast.makeText(mContext, iptStr, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Static version that takes its own context, so it works without init.
     */
    public static void show(Context context, CharSequence text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

}
