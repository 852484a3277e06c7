/*
 * Wraps the ThinkingData analytics SDK. init configures and starts it with
 * SDKMainActivity.currActivity as the context at that moment, turns on automatic collection and
 * records an activation event. The account, event and user-property calls then parse string
 * payloads into JSON and forward them. init has to run before the other calls for them to reach a
 * started SDK.
 */
package com.lorlenix.underWorld.kimi;

import android.text.TextUtils;

import cn.thinkingdata.analytics.TDAnalytics;
import cn.thinkingdata.analytics.TDConfig;

import com.elrodex.gwcn.SDKMainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class TDSDKManager {

    public static  void init(String appid,String channel){
        TDConfig config = TDConfig.getInstance(SDKMainActivity.currActivity, appid, channel);
        // 设置模式
        config.setMode(TDConfig.ModeEnum.NORMAL);
        // 初始化 SDK
        TDAnalytics.init(config);
        enableAutoTrack();
        activiate();
    }

    /**
     * Records the event device_activiate, with device_activate_time as local time in yyyy-MM-dd
     * HH:mm:ss using the device's default time zone. It runs on every init, not once per install.
     */
    public static void activiate() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String time=sdf.format(new Date(System.currentTimeMillis()));
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("device_activate_time",time);
            TDAnalytics.track("device_activiate", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 开启自动采集
     */
    public static void enableAutoTrack() {
        TDAnalytics.enableAutoTrack(51);
    }



    /**
     * Expects JSON object text with an account key. A missing or empty account, or text that is
     * not valid JSON, leaves the login state unchanged without any log.
     */
    public   static void setTDAccountId(String jsonstr){
        try {
            JSONObject json = new JSONObject(jsonstr);
            String account_id = json.optString("account");
            if(!TextUtils.isEmpty(account_id)){
                TDAnalytics.login(account_id);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Text that is not valid JSON drops the event silently.
     */
    public  static void track(String name,String jsonstr){

        try {
            JSONObject json = new JSONObject(jsonstr);
            TDAnalytics.track(name,json);
        } catch (JSONException e) {
        }
    }


    /**
     * name is not used; only the parsed properties are sent. A parse error is printed rather than
     * thrown.
     */
    public  static void userSet(String name,String jsonstr){

        try {
            JSONObject json = new JSONObject(jsonstr);
            TDAnalytics.userSet(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
