package com.m3839.sdk.anti;

import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.presenter.AbstractPresenter;
import com.m3839.sdk.common.util.LogUtils;

public final class AntiCheckPresenter extends AbstractPresenter implements AntiContract {

    /**
     * Token sent with each check; after clearToken, later checks pass null.
     */
    public String token;

    public AntiCheckPresenter(AntiView view) {
        super(view);
    }

    public final IBaseModel initModel() {
        return new AntiModel(this);
    }

    @Override
    public final void check(String context, long extraArg, int type) {
        ((AntiNetModel) model).checkAnti(context, token, type, extraArg, new OnRequestListener() {
            public final native void loadSuccess(Object o);

            public final void loadFailure(int code, String msg) {
                LogUtils.i(TAG, "check loadFailure code:" + code + ",msg:" + msg);
                // Shows no dialog once the view is finishing. Otherwise the code maps through
                // ErrorBean to the network-error dialog.
                if (((AntiView) view).isFinishing()) return;
                ((AntiView) view).showNetworkBadDialog(ErrorBean.get(code));
            }
        });
    }

    @Override
    public final void clearToken() {
        this.token = null;
    }
}
