/*
 * Runs a play-time check cycle for the current activity. startAnti sends a first check with time 0
 * and registers lifecycle callbacks; the AntiView methods then handle each outcome. They stop or
 * restart the HeartbeatTimer and CountdownTimer singletons and show or close the pop dialog, the
 * float and the real-name page. Each heartbeat onCheck, finished countdown, dialog continue and
 * real-name result or close sends a new check. onAntiPlayGame, onAntiBanGame and stopAnti stop
 * both timers. Dialog buttons are forwarded to the inherited listener when one is set.
 */
package com.m3839.sdk.anti;

import android.os.Build;
import android.os.Handler;
import android.text.Html;
import android.view.View;

import com.m3839.sdk.anti.listener.AntiRealNameListener;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.bean.PopLinkInfo;
import com.m3839.sdk.common.dialog.NetworkBadDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.HandlerUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.view.floatview.HykbFloatView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AntiManager extends BaseAntiManager<AntiContract> implements AntiView {

    /**
     * Created on the first showAntiDialog and then reused; each countdown tick updates it.
     */
    public AntiDialog antiDialog;

    /**
     * Counts consecutive failed checks; onAntiLoadSuccess and release reset it to 0.
     */
    private int retryCount = 0;
    public AntiWebDialog realNameDialog;
    private AntiCheckInfo antiData;
    /**
     * Public so that FloatCloseClickListener can clear it when the user closes the float.
     */
    public HykbFloatView hykbFloatView;
    public NetworkBadDialog networkBadDialog;

    private AntiDialog.AntiDialogListener onAntiDialogListener = new AntiDialog.AntiDialogListener() {
        @Override
        public void onContinue() {
            dismissAntiDialog();
            presenter.resetToken();
            // 再次请求防沉迷
            Handler handler = HeartbeatTimer.handler;
            // Reuses the heartbeat's running tick count, so time already counted is kept; a
            // finished countdown checks from 0 instead.
            AntiManager.this.checkAnti(HeartbeatTimer.HeartbeatHolder.instance.ticks);
        }

        @Override
        public void onCloseDialog(AntiPopInfo data) {
            showAntiFloat(data);
            if (listener != null) {
                listener.onAntiCloseDialogListener();
            }
        }

        @Override
        public void onExitGame() {
            if (listener != null) {
                listener.onAntiExitGameListener();
            }
        }

        @Override
        public void onRealName() {
            doRealName();
        }

        @Override
        public void onSwitchLogin() {
            if (listener != null) {
                listener.onAntiSwitchLoginListener();
            }
        }
    };

    private HeartbeatTimer.HeartbeatListener heartListener = new HeartbeatTimer.HeartbeatListener() {
        @Override
        public void onCheck(int ticks) {
            checkAnti(ticks);
        }

        @Override
        public void onAntiInfo(AntiPopInfo data) {
            // Type 2 pops go to the float; any other type goes to the dialog as a one-item list.
            if (data.type != 2) {
                showAntiDialogOrFloat(Arrays.asList(data));
            } else {
                showAntiFloat(data);
            }
        }
    };

    private CountdownTimer.TimerListener countDownListener = new CountdownTimer.TimerListener() {
        @Override
        public void onTick(boolean finished, int ticks) {
            // When the countdown runs out, the token and heartbeat ticks reset and a fresh check
            // starts from 0; until then each tick refreshes the time left in the dialog.
            if (finished) {
                resetAntiToken();
                AntiManager.this.checkAnti(0);
            } else {
                antiDialog.update(ticks);
            }
        }
    };

    public AntiManager() {
        HeartbeatTimer.getInstance().setListener(heartListener);
        CountdownTimer.getInstance().setListener(countDownListener);
    }

    private void dismissAntiDialog() {
        if (antiDialog != null) {
            antiDialog.dismiss();
        }
    }

    private void dismissAntiDialogOrFloat() {
        dismissAntiFloat();
        dismissAntiDialog();
    }

    private void dismissAntiFloat() {
        if(hykbFloatView!=null) {
            hykbFloatView.cancel();
        }
    }

    public void dismissRealNameDialog() {
        if (realNameDialog != null) {
            realNameDialog.dismiss();
        }
    }

    /**
     * Needs a live activity. The float is cancelled before the list is checked, so even a null or
     * empty list removes it. The dialog itself is built and shown on the main thread.
     */
    private void showAntiDialog(List<AntiPopInfo> data){
        LogUtils.i(TAG, "showAntiDialog ");
        if(activity==null||activity.isFinishing()){
            return;
        }
        if(hykbFloatView!=null){
            hykbFloatView.cancel();
        }
        if (data != null && data.size() > 0) {
            HandlerUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (antiDialog == null) {
                        antiDialog = new AntiDialog();
                    }
                    antiDialog.setListener(onAntiDialogListener);
                    antiDialog.showAnti(activity, data);
                }
            });
        }
    }

    private void showAntiDialogOrFloat(List<AntiPopInfo> data) {
        // Only checks that an activity is set; showAntiDialog also rejects an activity that is
        // finishing.
        boolean isOnStart = activity != null;
        if (isOnStart) {
            showAntiDialog(data);
        }
    }

    /**
     * Shows the pop as a float in place of any float already up: its content, its link (opened by
     * PopLinkClickListener) and a close button (FloatCloseClickListener). Needs a live activity.
     */
    private void showAntiFloat(AntiPopInfo data) {
        LogUtils.i(TAG, "showAntiFloat");
        if (activity == null || activity.isFinishing() || data == null) {
            return;
        }
        // The earlier float is cancelled before the new one replaces it in hykbFloatView.
        dismissAntiFloat();
        PopLinkInfo link = data.getLinkInfo();
        String content = data.getSubtitle() != null ? data.getSubtitle() : "";
        HykbFloatView floatView = new HykbFloatView(activity, R.layout.hykb_anti_float_pop);
        // Flag 0 on API 24 and later is the legacy HTML mode; older releases have only the
        // one-argument form.
        floatView.setText(R.id.tv_tip, Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(content, 0) : Html.fromHtml(content));
        // Without a link the detail text is empty, and its click handler does nothing.
        floatView.setText(R.id.tv_detail, link != null ? link.getName() : "");
        floatView.setOnClickListener(R.id.iv_close, new FloatCloseClickListener(this));
        floatView.setOnClickListener(R.id.tv_detail, new PopLinkClickListener(this, link));
        floatView.show();
        hykbFloatView = floatView;
    }

    /**
     * One dialog is built and reused. Its confirm button tells the listener the game is exiting,
     * marks the common init as not done and calls AppUtils.killAllProcess.
     */
    private void showNetworkBadDialogInner(int state){
        HandlerUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (networkBadDialog == null) {
                    networkBadDialog = new NetworkBadDialog();
                    networkBadDialog.setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onAntiExitGameListener();
                            }
                            CommonMananger.getInstance().setInitOk(false);
                            AppUtils.killAllProcess(activity);
                        }
                    });
                }
                networkBadDialog.show(activity, state);
            }
        });
    }

    /**
     * Restarts the heartbeat from a check result. Because it also stops the countdown, any caller
     * that needs a countdown must start it after this call.
     */
    private void startHeart(AntiCheckInfo data) {
        // 关闭倒计时
        CountdownTimer.InstanceHolder.instance.stop();

        // 启动心跳
        HeartbeatTimer instance = HeartbeatTimer.HeartbeatHolder.instance;
        instance.stopBeating();
        int ticks = data.level;
        ArrayList pendingTime = data.lines;
        instance.budget = ticks;
        if (pendingTime != null) {
            instance.pending.addAll(pendingTime);
        }
        instance.startBeating(data.count);
    }

    /**
     * gameId and ptid come from the base class. appTime is 0 on a fresh start or after a token
     * reset, and otherwise the heartbeat's ticks.
     */
    public void checkAnti(long appTime) {
        presenter.loadAnti(gameId, appTime, ptid);
    }

    @Override
    public void onAntiLoadSuccess() {
        // Any success ends the retry streak, so the next run of failures gets three retries again.
        retryCount = 0;
    }


    @Override
    public void onAntiPlayGame() {
        // Play is allowed: both timers stop, lifecycle callbacks are unregistered, and the dialog,
        // float and real-name page close, so neither timer sends further checks.
        LogUtils.i(TAG, "onAntiPlayGame");
        CountdownTimer.getInstance().stop();
        HeartbeatTimer.getInstance().stopBeating();
        unregisterActivityLifecycleCallbacks();
        dismissAntiDialogOrFloat();
        dismissRealNameDialog();
    }

    @Override
    public void onAntiPlayGameByHeart(AntiCheckInfo data) {
        LogUtils.i(TAG, "onAntiPlayGameByHeart");
        antiData = data;
        startHeart(data);
        // Only the dialog closes; a float that is already shown stays.
        dismissAntiDialog();
        dismissRealNameDialog();
    }

    @Override
    public void onAntiBanGame(AntiCheckInfo data) {
            // Play stops: both timers end, open dialogs close and the ban pops are shown.
            antiData = data;
            CountdownTimer.getInstance().stop();
            HeartbeatTimer.getInstance().stopBeating();
            dismissAntiDialog();
            dismissRealNameDialog();
            showAntiDialogOrFloat(data.getItems());
    }

    @Override
    public void onAntiPlayGameByHeartAndLocalCountDown(AntiCheckInfo data) {
        LogUtils.i(TAG, "onAntiPlayGameByHeartAndLocalCountDown");

        antiData = data;
        startHeart(data);
        // An empty item list leaves nothing to show, so open dialogs close and no countdown
        // starts.
        if (data.getItems().size() == 0) {
            LogUtils.i(TAG, "onAntiPlayGameByHeartAndLocalCountDown 222");
            dismissAntiDialog();
            dismissRealNameDialog();
        } else {
            LogUtils.i(TAG, "onAntiPlayGameByHeartAndLocalCountDown 333");
            showAntiDialogOrFloat(data.getItems());
            // 本地倒计时：从主弹窗的剩余秒数开始，每秒刷新弹窗，到 0 时重新检测
            if (data.popInfo != null) {
                // startHeart above stops the countdown, which is why the countdown can only be
                // started after it.
                CountdownTimer.getInstance().setRemaining(data.popInfo.getFlags());
                CountdownTimer.getInstance().start();
            }
        }
    }

    @Override
    public void onAntiPlayGameByHeartAndRemoteCountDown(AntiCheckInfo data) {
        LogUtils.i(TAG, "onAntiPlayGameByHeartAndRemoteCountDown");

        antiData = data;
        startHeart(data);
        // The dialog closes and is shown again with the new items, so an open dialog is rebuilt
        // from this result.
        dismissAntiDialog();
        dismissRealNameDialog();
        showAntiDialogOrFloat(data.getItems());
    }

    /**
     * A failed check is sent again up to 3 times; after that the network-bad dialog shows the
     * error's status code.
     */
    @Override
    public void showNetworkBadDialog(ErrorBean errorBean) {
        LogUtils.i(TAG, "showNetworkBadDialog retryCount:" + retryCount);
        // Example: the first three failures in a row retry, with retryCount becoming 1, 2 and 3;
        // the fourth finds 3 and shows the dialog. Retries use the heartbeat's current ticks.
        if (retryCount < 3) {
            retryCount++;
            checkAnti(HeartbeatTimer.getInstance().ticks);
            return;
        }
        showNetworkBadDialogInner(errorBean.getStatusCode());
    }

    public void doRealName() {
        doRealName(null);
    }

    public void doRealName(AntiRealNameListener realNameCallback) {
        // The page and its callback are built on the first call and reused after that.
        if (realNameDialog == null) {
            realNameDialog = new AntiWebDialog();

            realNameDialog.callback = new AntiWebDialog.AntiWebCallback() {
                @Override
                public void onRealNameResult(int code, String mag) {
                    // A result closes the pop dialog and the page, reports the code, and then
                    // resets the token before checking again.
                    dismissAntiDialog();
                    realNameDialog.dismiss();
                    if (realNameCallback != null) {
                        realNameCallback.onAntiRealNameListener(code, mag);
                    }
                    presenter.resetToken();
                    // 再次请求防沉迷
                    Handler handler = HeartbeatTimer.handler;
                    AntiManager.this.checkAnti(HeartbeatTimer.HeartbeatHolder.instance.ticks);
                }

                @Override
                public void onClose() {
                    // Closing without a result checks again without a token reset, then tells the
                    // listener the dialog closed.
                    realNameDialog.dismiss();
                    // 再次请求防沉迷
                    Handler handler = HeartbeatTimer.handler;
                    AntiManager.this.checkAnti(HeartbeatTimer.HeartbeatHolder.instance.ticks);
                    if (listener != null) {
                        listener.onAntiCloseDialogListener();
                    }
                }
            };
        }
        realNameDialog.show(activity);
    }

    /**
     * Drops only the activity and listener; timers and open pops are left as they are, and
     * stopAnti handles those.
     */
    public void release() {
        activity = null;
        listener = null;
        retryCount = 0;
    }

    public void resetAntiToken() {
        // Without a presenter nothing is reset, not even the ticks.
        if (presenter == null) {
            return;
        }
        Handler handler = HeartbeatTimer.handler;
        HeartbeatTimer heartbeat = HeartbeatTimer.HeartbeatHolder.instance;
        // Once the ticks are zeroed, later checks that read the heartbeat ticks send 0.
        heartbeat.ticks = 0;
        ((AntiContract) presenter).resetToken();
    }

    @Override
    public void startAnti() {
        LogUtils.i(TAG, "anti start ...");
        checkAnti(0);
        registerActivityLifecycleCallbacks();
    }

    public void stopAnti() {
        // The token reset comes first, zeroing the ticks; then the timers stop and the dialog,
        // float and real-name page close.
        resetAntiToken();
        CountdownTimer.InstanceHolder.instance.stop();
        HeartbeatTimer.HeartbeatHolder.instance.stopBeating();
        unregisterActivityLifecycleCallbacks();
        dismissAntiDialogOrFloat();
        dismissRealNameDialog();
        dismissAntiFloat();
    }

    @Override
    public AntiContract initPresenter() {
        return new AntiCheckPresenter(this);
    }

    /**
     * What the real-name page reports: a result, or a close without one.
     */
    public interface WebDialogCallback {
        void onRealNameResult(int code, String msg);

        void onClose();
    }
}
