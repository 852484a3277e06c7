/*
 * Singleton that runs the SDK's login and its anti-addiction side. An entry point first stores the
 * activity and listener (b) and fails early before init. It then takes a user from a quick-play
 * host's content provider when there is one, otherwise it opens the HYKB app through LoginFragment
 * or the web dialog. The LoginPresenter in loginHelper, built with this manager, makes the
 * requests, and the LoginEventHandler methods here handle the outcomes. activity and listener are
 * shared fields that each entry point overwrites, so only the latest caller hears results.
 */
package com.m3839.sdk.login;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import com.m3839.sdk.anti.AntiManager;
import com.m3839.sdk.anti.CountdownTimer;
import com.m3839.sdk.anti.HeartbeatTimer;
import com.m3839.sdk.anti.listener.AntiListener;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.GlobalManager;
import com.m3839.sdk.common.base.AbstractManager;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.dialog.NetworkBadDialog;
import com.m3839.sdk.common.env.ApiConfigDev;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbInitListener;
import com.m3839.sdk.login.listener.HykbUserListener;

public final class LoginManager2 extends AbstractManager implements LoginEventHandler {

    /**
     * Listener of the current login; each entry point replaces it, and reset clears it.
     */
    public LoginCallback listener;
    /**
     * Created on the first limit and reused for later ones; c dismisses it before the app ends.
     */
    public ExitTipDialog limitDialog;
    public HykbUser currentUser;
    /**
     * Presenter that makes the login requests and holds the resulting user and token.
     */
    public LoginPresenter loginHelper = new LoginPresenter(this);
    public AntiManager antiManager = new AntiManager();
    public WebLoginDialog userDialog;

    public static final int STATE_IDLE = 0x00;

    /**
     * Holder idiom: the class loader creates the single instance when getInstance is first called.
     */
    public static final class InstanceHolder {
        public static final LoginManager2 INSTANCE = new LoginManager2();
    }

    public static LoginManager2 getInstance() {
        return InstanceHolder.INSTANCE;
    }


    /**
     * Logs in with a phone, verification code, key and biometrics token, without the init check
     * that b performs.
     */
    public final void loginWithParams(Activity activity, String phone, String verifyCode, String verifyKey, String biometricsToken, LoginCallback listener) {
        this.activity = activity;
        this.listener = listener;
        loginHelper.requestLogin(phone, verifyCode, verifyKey, biometricsToken);
    }


    /**
     * Exit from the login-limit dialog: it closes and the app's processes end.
     */
    public static void c(LoginManager2 manager) {
        if (manager.limitDialog != null) {
            manager.limitDialog.dismiss();
        }
        AppUtils.killAllProcess(manager.activity);
    }

    /**
     * Drops the activity, listener and user, but leaves the presenter's token and the limit dialog
     * in place.
     */
    public final void reset() {
        activity = null;
        listener = null;
        currentUser = null;
    }

    public final void releaseAnti() {
        if (antiManager != null) {
            antiManager.release();
        }
    }

    public final String getToken() {
        if (loginHelper == null) {
            return null;
        }
        return loginHelper.token;
    }

    public final void clearUser() {
        currentUser = null;
    }

    public final void resetAntiToken() {
        if (antiManager != null) {
            antiManager.resetAntiToken();
        }
    }

    public final void stopAnti() {
        if (antiManager != null) {
            antiManager.stopAnti();
        }
    }

    /**
     * Sources are tried in order: the init check, then in the quick-play runtime the hostgame
     * provider, then the cloudgame provider only when the HYKB tool version allows it, and last
     * the interactive login. For example, in quick play with no hostgame row but a cloudgame row,
     * the user comes from cloudgame and no login screen opens.
     */
    public final void checkAndLogin(Activity activity, LoginCallback loginListener) {
        if (b(activity, loginListener)) return;
        if (AppUtils.isQuickPlayRuntime(activity)) {
            if (a(activity, "content://com.hykb.hostgame/getAuth")) return;
            if (AppUtils.checkHykbTollVersionCode(activity)
                    && a(activity, "content://com.hykb.cloudgame/getAuth")) return;
        }
        a(activity);
    }




