/*
 * Launches SDKMainActivity under Robolectric from the manifest's launcher intent and walks the
 * first-run consent flow. Agreeing stores the choice, creates the static handler and asks for
 * permissions, audio recording among them. After the grant the Unity player takes focus and gets
 * one safe-inset message, and a second launch skips the dialog. Disagreeing shows a confirm
 * dialog: cancel returns to the privacy dialog, and OK finishes the activity without storing
 * consent or asking for permissions.
 */
package com.elrodex.gwcn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.elrodex.gwcn.android.hykb.R;
import com.elrodex.gwcn.dialog.WebViewDialog;
import com.elrodex.gwcn.utils.SharedPreferencesUtil;
import com.lorlenix.underWorld.kimi.GameSDK;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppLaunchFlowTest {

    /**
     * Both fields are static and outlive a test, so they are reset here; leftovers from an earlier
     * test would break the exact-list and null checks below.
     */
    @Before
    public void setUp() {
        UnityPlayer.sentMessages.clear();
        SDKMainActivity.myHandler = null;
    }

    /** The launcher intent from the manifest, as the home screen starts the app. */
    private static ActivityController<SDKMainActivity> launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.elrodex.gwcn.android.hykb");
        // Fails as soon as the manifest's launcher entry stops pointing at SDKMainActivity, before
        // any flow is checked.
        assertEquals(SDKMainActivity.class.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so the privacy dialog is
        // already up when this returns.
        return Robolectric.buildActivity(SDKMainActivity.class, intent).setup();
    }

    @Test
    public void firstLaunchAgreeStartsGameAndNextLaunchSkipsDialog() {
        ActivityController<SDKMainActivity> controller = launch();
        SDKMainActivity activity = controller.get();
        assertEquals("hykb", GameSDK.SDKChannelId());
        assertEquals("hykb_01", GameSDK.SDKSubChannelId());
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        // No handler exists until consent is given, so the game does not start behind the dialog.
        assertNull(SDKMainActivity.myHandler);

        TextView content = privacy.findViewById(R.id.tv_privacy_content);
        Spanned text = (Spanned) content.getText();
        // Exactly two clickable spans in text order, user agreement first and privacy policy
        // second, so links[1] is the policy.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        assertEquals("《用户协议》", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        assertEquals("《隐私政策》", text.subSequence(text.getSpanStart(links[1]), text.getSpanEnd(links[1])).toString());
        assertTrue(content.getMovementMethod() instanceof LinkMovementMethod);
        links[1].onClick(content);
        // Runs the work the click posted to the main looper, so the web dialog is showing before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog web = ShadowDialog.getLatestDialog();
        assertTrue(web instanceof WebViewDialog && web.isShowing());
        WebView webView = web.findViewById(R.id.hycs_webview);
        assertEquals(WebViewDialog.privacyUrl, shadowOf(webView).getLastLoadedUrl());
        // Back closes only the web page; the privacy dialog stays up for the agree click.
        web.findViewById(R.id.btn_back_hycs).performClick();

        // One click dismisses the dialog, persists the agreement, creates the handler and requests
        // permissions under RC_REQUEST.
        privacy.findViewById(R.id.btn_agree).performClick();
        assertFalse(privacy.isShowing());
        assertTrue(SharedPreferencesUtil.getIsAgree(activity));
        assertNotNull(SDKMainActivity.myHandler);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(SDKMainActivity.RC_REQUEST, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.RECORD_AUDIO));

        // A new int array is all zeros, which is PERMISSION_GRANTED, so every requested permission
        // counts as granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        ViewGroup root = activity.findViewById(android.R.id.content);
        UnityPlayer player = (UnityPlayer) root.getChildAt(0);
        assertTrue(player.hasFocus());
        activity.onWindowFocusChanged(true);
        assertTrue(player.hasWindowFocusForGame());
        // Lets the posted safe-area report run; the list must then hold exactly this one message.
        shadowOf(Looper.getMainLooper()).idle();
        // No cutout on the default screen: all margins 0.
        assertEquals(Arrays.asList("{\"callbackType\":\"GetSafeInsetRects\",\"code\":0,"
                + "\"data\":{\"left\":0,\"top\":0,\"right\":0,\"bottom\":0}}"), UnityPlayer.sentMessages);
        // Destroys the first activity so the next launch builds a fresh one against the stored
        // agreement.
        controller.pause().stop().destroy();

        // An unchanged dialog count after relaunch proves the privacy dialog was not shown again.
        int dialogs = ShadowDialog.getShownDialogs().size();
        SDKMainActivity again = launch().get();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertNotNull(SDKMainActivity.myHandler);
        assertEquals(SDKMainActivity.RC_REQUEST, shadowOf(again).getLastRequestedPermission().requestCode);
    }

    @Test
    public void disagreeAsksToConfirmCancelReturnsOkFinishes() {
        SDKMainActivity activity = launch().get();
        Dialog privacy = ShadowDialog.getLatestDialog();

        privacy.findViewById(R.id.btn_disagree).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Cancel dismisses only the confirm dialog; the privacy dialog stays and the activity
        // keeps running.
        confirm.findViewById(R.id.btn_cancel_hycs).performClick();
        assertFalse(confirm.isShowing());
        assertTrue(privacy.isShowing());
        assertFalse(activity.isFinishing());

        privacy.findViewById(R.id.btn_disagree).performClick();
        Dialog confirmAgain = ShadowDialog.getLatestDialog();
        // Each disagree click builds a new confirm dialog rather than reshowing the old one.
        assertNotSame(confirm, confirmAgain);
        confirmAgain.findViewById(R.id.btn_ok_hycs).performClick();
        assertFalse(privacy.isShowing());
        assertTrue(activity.isFinishing());
        assertFalse(SharedPreferencesUtil.getIsAgree(activity));
        // Declining never reaches the permission request.
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
