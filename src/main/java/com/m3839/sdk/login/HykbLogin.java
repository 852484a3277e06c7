/*
 * Static entry point of the login SDK: it stores game settings in CommonMananger, runs
 * initialisation through LoginManager and every login, switch and logout through LoginManager2,
 * and turns their callbacks into calls on the game's listeners. Listeners and the cached-login
 * validity sit in static fields shared by all calls, so a listener set once serves every later
 * login. The cached-login path needs init first, because it reads the validity that init records
 * and getInterUser builds a user only once init is done. A successful login, and a switch unless
 * LoginManager2.h() is true, starts the anti-addiction check and then the user status check.
 */
package com.m3839.sdk.login;

import android.app.Activity;
import android.text.TextUtils;

import com.m3839.sdk.anti.listener.AntiListener;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbAntiListener;
import com.m3839.sdk.login.listener.HykbInitListener;
import com.m3839.sdk.login.listener.HykbLoginListener;
import com.m3839.sdk.login.listener.HykbUserListener;
import com.m3839.sdk.login.listener.HykbV2InitListener;
import com.m3839.sdk.user.UserManager;
import com.m3839.sdk.user.listener.UserListener;

public class HykbLogin {
    private static String TAG = "HykbPlatform";
    /**
     * Set only by the deprecated login and cleared by releaseSDK.
     */
    private static HykbLoginListener loginListener;
    /**
     * Cache lifetime in seconds, written only by init's success callback. It stays 0 otherwise,
     * and with 0 the cache check passes only for a login time later than now.
     */
    private static int validity;
    /**
     * Set by initSdk. doInitSuccess, userStatusCheck and checkAnti also report to it, long after
     * init has finished.
     */
    private static HykbInitListener initListener;
    private static HykbUserListener userListener;
    /**
     * Told when the anti-addiction dialog is closed or ends the game.
     */
    private static HykbAntiListener antiListener;

    public static HykbInitListener getInitListener() {
        return initListener;
    }

    public static HykbUserListener getUserListener() {
        return userListener;
    }

    /**
     * 获取当前登录用户
     */
    public static HykbUser getUser() {
        return LoginManager2.getInstance().currentUser;
    }

    /**
     * 是否已初始化
     */
    public static boolean isInitOk() {
        return CommonMananger.getInstance().isInitOk();
    }

    /**
     * 初始化SDK
     */
    @Deprecated
    public static void initSdk(final Activity activity, String gameId, int orientation,
                               final HykbInitListener client) {
        CommonMananger.getInstance().setGameId(gameId);
        // The application context is stored, not the activity itself.
        CommonMananger.getInstance().setContext(activity.getApplicationContext());
        CommonMananger.getInstance().setOrientation(orientation);
        // Kept statically so the relogin in doInitSuccess and later anti and status errors can
        // still reach the game.
        initListener = client;

        LogUtils.clearExpired();
        LogUtils.i(TAG, "initSdk");
        LoginManager.getInstance().a(activity, new InitCallback() {
            @Override
            public void onInitSuccess(InitData data) {
                LogUtils.i(TAG, "onInitSuccessListener doInitSuccess");
                // Election is stored before doInitSuccess, because userStatusCheck reads it during
                // the relogin.
                CommonMananger.getInstance().setElection(data.getElection());
                doInitSuccess(activity, data);
            }

            @Override
            public void onInitFailure(CommonRespCodeBean data) {
                LogUtils.i(TAG, "onInitFailureListener");
                if (HykbLogin.initListener != null) {
                    HykbLogin.initListener.onInitError(data.getCode(), data.getMsg());
                }
            }

            @Override
            public void onInited() {
                LogUtils.i(TAG, "onInitedListener");
                if (HykbLogin.initListener != null) {
                    HykbLogin.initListener.onInitSuccess(HykbLogin.getUser());
                }
            }
        });
    }

