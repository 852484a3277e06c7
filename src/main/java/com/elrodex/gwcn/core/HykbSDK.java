/*
 * Wraps the HYKB login SDK: it initializes the SDK, registers the user and anti-addiction
 * listeners, runs login and logout, and hands purchases to the billing service. Every outcome goes
 * back to the game through GameSDKUnity3DCallback. A logged-in user is copied into the userId,
 * token and extParams fields of SDKMainActivity. login does nothing until init has succeeded, and
 * logout clears those fields and opens the login screen again after a delay.
 */
package com.elrodex.gwcn.core;

import android.os.Handler;

import com.lorlenix.underWorld.kimi.GameSDK;
import com.lorlenix.underWorld.kimi.GameSDKUnity3DCallback;
import com.lorlenix.underWorld.kimi.GameSDKUtility;
import com.lorlenix.underWorld.kimi.PayData;
import com.elrodex.gwcn.SDKMainActivity;
import com.m3839.sdk.login.HykbLogin;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbAntiListener;
import com.m3839.sdk.login.listener.HykbUserListener;
import com.m3839.sdk.login.listener.HykbV2InitListener;

import org.json.JSONException;
import org.json.JSONObject;

import billing.BillingStandIn;

@SuppressWarnings("all")
public class HykbSDK {

    private static final String gameId = "YOUR_HYKB_GAME_ID";

    /**
     * Called whenever a logged-in user is available: the session fields take the user, crash
     * reports carry its id, and Unity gets the Login callback with the user.
     */
    public static void loginResult() {
        HykbUser user = HykbLogin.getUser();
        // The id and token are stored before the callback fires, so the game can read them from
        // SDKMainActivity as soon as it is told.
        SDKMainActivity.userId = user.getUserId();
        SDKMainActivity.token = user.getToken();
        // ext is nested under extParams, so the game receives
        // {"userId":…,"token":…,"extParams":{"nick":…,"type":…,"accessToken":…}}.
        JSONObject ext = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            ext.put("nick", user.getNick());
            ext.put("type", user.getType());
            ext.put("accessToken", user.getAccessToken());
            data.put("userId", user.getUserId());
            data.put("token", user.getToken());
            data.put("extParams", ext);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The nested profile object is also kept as a JSON string on the activity.
        SDKMainActivity.extParams = ext.toString();
        BuglyManager.setUserId(user.getUserId());
        GameSDKUnity3DCallback.doLoginResultCallback(0, data.toString());
    }

    /**
     * 初始化，并设置相关监听
     */
    public static void init() {
        // Returning early when the SDK is already initialized keeps the listeners below from being
        // registered twice.
        if (HykbLogin.isInitOk()) return;
        /*
         * 1.init
         */
        HykbLogin.init(SDKMainActivity.currActivity, gameId, 1, new HykbV2InitListener() {
            @Override
            public void onSucceed() {
                // Code 0 tells the game that init succeeded; on failure the SDK's own code and
                // message are passed through.
                GameSDKUnity3DCallback.doInitResultCallback(0, "初始化成功");
            }

            @Override
            public void onFailed(int failCode, String msg) {
                GameSDKUnity3DCallback.doInitResultCallback(failCode, msg);
            }
        });
        /*
         * 2.setUserListener
         */
        HykbLogin.setUserListener(new HykbUserListener() {
            @Override
            public void onLoginSucceed(HykbUser user) {
                if (user != null) loginResult();
            }

            @Override
            public void onSwitchUser(HykbUser user) {
                //退出登录回调
                GameSDKUnity3DCallback.doLogoutCallback(0, "退出登录");
                // The game hears the logout first and then, if the switch produced a new user, a
                // fresh login result.
                if (user != null) loginResult();
            }

            @Override
            public void onLoginFailed(int failCode, String msg) {
                GameSDKUnity3DCallback.doLoginResultCallback(failCode, msg);
            }
        });
        /*
         * 3.setAntiListener
         */
        HykbLogin.setAntiListener(new HykbAntiListener() {
            @Override
            public void onAnti(int id, String name) {
                // The anti-addiction check ended the play: the game leaves the session.
                GameSDKUnity3DCallback.doLogoutCallback(id, name);
            }
        });
    }

    /**
     * 登录
     */
    public static void login() {
        // The flag is set even when the SDK is not ready; in that case the method returns without
        // any callback to the game.
        SDKMainActivity.onInit = true;
        if (!HykbLogin.isInitOk()) return;
        //测试模式
        HykbLogin.setDebug(false);
        // A user the SDK already holds is reported at once, with no login UI; otherwise the result
        // comes later through onLoginSucceed.
        HykbUser user = HykbLogin.getUser();
        if (user != null) {
            loginResult();
        } else {
            //登录，用户登录后会回调 onLoginSucceed(HykbUser r)
            HykbLogin.login(SDKMainActivity.currActivity);
        }
    }

    /**
     * 登出
     */
    public static void logout() {
        // The session fields are cleared before the logout callback, so nothing reads the old
        // account after it.
        SDKMainActivity.userId = "";
        SDKMainActivity.extParams = "";
        SDKMainActivity.token = "";
        HykbLogin.logout(SDKMainActivity.currActivity);
        GameSDKUnity3DCallback.doLogoutCallback(0, "退出登录");
        // The Handler uses the calling thread's looper, which is the UI thread when this is called
        // through ChannelSDKManger. After 700 ms the login screen opens again for the next
        // account.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HykbLogin.login(SDKMainActivity.currActivity);
            }
        }, 700);
    }

    /**
     * 支付：把 GameSDK.Pay 的购买Id和 PrePay 的订单交给计费服务，结果回调 Unity
     */
    public static void pay() {
        // payData is captured once, so the failure callback reports the same order and product
        // even if GameSDK.payData is reassigned during the purchase.
        final PayData payData = GameSDK.payData;
        // buykey is passed in string form; for example, a key of 3 goes as "3".
        BillingStandIn.purchase(payData.getProductId(), payData.getOrderid(), String.valueOf(GameSDK.buykey),
                new BillingStandIn.PurchaseListener() {
                    @Override
                    public void onPurchased(String originalJson, String signature, String orderId, String sku) {
                        GameSDKUnity3DCallback.doPayCallback(GameSDKUtility.SUCCESS, originalJson, signature, orderId, sku);
                    }

                    @Override
                    public void onFailed(int responseCode, String message) {
                        // On failure the message sits in the slot that holds the receipt JSON on
                        // success, and the signature is empty, so the game must check the status
                        // code before it reads the other fields.
                        GameSDKUnity3DCallback.doPayCallback(GameSDKUtility.FAIL, message, "", payData.getOrderid(), payData.getProductId());
                    }
                });
    }

    public static void enterGame() {
    }

}
