/*
 * Runs one anti-addiction check through the model and turns its answer into view calls. loadAnti
 * sends the stored token with the check. On success the token is replaced by the one in the answer
 * and the view is told which play mode applies. On failure a network error dialog is shown unless
 * the view is finishing. resetToken clears the token, so the next check goes out without one.
 */
package com.m3839.sdk.anti;

import com.m3839.sdk.common.bean.ErrorBean;
import com.m3839.sdk.common.interfaces.IBaseModel;
import com.m3839.sdk.common.interfaces.OnRequestListener;
import com.m3839.sdk.common.presenter.AbstractPresenter;
import com.m3839.sdk.common.util.LogUtils;

public final class AntiCheckPresenter extends AbstractPresenter implements AntiContract {

    /**
     * Token sent with each check; after resetToken, later checks pass null.
     */
    public String token;

    public AntiCheckPresenter(AntiView view) {
        super(view);
    }

    public final IBaseModel initModel() {
        return new AntiModel(this);
    }

    @Override
    public final void loadAnti(String context, long extraArg, int type) {
        ((AntiNetModel) model).checkAnti(context, token, type, extraArg, new OnRequestListener() {
            public final void loadSuccess(Object o) {
                AntiCheckInfo info = (AntiCheckInfo) o;
                // The answer's session token goes with the next check.
                token = info.getTitle();
                AntiView antiView = (AntiView) view;
                // onAntiLoadSuccess runs for every answer, apart from the type switch, so an
                // answer of an unknown type still reaches it.
                antiView.onAntiLoadSuccess();
                LogUtils.i(TAG, "check loadSuccess type:" + info.getType());
                // 1 free play, 2 heartbeat, 3 heartbeat with local countdown, 4 heartbeat with
                // remote countdown, 5 ban; other types change nothing.
                switch (info.getType()) {
                    case 1:
                        antiView.onAntiPlayGame();
                        break;
                    case 2:
                        antiView.onAntiPlayGameByHeart(info);
                        break;
                    case 3:
                        antiView.onAntiPlayGameByHeartAndLocalCountDown(info);
                        break;
                    case 4:
                        antiView.onAntiPlayGameByHeartAndRemoteCountDown(info);
                        break;
                    case 5:
                        antiView.onAntiBanGame(info);
                        break;
                    default:
                        break;
                }
            }

            public final void loadFailure(int code, String msg) {
                LogUtils.i(TAG, "check loadFailure code:" + code + ",msg:" + msg);
                // A view that is finishing gets no dialog; the failure is then only logged.
                if (((AntiView) view).isFinishing()) return;
                ((AntiView) view).showNetworkBadDialog(ErrorBean.get(code));
            }
        });
    }

    @Override
    public final void resetToken() {
        this.token = null;
    }
}
