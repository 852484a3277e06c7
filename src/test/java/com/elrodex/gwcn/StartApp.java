package com.elrodex.gwcn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorlenix.underWorld.kimi.GameSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import hykbserver.HykbStandInServer;

/**
 * The README's start: brings up the HYKB stand-in server, launches the app from its manifest's
 * launcher intent as a phone does, agrees to the privacy dialog, grants the permissions, then makes
 * the game's InitSDK and Login calls, printing what the screen shows and what Unity receives at each
 * step. Not a test: the default test run leaves it out (run it with -Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        System.out.println("HYKB stand-in server: " + HykbStandInServer.start(0));
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SDKMainActivity activity = Robolectric.buildActivity(SDKMainActivity.class, launch).setup().get();
        show("launched " + launch.getComponent().getClassName(), activity);

        Dialog privacy = ShadowDialog.getLatestDialog();
        if (privacy != null && privacy.isShowing()) {
            privacy.findViewById(com.elrodex.gwcn.android.hykb.R.id.btn_agree).performClick();
            show("privacy agreed", activity);
        }
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        activity.onRequestPermissionsResult(SDKMainActivity.RC_REQUEST, permissions, new int[permissions.length]);
        show("permissions granted", activity);

        GameSDK.InitSDK();
        show("GameSDK.InitSDK()", activity);
        GameSDK.Login();
        show("GameSDK.Login()", activity);
        HykbStandInServer.stop();
    }

    /** Lets the main looper and the stand-in server's answers run, then prints the screen. */
    private static void show(String step, SDKMainActivity activity) throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("== " + step);
        print(activity.getWindow().getDecorView(), "  ");
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("  dialog " + dialog.getClass().getSimpleName());
                print(dialog.getWindow().getDecorView(), "    ");
            }
        }
        for (String message : UnityPlayer.sentMessages) System.out.println("  Unity <- " + message);
        UnityPlayer.sentMessages.clear();
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + "[" + ((TextView) view).getText() + "]");
        } else if (view instanceof WebView) {
            System.out.println(indent + "<web page " + ((WebView) view).getUrl() + ">");
        } else if (view instanceof UnityPlayer) {
            System.out.println(indent + "<Unity player, focused: " + view.hasFocus() + ">");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
