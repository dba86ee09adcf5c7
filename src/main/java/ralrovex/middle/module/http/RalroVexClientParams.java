/*
 * Turns SDK state and caller data into the string bodies of server requests. Each public builder
 * first calls getExtraParams, which clears the shared map and fills it with package, device and
 * channel fields from RalroVexSDKAPP. The builder then adds its own fields. Most builders also add
 * a time stamp, compute sign with RalroVexMD5.md5 over the map and RalroVexSDKAPP.appKey, put sign
 * last and serialize the map with RalroVexMap2String.mapToString. submitCertificationInfo and
 * reportError skip time and sign. All fields must be in place before md5 runs, because anything
 * added afterwards is not covered by the sign.
 */
package ralrovex.middle.module.http;

import android.os.Bundle;
import android.util.Log;

import channel.reclusion.sdk.RalroVexClientSDK;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ralrovex.base.module.RalroVexSDKAPP;
import ralrovex.middle.module.RalroVexSDK;
import ralrovex.middle.module.conf.RalroVexConf;
import ralrovex.middle.module.model.RalroVexSDKACHV;
import ralrovex.middle.module.util.RalroVexLog;
import ralrovex.middle.module.util.RalroVexMD5;
import ralrovex.middle.module.util.RalroVexMap2String;
import ralrovex.middle.module.util.RalroVexUtil;

/**
 * Builds request strings from one shared static map. Each builder clears and refills that map, so
 * only the returned String is stable. The builders are synchronized, so requests built on
 * different threads at once are built one after the other.
 */
public class RalroVexClientParams {
    /**
     * Every builder reuses this map. HashMap accepts null values, so a missing Bundle string is
     * stored as null rather than left out.
     */
    private static Map<String, Object> httpReqData = new HashMap<>();

    /**
     * 统一通用参数
     */
    public static synchronized Map<String, Object> getExtraParams() {
        // Clearing drops the fields of the previous request, such as sign or goods_id, so they
        // can't carry over into this one.
        if (!httpReqData.isEmpty()) {
            httpReqData.clear();
        }
        httpReqData.put("package_name", RalroVexSDKAPP.packageName);
        httpReqData.put("sign_md5", RalroVexSDKAPP.signMd5);
        httpReqData.put("package_id", RalroVexSDKAPP.packageId);
        httpReqData.put("channel", RalroVexSDKAPP.thirdChannelID);
        httpReqData.put("game_id", RalroVexSDKAPP.gameID);
        httpReqData.put("device_type", RalroVexSDKAPP.device_type);
        httpReqData.put("imei", RalroVexSDKAPP.imei);
        httpReqData.put("device_num", RalroVexSDKAPP.imei);//设备码，兼容旧版本，防止字段缺失导致无法激活
        httpReqData.put("device_os", RalroVexSDKAPP.device_os);
        httpReqData.put("device_system", RalroVexSDKAPP.device_system);
        httpReqData.put("sdk_version", RalroVexConf.SDK_VERSION);
        httpReqData.put("device_factory", RalroVexSDKAPP.device_factory);
        httpReqData.put("device_screen", RalroVexSDKAPP.device_screen);
        httpReqData.put("android_id", RalroVexSDKAPP.androidID);
        httpReqData.put("net_work", RalroVexSDKAPP.net_work);
        httpReqData.put("uuid", RalroVexSDKAPP.uuid);
        httpReqData.put("mac", RalroVexSDKAPP.mac);
        httpReqData.put("oaid", RalroVexSDKAPP.oaid);
        httpReqData.put("vaid", RalroVexSDKAPP.vaid);
        httpReqData.put("aaid", RalroVexSDKAPP.aaid);

        // This returns the shared map itself, so a caller that keeps it will see it cleared and
        // refilled by the next builder call.
        return httpReqData;
    }

    /**
     * application 初始化进行的激活
     */
    public static synchronized String firstActivation() {
        getExtraParams();
        String time = Long.toString(RalroVexUtil.getTimeStamp());
        httpReqData.put("time", time);
        // The map has no sign key yet because getExtraParams cleared it, so sign is computed over
        // the other fields only.
        String sign = RalroVexMD5.md5(httpReqData, RalroVexSDKAPP.appKey);
        httpReqData.put("sign", sign);

        RalroVexLog.debug("JEDI_XCC", "First_requestParams :" + RalroVexMap2String.mapToString(httpReqData));

        return RalroVexMap2String.mapToString(httpReqData);
    }

