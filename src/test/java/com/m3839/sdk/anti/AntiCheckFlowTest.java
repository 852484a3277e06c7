/*
 * Tests each outcome of the anti-addiction check by logging in through HykbLogin and scripting the
 * /anti/check answer on HykbStandInServer before each test. The tests then assert on the request
 * log, the HeartbeatTimer and CountdownTimer flags, the dialogs and the float view held by the
 * AntiManager, and the codes passed to the anti listener. The helpers are shared: answer replaces
 * the check response, checks filters the logged requests, waitFor polls the real clock while
 * draining the main looper, and idleFor advances Robolectric's clock so timers fire without real
 * waiting. setUp clears the request log, the init flag, the login manager and the cache, so each
 * test starts from the same state.
 */
package com.m3839.sdk.anti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.dialog.NetworkBadDialog;
import com.m3839.sdk.common.js.JsInterface;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.login.HykbLogin;
import com.m3839.sdk.login.LoginManager2;
import com.m3839.sdk.login.WebLoginDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import hykbserver.HykbStandInServer;

/**
 * Each outcome of the anti-addiction check, after a login through HykbLogin, against the HYKB
 * stand-in server; the timers run on Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
public class AntiCheckFlowTest {

    private Activity activity;
    private String base;
    /**
     * Collects every code the anti listener receives in order; the list allows adds and reads to
     * happen at the same time.
     */
    private final List<Integer> antiCodes = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The returned base URL is compared with the real-name page URL later; clearing the
        // request log makes checks() count only this test's requests.
        base = HykbStandInServer.start(0);
        HykbStandInServer.requests.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonMananger.getInstance().setInitOk(false);
        LoginManager2.getInstance().reset();
        SharedDataUtil.clearCache(activity);
        // The listener is registered before login so that codes from the first check's dialogs are
        // caught.
        HykbLogin.setAntiListener((code, msg) -> antiCodes.add(code));
    }

    @After
    public void tearDown() throws InterruptedException {
        // Answers still on their way are taken before the run stops, so none reaches the next test.
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        LoginManager2.getInstance().stopAnti();
        HykbLogin.releaseSDK();
        // Runs whatever stopAnti and releaseSDK posted to the main looper before the next test
        // builds its activity.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 400 rounds of 25 ms, about 10 s, each draining due main-looper tasks so callbacks
        // posted from network threads run; the final assert fails the test if the condition never
        // held.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(done.getAsBoolean());
    }

    static void idleFor(long ms) {
        // Advances the paused main-looper clock by ms and runs every task that falls due, so a
        // 60-second countdown passes instantly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The check answer's data object (single quotes for double). */
    static void answer(String data) {
        // Replaces the answer the server gives to /anti/check, wrapped as code 100 with message
        // ok; the quote swap applies to the whole string, so data text cannot contain a real
        // apostrophe.
        HykbStandInServer.data().getAsJsonObject("routes").getAsJsonObject("/anti/check").add("answer",
                JsonParser.parseString(("{'code':100,'msg':'ok','data':" + data + "}").replace('\'', '"')));
    }

    static List<String> checks() {
        // Lines of check requests in arrival order; index 0 is the first check after login, and
        // tests assert on their uid, appTime and token parameters.
        return HykbStandInServer.requests.stream().filter(r -> r.startsWith("POST /anti/check")).collect(Collectors.toList());
    }

    /** Init, then the web login page answered for player1, as the game does it. */
    public static void login(Activity activity) throws Exception {
        HykbLogin.init(activity, "YOUR_HYKB_GAME_ID", 1, null);
        waitFor(HykbLogin::isInitOk);
        HykbLogin.login(activity);
        WebLoginDialog web = fragment(activity, WebLoginDialog.class);
        // Posts the credentials straight to /user/auth on the host named by the hykb.api.host
        // property, doing what the login page would do in a browser.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("hykb.api.host") + "/user/auth").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write("account=player1&password=123456".getBytes("UTF-8"));
        JsonObject auth = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), "UTF-8")).getAsJsonObject();
        // Hands the auth data to the JS bridge with code 100, as the page's script would, so the
        // SDK finishes the login.
        new JsInterface(web.webView, web).onLoginCallback(web.getUrl(), 100, auth.get("data").toString());
        waitFor(() -> HykbLogin.getUser() != null);
    }

    public static <T> T fragment(Activity activity, Class<T> type) throws InterruptedException {
        // Dialogs are looked up by a tag equal to their class name; waiting lets the fragment
        // transaction commit first.
        waitFor(() -> activity.getFragmentManager().findFragmentByTag(type.getName()) != null);
        return type.cast(activity.getFragmentManager().findFragmentByTag(type.getName()));
    }

    private AntiManager manager() {
        return LoginManager2.getInstance().antiManager;
    }

    private boolean shown(Class<?> type) {
        // Idles first so that pending show or dismiss transactions are committed before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentByTag(type.getName()) != null;
    }

    @Test
    public void freePlayStopsEverything() throws Exception {
        // Type 1 is free play: after the single check no heartbeat runs and no dialog is shown.
        answer("{'type':1}");
        login(activity);
        waitFor(() -> checks().size() == 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(checks().get(0), checks().get(0).contains("uid=10001"));
        // The first check of a session reports appTime 0.
        assertTrue(checks().get(0).contains("appTime=0"));
        assertFalse(HeartbeatTimer.getInstance().running);
        assertFalse(shown(AntiDialog.class));
    }

    @Test
    public void heartbeatShowsThePendingPopAtItsTickAndChecksAgain() throws Exception {
        // Type 2 starts the heartbeat with a 1000 ms interval, a pending pop due at time 2, and
        // the next check due at 5.
        answer("{'type':2,'interval':1000,'next_check':5,"
                + "'pending':[{'type':2,'content':'已连续游戏2秒','time':{'time':2}}]}");
        login(activity);
        waitFor(() -> HeartbeatTimer.getInstance().running);
        idleFor(800);
        // At 0.8 s of clock time the pop is not shown yet; by 1.8 s it is shown with the pending
        // content.
        assertNull(manager().hykbFloatView);
        idleFor(1000);
        TextView tip = manager().hykbFloatView.findViewById(R.id.tv_tip);
        assertEquals("已连续游戏2秒", tip.getText().toString());
        idleFor(3000);
        waitFor(() -> checks().size() == 2);
        String token = ((AntiCheckPresenter) manager().presenter).token;
        // The second check reports appTime 5, the next_check value, and sends back the token the
        // presenter kept from the first answer.
        assertTrue(checks().get(1), checks().get(1).contains("appTime=5") && checks().get(1).contains("token=" + token));
    }

    @Test
    public void localCountdownUpdatesEachSecondAndChecksAgainAtZero() throws Exception {
        // Type 3 counts down locally: hint's %before_start% takes remark with %min% and %sec%
        // filled in, so a countdown of 90 reads 1分30秒.
        answer("{'type':3,'pops':[{'type':1,'content':'今日游戏时间即将用完','hint':'%before_start%后将无法游戏',"
                + "'remark':'%min%分%sec%秒','countdown':90,'buttons':[{'name':'知道了','func':'continue'}]}]}");
        login(activity);
        AntiDialog dialog = fragment(activity, AntiDialog.class);
        idleFor(0);
        assertEquals("1分30秒后将无法游戏", dialog.countdownText.getText().toString());
        idleFor(30000);
        // After 30 s the count is 60, shown as 1分0秒.
        assertEquals("1分0秒后将无法游戏", dialog.countdownText.getText().toString());
        // Switched to free play before the countdown reaches zero, so the check it triggers lets
        // the dialog close.
        answer("{'type':1}");
        idleFor(60000);
        waitFor(() -> checks().size() == 2);
        // The check at zero starts a new session: appTime is 0 and no token is sent.
        assertTrue(checks().get(1).contains("appTime=0") && !checks().get(1).contains("token="));
        waitFor(() -> !shown(AntiDialog.class));
    }

    @Test
    public void remoteCountdownShowsTheServersTimeWithoutCounting() throws Exception {
        // Type 4 shows the server's countdown of 600 as 10分0秒 and leaves it unchanged after 5 s,
        // because the local CountdownTimer is not started.
        answer("{'type':4,'pops':[{'type':1,'content':'未成年人限时游戏','hint':'剩余%before_start%',"
                + "'remark':'%min%分%sec%秒','countdown':600}]}");
        login(activity);
        AntiDialog dialog = fragment(activity, AntiDialog.class);
        idleFor(5000);
        assertEquals("剩余10分0秒", dialog.countdownText.getText().toString());
        assertFalse(CountdownTimer.getInstance().running);
    }

    @Test
    public void banExitsTheGame() throws Exception {
        // Type 5 with an exit button: confirming reports 2002 to the game, logs the user out and
        // closes the dialog.
        answer("{'type':5,'pops':[{'type':1,'content':'当前时段无法游戏','buttons':[{'name':'退出游戏','func':'exit'}]}]}");
        login(activity);
        AntiDialog dialog = fragment(activity, AntiDialog.class);
        assertEquals("当前时段无法游戏", dialog.contentText.getText().toString());
        dialog.getConfirmTxt().performClick();
        assertEquals(List.of(2002), antiCodes);
        assertNull(HykbLogin.getUser());
        assertFalse(shown(AntiDialog.class));
    }

    @Test
    public void realNameCompletedChecksAnewAndClosedChecksAgain() throws Exception {
        String ban = "{'type':5,'pops':[{'type':1,'content':'请先完成实名认证',"
                + "'real_name':{'show':true,'name':'去实名','func':'real_name'}}]}";
        answer(ban);
        login(activity);
        fragment(activity, AntiDialog.class).linkLayout.performClick();
        AntiWebDialog web = fragment(activity, AntiWebDialog.class);
        // The real-name link opens a page on the same server, with the game id and the player's
        // uid in the query.
        assertEquals(base + "/page/realname?gameId=YOUR_HYKB_GAME_ID&uid=10001", web.getUrl());
        String page = new String(new URL(web.getUrl()).openStream().readAllBytes(), "UTF-8");
        // The page reports its result through the android bridge, which the test calls directly
        // below.
        assertTrue(page.contains("android.onRealNameCallback(100"));
        // completed: a new session is checked (no token) and the game plays on
        answer("{'type':1}");
        new JsInterface(web.webView, web).onRealNameCallback(100, "实名认证成功");
        waitFor(() -> ((AntiCheckPresenter) manager().presenter).token != null);
        // Check 1 is the one made after real-name success; it has no token because it starts a new
        // session.
        assertFalse(checks().get(1).contains("token="));
        assertFalse(shown(AntiDialog.class) || shown(AntiWebDialog.class));
        // closed without a result: the same session is checked again and the game told
        answer(ban);
        HykbLogin.checkAnti(activity);
        fragment(activity, AntiDialog.class).linkLayout.performClick();
        new JsInterface(web.webView, web).onRealNameClose(0, "");
        waitFor(() -> checks().size() == 4);
        // Closing the page without a result leads to a fourth check carrying the session token,
        // and only code 2003 is reported for the whole test.
        assertTrue(checks().get(3).contains("token="));
        assertEquals(List.of(2003), antiCodes);
    }

    @Test
    public void closingThePromptLeavesAFloatWhoseLinkOpensAndWhichCloses() throws Exception {
        // Two pops: type 1 becomes the dialog with a close button, and type 2 becomes the float
        // view with a detail link.
        answer("{'type':4,'pops':[{'type':1,'content':'已游戏50分钟','buttons':[{'name':'关闭','func':'close'}]},"
                + "{'type':2,'content':'剩余10分钟','link':{'name':'详情','url_info':{'url':'http://127.0.0.1:9/rules'}}}]}");
        login(activity);
        fragment(activity, AntiDialog.class).getConfirmTxt().performClick();
        // Closing the prompt reports 2003 and leaves the float view showing.
        assertEquals(List.of(2003), antiCodes);
        assertFalse(shown(AntiDialog.class));
        TextView link = manager().hykbFloatView.findViewById(R.id.tv_detail);
        assertEquals("详情", link.getText().toString());
        link.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The link's url_info url is opened as the data of a started activity.
        assertEquals("http://127.0.0.1:9/rules", opened.getDataString());
        com.m3839.sdk.common.view.floatview.HykbFloatView view = manager().hykbFloatView;
        view.findViewById(R.id.iv_close).performClick();
        assertFalse(view.isShowing());
        // The float's close icon dismisses the view and clears the manager's reference to it.
        assertNull(manager().hykbFloatView);
    }

    @Test
    public void aFailedCheckIsRetriedReportedAndShowsTheNetworkDialog() throws Exception {
        HykbStandInServer.data().getAsJsonObject("routes").getAsJsonObject("/anti/check")
                .add("answer", JsonParser.parseString("{\"code\":1005,\"msg\":\"检测失败\"}"));
        Thread.sleep(3000); // an earlier test's report of the same action may still be cooling
        login(activity);
        fragment(activity, NetworkBadDialog.class);
        // Code 1005 fails the check; the four requests are the first attempt and its retries, made
        // before the network dialog appears.
        assertEquals(4, checks().size());
        // The failure is also reported to an /sdkLog/ endpoint, naming the check action and the
        // error code.
        waitFor(() -> HykbStandInServer.requests.stream().anyMatch(r -> r.contains("/sdkLog/")
                && r.contains("防沉迷检测") && r.contains("errorCode=1005")));
    }

    @Test
    public void serverDownShowsTheNetworkDialog() throws Exception {
        login(activity);
        waitFor(() -> checks().size() == 1);
        // With the server stopped, the next check cannot connect, which also ends in the network
        // dialog.
        HykbStandInServer.stop();
        HykbLogin.checkAnti(activity);
        fragment(activity, NetworkBadDialog.class);
    }
}
