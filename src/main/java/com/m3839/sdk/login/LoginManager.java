/*
 * Runs SDK initialisation as the view side of LoginPresenter2: a starts the init load, and the
 * presenter's results come back through the LoginView methods, which hand them to the stored
 * InitCallback. Failures and maintenance are also shown to the player in dialogs. One shared
 * instance keeps the activity and the callback until release.
 */
package com.m3839.sdk.login;

import android.app.Activity;
import android.view.View;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.base.AbstractManager;
import com.m3839.sdk.common.bean.CommonRespCodeBean;
import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.dialog.NetworkBadDialog;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.ConditionUtils;

public final class LoginManager extends AbstractManager implements LoginView {

    /**
     * Replaced by each call to a, so only the latest caller gets the results.
     */
    public InitCallback initCallback;
    public LoginPresenter2 helper = new LoginPresenter2(this);
    public static final int SUCCESS_CODE = 0;

    public static LoginManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Stores the activity and callback before anything else, because the dialogs and view
     * callbacks read them later.
     */
    public void a(Activity activity, InitCallback initCallback) {
        this.activity = activity;
        this.initCallback = initCallback;
        // A second init answers at once.
        if (CommonMananger.getInstance().isInitOk()) {
            initCallback.onInited();
            return;
        }
        // Loading is left to the presenter, which answers through onInitSuccess, onInitFailure or
        // showMaintenanceDialog.
        helper.loadData();
    }

    @Override
    public void showMaintenanceDialog(InitData data) {
        MaintenanceDialog maintenanceDialog = new MaintenanceDialog();
        maintenanceDialog.show(activity, data.maintenanceContent);
        // Closing the maintenance dialog reports init as failed.
        maintenanceDialog.closeListener = new MaintenanceDialog.OnCloseListener() {
            public void onClose() {
                if (null != initCallback) {
                    initCallback.onInitFailure(CommonRespCodeBean.errorInitMaintenance());
                }
            }
        };
    }

    @Override
    public void showNetworkBadDialog(final ErrorBean error) {
        NetworkBadDialog dialog = new NetworkBadDialog();
        dialog.setOnConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != initCallback) {
                    // Confirming reports an exit-game failure and then kills all of the app's
                    // processes.
                    initCallback.onInitFailure(CommonRespCodeBean.errorExitGame());
                }
                AppUtils.killAllProcess(activity);
            }
        });
        dialog.show(activity, error.getStatusCode());
    }

    @Override
    public void onInitSuccess(InitData data) {
        if (null != initCallback) {
            initCallback.onInitSuccess(data);
        }
    }

    @Override
    public void onInitFailure(int code, String msg) {
        if (null != initCallback) {
            initCallback.onInitFailure(new CommonRespCodeBean(code, msg));
        }
        // Every code but 1007 also shows the network dialog. Its confirm button then reports a
        // second failure.
        if (code != 1007) {
            // The fast-double-click check keeps failures that arrive close together from stacking
            // dialogs.
            if (!ConditionUtils.isFastDoubleClick()) {
                showNetworkBadDialog(ErrorBean.get(code));
            }
        }
    }

    /**
     * After release, the callbacks guarded by null checks are no longer delivered.
     */
    public void release() {
        activity = null;
        initCallback = null;
    }

    /**
     * Holder class: the JVM creates INSTANCE on first use of getInstance, and class loading makes
     * this thread-safe.
     */
    public static final class SingletonHolder {

        public static final LoginManager INSTANCE = new LoginManager();
    }
}