    /**
     * SDK 登录
     *
     */
    public static synchronized String getLoginData(Bundle bundle) {
        getExtraParams();
        String time;
        // A time string in the bundle is used as given, and the current time stamp is used only
        // when the bundle has none.
        if (bundle.getString("time") != null) {
            time = bundle.getString("time");
        } else {
            time = Long.toString(RalroVexUtil.getTimeStamp());
        }
        httpReqData.put("nickname", bundle.getString("nickname"));
        httpReqData.put("headurl", bundle.getString("headurl"));
        // Missing extend fields are sent as empty strings, while a missing nickname or headurl is
        // put in as null.
        httpReqData.put("extend_1", bundle.getString("extend_1",""));
        httpReqData.put("extend_2", bundle.getString("extend_2",""));
        httpReqData.put("extend_3", bundle.getString("extend_3",""));
        httpReqData.put("extend_4", bundle.getString("extend_4",""));
        String acc_token = bundle.getString("access_token");
        // A missing access_token or openid is sent as "0", so both keys are always in the signed
        // map.
        if (acc_token != null) {
            httpReqData.put("access_token",acc_token);
        } else{
            httpReqData.put("access_token","0");
        }
        String openid= bundle.getString("openid");
        if (openid != null) {
            httpReqData.put("openid",openid);
        } else{
            httpReqData.put("openid","0");
        }

        httpReqData.put("time", time);
        httpReqData.put("headurl", bundle.getString("headurl"));
        httpReqData.put("nickname", bundle.getString("nickname"));
        String sign = RalroVexMD5.md5(httpReqData, RalroVexSDKAPP.appKey);
        httpReqData.put("sign", sign);
        RalroVexLog.debug("JEDI_XCC", "Login_requestParams :" + RalroVexMap2String.mapToString(httpReqData));
        return RalroVexMap2String.mapToString(httpReqData);
    }