    public static void init(Activity activity, String gameId, int orientation, final HykbV2InitListener listener) {
        CommonMananger.getInstance().setGameId(gameId);
        CommonMananger.getInstance().setContext(activity.getApplicationContext());
        CommonMananger.getInstance().setOrientation(orientation);
        LogUtils.clearExpired();
        LogUtils.i(TAG, "initSdk");
        LoginManager.getInstance().a(activity, new InitCallback() {
            @Override
            public void onInitSuccess(InitData data) {
                LogUtils.i(TAG, "onInitSuccessListener doInitSuccess");
                CommonMananger.getInstance().setElection(data.getElection());
                // Kept for the cache check in login(Activity). The onInited path leaves an earlier
                // value unchanged.
                validity = data.getValidity();
                if (listener != null) {
                    listener.onSucceed();
                }
            }

            @Override
            public void onInitFailure(CommonRespCodeBean data) {
                LogUtils.i(TAG, "onInitFailureListener");
                if (listener != null) {
                    listener.onFailed(data.getCode(), data.getMsg());
                }
            }

            @Override
            public void onInited() {
                LogUtils.i(TAG, "onInitedListener");
                if (listener != null) {
                    listener.onSucceed();
                }
            }
        });
    }

    /**
     * Tries to restore the cached user. Every branch reports init success: with the user when the
     * relogin succeeds, and with null when the cache is stale or missing, when the relogin fails,
     * or when reading the cache throws.
     */
    private static void doInitSuccess(final Activity activity, InitData data) {
        try {
            if (isValidUserCache(data.getValidity())) {
                HykbUser interUser = getInterUser();
                LoginManager2.getInstance().loginWithParams(activity, interUser.getUserId(), interUser.getNick(), interUser.getType(), interUser.getToken(), new LoginCallback() {
                    @Override
                    public void a(int type, String msg) {
                        // The stored user logged in again: it is reported with init success.
                        LogUtils.i(TAG, "onLoginSuccessListener type:" + type);
                        checkAnti(activity);
                        userStatusCheck(activity);
                        if (initListener != null) {
                            initListener.onInitSuccess(HykbLogin.getUser());
                        }
                    }

                    @Override
                    public void onLoginFailure(CommonRespCodeBean respCode) {
                        LogUtils.i(TAG, "onLoginFailureListener code:" + respCode.getCode() + ",msg:" + respCode.getMsg());
                        // Clearing the rejected cache stops the next start from retrying it.
                        SharedDataUtil.clearCache();
                        if (initListener != null) {
                            initListener.onInitSuccess(null);
                        }
                    }
                });
            } else {
                SharedDataUtil.clearCache();
                if (initListener != null) {
                    initListener.onInitSuccess(null);
                }
            }
        } catch (Exception e) {
            if (initListener != null) {
                initListener.onInitSuccess(null);
            }
        }
    }

    /**
     * The stored state is "userId|type|token|loginTime"; it is valid for validity seconds from the
     * login time.
     */
    private static boolean isValidUserCache(int validity) {
        String str = SharedDataUtil.getUserState();
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        // The pipe is escaped because split takes a regex, and a bare | would match the empty
        // string.
        String[] split = str.split("\\|");
        if (split.length < 4) {
            return false;
        }
        // With validity 3600 and a login time of 1,000,000 ms, the cache holds while now is below
        // 4,600,000 ms. 1000L widens the product to long, so large validities do not overflow int.
        return System.currentTimeMillis() - Long.parseLong(split[3]) < validity * 1000L;
    }

    /**
     * Returns null unless init is done and a state is stored. The access token comes from
     * LoginManager2, not from the cache.
     */
    private static HykbUser getInterUser() {
        HykbUser user = null;
        if (isInitOk()) {
            String str = SharedDataUtil.getUserState();
            if (!TextUtils.isEmpty(str)) {
                String[] split = str.split("\\|");

                if (split != null && split.length > 0) {
                    // Order in the state string: id, type, token. The nick is stored separately.
                    user = new HykbUser(split[0], SharedDataUtil.getUserNick(), split[1], split[2]);
                    user.setAccessToken(LoginManager2.getInstance().getToken());
                }
            }
        }
        return user;
    }

    /**
     * 登录游戏
     */

