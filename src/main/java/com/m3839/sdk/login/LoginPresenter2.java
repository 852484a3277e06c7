/*
 * Presenter for the init step. loadData asks the LoginModel it creates for the init data and
 * passes the answer to the LoginView. A reply with maintenance text shows the maintenance dialog
 * and leaves init unfinished. Any other success marks CommonMananger as initialised before
 * onInitSuccess, which lets later login calls past LoginManager2.b.
 */
package com.m3839.sdk.login;

import android.text.TextUtils;

import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.presenter.AbstractPresenter;

public final class LoginPresenter2 extends AbstractPresenter implements LoginContract {

    public LoginPresenter2(LoginView view) {
        super(view);
    }

    @Override
    public final IBaseModel initModel() {
        return new LoginModel(this);
    }

    public final void loadData() {
        ((LoginModelContract) model).request(new OnRequestListener() {
            @Override
            public final void loadSuccess(Object data) {
                // The view may have finished while the request ran; in that case both outcomes are
                // dropped silently.
                if (((LoginView) view).isFinishing()) {
                    return;
                }
                InitData initData = (InitData) data;
                // Under maintenance the game is not initialised; the dialog's close is the failure.
                if (!TextUtils.isEmpty(initData.maintenanceContent)) {
                    ((LoginView) view).showMaintenanceDialog(initData);
                    return;
                }
                // Set before notifying the view, so code run from onInitSuccess already sees init
                // as done.
                CommonMananger.getInstance().setInitOk(true);
                ((LoginView) view).onInitSuccess(initData);
            }

            @Override
            public final void loadFailure(int code, String msg) {
                if (((LoginView) view).isFinishing()) {
                    return;
                }
                ((LoginView) view).onInitFailure(code, msg);
            }
        });
    }


}
