/*
 * Starts an iFlytek speech evaluation and decides from its XML result whether it passed. Each
 * start creates a new SpeechEvaluator, clears the static ret and total_score, and attaches a
 * Dialog or Popup listener. On the final result that listener stores the XML in ret, calls
 * parseXml to fill total_score, and then calls isPass. All of this state is static and shared by
 * every evaluation.
 */
package com.elrodex.gwcn.persenter;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Xml;

import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechEvaluator;
import com.lorlenix.underWorld.kimi.EvaluatorBean;
import com.elrodex.gwcn.dialog.CenterDialog;
import com.elrodex.gwcn.popup.IflytekPopup;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;

public class EvaluatorPersenter {
    /**
     * Raw XML of the last final result. It is null from each start until that result arrives.
     */
    static String ret;

    public static void startEvaluator( Activity activity, EvaluatorBean bean, CenterDialog.Builder.OnStartIflytekListener listener){
        // The overload is picked by the listener type. The bean supplies the text to read through
        // getEvaluatorCtx.
        createEvaluator(activity, bean).startEvaluating(bean.getEvaluatorCtx(), null, new DialogEvaluatorListener(listener, bean));
    }
    public static void startEvaluator(Activity activity, EvaluatorBean bean, IflytekPopup.OnStartIflytekListener listener){
        createEvaluator(activity, bean).startEvaluating(bean.getEvaluatorCtx(), null, new PopupEvaluatorListener(listener, bean));
    }

    private static SpeechEvaluator createEvaluator(Activity activity, EvaluatorBean bean) {
        // Reset before each start so a score from an earlier session cannot be reported when this
        // session's result has none.
        ret = null;
        total_score = null;
        SpeechEvaluator evaluator = SpeechEvaluator.createEvaluator(activity, null);
        evaluator.setParameter(SpeechConstant.LANGUAGE, bean.getLanguage());
        evaluator.setParameter(SpeechConstant.ISE_CATEGORY, bean.getIse_category());
        return evaluator;
    }

    /**
     * Keeps the first total_score in the result, the one of the whole text to read.
     */
    public static void parseXml(String xml) {
        // Cleared first, so a failed or score-less parse leaves null rather than an old value.
        total_score = null;
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // Walks the events in document order and stops at the first start tag that has the
            // attribute. For <a total_score="80"><b total_score="70"> it keeps "80".
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && parser.getAttributeValue(null, "total_score") != null) {
                    total_score = parser.getAttributeValue(null, "total_score");
                    return;
                }
            }
        } catch (Exception e) {
            // Any parse error, including a null xml, is caught here. total_score then stays null,
            // and isPass treats the result as a miss.
            e.printStackTrace();
        }
    }

    /**
     * Whether the last parsed total_score reaches the bean's pass score (no pass score: any
     * score passes; no total_score: a miss).
     */
    static boolean isPass(EvaluatorBean bean) {
        if (TextUtils.isEmpty(total_score)) {
            return false;
        }
        // Example: a total of "59.5" against a pass score of "60" gives false. An empty or null
        // pass score gives true. A non-numeric string in either field throws
        // NumberFormatException, which this method does not catch.
        return TextUtils.isEmpty(bean.getPassScore())
                || Float.parseFloat(total_score) >= Float.parseFloat(bean.getPassScore());
    }

    /**
     * The score text exactly as it appears in the XML. It is null before a result arrives or when
     * no tag carries the attribute.
     */
    static String total_score;
}
