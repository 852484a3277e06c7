/*
 * Checks the GetSafeInsetRects messages the activity sends Unity, built from a display cutout and
 * from notch results. It also checks the status bar height the activity takes from window insets.
 */
package com.elrodex.gwcn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import org.robolectric.RuntimeEnvironment;

import com.elrodex.gwcn.utils.SharedPreferencesUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SafeAreaBridgeTest {

    /**
     * Stored consent keeps the privacy dialog from holding up the launch.
     */
    @Before
    public void setUp() {
        UnityPlayer.sentMessages.clear();
        SharedPreferencesUtil.setIsAgree(RuntimeEnvironment.getApplication(), true);
    }

    /**
     * Throws when no message was sent, since it reads index size minus one.
     */
    private static JSONObject lastInsets() throws Exception {
        JSONObject msg = new JSONObject(UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1));
        assertEquals("GetSafeInsetRects", msg.getString("callbackType"));
        return msg.getJSONObject("data");
    }

    @Test
    @Config(qualifiers = "w800dp-h360dp-land")
    public void cutoutMarginsReachUnityAndStatusBarHeightIsKept() throws Exception {
        SDKMainActivity activity = Robolectric.buildActivity(SDKMainActivity.class).setup().get();
        // Screen width in pixels, used to place the second cutout against the right edge.
        int width = activity.getScreenSize().x;
        // A camera cutout on the left edge of a landscape screen, 90 px deep.
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setDisplayCutout(new DisplayCutout(
                Insets.of(90, 0, 0, 0), new Rect(0, 100, 90, 200), null, null, null));
        // An empty permission result under RC_REQUEST starts the game flow that sends the first
        // insets message.
        activity.onRequestPermissionsResult(SDKMainActivity.RC_REQUEST, new String[0], new int[0]);
        shadowOf(Looper.getMainLooper()).idle();
        JSONObject insets = lastInsets();
        assertEquals(90, insets.getInt("left"));
        assertEquals(0, insets.getInt("top"));

        // Two cutouts at once (right edge and top): each side keeps its own margin.
        new NotchResultCallback(activity).onResult(info(new Rect(width - 60, 150, width, 250), new Rect(300, 0, 500, 40)));
        insets = lastInsets();
        assertEquals(60, insets.getInt("right"));
        assertEquals(40, insets.getInt("top"));
        assertEquals(0, insets.getInt("left"));

        activity.getWindow().getDecorView().dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setSystemWindowInsets(Insets.of(0, 48, 0, 0)).build());
        // The top system inset of 48 becomes the stored status bar height.
        assertEquals(48, activity.statusBarHeight);
    }

    /**
     * Marks a notch as present and lists the given rects as its areas.
     */
    private static com.smarx.notchlib.INotchScreen.NotchScreenInfo info(Rect... rects) {
        com.smarx.notchlib.INotchScreen.NotchScreenInfo info = new com.smarx.notchlib.INotchScreen.NotchScreenInfo();
        info.hasNotch = true;
        info.notchRects = java.util.Arrays.asList(rects);
        return info;
    }
}
