package com.m3839.sdk.login;

import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.presenter.AbstractPresenter;

public final class LoginPresenter2 extends AbstractPresenter implements LoginContract {

    public LoginPresenter2(LoginView view) {
        super(view);
    }

    @Override
    public final IBaseModel initModel() {
        // Each presenter builds its own model bound to itself. loadData casts that model to
        // LoginModelContract, so the model must implement it.
        return new LoginModel(this);
    }

    public final void loadData() {
        ((LoginModelContract) model).request(new OnRequestListener() {
            @Override
            public final native void loadSuccess(Object data);

            @Override
            public final void loadFailure(int code, String msg) {
                // Once the view is finishing, the error is dropped rather than shown on a closing
                // page.
                if (((LoginView) view).isFinishing()) {
                    return;
                }
                ((LoginView) view).showError(code, msg);
            }
        });
    }


}
