/*
 * Checks the user status check that a login triggers against the local HYKB server run by
 * HykbStandInServer. Each test swaps the answer of that server's /user/status route, logs in
 * through AntiCheckFlowTest, then waits for the result. A verification-failure answer must leave
 * no logged-in user and an empty stored user state. An answer with status 1 must reach the
 * listener as failure code 2002 after exactly one status request, and with election set to 0 a
 * direct userStatusCheck must send no further request. setUp resets the server log, SDK singletons
 * and cache so no state carries over between tests.
 */
package com.m3839.sdk.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.gson.JsonParser;
import com.m3839.sdk.anti.AntiCheckFlowTest;
import com.m3839.sdk.common.CommonMananger;
import com.m3839.sdk.common.util.SharedDataUtil;
import com.m3839.sdk.login.HykbLogin;
import com.m3839.sdk.login.LoginManager2;
import com.m3839.sdk.login.bean.HykbUser;
import com.m3839.sdk.login.listener.HykbUserListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import hykbserver.HykbStandInServer;

/**
 * The user status check that a login starts, against the HYKB stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserStatusCheckTest {

    private Activity activity;
    /**
     * Failure codes from onLoginFailed; a copy-on-write list lets the waitFor lambdas read it
     * while codes are being added.
     */
    private final List<Integer> failures = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        HykbStandInServer.start(0);
        // Emptied so that statusChecks counts only this test's requests.
        HykbStandInServer.requests.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Without these resets a login or cached user state from an earlier test could satisfy or
        // break the waits below.
        CommonMananger.getInstance().setInitOk(false);
        LoginManager2.getInstance().reset();
        SharedDataUtil.clearCache(activity);
        HykbLogin.setUserListener(new HykbUserListener() {
            public void onLoginSucceed(HykbUser user) {
            }

            public void onSwitchUser(HykbUser user) {
            }

            public void onLoginFailed(int code, String msg) {
                failures.add(code);
            }
        });
    }

    /**
     * Gson's add replaces any existing "answer" member, so each call sets the route's whole reply.
     */
    private static void status(String answer) {
        HykbStandInServer.data().getAsJsonObject("routes").getAsJsonObject("/user/status")
                .add("answer", JsonParser.parseString(answer));
    }

    /**
     * Counts logged requests whose text contains the route path, including ones sent by the login
     * itself.
     */
    private static long statusChecks() {
        return HykbStandInServer.requests.stream().filter(r -> r.contains("/user/status")).count();
    }

    @Test
    public void aUserFailingVerificationIsLoggedOut() throws Exception {
        status("{\"code\":2001,\"msg\":\"用户校验失败\"}");
        AntiCheckFlowTest.login(activity);
        AntiCheckFlowTest.waitFor(() -> HykbLogin.getUser() == null);
        // Logging out must also clear the saved user state to the empty string, not just the
        // in-memory user.
        assertEquals("", SharedDataUtil.getUserState());
    }

    @Test
    public void aGameExitAnswerReportsExitAndElectionZeroSkipsTheCheck() throws Exception {
        status("{\"code\":100,\"msg\":\"ok\",\"data\":{\"status\":1}}");
        AntiCheckFlowTest.login(activity);
        AntiCheckFlowTest.waitFor(() -> failures.contains(2002));
        // Exactly one check: the login's own, sent before the 2002 failure arrived.
        assertEquals(1, statusChecks());

        CommonMananger.getInstance().setElection(0);
        HykbLogin.userStatusCheck(activity);
        // Runs any work the call posted to the main looper, so an unchanged count of 1 shows
        // election 0 skipped the request rather than delaying it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, statusChecks());
    }
}
