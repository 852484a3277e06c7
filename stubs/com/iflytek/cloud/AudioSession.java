// Part of the stand-in for iFlytek's speech SDK (not served): one listening session. The "audio" is
// the text in the system property iflytek.audio.text, read when the session starts (unset: no
// microphone, error 20006; blank: silence, error 10118). Each word is "heard" 100 ms after the
// last one (begin, then one volume event per word), then end of speech and, 100 ms later, the
// results. A session started while another runs cancels it. All callbacks run on the main looper. stop() ends the audio after the words heard so
// far; cancel() drops the session without further callbacks.
package com.iflytek.cloud;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

abstract class AudioSession implements Runnable {
    static final String AUDIO_PROPERTY = "iflytek.audio.text";
    static final int STEP_MS = 100;
    static final int ERROR_AUDIO_RECORD = 20006;
    static final int ERROR_NO_SPEECH = 10118;

    final Handler handler = new Handler(Looper.getMainLooper());
    private final String audio = System.getProperty(AUDIO_PROPERTY);
    private final List<String> words = new ArrayList<>();
    private int heard = -1;
    private boolean stopped;
    boolean cancelled;

    AudioSession() {
        if (audio != null) {
            // Words keep the spaces before them, so joining the heard words gives the text back.
            Matcher m = Pattern.compile("\\s*\\S+").matcher(audio.trim());
            while (m.find()) {
                words.add(m.group());
            }
        }
    }

    void start() {
        handler.post(this);
    }

    void stop() {
        stopped = true;
    }

    void cancel() {
        cancelled = true;
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        if (audio == null) {
            fail(ERROR_AUDIO_RECORD, "recording failed: no audio (" + AUDIO_PROPERTY + " not set)");
            return;
        }
        if (heard < 0) {
            heard = 0;
            onBegin();
        } else if (!stopped && heard < words.size()) {
            String word = words.get(heard++);
            // Louder for longer words, within the SDK's 0..30 range.
            onVolume(Math.min(30, word.trim().length() * 5), word.getBytes());
        } else if (heard == 0) {
            fail(ERROR_NO_SPEECH, "no speech heard");
            return;
        } else {
            onEnd();
            final List<String> spoken = new ArrayList<>(words.subList(0, heard));
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled) {
                        onHeard(spoken);
                    }
                }
            }, STEP_MS);
            return;
        }
        handler.postDelayed(this, STEP_MS);
    }

    void fail(int code, String description) {
        onError(new SpeechError(code, description));
    }

    abstract void onBegin();

    abstract void onVolume(int volume, byte[] data);

    abstract void onEnd();

    abstract void onHeard(List<String> spoken);

    abstract void onError(SpeechError error);
}