    public static void login(Activity activity) {
        // The context is refreshed so later calls use this activity's application.
        CommonMananger.getInstance().setContext(activity.getApplicationContext());
        // A fresh cached login is reused without showing the login UI.
        if (isValidUserCache(HykbLogin.validity)) {
            HykbUser user = getInterUser();

            LoginManager2.getInstance().loginWithParams(activity, user.getUserId(), user.getNick(), user.getType(), user.getToken(),
                    new LoginCallback() {
                        @Override
                        public void a(int type, String msg) {
                            // The anti check starts first, then the status check, and only then is
                            // the user listener told.
                            checkAnti(activity);
                            userStatusCheck(activity);
                            if (userListener != null) {
                                userListener.onLoginSucceed(HykbLogin.getUser());
                            }
                        }

                        @Override
                        public void onLoginFailure(CommonRespCodeBean respCode) {
                            LogUtils.i(TAG, "onLoginFailureListener code:" + respCode.getCode() + ",msg:" + respCode.getMsg());
                            // Unlike at init, a rejected cached login is reported to the game as a
                            // failure.
                            SharedDataUtil.clearCache();
                            if (userListener != null) {
                                userListener.onLoginFailed(respCode.getCode(), respCode.getMsg());
                            }
                        }
                    });
        } else {
            //调用SDK的登录接口
            LoginManager2.getInstance().checkAndLogin(activity,
                    new LoginCallback() {
                        @Override
                        public void onLoginFailure(CommonRespCodeBean callback) {
                            if (userListener != null) {
                                userListener.onLoginFailed(callback.getCode(), callback.getMsg());
                            }
                        }

                        @Override
                        public void a(int type, String msg) {
                            checkAnti(activity);
                            userStatusCheck(activity);
                            if (userListener != null) {
                                userListener.onLoginSucceed(HykbLogin.getUser());
                            }
                        }
                    });
        }
    }

    public static void setUserListener(HykbUserListener userListener) {
        HykbLogin.userListener = userListener;
    }

    /**
     * Stops the anti check before clearing the cache. No listener is told of the logout.
     */
    public static void logout(Activity activity) {
        LoginManager2.getInstance().stopAnti();
        LoginManager2.getInstance().clearLoginCache(activity);
    }

    /**
     * 切换账号
     */
    public static void switchAccount(Activity activity) {
        boolean hasSwitch = LoginManager2.getInstance().b(activity, new LoginCallback() {
            @Override
            public void a(int type, String msg) {
                if (userListener != null) {
                    userListener.onSwitchUser(HykbLogin.getUser());
                }
                // When h() is true the anti check is only stopped. Otherwise the anti token is
                // reset and both checks restart for the new account.
                if (LoginManager2.getInstance().h()) {
                    LoginManager2.getInstance().stopAnti();
                } else {
                    LoginManager2.getInstance().resetAntiToken();
                    checkAnti(activity);
                    userStatusCheck(activity);
                }

            }

            @Override
            public void onLoginFailure(CommonRespCodeBean respCode) {
                if (userListener != null) {
                    userListener.onLoginFailed(respCode.getCode(), respCode.getMsg());
                }
            }
        });
        // When b returns false, the login is opened for the new account.
        if (!hasSwitch) {
            LoginManager2.getInstance().a(activity);
        }
    }

    /**
     * 用户状态检测：验证失败时登出，游戏退出时回调错误
     *
     * @param activity
     */
    public static void userStatusCheck(Activity activity) {
        // An election of 0 from the init response turns the status check off.
        if (CommonMananger.getInstance().getElection() == 0) {
            return;
        }
        UserManager.getInstance().start(activity, new UserListener() {
            @Override
            public void onUserStatusError() {
                // A failed status check logs the user out.
                HykbLogin.logout(activity);
            }

            @Override
            public void onGameExit() {
                // A game exit is reported as an error to both the init and the user listener.
                CommonRespCodeBean respCode = CommonRespCodeBean.errorExitGame();
                if (initListener != null) {
                    initListener.onInitError(respCode.getCode(), respCode.getMsg());
                }
                if (userListener != null) {
                    userListener.onLoginFailed(respCode.getCode(), respCode.getMsg());
                }
            }
        });

    }

    public static void setAntiListener(HykbAntiListener antiListener) {
        HykbLogin.antiListener = antiListener;
    }

