/*
 * Bridges the iFlytek evaluator callbacks to a CenterDialog listener and to the game through
 * GameSDKUnity3DCallback. Volume, speech start/end and error events go to the dialog listener when
 * it is non-null. The final result is stored in EvaluatorPersenter's static ret, parsed into its
 * static total_score, and reported to the game with a pass or fail code. Because those fields are
 * static, starting another evaluation resets them for every listener.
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
import com.elrodex.gwcn.dialog.CenterDialog;

final class DialogEvaluatorListener implements EvaluatorListener {
    /**
     * May be null; every use below checks for that first.
     */
    final CenterDialog.Builder.OnStartIflytekListener listener;
    /**
     * Supplies the pass score that isPass compares against when the final result arrives.
     */
    final EvaluatorBean bean;

    DialogEvaluatorListener(CenterDialog.Builder.OnStartIflytekListener listener, EvaluatorBean bean) {
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    public void onVolumeChanged(int i, byte[] bytes) {
        LogUtils.i("onVolumChanged i= "+i);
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
        // The order matters: parseXml must fill total_score before isPass reads it. If the XML has
        // no total_score, isPass returns false and the game gets FAIL with a null score.
        EvaluatorPersenter.ret = evaluatorResult.getResultString();
        LogUtils.i("onResult " + EvaluatorPersenter.ret);
        EvaluatorPersenter.parseXml(EvaluatorPersenter.ret);
        if (listener!=null){
            // The dialog is told onResult whether or not the score passed. The popup variant calls
            // noPass instead on a fail.
            listener.onResult();
        }
        // Example: total_score "85.2" with pass score "60" sends SUCCESS and "85.2". A pass score
        // of "90" sends FAIL and "85.2".
        GameSDKUnity3DCallback.callback(GameSDKUtility.Callback_StartEvaluator,
                EvaluatorPersenter.isPass(bean) ? GameSDKUtility.SUCCESS : GameSDKUtility.FAIL, EvaluatorPersenter.total_score);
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
        // The dialog is notified even for a null error. The game is told only for a non-null
        // error, under the name "StartEvaluator" with code 4 and no score.
        if (listener!=null){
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
