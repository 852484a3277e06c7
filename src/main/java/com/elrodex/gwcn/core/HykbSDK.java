package com.elrodex.gwcn.core;

import android.os.Handler;

import com.lorlenix.underWorld.kimi.GameSDKUnity3DCallback;
import com.elrodex.gwcn.SDKMainActivity;
import com.m3839.sdk.login.HykbLogin;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbAntiListener;
import com.m3839.sdk.login.listener.HykbUserListener;
import com.m3839.sdk.login.listener.HykbV2InitListener;

@SuppressWarnings("all")
public class HykbSDK {

    private static final String gameId = "YOUR_HYKB_GAME_ID";

    /**
     * Implemented in native code; called whenever a logged-in user is available.
     */
    public static native void loginResult();

    /**
     * 初始化，并设置相关监听
     */
    public static void init() {
        // Returns early once initialised, so the listeners are registered only once.
        if (HykbLogin.isInitOk()) return;
        /*
         * 1.init
         */
        HykbLogin.init(SDKMainActivity.currActivity, gameId, 1, new HykbV2InitListener() {
            @Override
            public void onSucceed() {

            }

            @Override
            public void onFailed(int failCode, String msg) {

            }
        });
        /*
         * 2.setUserListener
         */
        HykbLogin.setUserListener(new HykbUserListener() {
            @Override
            public void onLoginSucceed(HykbUser user) {
                // A null user is ignored and loginResult is not called.
                if (user != null) loginResult();
            }

            @Override
            public void onSwitchUser(HykbUser user) {
                //退出登录回调
                GameSDKUnity3DCallback.doLogoutCallback(0, "退出登录");
                // On a user switch, the logout callback is sent first, then the new user is
                // reported.
                if (user != null) loginResult();
            }

            @Override
            public void onLoginFailed(int failCode, String msg) {

            }
        });
        /*
         * 3.setAntiListener
         */
        HykbLogin.setAntiListener(new HykbAntiListener() {
            @Override
            public void onAnti(int id, String name) {

            }
        });
    }

    /**
     * 登录
     */
    public static void login() {
        // onInit is set before the init check, so it becomes true even when login returns early.
        SDKMainActivity.onInit = true;
        // Until init has finished, login does nothing and the caller has to call it again.
        if (!HykbLogin.isInitOk()) return;
        //测试模式
        HykbLogin.setDebug(false);
        HykbUser user = HykbLogin.getUser();
        // A cached user is reported straight away, without showing the login screen.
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
        // Session fields are cleared before logging out, so nothing reads the old session
        // afterwards.
        SDKMainActivity.userId = "";
        SDKMainActivity.extParams = "";
        SDKMainActivity.token = "";
        HykbLogin.logout(SDKMainActivity.currActivity);
        GameSDKUnity3DCallback.doLogoutCallback(0, "退出登录");
        // Reopens login 700 ms after logout. The no-arg Handler binds to the calling thread's
        // Looper, which here is the UI thread reached through runOnUiThread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HykbLogin.login(SDKMainActivity.currActivity);
            }
        }, 700);
    }

    public static void pay() {
    }

    public static void enterGame() {
    }

}
