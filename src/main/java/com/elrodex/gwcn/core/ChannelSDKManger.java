/*
 * Holds the entry points the game calls in the channel layer. Calls that touch the SDK or the UI
 * are posted to the UI thread of SDKMainActivity.currActivity, so currActivity must be set before
 * any of them runs. Init, login and logout go to HykbSDK, and the three role methods only log
 * GameSDK.playerData. The privacy-policy and user-agreement dialogs are created once and reused.
 */
package com.elrodex.gwcn.core;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.lorlenix.underWorld.kimi.GameSDK;
import com.lorlenix.underWorld.kimi.GameSDKUnity3DCallback;
import com.lorlenix.underWorld.kimi.GameSDKUtility;
import com.lorlenix.underWorld.kimi.PlayerData;
import com.elrodex.gwcn.SDKMainActivity;
import com.elrodex.gwcn.dialog.AgeReminderDialog;
import com.elrodex.gwcn.dialog.WebViewDialog;

public class ChannelSDKManger {

    private boolean isInit;

    public static void init() {
        // Posting keeps HykbSDK.init on the main thread even when the caller is on another thread.
        SDKMainActivity.currActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HykbSDK.init();
            }
        });
    }

    public static void login() {
        SDKMainActivity.currActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HykbSDK.login();
            }
        });

    }

    /**
     * HykbSDK.logout creates a Handler on the thread that runs it, so running it here ties its
     * delayed re-login to the main looper.
     */
    public static void logout() {
        SDKMainActivity.currActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HykbSDK.logout();
            }
        });
    }

    public static void ExitSDK() {
    }

    /**
     * Nothing is sent to the channel; the current player data is only written to the log.
     */
    public static void CreateRole() {
        PlayerData playerData = GameSDK.playerData;
        LogUtils.i("CreateRole " + playerData);
    }

    public static void UpdateRole() {
        PlayerData playerData = GameSDK.playerData;
        LogUtils.i("UpdateRole " + playerData);
    }

    public static void EnterGame() {
        PlayerData playerData = GameSDK.playerData;
        LogUtils.i("EnterGame " + playerData);
    }

    public static void ShowPrivacy(String url) {
        SDKMainActivity.currActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any non-empty url that contains "privacy" picks the privacy policy; anything
                // else, null or empty included, picks the user agreement. Success is reported as
                // soon as the dialog is shown, with the dialog's own URL rather than the one
                // passed in.
                if (!TextUtils.isEmpty(url) && url.contains("privacy")) {
                    showPrivacyUrl();
                    GameSDKUnity3DCallback.showPrivacyResultCallback(GameSDKUtility.SUCCESS, WebViewDialog.privacyUrl);
                } else {
                    showUserAgreeUrl();
                    GameSDKUnity3DCallback.showPrivacyResultCallback(GameSDKUtility.SUCCESS, WebViewDialog.userAgreeUrl);
                }
            }
        });
    }

    public static void AgeReminder() {
        SDKMainActivity.currActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new AgeReminderDialog(SDKMainActivity.currActivity).show();
            }
        });
    }

    /**
     * Each dialog is built on first use and bound to the activity that is current at that moment.
     */
    private static WebViewDialog privacyUrl, userAgreeUrl;

    private static void showPrivacyUrl() {
        if (privacyUrl == null) {
            privacyUrl = new WebViewDialog(SDKMainActivity.currActivity).setUrl(WebViewDialog.privacyUrl);
        }
        // The isShowing check keeps a second request from stacking the same dialog.
        if (!privacyUrl.isShowing()) privacyUrl.show();
    }

    private static void showUserAgreeUrl() {
        if (userAgreeUrl == null) {
            userAgreeUrl = new WebViewDialog(SDKMainActivity.currActivity).setUrl(WebViewDialog.userAgreeUrl);
        }
        if (!userAgreeUrl.isShowing()) userAgreeUrl.show();
    }
}
