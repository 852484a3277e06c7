/*
 * Relays iFlytek dictation callbacks to an IflytekPopup listener and collects the text through
 * SpeechRecognizerPersenter. Every result chunk is merged into the presenter's result. The joined
 * text is sent to the game as a hit command only after the last chunk. The listener is called
 * without null checks, so it must be non-null.
 */
package com.elrodex.gwcn.persenter;

import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;
import com.lorlenix.underWorld.kimi.GameSDKUnity3DCallback;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.elrodex.gwcn.popup.IflytekPopup;

class PopupRecognizerListener implements RecognizerListener {
    final SpeechRecognizerPersenter persenter;
    final IflytekPopup.OnStartIflytekListener listener;

    PopupRecognizerListener(SpeechRecognizerPersenter persenter, IflytekPopup.OnStartIflytekListener listener) {
        this.persenter = persenter;
        this.listener = listener;
    }

    @Override
    public void onVolumeChanged(int i, byte[] bytes) {
        listener.onValumeValue(i);
    }

    @Override
    public void onBeginOfSpeech() {
        listener.onBeginOfSpeech();
    }

    @Override
    public void onEndOfSpeech() {
        listener.onEndOfSpeech();
    }

    @Override
    public void onResult(RecognizerResult recognizerResult, boolean b) {
        // The popup is told before printResult runs, so persenter.result does not yet contain this
        // chunk.
        listener.onResult();
        // Merges this chunk by its sn and rebuilds persenter.result from every chunk of the
        // session.
        persenter.printResult(recognizerResult);
        LogUtils.i("onResutl "+recognizerResult.getResultString());
        // b is true only on the last chunk. Sending then means the game receives the whole
        // utterance once.
        if (b) {

            GameSDKUnity3DCallback.doHitCommandCallback(0, persenter.result);

        }
    }

    @Override
    public void onError(SpeechError speechError) {
        listener.onError();
        if(speechError != null){
            LogUtils.i("onError errorCode = "+speechError.getErrorCode()+"   errorMsg = "+speechError.getErrorDescription());
            // Dictation errors use the evaluator's callback name and code 4, matching the other
            // listeners.
            GameSDKUnity3DCallback.callback("StartEvaluator", 4, null);
        }
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {

    }
}
