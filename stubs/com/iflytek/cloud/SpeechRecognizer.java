// Stand-in for iFlytek's SpeechRecognizer (not served): a single recogniser whose "audio" is the
// text of the system property iflytek.audio.text (see AudioSession). The heard words come back in
// iFlytek's JSON dictation form, one chunk per word ({"sn":n,"ls":false,"ws":[{"cw":[{"w":..}]}]})
// and a last chunk with "ls":true that holds the punctuation unless asr_ptt is "0"
// (result_type "plain" gives the bare text instead).
package com.iflytek.cloud;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

public class SpeechRecognizer {
    private static SpeechRecognizer recognizer;
    private final HashMap<String, String> params = new HashMap<>();
    private AudioSession session;

    private SpeechRecognizer() {
    }

    /**
     * Needs no engine set-up, so the init listener (null from the app) is not called.
     */
    public static synchronized SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        if (recognizer == null) {
            recognizer = new SpeechRecognizer();
        }
        return recognizer;
    }

    public static SpeechRecognizer getRecognizer() {
        return recognizer;
    }

    /**
     * PARAMS with no value clears every parameter; an empty value clears that one.
     */
    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && TextUtils.isEmpty(value)) {
            params.clear();
        } else if (TextUtils.isEmpty(value)) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    /**
     * A session still running is cancelled first.
     */
    public int startListening(final RecognizerListener listener) {
        if (session != null) {
            session.cancel();
        }
        final boolean plain = "plain".equals(params.get(SpeechConstant.RESULT_TYPE));
        final String language = params.get(SpeechConstant.LANGUAGE);
        final String punctuation = "0".equals(params.get(SpeechConstant.ASR_PTT)) ? null
                : (language != null && language.startsWith("en") ? "." : "。");
        session = new AudioSession() {
            @Override
            void onBegin() {
                listener.onBeginOfSpeech();
            }

            @Override
            void onVolume(int volume, byte[] data) {
                listener.onVolumeChanged(volume, data);
            }

            @Override
            void onEnd() {
                listener.onEndOfSpeech();
            }

            @Override
            void onHeard(List<String> spoken) {
                for (int i = 0; i <= spoken.size(); i++) {
                    final boolean last = i == spoken.size();
                    String word = last ? punctuation : spoken.get(i);
                    final RecognizerResult result = new RecognizerResult(plain
                            ? (word == null ? "" : word) : chunk(i + 1, last, word));
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!cancelled) {
                                listener.onResult(result, last);
                            }
                        }
                    }, i * (long) STEP_MS / 2);
                }
            }

            @Override
            void onError(SpeechError error) {
                listener.onError(error);
            }
        };
        session.start();
        return 0;
    }

    private static String chunk(int sn, boolean last, String word) {
        try {
            JSONArray ws = new JSONArray();
            if (word != null) {
                JSONArray cw = new JSONArray().put(new JSONObject().put("w", word).put("sc", 0));
                ws.put(new JSONObject().put("bg", 0).put("cw", cw));
            }
            return new JSONObject().put("sn", sn).put("ls", last).put("bg", 0).put("ed", 0)
                    .put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Ends the audio here; the words heard so far are still recognised.
     */
    public void stopListening() {
        if (session != null) {
            session.stop();
        }
    }
}
