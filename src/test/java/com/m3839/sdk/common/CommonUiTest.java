/*
 * Robolectric tests of the SDK's dialogs, floating input, web bridge and small helpers, each run
 * on a freshly built Activity whose application context setUp gives to CommonMananger. Each test
 * shows a UI piece, then idles the main looper so fragment transactions and posted work finish
 * before views are checked. PageDialog records which bridge callbacks reached it and on which
 * thread. NamedDialog looks up its views by resource name. The last test covers the provider,
 * process, file-copy and ping helpers through shadowed system services.
 */
package com.m3839.sdk.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.PopupWindow;

import com.m3839.sdk.common.dialog.AbstractWebDialog;
import com.m3839.sdk.common.dialog.HykbBaseDialogFragment;
import com.m3839.sdk.common.dialog.NetworkBadDialog;
import com.m3839.sdk.common.dialog.TipDialog;
import com.m3839.sdk.common.js.JsInterface;
import com.m3839.sdk.common.util.AppUtils;
import com.m3839.sdk.common.util.FileUtils;
import com.m3839.sdk.common.util.InputFilterUtils;
import com.m3839.sdk.common.util.NetworkUtils;
import com.m3839.sdk.common.view.floatedit.HykbFloatInput;
import com.m3839.sdk.common.view.richtext.BetterLinkMovementMethod;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonUiTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonMananger.getInstance().setContext(activity.getApplicationContext());
    }

    @Test
    public void tipDialogLinkOpensOnlyHttpUrls() {
        // A browser is registered only for the http link, so opening it resolves; nothing is
        // registered for the ftp link.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1/terms")), browser);
        TipDialog dialog = new TipDialog().setTitle("提示")
                .setContent("请阅读<a href=\"http://127.0.0.1/terms\">协议</a>\n和<a href=\"ftp://127.0.0.1/x\">其他</a>");
        dialog.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("提示", dialog.titleTxt.getText().toString());
        Spanned text = (Spanned) dialog.contentTxt.getText();
        // The anchors become plain text carrying URLSpans in document order: links[0] is the http
        // link and links[1] the ftp one.
        assertEquals("请阅读协议\n和其他", text.toString());
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        BetterLinkMovementMethod method = (BetterLinkMovementMethod) dialog.contentTxt.getMovementMethod();

        // Clicking the ftp link must start nothing; only the http link opens an activity, with
        // that exact URL as its data.
        method.dispatchClick(dialog.contentTxt, links[1]);
        assertNull(shadowOf(activity).getNextStartedActivity());
        method.dispatchClick(dialog.contentTxt, links[0]);
        assertEquals("http://127.0.0.1/terms", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void floatInputPastesWithoutSpacesAndSubmitCloses() {
        EditText target = new EditText(activity);
        // This filter on the target is what strips spaces; the pop-up's pasted and submitted text
        // is expected to pass through it.
        target.setFilters(new InputFilter[]{InputFilterUtils.inhibitSpaceFilter()});
        activity.setContentView(target);
        shadowOf(Looper.getMainLooper()).idle();
        ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", " ab c "));
        // The same EditText is passed as both view arguments, and the pop-up writes its text back
        // into it.
        new HykbFloatInput(activity).show(activity, target, target);
        // show does not return the pop-up, so it is fetched from the application shadow as the
        // latest PopupWindow.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        View content = popup.getContentView();
        EditText input = content.findViewById(R.id.hykb_pop_edit);

        // Pasting " ab c " gives "abc" both in the pop-up field and, at once, in the target.
        content.findViewById(R.id.hykb_pop_paste).performClick();
        assertEquals("abc", input.getText().toString());
        assertEquals("abc", target.getText().toString());
        input.append(" d ");
        // IME_ACTION_DONE submits: the pop-up closes and the target gets the text without spaces,
        // so "abc" plus " d " gives "abcd".
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertFalse(popup.isShowing());
        assertEquals("abcd", target.getText().toString());
    }

    @Test
    public void networkBadDialogShowsPolicyAndExit() {
        final boolean[] confirmed = new boolean[1];
        NetworkBadDialog dialog = new NetworkBadDialog();
        dialog.setOnConfirmClickListener(v -> confirmed[0] = true);
        dialog.show(activity, 500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("《隐私政策》", ((TextView) dialog.findViewById(R.id.tv_public_policy)).getText().toString());
        assertEquals("退出游戏", dialog.getConfirmTxt().getText().toString());
        // Only the confirm button is shown; the cancel view is GONE.
        assertEquals(View.GONE, dialog.getCancelTxt().getVisibility());
        dialog.getConfirmTxt().performClick();
        assertTrue(confirmed[0]);
    }

    /** A page dialog recording what its page calls, and on which thread. */
    public static class PageDialog extends AbstractWebDialog {
        /**
         * Filled by the callbacks below and read by the test after it idles the looper.
         */
        final StringBuilder calls = new StringBuilder();

        @Override
        public String getUrl() {
            // Only compared with the WebView's last loaded URL; nothing in the test reads the
            // page.
            return "http://127.0.0.1:9/page/login";
        }

        private void add(String s) {
            // Records the message only when on the main looper and "off-main" otherwise, so a
            // callback on the wrong thread shows up in the string.
            calls.append(Looper.myLooper() == Looper.getMainLooper() ? s : "off-main").append(';');
        }

        @Override
        public void onLoginCallback(String platform, int status, String message) {
            add("login " + platform + " " + status + " " + message);
        }

        @Override
        public void onLoginClose() {
            add("loginClose");
        }

        @Override
        public void onRealNameCallback(int status, String message) {
            add("realName " + status + " " + message);
        }

        @Override
        public void onRealNameClose(int status, String message) {
            add("realNameClose " + status + " " + message);
        }
    }

    @Test
    public void webDialogPageCallsReachDialogOnMainThread() throws Exception {
        PageDialog dialog = new PageDialog();
        dialog.show(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1:9/page/login", shadowOf(dialog.webView).getLastLoadedUrl());
        // The bridge object registered under the name "android" is fetched and called directly, as
        // page script would call it.
        JsInterface js = (JsInterface) shadowOf(dialog.webView).getJavascriptInterface("android");
        // WebView calls its JavaScript interfaces off the main thread, so the calls are made here
        // from a separate thread.
        Thread bridge = new Thread(() -> {
            js.onLoginCallback("hykb", 100, "ok");
            js.onLoginClose();
            js.onRealNameCallback(1, "done");
            js.onRealNameClose(2, "closed");
        });
        bridge.start();
        bridge.join();
        // Nothing is recorded right after join, so the bridge must post each call to the main
        // looper rather than run it on the calling thread.
        assertEquals("", dialog.calls.toString());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, all four calls appear in order and none is marked off-main.
        assertEquals("login hykb 100 ok;loginClose;realName 1 done;realNameClose 2 closed;", dialog.calls.toString());
    }

    /** Finds its layout and views by name. */
    public static class NamedDialog extends HykbBaseDialogFragment {
        TextView title;

        @Override
        public String getLayoutName() {
            return "hykb_common_dialog_tip";
        }

        @Override
        public void parseArgs() {
        }

        @Override
        public void initView(View view) {
            // getId turns the name into a resource id; the test compares it with the compiled
            // R.id.title_txt.
            title = view.findViewById(getId("title_txt"));
        }

        @Override
        public void setContent() {
            // Works only if initView ran first; otherwise title would be null here.
            title.setText("按名称");
        }

        @Override
        public void initListener() {
        }
    }

    @Test
    public void baseDialogResolvesResourcesByName() {
        NamedDialog dialog = new NamedDialog();
        // The fragment is committed later, so the looper is idled before its views are read.
        dialog.show(activity.getFragmentManager(), "named");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.title_txt, dialog.title.getId());
        assertEquals("按名称", dialog.title.getText().toString());
    }

    @Test
    public void helpers() throws Exception {
        // With no provider registered for QUICK_PLAY_AUTHORITY the check is false; adding one
        // makes it true.
        assertFalse(AppUtils.isQuickPlayRuntime(activity));
        ProviderInfo provider = new ProviderInfo();
        provider.authority = AppUtils.QUICK_PLAY_AUTHORITY;
        provider.packageName = "com.hykb.hostgame";
        provider.name = "AuthProvider";
        shadowOf(activity.getPackageManager()).addOrUpdateProvider(provider);
        assertTrue(AppUtils.isQuickPlayRuntime(activity));

        // The only process listed holds this package. Foreground importance counts as not in the
        // background; changing the same object to cached importance counts as in the background.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
        process.pkgList = new String[]{activity.getPackageName()};
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        assertFalse(AppUtils.isAppIsInBackground(activity));
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        assertTrue(AppUtils.isAppIsInBackground(activity));

        File from = new File(activity.getCacheDir(), "from.txt");
        // Copying from a file that does not exist yet returns false.
        assertFalse(FileUtils.copyfile(from, new File(activity.getCacheDir(), "to.txt")));
        java.nio.file.Files.write(from.toPath(), "data".getBytes("UTF-8"));
        // The sub directory does not exist yet; the read-back shows copyfile creates it.
        File to = new File(activity.getCacheDir(), "sub/to.txt");
        assertTrue(FileUtils.copyfile(from, to));
        assertEquals("data", new String(java.nio.file.Files.readAllBytes(to.toPath()), "UTF-8"));

        final String[] ping = new String[1];
        // The result comes through a callback, so the test sleeps for up to 15 s without idling
        // the looper and expects a non-empty string.
        NetworkUtils.ping("127.0.0.1", result -> ping[0] = result);
        long end = System.currentTimeMillis() + 15000;
        while (ping[0] == null && System.currentTimeMillis() < end) Thread.sleep(50);
        assertTrue(ping[0], ping[0] != null && !ping[0].isEmpty());
    }
}
