// Stand-in for iFlytek's SpeechEvaluator (not served): a single evaluator whose "audio" is the
// text of the system property iflytek.audio.text (see AudioSession). The heard words are scored
// against the text to read: the longest run of its words heard in order (case and punctuation
// ignored, each Chinese character a word) over the longer of the two word counts gives
// total_score 0..100. The result is iFlytek-style XML: xml_result / <category> / rec_paper /
// <category content total_score word_count> / word (content, total_score, dp_message 0 read or
// 16 missed). An empty text to read fails with error 20009.
package com.iflytek.cloud;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpeechEvaluator {
    static final int ERROR_EMPTY_UTTERANCE = 20009;
    private static final Pattern WORD = Pattern.compile("\\p{IsHan}|[\\p{L}\\p{N}'&&[^\\p{IsHan}]]+");
    private static SpeechEvaluator evaluator;
    private final HashMap<String, String> params = new HashMap<>();
    private AudioSession session;

    private SpeechEvaluator() {
    }

    /**
     * Needs no engine set-up, so the init listener (null from the app) is not called.
     */
    public static synchronized SpeechEvaluator createEvaluator(Context context, InitListener listener) {
        if (evaluator == null) {
            evaluator = new SpeechEvaluator();
        }
        return evaluator;
    }

    public static SpeechEvaluator getEvaluator() {
        return evaluator;
    }

    /**
     * An empty value clears the parameter.
     */
    public boolean setParameter(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    /**
     * A session still running is cancelled first.
     */
    public int startEvaluating(final String text, String params, final EvaluatorListener listener) {
        if (session != null) {
            session.cancel();
        }
        final List<String> expected = words(text);
        final String category = TextUtils.isEmpty(this.params.get(SpeechConstant.ISE_CATEGORY))
                ? "read_sentence" : this.params.get(SpeechConstant.ISE_CATEGORY);
        String language = this.params.get(SpeechConstant.LANGUAGE);
        final String lan = language != null && language.startsWith("en") ? "en" : "cn";
        session = new AudioSession() {
            @Override
            public void run() {
                if (expected.isEmpty() && !cancelled) {
                    fail(ERROR_EMPTY_UTTERANCE, "empty text to evaluate");
                } else {
                    super.run();
                }
            }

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
                listener.onResult(new EvaluatorResult(score(text, expected, words(TextUtils.join("", spoken)), category, lan)), true);
            }

            @Override
            void onError(SpeechError error) {
                listener.onError(error);
            }
        };
        session.start();
        return expected.isEmpty() ? ERROR_EMPTY_UTTERANCE : 0;
    }

    /**
     * Ends the audio here; the words heard so far are still scored.
     */
    public void stopEvaluating() {
        if (session != null) {
            session.stop();
        }
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        Matcher m = WORD.matcher(text == null ? "" : text.toLowerCase(Locale.ROOT));
        while (m.find()) {
            words.add(m.group());
        }
        return words;
    }

    private static String score(String text, List<String> expected, List<String> spoken, String category, String lan) {
        // Longest common subsequence of the two word lists; read[i] marks expected words heard.
        int n = expected.size(), m = spoken.size();
        int[][] lcs = new int[n + 1][m + 1];
        for (int i = n - 1; i >= 0; i--) {
            for (int j = m - 1; j >= 0; j--) {
                lcs[i][j] = expected.get(i).equals(spoken.get(j)) ? lcs[i + 1][j + 1] + 1
                        : Math.max(lcs[i + 1][j], lcs[i][j + 1]);
            }
        }
        boolean[] read = new boolean[n];
        for (int i = 0, j = 0; i < n && j < m; ) {
            if (expected.get(i).equals(spoken.get(j))) {
                read[i++] = true;
                j++;
            } else if (lcs[i + 1][j] >= lcs[i][j + 1]) {
                i++;
            } else {
                j++;
            }
        }
        float total = 100f * lcs[0][0] / Math.max(n, m);
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" ?>\n<xml_result>\n");
        xml.append("<").append(category).append(" lan=\"").append(lan).append("\" type=\"study\">\n<rec_paper>\n");
        xml.append("<").append(category).append(" content=\"").append(escape(text)).append("\" total_score=\"")
                .append(format(total)).append("\" word_count=\"").append(n).append("\">\n");
        for (int i = 0; i < n; i++) {
            xml.append("<word content=\"").append(escape(expected.get(i))).append("\" total_score=\"")
                    .append(format(read[i] ? 100 : 0)).append("\" dp_message=\"").append(read[i] ? 0 : 16).append("\"/>\n");
        }
        xml.append("</").append(category).append(">\n</rec_paper>\n</").append(category).append(">\n</xml_result>");
        return xml.toString();
    }

    private static String format(float score) {
        return String.format(Locale.ROOT, "%.1f", score);
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
