/*
 * Bridges iFlytek evaluator callbacks to an IflytekPopup listener and to the game. It follows the
 * same store, parse and score steps as the dialog variant. It also tells the popup the outcome:
 * onResult when the score passes and noPass when it does not. Every listener call is guarded
 * against null, while the game is always sent the final score.
 */
package com.elrodex.gwcn.persenter;

import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;
import com.lorlenix.underWorld.kimi.EvaluatorBean;
import com.lorlenix.underWorld.kimi.GameSDKUnity3DCallback;
import com.lorlenix.underWorld.kimi.GameSDKUtility;
import com.iflytek.cloud.EvaluatorListener;
import com.iflytek.cloud.EvaluatorResult;
import com.iflytek.cloud.SpeechError;
import com.elrodex.gwcn.popup.IflytekPopup;

final class PopupEvaluatorListener implements EvaluatorListener {
    /**
     * May be null; each use checks for that first.
     */
    final IflytekPopup.OnStartIflytekListener listener;
    /**
     * Holds the pass score that isPass reads when the final result arrives.
     */
    final EvaluatorBean bean;

    PopupEvaluatorListener(IflytekPopup.OnStartIflytekListener listener, EvaluatorBean bean) {
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    public void onVolumeChanged(int i, byte[] bytes) {
        if (listener!=null){
            listener.onValumeValue(i);
        }
    }

    @Override
    public void onResult(EvaluatorResult evaluatorResult, boolean b) {
        // Only the last result carries the scores.
        if (!b) {
            return;
        }
        // The order matters: ret is stored and parsed into total_score before isPass reads it.
        EvaluatorPersenter.ret = evaluatorResult.getResultString();
        LogUtils.i("onResult " + EvaluatorPersenter.ret);
        EvaluatorPersenter.parseXml(EvaluatorPersenter.ret);
        // Computed once, so the popup and the game always agree. A missing total_score counts as a
        // fail.
        boolean pass = EvaluatorPersenter.isPass(bean);
        if (listener!=null){
            // Example: total "72" with pass score "80" calls noPass and sends FAIL with "72". An
            // empty pass score calls onResult.
            if (pass) listener.onResult(); else listener.noPass();
        }
        GameSDKUnity3DCallback.callback(GameSDKUtility.Callback_StartEvaluator,
                pass ? GameSDKUtility.SUCCESS : GameSDKUtility.FAIL, EvaluatorPersenter.total_score);
    }

    @Override
    public void onEndOfSpeech() {
        if (listener!=null){
            listener.onEndOfSpeech();
        }
        LogUtils.i("onEndOfSpeech");
    }

    @Override
    public void onBeginOfSpeech() {
        if (listener!=null){
            listener.onBeginOfSpeech();
        }
        LogUtils.i("onBeginOfSpeech");
    }

    @Override
    public void onError(SpeechError speechError) {
        if (listener!=null){
            // The popup is notified even for a null error. The game gets code 4 with no score only
            // when the error is non-null.
            listener.onError();
        }
        if(speechError != null){
            LogUtils.i("onError errorCode = "+speechError.getErrorCode()+"   errorMsg = "+speechError.getErrorDescription());
            GameSDKUnity3DCallback.callback("StartEvaluator", 4, null);
        }
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {

    }

}
