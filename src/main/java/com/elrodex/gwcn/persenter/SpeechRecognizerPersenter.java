/*
 * Runs an iFlytek dictation session and builds its text. A start call resets state, creates a new
 * SpeechRecognizer with fixed parameters, and listens through a Dialog or Popup listener. Each
 * result the listener gets is passed to printResult, which pulls the words from the JSON and
 * rebuilds result, and the listener reads result at the end. One instance holds one session, so
 * starting again drops the earlier chunks and recognizer reference.
 */
package com.elrodex.gwcn.persenter;

import android.content.Context;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.elrodex.gwcn.dialog.CenterDialog;
import com.elrodex.gwcn.popup.IflytekPopup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class SpeechRecognizerPersenter {
    // 用HashMap存储听写结果
    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    /**
     * Replaced on every start, so stopRecoginzer acts only on the latest session.
     */
    SpeechRecognizer recognizer;
    /**
     * Null until the first chunk of a session is parsed.
     */
    String result;
    private CenterDialog.Builder.OnStartIflytekListener listener;

    public void startSpeechRecognizer(Context context,String engine,CenterDialog.Builder.OnStartIflytekListener listener){
        this.listener = listener;
        setParam(context, engine);
        // setParam must run first, because it creates the recognizer this line uses.
        recognizer.startListening(new DialogRecognizerListener(this, listener));
    }
    public void startSpeechRecognizer(Context context,String engine,IflytekPopup.OnStartIflytekListener listener){
        setParam(context, engine);
        recognizer.startListening(new PopupRecognizerListener(this, listener));
    }

    /**
     * A new session: earlier results are dropped; English commands as JSON, without punctuation.
     */
    private void setParam(Context context, String engine) {
        mIatResults.clear();
        result = null;
        recognizer = SpeechRecognizer.createRecognizer(context, null);
        recognizer.setParameter(SpeechConstant.PARAMS, null);
        recognizer.setParameter(SpeechConstant.ENGINE_TYPE, engine);
        recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
        recognizer.setParameter(SpeechConstant.LANGUAGE, "en_us");
        recognizer.setParameter(SpeechConstant.ASR_PTT, "0");
    }
    public void stopRecoginzer(){
        // Does nothing if no session was ever started.
        if(recognizer != null)recognizer.stopListening();
    }

    final void printResult(RecognizerResult recognizerResult) {
        String text = "";
        // If the JSON cannot be parsed at all, sn stays null and text stays "". An empty entry is
        // then stored under the null key, which a LinkedHashMap allows.
        String sn = null;
        // 读取json结果中的sn字段, 词取每个ws的第一个候选cw
        try {
            JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
            sn = resultJson.optString("sn");
            JSONArray words = resultJson.getJSONArray("ws");
            StringBuilder ret = new StringBuilder();
            for (int i = 0; i < words.length(); i++) {
                // Only the first candidate of each word slot is used. For example, ws
                // [{cw:[{w:"open"}]},{cw:[{w:"it"}]}] gives "openit", with no separator added.
                ret.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
            }
            text = ret.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Example: chunk sn "1" gives "open" and chunk sn "2" gives "the door", so result becomes
        // "openthe door". A later chunk with sn "1" would replace "open" and leave the order
        // unchanged.
        mIatResults.put(sn, text);
        StringBuilder resultBuffer = new StringBuilder();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        result = resultBuffer.toString();
    }

}
