/*
 * Calls the static GameSDK bridge the game uses and checks its effects on a launched
 * SDKMainActivity. These effects are the JSON messages Unity receives, the dialogs and popups
 * shown, the activities started and the system services used. Payments, role data, speech popups,
 * file picking, the user center, vibration, exit, back press, the privacy page and the age
 * reminder each get a case. Static flags a case changes are reset after it, so the cases stay
 * independent.
 */
package com.lorlenix.underWorld.kimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.DocumentsContract;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.elrodex.gwcn.SDKMainActivity;
import com.elrodex.gwcn.android.hykb.R;
import com.elrodex.gwcn.dialog.AgeReminderDialog;
import com.elrodex.gwcn.dialog.ExitDialog;
import com.elrodex.gwcn.dialog.WebViewDialog;
import com.elrodex.gwcn.popup.IflytekPopup;
import com.elrodex.gwcn.utils.SharedPreferencesUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import billing.BillingStandIn;

@RunWith(RobolectricTestRunner.class)
public class GameBridgeTest {
    private SDKMainActivity activity;

    @Before
    public void setUp() throws Exception {
        // Stored consent skips the privacy dialog on launch.
        SharedPreferencesUtil.setIsAgree(RuntimeEnvironment.getApplication(), true);
        activity = Robolectric.buildActivity(SDKMainActivity.class).setup().get();
        // An empty permission result with code 1000001, followed by a looper idle, carries the
        // activity through its start-up. The messages sent so far are then cleared, so each case
        // sees only its own.
        activity.onRequestPermissionsResult(1000001, new String[0], new int[0]);
        idle();
        UnityPlayer.sentMessages.clear();
    }

