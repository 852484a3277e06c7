package com.elrodex.gwcn.persenter;

import android.content.Context;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechRecognizer;
import com.elrodex.gwcn.dialog.CenterDialog;
import com.elrodex.gwcn.popup.IflytekPopup;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class SpeechRecognizerPersenter {
    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    /**
     * Package-private so the recognizer listeners can read result after each printResult call.
     */
    SpeechRecognizer recognizer;
    String result;
    private CenterDialog.Builder.OnStartIflytekListener listener;

    public native void startSpeechRecognizer(Context context,String engine,CenterDialog.Builder.OnStartIflytekListener listener);
    public native void startSpeechRecognizer(Context context,String engine,IflytekPopup.OnStartIflytekListener listener);
    public void stopRecoginzer(){
        // Does nothing until a recognizer has been assigned.
        if(recognizer != null)recognizer.stopListening();
    }

    /**
     * Called by the listeners for every result chunk, final or not.
     */
    final native void printResult(RecognizerResult recognizerResult);

}