    /**
     * SDK 进行的充值
     *
     * @param ylPayInfo 支付所需信息
     */
    public static synchronized String getPayData(Bundle ylPayInfo) {
        getExtraParams();

        RalroVexSDK.getsInst().getmClientSDK();
        //渠道订单数据
        String channelOrderData = RalroVexClientSDK.getInstance().getChannelOrderData();
        ylPayInfo.getString("jh_token");
        String goods_id = ylPayInfo.getString("goods_id");
        String channel_openid = ylPayInfo.getString("channel_openid");
        String goods_name = ylPayInfo.getString("goods_name");

        String amount = ylPayInfo.getString("amount");
        String game_trade_no = ylPayInfo.getString("game_trade_no");
        String server_id = ylPayInfo.getString("server_id");
        String server_name = ylPayInfo.getString("server_name");
        String role_id = ylPayInfo.getString("role_id");
        String role_name = ylPayInfo.getString("role_name");
        // getInt returns 0 when role_level is absent from the bundle.
        int role_level = ylPayInfo.getInt("role_level");
        String time = Long.toString(RalroVexUtil.getTimeStamp());
        // channelOrderData is parsed as a JSON object and replaced by its "sdk_info" member, so
        // {"sdk_info":{"k":"v"}} becomes {"k":"v"}. If parsing fails or the member is missing, the
        // JSONException is only printed and the raw string is sent as sdk_info. When
        // channelOrderData is null, no sdk_info key is added.
        if (channelOrderData != null) {
            try {
                JSONObject jsonObject = new JSONObject(channelOrderData);
                channelOrderData = jsonObject.get("sdk_info").toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            httpReqData.put("sdk_info", channelOrderData);
        }

        httpReqData.put("goods_id", goods_id);
        httpReqData.put("channel_openid", channel_openid);
        // goods_name, server_name and role_name must be present, because toLowerCase on null
        // throws NullPointerException. The sign covers the lowercased values.
        httpReqData.put("goods_name", goods_name.toLowerCase());
        httpReqData.put("amount", amount);
        httpReqData.put("game_trade_no", game_trade_no);
        httpReqData.put("server_id", server_id);
        httpReqData.put("server_name", server_name.toLowerCase());
        httpReqData.put("role_id", role_id);
        httpReqData.put("role_name", role_name.toLowerCase());
        httpReqData.put("role_level", role_level);
        httpReqData.put("time", time);
        String sign = RalroVexMD5.md5(httpReqData, RalroVexSDKAPP.appKey);
        httpReqData.put("sign", sign);
        RalroVexLog.debug("JEDI_XCC", "pay_requestParams :" + RalroVexMap2String.mapToString(httpReqData));
        return RalroVexMap2String.mapToString(httpReqData);
    }

    /**
     * SDK - ACHV
     *
     * @param achvData 角色事件数据
     */
    public static synchronized String pushEventData(RalroVexSDKACHV achvData) {
        getExtraParams();
        //一下是通用信息
        String time = Long.toString(RalroVexUtil.getTimeStamp());

        httpReqData.put("user_id",achvData.getUser_id());
        httpReqData.put("role_name",achvData.getRoleName());
        httpReqData.put("server_name",achvData.getServerName());
        httpReqData.put("role_id",achvData.getRoleId());
        httpReqData.put("token",achvData.getToken());
        httpReqData.put("role_name",achvData.getRoleName());
        httpReqData.put("server_id",achvData.getServerID());
        httpReqData.put("server_name",achvData.getServerName());
        httpReqData.put("role_level",achvData.getLevel());
        httpReqData.put("vip",achvData.getVip());
        httpReqData.put("yuanbao",achvData.getYuanbao());
        httpReqData.put("time", time);
        httpReqData.put("event_type",achvData.getDataType());
        // event_type decides which time fields are added: 1 adds create_time, 2 adds login_time,
        // and 5 adds logout_time and online_time. Any other type sends only the common role
        // fields.
        switch (achvData.getDataType()) {
            //创建角色
            case 1:
                httpReqData.put("create_time", achvData.getRoleCTime());
                break;
            case 2:
                httpReqData.put("login_time", achvData.getLoginTime());
                break;
            case 5:
                httpReqData.put("logout_time", achvData.getLogoutTime());
                httpReqData.put("online_time", achvData.getOnlineTime());
                break;
            default:break;
        }
        String sign = RalroVexMD5.md5(httpReqData, RalroVexSDKAPP.appKey);
        httpReqData.put("sign", sign);

        RalroVexLog.debug("JEDI_XCC", "pushEventData_requestParams :" + RalroVexMap2String.mapToString(httpReqData));
        return RalroVexMap2String.mapToString(httpReqData);
    }

    /**
     * 用于发送支付结果
     *
     * @param purchaseData 支付结果数据
     */
    public static synchronized String questPayResult(Bundle purchaseData) {
        getExtraParams();
        String time = Long.toString(RalroVexUtil.getTimeStamp());
        httpReqData.put("time", time);
        String sdk_info = purchaseData.getString("sdk_info");
        try {
            // Unlike getPayData, a failed parse here leaves sdk_info out of the map entirely,
            // because the put sits inside the try.
            JSONObject jsonObject = new JSONObject(sdk_info);
            sdk_info = jsonObject.get("sdk_info").toString();
            httpReqData.put("sdk_info", sdk_info);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        httpReqData.put("purchase_data", purchaseData.getString("purchase_data"));
        httpReqData.put("signature", purchaseData.getString("signature"));
        httpReqData.put("v", purchaseData.getString("v"));
        httpReqData.put("jh_trade_no", purchaseData.getString("jh_trade_no"));
        String sign = RalroVexMD5.md5(httpReqData, RalroVexSDKAPP.appKey);
        httpReqData.put("sign", sign);
        // This builder logs the request through Log.d with its own tag instead of RalroVexLog.
        Log.d("questPayResult", RalroVexMap2String.mapToString(httpReqData));

        return RalroVexMap2String.mapToString(httpReqData);

    }

    public static synchronized String submitCertificationInfo() {
        // Only the common fields are sent, with no time and no sign.
        getExtraParams();
        return RalroVexMap2String.mapToString(httpReqData);
    }

    public static synchronized String reportError(Bundle errorInfo) {
        getExtraParams();
        // getInt gives 0 when event is absent. As in submitCertificationInfo, the result carries
        // no time or sign.
        int event = errorInfo.getInt("event");
        String content = errorInfo.getString("content");
        httpReqData.put("event", event);
        httpReqData.put("content", content);
        return RalroVexMap2String.mapToString(httpReqData);
    }

    public static synchronized String ordersCallClient() {
        getExtraParams();
        String time = Long.toString(RalroVexUtil.getTimeStamp());
        httpReqData.put("time",time);
        // user_id is whatever RalroVexSDKAPP.jh_userid holds at call time.
        httpReqData.put("user_id",RalroVexSDKAPP.jh_userid);
        // The sign covers time, user_id and the common fields.
        String sign = RalroVexMD5.md5(httpReqData, RalroVexSDKAPP.appKey);
        httpReqData.put("sign", sign);
        return RalroVexMap2String.mapToString(httpReqData);
    }

    public static synchronized String getChanneloginInfo(Bundle ylUserInfo) {
        getExtraParams();
        String time;
        // As in getLoginData, a time from the bundle is used as given, and the current time stamp
        // is used only when the bundle has none.
        if (ylUserInfo.getString("time") != null) {
            time = ylUserInfo.getString("time");
        } else {
            time = Long.toString(RalroVexUtil.getTimeStamp());
        }

        String _token = ylUserInfo.getString("token");
        // A missing token is sent as "0", while headurl and content are put as given, null
        // included.
        if (_token != null) {
            httpReqData.put("token",ylUserInfo.getString("token"));
        } else{
            httpReqData.put("token","0");
        }

        httpReqData.put("time", time);
        // user_id comes from RalroVexSDKAPP.jh_userid, not from the bundle.
        httpReqData.put("user_id",RalroVexSDKAPP.jh_userid );
        httpReqData.put("headurl", ylUserInfo.getString("headurl"));
        httpReqData.put("content", ylUserInfo.getString("content"));
        String sign = RalroVexMD5.md5(httpReqData, RalroVexSDKAPP.appKey);
        httpReqData.put("sign", sign);
        RalroVexLog.debug("JEDI_XCC", "Login_requestParams :" + RalroVexMap2String.mapToString(httpReqData));
        return RalroVexMap2String.mapToString(httpReqData);
    }

}