    /**
     * 检测防沉迷
     *
     * @param activity
     */
    public static void checkAnti(Activity activity) {
        LogUtils.i("", "anti start");
        // Any earlier check is stopped before one starts for the current user.
        LoginManager2.getInstance().stopAnti();
        SharedDataUtil.getUserId();
        LoginManager2.getInstance().startAntiCheck(activity, new AntiListener() {
            @Override
            public void onAntiCloseDialogListener() {
                if (initListener != null) {
                    // Closing the anti dialog reaches the game as an error on the init and anti
                    // listeners.
                    CommonRespCodeBean respCode = CommonRespCodeBean.errorCloseAntiDialog();
                    initListener.onInitError(respCode.getCode(), respCode.getMsg());
                }
                if (antiListener != null) {
                    CommonRespCodeBean respCode = CommonRespCodeBean.errorCloseAntiDialog();
                    antiListener.onAnti(respCode.getCode(), respCode.getMsg());
                }
            }

            @Override
            public void onAntiExitGameListener() {
                // The user is cleared before the exit is reported.
                LoginManager2.getInstance().clearUser();
                if (initListener != null) {
                    CommonRespCodeBean respCode = CommonRespCodeBean.errorExitGame();
                    initListener.onInitError(respCode.getCode(), respCode.getMsg());
                }
                if (antiListener != null) {
                    CommonRespCodeBean respCode = CommonRespCodeBean.errorExitGame();
                    antiListener.onAnti(respCode.getCode(), respCode.getMsg());
                }
            }

            @Override
            public void onAntiSwitchLoginListener() {
                // The switch runs in LoginManager2, not through switchAccount, so userListener is
                // not told here.
                LoginManager2.getInstance().switchUser(activity);
            }
        });
    }

    /**
     * 调试模式
     *
     * @param debug
     */
    public static void setDebug(boolean debug) {
        LogUtils.setDebug(debug);
    }

    /**
     * 退出SDK，清除相关缓存
     */
    public static void releaseSDK() {
        // Only the init and deprecated login listeners are dropped. userListener, antiListener and
        // validity stay set.
        HykbLogin.initListener = null;
        HykbLogin.loginListener = null;
        LoginManager.getInstance().release();
        LoginManager2.getInstance().reset();
        LoginManager2.getInstance().releaseAnti();
    }

    /**
     * 切换账号
     */
    @Deprecated
    public static void switchAccount(Activity activity, final HykbLoginListener client) {
        // Works like switchAccount(Activity), but reports to the given client. On failure the
        // error code goes in the type argument, with a null user.
        boolean hasSwitch = LoginManager2.getInstance().b(activity, new LoginCallback() {
            @Override
            public void a(int type, String msg) {
                if (client != null) {
                    client.onLoginFinished(true, type, HykbLogin.getUser());
                }
                if (LoginManager2.getInstance().h()) {
                    LoginManager2.getInstance().stopAnti();
                } else {
                    LoginManager2.getInstance().resetAntiToken();
                    checkAnti(activity);
                    userStatusCheck(activity);
                }

            }

            @Override
            public void onLoginFailure(CommonRespCodeBean respCode) {
                if (client != null) {
                    client.onLoginFinished(false, respCode.getCode(), null);
                }
            }
        });
        if (!hasSwitch) {
            LoginManager2.getInstance().a(activity);
        }
    }

    @Deprecated
    public static void login(final Activity activity, final HykbLoginListener l) {
        CommonMananger.getInstance().setContext(activity.getApplicationContext());
        // Stored statically, replacing any earlier listener.
        loginListener = l;
        //调用SDK的登录接口
        LoginManager2.getInstance().checkAndLogin(activity,
                new LoginCallback() {
                    @Override
                    public void a(int type, String msg) {

                        // Here the listener hears of the login before the anti and status checks
                        // start.
                        if (loginListener != null) {
                            loginListener.onLoginFinished(true, type, HykbLogin.getUser());
                        }

                        checkAnti(activity);
                        userStatusCheck(activity);
                    }

                    @Override
                    public void onLoginFailure(CommonRespCodeBean respCode) {

                        if (loginListener != null) {
                            loginListener.onLoginFinished(false, respCode.getCode(), null);
                        }

                    }
                });
    }
}
