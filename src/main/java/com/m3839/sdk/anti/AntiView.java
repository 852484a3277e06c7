package com.m3839.sdk.anti;

import com.m3839.sdk.common.bean.ErrorBean;

/**
 * What AntiCheckPresenter tells the anti-addiction manager about a check answer, by its type.
 */
public interface AntiView {

    boolean isFinishing();

    void onAntiLoadSuccess();

    void onAntiPlayGame();

    void onAntiPlayGameByHeart(AntiCheckInfo data);

    void onAntiBanGame(AntiCheckInfo data);

    void onAntiPlayGameByHeartAndLocalCountDown(AntiCheckInfo data);

    void onAntiPlayGameByHeartAndRemoteCountDown(AntiCheckInfo data);

    void showNetworkBadDialog(ErrorBean errorBean);
}
