/*
 * Reports results back to the Unity side. Each do… helper, and showPrivacyResultCallback, passes a
 * type name from GameSDKUtility, an integer code and a payload to callback. callback wraps them in
 * a JSON object with callbackType, code and data, and sends its text to UnitySendMessage for
 * GameObject "Script", method "OnGameSDKCallback". Helpers with structured results first build a
 * nested JSONObject as data. Failures while building or sending are caught and logged, and then
 * the engine receives nothing.
 */
package com.lorlenix.underWorld.kimi;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class GameSDKUnity3DCallback {
    private static final String TAG = "Unity3DCallback";
    public static void unity3dSendMessage(String data) {
        UnityPlayer.UnitySendMessage("Script", "OnGameSDKCallback", data);
    }
    /**
     * A String data becomes a JSON string and a JSONObject is nested as an object. For example,
     * doLoginResultCallback(0, "ok") sends callbackType "Login", code 0 and data "ok". With
     * Android's JSONObject, a null data removes the key, so the message then has no data field.
     */
    public static void callback(String callbackType, int code, Object data)
    {
        try{
            JSONObject json=new JSONObject();
            json.put("callbackType", callbackType);
            json.put("code", code);
            json.put("data", data);
            unity3dSendMessage(json.toString());
        }catch(Throwable e){
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }
    public static void doInitResultCallback(int code, String data)
    {
        callback(GameSDKUtility.CALLBACKTYPE_InitSDK, code, data);
    }
    public static void doLoginResultCallback(int code, String data)
    {
        callback(GameSDKUtility.CALLBACKTYPE_Login, code, data);
    }
    public static void doLogoutCallback(int code, String data)
    {
        callback(GameSDKUtility.CALLBACKTYPE_Logout, code, data);
    }

    public static void doStartMicroPhoneCallback(int code, String data)
    {
        callback(GameSDKUtility.Callback_StartMicroPhone, code, data);
    }
    public static void doStopMicroPhoneCallback(int code, String data)
    {
        callback(GameSDKUtility.Callback_StopMicroPhone, code, data);
    }
    /**
     * The command id string is nested as an object with the single key commandID.
     */
    public static void doHitCommandCallback(int code, String data)
    {
        try{
            JSONObject json=new JSONObject();
            json.put("commandID", data);
            callback(GameSDKUtility.Callback_HitCommand, code, json);
        }catch(Throwable e){
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }
    /**
     * The four strings are nested under OriginalJson, Signature, OrderId and Sku. payWayName is
     * always the fixed text googlePay, whatever the caller passes.
     */
    public static void doPayCallback(int code, String data,String data1,String data2,String data3)
    {
        try{
            JSONObject json=new JSONObject();
            json.put("OriginalJson", data);
            json.put("Signature", data1);
            json.put("OrderId", data2);
            json.put("payWayName", "googlePay");
            json.put("Sku", data3);
            callback(GameSDKUtility.CALLBACKTYPE_Pay, code, json);
        }catch(Throwable e){
            e.printStackTrace();
            Log.e(TAG, e.getMessage(), e);
        }
    }
    public static void doUserCenterCallback(int code, String data)
    {
        callback(GameSDKUtility.CALLBACKTYPE_UserCenter, code, data);
    }
    public static void doExitSDKCallback(int code, String data) {
        callback(GameSDKUtility.CALLBACKTYPE_ExitSDK, code, data);
    }

    /**
     * The code is fixed at 0 and the data gets the prefix "[AS]", so "hi" is delivered as
     * "[AS]hi".
     */
    public static void doTipsCallback(String data){

        callback(GameSDKUtility.Callback_TIPS, 0, "[AS]"+data);

    }
    public static void doFilePathCallback(String data)
    {
        Log.i("Unity","doFilePathCallback "+data);
        callback(GameSDKUtility.Callback_OpenFile, 0, data);
    }
    /**
     * data.toString() is evaluated for the log before callback runs, so a null data throws here,
     * outside callback's catch.
     */
    public static void doGetSafeInsetRects(JSONObject data){
        Log.i("Unity","doGetSafeInsetRects "+data.toString());
        callback(GameSDKUtility.Callback_doGetSafeInsetRects, 0, data);
    }
    public static void showPrivacyResultCallback(int code, String data) {
        callback(GameSDKUtility.Callback_ShowPrivacy, code, data);
    }

}