    @After
    public void tearDown() {
        // The paid flag and onInit are static, so they are reset after each case.
        BillingStandIn.setPaid(false);
        SDKMainActivity.onInit = false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last message of this callbackType that Unity received, or null. */
    private static JSONObject received(String type) throws Exception {
        // Each match overwrites the last, so the latest message of that type wins; a message
        // without callbackType throws.
        JSONObject found = null;
        for (String msg : UnityPlayer.sentMessages) {
            JSONObject json = new JSONObject(msg);
            if (type.equals(json.getString("callbackType"))) found = json;
        }
        return found;
    }

    @Test
    public void payFailsWhileUnpaidAndReturnsTheOrderOncePaid() throws Exception {
        // PrePay stores the order, and the later Pay calls pass only a purchase id.
        GameSDK.PrePay("order-1", "1", "1", "Diamonds", "6.00", "60", "s1", "Server One", "Alice", "1001",
                "ex", "http://127.0.0.1/notify", "diamond_60", "CNY", "tip", "coin1", "Diamond", "60", "0");
        GameSDK.Pay(3);
        idle();
        // Pay also sends a tips message naming the purchase id.
        assertEquals("[AS]购买Id : 3", received(GameSDKUtility.Callback_TIPS).getString("data"));
        JSONObject pay = received(GameSDKUtility.CALLBACKTYPE_Pay);
        // While unpaid, the pay callback fails but still carries the prepaid OrderId.
        assertEquals(GameSDKUtility.FAIL, pay.getInt("code"));
        assertEquals("order-1", pay.getJSONObject("data").getString("OrderId"));

        // Once the flag is on, the same stored order succeeds.
        BillingStandIn.setPaid(true);
        GameSDK.Pay(4);
        idle();
        pay = received(GameSDKUtility.CALLBACKTYPE_Pay);
        assertEquals(GameSDKUtility.SUCCESS, pay.getInt("code"));
        JSONObject data = pay.getJSONObject("data");
        assertEquals("diamond_60", data.getString("Sku"));
        JSONObject record = new JSONObject(data.getString("OriginalJson"));
        assertEquals("order-1", record.getString("orderId"));
        // The Pay argument 4 comes back as the developer payload string.
        assertEquals("4", record.getString("developerPayload"));
        assertFalse(data.getString("Signature").isEmpty());
    }

    @Test
    public void roleCallsFillPlayerData() {
        GameSDK.CreateRole("Alice", "1001", "s1", "Server One", "12");
        idle();
        // CreateRole stamps a creation time.
        assertTrue(GameSDK.createRoleTime > 0);
        // Only roleIdStr takes "1001", roleId stays 0, and the level string "12" is parsed to 12.
        assertEquals("PlayerData{serverNo='s1', serverName='Server One', roleName='Alice', roleId=0, "
                + "roleIdStr='1001', level=12, ex=null}", GameSDK.playerData.toString());
        GameSDK.UpdateRole("Bob", "1002", "s2", "Server Two", "lv");
        assertEquals("Bob", GameSDK.playerData.getRoleName());
        // A level that is not a number gives 0 instead of throwing.
        assertEquals(0, GameSDK.playerData.getLevel());
        GameSDK.EnterGame("Bob", "1002", "s2", "Server Two", "30");
        // EnterGame overwrites level and server just as UpdateRole does.
        assertEquals(30, GameSDK.playerData.getLevel());
        assertEquals("s2", GameSDK.playerData.getServerNo());
    }

    @Test
    public void speechPopupsOpenAndClose() throws Exception {
        GameSDK.StartMicroPhone();
        idle();
        assertTrue(IflytekPopup.getPopupWindow().isShowing());
        // Start and stop each report SUCCESS under their own callback type.
        assertEquals(GameSDKUtility.SUCCESS, received(GameSDKUtility.Callback_StartMicroPhone).getInt("code"));
        GameSDK.StopMicroPhone();
        idle();
        assertFalse(IflytekPopup.getPopupWindow().isShowing());
        assertEquals(GameSDKUtility.SUCCESS, received(GameSDKUtility.Callback_StopMicroPhone).getInt("code"));

        GameSDK.StartEvaluator("apple", "en_us", "read_word", "60", "10", "-20");
        // Pass score and y offset are already stored before the looper runs, so StartEvaluator
        // saves its arguments synchronously.
        assertEquals("60", GameSDK.evaluatorBean.getPassScore());
        assertEquals("-20", GameSDK.evaluatorBean.getyOff());
        idle();
        assertTrue(IflytekPopup.getPopupWindow().isShowing());
        GameSDK.stopEvaluator();
        idle();
        assertFalse(IflytekPopup.getPopupWindow().isShowing());
    }

    /** Answers "_data" for any query, like the media provider. */
    public static class FilesProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_data"});
            String name = a != null ? a[0] : uri.getLastPathSegment();
            cursor.addRow(new Object[]{"/storage/emulated/0/Pictures/" + name + ".png"});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void openFileSendsThePickedPathAndNothingOnCancel() throws Exception {
        // The same provider serves two authorities: test.files for plain content URIs, and media.
        Robolectric.buildContentProvider(FilesProvider.class).create("test.files");
        Robolectric.buildContentProvider(FilesProvider.class).create("media");
        // The picker's documents provider, known to the package manager as one.
        ResolveInfo documents = new ResolveInfo();
        documents.providerInfo = new ProviderInfo();
        documents.providerInfo.authority = "com.android.providers.media.documents";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(DocumentsContract.PROVIDER_INTERFACE), documents);
        // OpenFile launches an ACTION_GET_CONTENT picker for result, and receiveResult below feeds
        // answers back to that request.
        GameSDK.OpenFile();
        idle();
        ShadowActivity shadow = shadowOf(activity);
        Intent picker = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

        // A plain content URI is queried directly, so photo7 comes from its last path segment.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://test.files/photo7")));
        assertEquals("/storage/emulated/0/Pictures/photo7.png", received(GameSDKUtility.Callback_OpenFile).getString("data"));
        // For a documents URI, the id after the colon, 42, reaches the provider as the selection
        // argument.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(
                DocumentsContract.buildDocumentUri("com.android.providers.media.documents", "image:42")));
        assertEquals("/storage/emulated/0/Pictures/42.png", received(GameSDKUtility.Callback_OpenFile).getString("data"));
        // A file URI's path is sent as it is, without going through a provider.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/a.png")));
        assertEquals("/sdcard/a.png", received(GameSDKUtility.Callback_OpenFile).getString("data"));

        UnityPlayer.sentMessages.clear();
        // A cancelled pick with null data sends no OpenFile message at all.
        shadow.receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertNull(received(GameSDKUtility.Callback_OpenFile));
    }

    @Test
    public void userCenterSwitchesAccountAndTellsUnity() throws Exception {
        GameSDK.UserCenter();
        idle();
        // UserCenter reports SUCCESS to Unity.
        assertEquals(GameSDKUtility.SUCCESS, received(GameSDKUtility.CALLBACKTYPE_UserCenter).getInt("code"));
    }

    @Test
    public void vibrateRunsFiftyMillisecondsMoreThanType() {
        GameSDK.Vibrate(100);
        idle();
        Vibrator vibrator = (Vibrator) activity.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // 100 is requested and 150 ms is measured, so 50 ms are added to the given value.
        assertEquals(150, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void exitSdkAsksAndTellsUnityOnConfirm() throws Exception {
        GameSDK.ExitSDK();
        idle();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog && exit.isShowing());
        exit.findViewById(R.id.btn_ok_hycs).performClick();
        // OK reports SDK_EXIT to Unity and finishes the activity.
        assertEquals(GameSDKUtility.SDK_EXIT, received(GameSDKUtility.CALLBACKTYPE_ExitSDK).getInt("code"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backPressShowsExitDialogOnlyAfterInit() {
        int shown = ShadowDialog.getShownDialogs().size();
        activity.onBackPressed();
        // Before init, a back press shows no dialog.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        SDKMainActivity.onInit = true;
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitDialog && exit.isShowing());
        exit.findViewById(R.id.btn_cancel_hycs).performClick();
        // Cancel closes the exit dialog and keeps the activity.
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void showPrivacyOpensTheNamedPageAndAgeReminderItsDialog() throws Exception {
        GameSDK.ShowPrivacy("privacy");
        idle();
        Dialog page = ShadowDialog.getLatestDialog();
        assertTrue(page instanceof WebViewDialog && page.isShowing());
        assertEquals(WebViewDialog.privacyUrl, shadowOf((android.webkit.WebView) page.findViewById(R.id.hycs_webview)).getLastLoadedUrl());
        // The opened URL is also reported to Unity.
        assertEquals(WebViewDialog.privacyUrl, received(GameSDKUtility.Callback_ShowPrivacy).getString("data"));
        GameSDK.ShowPrivacy("");
        // An empty name falls to the user agreement page, and its report arrives without an idle,
        // so it is sent synchronously.
        assertEquals(WebViewDialog.userAgreeUrl, received(GameSDKUtility.Callback_ShowPrivacy).getString("data"));

        GameSDK.AgeReminder();
        idle();
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder instanceof AgeReminderDialog && reminder.isShowing());
        // The reminder dialog shows non-empty content text.
        assertTrue(((TextView) reminder.findViewById(R.id.tv_reminder_content)).getText().length() > 0);
    }
}
