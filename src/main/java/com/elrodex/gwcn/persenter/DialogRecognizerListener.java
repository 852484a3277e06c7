/*
 * Relays iFlytek dictation callbacks to a CenterDialog listener and gathers the text through
 * SpeechRecognizerPersenter. Each result chunk is merged into the presenter's result. Only on the
 * last chunk is the full text sent to the game as a hit command. No call here checks the listener
 * for null, so it must be non-null.
 */
package com.elrodex.gwcn.persenter;

import android.os.Bundle;

import com.blankj.utilcode.util.LogUtils;
import com.lorlenix.underWorld.kimi.GameSDKUnity3DCallback;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.elrodex.gwcn.dialog.CenterDialog;

class DialogRecognizerListener implements RecognizerListener {
    final SpeechRecognizerPersenter persenter;
    final CenterDialog.Builder.OnStartIflytekListener listener;

    DialogRecognizerListener(SpeechRecognizerPersenter persenter, CenterDialog.Builder.OnStartIflytekListener listener) {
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

        // The listener runs before printResult, so at that point persenter.result does not yet
        // include this chunk.
        listener.onResult();
        // Merges this chunk into the presenter's per-session map and rebuilds persenter.result
        // from all chunks.
        persenter.printResult(recognizerResult);
        LogUtils.i("onResutl "+recognizerResult.getResultString());
        // b marks the last chunk. By then result holds every chunk joined in the order their sn
        // keys first appeared.
        if (b) {
            GameSDKUnity3DCallback.doHitCommandCallback(0, persenter.result);
        }
    }

    @Override
    public void onError(SpeechError speechError) {
        listener.onError();
        if(speechError != null){
            LogUtils.i("onError errorCode = "+speechError.getErrorCode()+"   errorMsg = "+speechError.getErrorDescription());
            // Recognition errors are reported to the game under the evaluator's callback name and
            // code 4, the same as in the evaluator listeners.
            GameSDKUnity3DCallback.callback("StartEvaluator", 4, null);
        }
    }

    @Override
    public void onEvent(int i, int i1, int i2, Bundle bundle) {

    }
}
