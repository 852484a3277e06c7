/*
 * Drives speech recognition and pronunciation evaluation through GameSDK, the recording popup and
 * CenterDialog, with the heard text taken from a system property. Each case checks the JSON
 * messages Unity receives, the popup's icon and when the popup closes. The main looper's clock is
 * advanced so that delayed steps run.
 */
package com.elrodex.gwcn.persenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.elrodex.gwcn.SDKMainActivity;
import com.elrodex.gwcn.android.hykb.R;
import com.elrodex.gwcn.dialog.CenterDialog;
import com.elrodex.gwcn.popup.IflytekPopup;
import com.lorlenix.underWorld.kimi.EvaluatorBean;
import com.lorlenix.underWorld.kimi.GameSDK;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SpeechIflytekTest {
    private SDKMainActivity activity;

    @Before
    public void setUp() {
        // Stores consent in the "login" preferences before launch; commit writes synchronously, so
        // the flag is set when the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE)
                .edit().putBoolean("privacy_agree", true).commit();
        activity = Robolectric.buildActivity(SDKMainActivity.class).setup().get();
        // evaluatorBean is static, so each test starts with a fresh one.
        GameSDK.evaluatorBean = new EvaluatorBean();
        UnityPlayer.sentMessages.clear();
    }

    @After
    public void tearDown() {
        // The property is global to the JVM, so it must not leak into other tests.
        System.clearProperty("iflytek.audio.text");
    }

    /**
     * Sets the text the recognizer will hear; null clears it, which produces the no-audio error
     * case.
     */
    private static void speak(String audio) {
        if (audio == null) {
            System.clearProperty("iflytek.audio.text");
        } else {
            System.setProperty("iflytek.audio.text", audio);
        }
    }

    private static void idle(int ms) {
        // idleFor moves the looper clock forward and runs everything due by then, delayed posts
        // included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static JSONObject last() throws Exception {
        assertFalse(UnityPlayer.sentMessages.isEmpty());
        return new JSONObject(UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1));
    }

    /**
     * Returns the resource id the record icon was created from, which tells the right and wrong
     * icons apart.
     */
    private static int popupIcon() {
        ImageView icon = IflytekPopup.getPopupWindow().getContentView().findViewById(R.id.iv_record);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void spokenCommandsReachUnityOneByOne() throws Exception {
        // Two commands in a row check that a second run starts cleanly and reports only its own
        // command.
        for (String command : new String[]{"open the door", "jump"}) {
            UnityPlayer.sentMessages.clear();
            speak(command);
            GameSDK.StartMicroPhone();
            idle(300);
            PopupWindow popup = IflytekPopup.getPopupWindow();
            assertTrue(popup.isShowing());
            idle(2_000);
            // Each run sends exactly two messages, and the last is a HitCommand carrying the
            // spoken text as commandID.
            assertEquals(2, UnityPlayer.sentMessages.size());
            JSONObject msg = last();
            assertEquals("HitCommand", msg.getString("callbackType"));
            assertEquals(0, msg.getInt("code"));
            assertEquals(command, msg.getJSONObject("data").getString("commandID"));
            assertEquals(R.drawable.icon_record_right, popupIcon());
            assertFalse(popup.isShowing());
        }
    }

    @Test
    public void stopMicroPhoneEndsTheCommandAndCloses() throws Exception {
        // Stopping after 250 ms cuts the phrase to "open the", and the popup is closed within 50
        // ms.
        speak("open the door now");
        GameSDK.StartMicroPhone();
        idle(250);
        GameSDK.StopMicroPhone();
        idle(50);
        assertFalse(IflytekPopup.getPopupWindow().isShowing());
        idle(2_000);
        assertEquals("open the", last().getJSONObject("data").getString("commandID"));
    }

    @Test
    public void evaluationPassesAtPassScoreAndMissesBelow() throws Exception {
        // An exact match scores 100, reported with code 0 and the score as data.
        speak("Good morning!");
        GameSDK.StartEvaluator("good morning", "en_us", "read_sentence", "100", "0", "0");
        idle(2_000);
        JSONObject msg = last();
        assertEquals("StartEvaluator", msg.getString("callbackType"));
        assertEquals(0, msg.getInt("code"));
        assertEquals(100f, Float.parseFloat(msg.getString("data")), 0f);

        speak("good night");
        // "good night" scores 50 against a pass score of 50.5. The result is code -2 with the
        // wrong icon, and the popup closes within another second.
        GameSDK.StartEvaluator("good morning", "en_us", "read_sentence", "50.5", "0", "0");
        idle(700);
        assertEquals(-2, last().getInt("code"));
        assertEquals(50f, Float.parseFloat(last().getString("data")), 0f);
        assertEquals(R.drawable.icon_record_wrong, popupIcon());
        idle(1_000);
        assertFalse(IflytekPopup.getPopupWindow().isShowing());
    }

    @Test
    public void errorsReachUnityAsCode4() throws Exception {
        speak("good morning");
        // An empty text to evaluate comes back as code 4.
        GameSDK.StartEvaluator("", "en_us", "read_sentence", "60", "0", "0");
        idle(2_000);
        assertEquals("StartEvaluator", last().getString("callbackType"));
        assertEquals(4, last().getInt("code"));

        UnityPlayer.sentMessages.clear();
        // With no audio, the microphone run also fails with code 4 and the wrong icon.
        speak(null);
        GameSDK.StartMicroPhone();
        idle(200);
        assertEquals(4, last().getInt("code"));
        assertEquals(R.drawable.icon_record_wrong, popupIcon());
        idle(1_000);
        assertFalse(IflytekPopup.getPopupWindow().isShowing());
    }

    @Test
    public void centerDialogRecognizesAndEvaluates() throws Exception {
        speak("fire");
        CenterDialog dialog = new CenterDialog.Builder(activity, R.layout.dialog_record_center_layout,
                CenterDialog.Recognizer_Type).builder();
        dialog.show();
        idle(1_000);
        assertEquals("fire", last().getJSONObject("data").getString("commandID"));
        idle(2_000);
        assertFalse(dialog.isShowing());

        // The evaluator dialog reads its text, language and category from evaluatorBean, so they
        // are set before it is built.
        GameSDK.evaluatorBean.setEvaluatorCtx("fire");
        GameSDK.evaluatorBean.setLanguage("en_us");
        GameSDK.evaluatorBean.setIse_category("read_word");
        dialog = new CenterDialog.Builder(activity, R.layout.dialog_record_center_layout,
                CenterDialog.Evaluator_Type).builder();
        dialog.show();
        idle(1_000);
        assertEquals("StartEvaluator", last().getString("callbackType"));
        assertEquals(0, last().getInt("code"));
        idle(2_000);
        assertFalse(dialog.isShowing());
    }
}
