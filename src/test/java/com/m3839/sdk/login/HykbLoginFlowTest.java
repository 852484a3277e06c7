/*
 * End-to-end Robolectric tests of init, login, logout, account switching and the login-limit
 * dialog. Results are checked where the game sees them: the JSON callbacks in
 * UnityPlayer.sentMessages and the session fields on SDKMainActivity. Tests edit
 * HykbStandInServer's route data in place to force maintenance, a bad sign, a limit or an error
 * status. setUp resets each shared static (current activity, user id, init flag, LoginManager2,
 * cached user data) so one test cannot leak into the next. Helpers wait on the main looper, find
 * dialogs by their class-name tag, and replay the login page's form post and its window.android
 * answer.
 */
package com.m3839.sdk.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import com.elrodex.gwcn.SDKMainActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlenix.underWorld.kimi.GameSDK;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.js.JsInterface;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbInitListener;
import com.m3839.sdk.login.listener.HykbV2InitListener;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import hykbserver.HykbStandInServer;

/**
 * Init, login, logout and switch account as the game runs them (GameSDK -> ChannelSDKManger ->
 * HykbSDK -> HykbLogin), against the HYKB stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HykbLoginFlowTest {

    private Activity activity;
    private String base;

    @Before
    public void setUp() throws Exception {
        // The returned base URL is used both for the page URL check and for the direct /user/auth
        // post.
        base = HykbStandInServer.start(0);
        UnityPlayer.sentMessages.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKMainActivity.currActivity = activity;
        SDKMainActivity.userId = "";
        // The init flag is cleared so each test's init runs the full path instead of answering at
        // once.
        CommonMananger.getInstance().setInitOk(false);
        CommonMananger.getInstance().setContext(activity.getApplicationContext());
        LoginManager2.getInstance().reset();
        SharedDataUtil.clearCache(activity);
    }

    @After
    public void tearDown() {
        // Puts hykb.api.host back to this test's base URL after the maintenance test points it at
        // port 9.
        System.setProperty("hykb.api.host", base);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 25 ms (about 10 s), idling the main looper each round; the final
        // assertTrue fails the test on timeout.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The last callback of this type Unity got, waiting for it. */
    private static JSONObject unity(String type) throws Exception {
        // First waits for any message that contains the quoted type, then returns the last one
        // whose callbackType equals it exactly, so after repeated Login callbacks the newest wins.
        waitFor(() -> UnityPlayer.sentMessages.stream().anyMatch(m -> m.contains("\"" + type + "\"")));
        JSONObject last = null;
        for (String m : UnityPlayer.sentMessages) {
            if (new JSONObject(m).getString("callbackType").equals(type)) last = new JSONObject(m);
        }
        return last;
    }

    private static JsonObject route(String path) {
        // Tests edit this object in place to change what the route answers.
        return HykbStandInServer.data().getAsJsonObject("routes").getAsJsonObject(path);
    }

    private <T> T dialog(Class<T> type) throws Exception {
        // Dialogs are found under their class name as the fragment tag.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag(type.getName()) != null);
        return type.cast(activity.getFragmentManager().findFragmentByTag(type.getName()));
    }

    private void init() throws Exception {
        GameSDK.InitSDK();
        assertEquals(0, unity("InitSDK").getInt("code"));
        // Cleared so later unity() calls see only callbacks that come after init.
        UnityPlayer.sentMessages.clear();
    }

    /** The web page's script: the form to /user/auth, then its answer through window.android. */
    private void webLogin(String account, String password) throws Exception {
        WebLoginDialog web = dialog(WebLoginDialog.class);
        assertTrue(web.getUrl().startsWith(base + "/page/login?gameId="));
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(base + "/user/auth").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        // The values are sent without URL encoding, which works for the plain ASCII accounts and
        // passwords used here.
        c.getOutputStream().write(("account=" + account + "&password=" + password).getBytes("UTF-8"));
        JsonObject answer = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), "UTF-8")).getAsJsonObject();
        int code = answer.get("code").getAsInt();
        // On code 100 the JSON text of data is passed, otherwise the msg string, into the dialog's
        // own bridge callback with the page URL as the first argument.
        new JsInterface(web.webView, web).onLoginCallback(web.getUrl(), code,
                code == 100 ? answer.get("data").toString() : answer.get("msg").getAsString());
    }

    @Test
    public void initSucceedsAndAnswersTheSecondInitAtOnce() throws Exception {
        init();
        assertTrue(HykbLogin.isInitOk());
        assertEquals(1, CommonMananger.getInstance().getElection());
        String[] seen = {null};
        // After a successful init a second init answers at once: seen is set before init returns,
        // with no looper idle.
        HykbLogin.init(activity, "YOUR_HYKB_GAME_ID", 1, new HykbV2InitListener() {
            public void onSucceed() { seen[0] = "ok"; }
            public void onFailed(int code, String msg) { seen[0] = "failed"; }
        });
        assertEquals("ok", seen[0]);
    }

    @Test
    public void maintenanceCloseAndServerDownFailInit() throws Exception {
        JsonObject maintenance = new JsonObject();
        maintenance.addProperty("maintenanceContent", "维护至 12:00");
        // A maintenance object in the init answer makes init show MaintenanceDialog with that
        // content; confirming it fails init with 2004.
        route("/game/init").getAsJsonObject("answer").getAsJsonObject("data").add("maintenance", maintenance);
        GameSDK.InitSDK();
        MaintenanceDialog dialog = dialog(MaintenanceDialog.class);
        assertEquals("维护至 12:00", dialog.contentTxt.getText().toString());
        dialog.getConfirmTxt().performClick();
        assertEquals(2004, unity("InitSDK").getInt("code"));
        assertTrue(!HykbLogin.isInitOk());

        UnityPlayer.sentMessages.clear();
        // The server is started again before /game/init is given status 500, and that status
        // reaches Unity as the code.
        HykbStandInServer.start(0);
        route("/game/init").addProperty("status", 500);
        GameSDK.InitSDK();
        assertEquals(500, unity("InitSDK").getInt("code"));
        Thread.sleep(600); // past ConditionUtils' 500 ms, so this failure shows its own dialog
        // Port 9 on loopback is unreachable, so init fails with a non-zero code and shows
        // NetworkBadDialog, whose confirm finishes the activity.
        System.setProperty("hykb.api.host", "http://127.0.0.1:9");
        UnityPlayer.sentMessages.clear();
        GameSDK.InitSDK();
        assertTrue(unity("InitSDK").getInt("code") != 0);
        com.m3839.sdk.common.dialog.NetworkBadDialog bad = dialog(com.m3839.sdk.common.dialog.NetworkBadDialog.class);
        bad.getConfirmTxt().performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webLoginFillsTheSessionAndTellsUnity() throws Exception {
        init();
        GameSDK.Login();
        webLogin("player1", "123456");
        JSONObject login = unity("Login");
        assertEquals(0, login.getInt("code"));
        assertEquals("10001", SDKMainActivity.userId);
        assertEquals("hykb-token-10001", SDKMainActivity.token);
        // extParams carries an accessToken that the server recorded for user 10001; the cached
        // state starts with userId|type|token| followed by a time.
        String accessToken = new JSONObject(SDKMainActivity.extParams).getString("accessToken");
        assertEquals("10001", HykbStandInServer.accessTokens.get(accessToken).get("userId").getAsString());
        assertTrue(SharedDataUtil.getUserState().startsWith("10001|1|hykb-token-10001|"));
    }

    @Test
    public void aValidCacheLogsInWithoutThePage() throws Exception {
        init();
        SharedDataUtil.saveUserNick("快爆玩家");
        // State saved with the current time is accepted, so Login answers 0 without opening
        // WebLoginDialog.
        SharedDataUtil.saveUserState("10001|1|hykb-token-10001|" + System.currentTimeMillis());
        GameSDK.Login();
        assertEquals(0, unity("Login").getInt("code"));
        assertEquals("10001", SDKMainActivity.userId);
        assertEquals(null, activity.getFragmentManager().findFragmentByTag(WebLoginDialog.class.getName()));
    }

    @Test
    public void loginFailuresReachUnity() throws Exception {
        init();
        // a wrong sign in the login answer: refused and reported
        route("/user/login").getAsJsonObject("answer").addProperty("sign", "0123456789abcdef");
        GameSDK.Login();
        webLogin("player1", "123456");
        assertEquals(1002, unity("Login").getInt("code"));
        waitFor(() -> HykbStandInServer.requests.stream().anyMatch(r -> r.contains("/sdkLog/") && r.contains("用户校验")));
        assertEquals("", SDKMainActivity.userId);
        // a wrong password stays on the page; closing it is a cancel
        UnityPlayer.sentMessages.clear();
        GameSDK.Login();
        // After a wrong password the dialog stays open; calling onLoginClose reports 2001.
        webLogin("player1", "wrong");
        dialog(WebLoginDialog.class).onLoginClose();
        assertEquals(2001, unity("Login").getInt("code"));
    }

    @Test
    public void theInstalledHykbAppLogsIn() throws Exception {
        PackageInfo hykb = new PackageInfo();
        hykb.packageName = "com.xmcy.hykb";
        hykb.setLongVersionCode(300);
        // With this package installed at version code 300, Login starts an activity in it for
        // result with request code 1001 instead of opening the page.
        shadowOf(activity.getPackageManager()).installPackage(hykb);
        init();
        GameSDK.Login();
        ShadowActivity shadow = shadowOf(activity);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult sent = shadow.getNextStartedActivityForResult();
        assertEquals(1001, sent.requestCode);
        assertEquals("com.xmcy.hykb", sent.intent.getPackage());
        // A cancelled result reports 2001; the second Login gets RESULT_OK with userId, nick, type
        // and token extras and logs in as 10002.
        shadow.receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        assertEquals(2001, unity("Login").getInt("code"));
        UnityPlayer.sentMessages.clear();
        GameSDK.Login();
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        sent = shadow.getNextStartedActivityForResult();
        Intent answer = new Intent().putExtra("userId", "10002").putExtra("nick", "第二个玩家")
                .putExtra("type", "1").putExtra("token", "hykb-token-10002");
        shadow.receiveResult(sent.intent, Activity.RESULT_OK, answer);
        assertEquals(0, unity("Login").getInt("code"));
        assertEquals("10002", SDKMainActivity.userId);
    }

    /**
     * Answers any query with one row in the columns userId, nick, type and token; the other
     * operations do nothing.
     */
    public static class HostGameProvider extends ContentProvider {
        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] p, String s, String[] args, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"userId", "nick", "type", "token"});
            cursor.addRow(new Object[]{"10002", "第二个玩家", "1", "hykb-token-10002"});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues v) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void theQuickPlayHostSignsIn() throws Exception {
        ProviderInfo info = new ProviderInfo();
        info.authority = "com.hykb.hostgame";
        info.packageName = "com.hykb.host";
        info.name = HostGameProvider.class.getName();
        // The provider is registered both in the package manager and as a live provider under the
        // same authority, so Login reads the account from it and never opens the page.
        shadowOf(activity.getPackageManager()).addOrUpdateProvider(info);
        Robolectric.setupContentProvider(HostGameProvider.class, "com.hykb.hostgame");
        init();
        GameSDK.Login();
        assertEquals(0, unity("Login").getInt("code"));
        assertEquals("10002", SDKMainActivity.userId);
        assertEquals(null, activity.getFragmentManager().findFragmentByTag(WebLoginDialog.class.getName()));
    }

    @Test
    public void deprecatedInitSdkRestoresOnlyAValidCache() throws Exception {
        Object[] got = {null};
        HykbInitListener listener = new HykbInitListener() {
            public void onInitSuccess(HykbUser user) { got[0] = user == null ? "none" : user.getUserId(); }
            public void onInitError(int code, String msg) { got[0] = "error"; }
            public void onSwitchUser(boolean success, int code, HykbUser user) { }
        };
        SharedDataUtil.saveUserState("10001|1|hykb-token-10001|" + System.currentTimeMillis());
        // With a freshly saved state, the deprecated initSdk reports the cached user.
        HykbLogin.initSdk(activity, "YOUR_HYKB_GAME_ID", 1, listener);
        waitFor(() -> got[0] != null);
        assertEquals("10001", got[0]);

        got[0] = null;
        CommonMananger.getInstance().setInitOk(false);
        // A state time 604801000 ms old (seven days and one second) makes initSdk report no user
        // and clear the saved state.
        SharedDataUtil.saveUserState("10001|1|hykb-token-10001|" + (System.currentTimeMillis() - 604801000L));
        HykbLogin.initSdk(activity, "YOUR_HYKB_GAME_ID", 1, listener);
        waitFor(() -> got[0] != null);
        assertEquals("none", got[0]);
        assertEquals("", SharedDataUtil.getUserState());
    }

    @Test
    public void logoutAndSwitchAccount() throws Exception {
        init();
        GameSDK.Login();
        webLogin("player1", "123456");
        unity("Login");
        GameSDK.Logout();
        assertEquals(0, unity("Logout").getInt("code"));
        assertEquals("", SDKMainActivity.userId);
        assertEquals("", SharedDataUtil.getUserState());
        // 700 ms later the login opens again; the second account logs in
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        UnityPlayer.sentMessages.clear();
        webLogin("player2", "654321");
        assertEquals("10002", new JSONObject(unity("Login").getString("data")).getString("userId"));

        UnityPlayer.sentMessages.clear();
        HykbLogin.switchAccount(activity);
        webLogin("player1", "123456");
        waitFor(() -> "10001".equals(SDKMainActivity.userId));
        // switchAccount sends Logout first, as the first message after clearing, and a new Login
        // once the page answers.
        assertTrue(UnityPlayer.sentMessages.get(0).contains("\"Logout\""));
        assertNotNull(unity("Login"));
    }

    @Test
    public void loginLimitDialogSwitchesOrExits() throws Exception {
        JsonObject limit = new JsonObject();
        limit.addProperty("title", "今日登录已达上限");
        limit.addProperty("content", "退出游戏");
        limit.addProperty("extra", "切换账号");
        JsonObject answer = route("/user/login").getAsJsonObject("answer");
        answer.addProperty("code", 2005);
        // Code 2005 with a limit object on the login answer makes login show ExitTipDialog, whose
        // confirm button shows the extra text.
        answer.add("limit", limit);
        init();
        GameSDK.Login();
        webLogin("player1", "123456");
        ExitTipDialog tip = dialog(ExitTipDialog.class);
        assertEquals("切换账号", tip.getConfirmTxt().getText().toString());
        // Confirming switches account: the page opens again, and the next login gets the same
        // limit answer because the route is still edited.
        tip.getConfirmTxt().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        webLogin("player2", "654321");
        Thread.sleep(600);
        // On the second limit dialog, cancel reports 2002 and finishes the activity.
        dialog(ExitTipDialog.class).getCancelTxt().performClick();
        assertEquals(2002, unity("Login").getInt("code"));
        assertTrue(activity.isFinishing());
    }
}