    /**
     * Clears both the stored cache and the user held in memory.
     */
    public final void clearLoginCache(Activity activity) {
        SharedDataUtil.clearCache(activity);
        currentUser = null;
    }


    public final void startAntiCheck(Activity activity, AntiListener stateCallback) {
        boolean isDevelopMode = GlobalManager.getInstance().getApiConfig() instanceof ApiConfigDev;
        // The type sent to anti-addiction follows the API config: 20 for the development config,
        // 1020 for any other.
        int type = isDevelopMode ? 20 : 1020;
        if (antiManager != null) {
            antiManager.start(activity, CommonMananger.getInstance().getGameId(), type, stateCallback);
        }
    }

    // 显示异常弹窗
    @Override
    public final void showNetworkBadDialog(ErrorBean errorBean) {
        NetworkBadDialog errorDialog = new NetworkBadDialog();
        // Confirming the network-error dialog ends the game: the listener hears the exit-game
        // failure and the app's processes are killed.
        errorDialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onLoginFailure(CommonRespCodeBean.errorExitGame());
                }
                AppUtils.killAllProcess(activity);
            }
        });
        errorDialog.show(activity, errorBean.getStatusCode());
    }

    @Override
    public final void showLoginLimitDialog(String title, String content, String extra) {
        // The cached login is wiped before the dialog shows, so the limited user is no longer kept
        // in cache or in memory.
        clearLoginCache(activity);
        LogUtils.i(TAG, "showLoginLimitDialog");
        if (limitDialog == null) {
            limitDialog = new ExitTipDialog();
        }
        limitDialog.bindButtons();
        // The title becomes the content text, the content becomes the cancel text and extra
        // becomes the confirm text; showLimitDialog maps its button texts the same way.
        limitDialog.setContent(title)
                .setCancel(content)
                .setConfirm(extra)
                .show(activity);
    }

    @Override
    public final void showLimitDialog(String title, String cancel, String confirm) {
        clearLoginCache(activity);
        LogUtils.i(TAG, "showLoginLimitDialog");
        if (limitDialog == null) {
            limitDialog = new ExitTipDialog();
        }
        limitDialog.bindButtons();
        limitDialog.setContent(title)
                .setCancel(cancel)
                .setConfirm(confirm)
                .show(activity);
    }

    @Override
    public final void onLoginFailure(int code, String msg) {
        LogUtils.i(TAG, "onLoginFailure code:" + code + ",msg:" + msg);
        // Wraps the code and message in the same bean type that the listener receives on other
        // paths.
        CommonRespCodeBean bean = new CommonRespCodeBean(code, msg);
        if (listener != null) {
            listener.onLoginFailure(bean);
        }
    }

    // 切换账号，结果回调给初始化监听与用户监听
    public final void switchUser(Activity activity) {
        HykbInitListener initListener = HykbLogin.getInitListener();
        HykbUserListener userListener = HykbLogin.getUserListener();
        // When init is done, b returns false and the interactive login opens. Before init, b calls
        // this wrapper's onLoginFailure with -1, so both listeners hear the not-initialised error.
        if (!b(activity, new LoginCallback() {
            @Override
            public void a(int state, String message) {
                if (initListener != null) {
                    initListener.onSwitchUser(true, state, HykbLogin.getUser());
                }
                if (userListener != null) {
                    userListener.onSwitchUser(HykbLogin.getUser());
                }
                // While the anti-addiction timers run, they are stopped. Otherwise the anti token
                // is reset and the anti check and user status check start again for the new user.
                if (LoginManager2.this.h()) {
                    LoginManager2.this.stopAnti();
                    return;
                }
                LoginManager2.this.resetAntiToken();
                HykbLogin.checkAnti(activity);
                HykbLogin.userStatusCheck(activity);
            }

            @Override
            public void onLoginFailure(CommonRespCodeBean bean) {
                if (initListener != null) {
                    initListener.onSwitchUser(false, bean.getCode(), null);
                }
                if (userListener != null) {
                    userListener.onLoginFailed(bean.getCode(), bean.getMsg());
                }
            }
        })) {
            a(activity);
        }
    }

    /**
     * Login succeeded: the user is kept, cached as "userId|type|token|loginTime" with its nick, and
     * the listener hears the login type.
     */
    @Override
    public final void a() {
        // Requires loginHelper.user to be set; a null user throws on the first getter call below.
        currentUser = loginHelper.user;
        SharedDataUtil.saveUserId(currentUser.getUserId());
        SharedDataUtil.saveUserNick(currentUser.getNick());
        // For user 42 of type 1 with token t, this saves "42|1|t|" followed by the current epoch
        // milliseconds.
        SharedDataUtil.saveUserState(currentUser.getUserId() + "|" + currentUser.getType() + "|"
                + currentUser.getToken() + "|" + System.currentTimeMillis());
        LogUtils.i(TAG, "login success userId:" + currentUser.getUserId());
        if (listener != null) {
            // The type string must be numeric, such as "1"; otherwise parseInt throws and the
            // listener is not called.
            listener.a(Integer.parseInt(currentUser.getType()), "登录成功");
        }
    }

    /**
     * Opens the login: the HYKB app when a version that logs in for games is installed (its result
     * comes back to LoginFragment as request 1001), else the web login page.
     */
    public final void a(Activity activity) {
        this.activity = activity;
        if (AppUtils.checkHykbVersionCode(activity)) {
            LoginFragment fragment = new LoginFragment();
            fragment.setResultListener(new LoginFragmentCallback(this));
            FragmentTransaction transaction = activity.getFragmentManager().beginTransaction();
            // Any LoginFragment left from an earlier call is removed in the same transaction, so
            // the tag stays unique.
            Fragment old = activity.getFragmentManager().findFragmentByTag(LoginFragment.class.getName());
            if (old != null) {
                transaction.remove(old);
            }
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state, where commit would throw.
            transaction.add(fragment, LoginFragment.class.getName()).commitAllowingStateLoss();
            return;
        }
        // A new web dialog is made on each call, and the previous one in userDialog is simply
        // replaced.
        userDialog = new WebLoginDialog();
        userDialog.setListener(new LoginDialogCallback(this));
        userDialog.show(activity);
    }

    /**
     * Asks the quick-play host's provider for the user it has signed in; true when it answered one
     * and the login went on with it.
     */
    public final boolean a(Activity activity, String authUri) {
        Cursor cursor = activity.getContentResolver().query(Uri.parse(authUri), null, null,
                new String[]{CommonMananger.getInstance().getGameId()}, null);
        // A null or empty cursor returns false, so checkAndLogin moves on to the next source.
        if (cursor == null) {
            return false;
        }
        try {
            if (!cursor.moveToFirst()) {
                return false;
            }
            // Only the first row is used; its userId, nick, type and token are handed to the
            // presenter as a login.
            loginHelper.requestLogin(cursor.getString(cursor.getColumnIndex("userId")),
                    cursor.getString(cursor.getColumnIndex("nick")),
                    cursor.getString(cursor.getColumnIndex("type")),
                    cursor.getString(cursor.getColumnIndex("token")));
            return true;
        } finally {
            // The cursor is closed on every path once it has been opened, including the early
            // false return and exceptions.
            cursor.close();
        }
    }

    /**
     * Takes the activity and listener for this login. Before init there is no login: the listener
     * hears the failure and true ends the flow.
     */
    public final boolean b(Activity activity, LoginCallback loginListener) {
        this.activity = activity;
        this.listener = loginListener;
        // LoginPresenter2 sets the init flag after a successful init with no maintenance. Until
        // then, logins that pass through here are refused with -1.
        if (!CommonMananger.getInstance().isInitOk()) {
            if (loginListener != null) {
                loginListener.onLoginFailure(new CommonRespCodeBean(-1, activity.getString(R.string.hykb_common_not_init)));
            }
            return true;
        }
        return false;
    }

    /**
     * Whether the anti-addiction timers run.
     */
    public final boolean h() {
        // switchUser uses this to choose between stopping anti-addiction and restarting it.
        return HeartbeatTimer.getInstance().running || CountdownTimer.getInstance().running;
    }
}
