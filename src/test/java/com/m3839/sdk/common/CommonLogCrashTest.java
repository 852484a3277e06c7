/*
 * Robolectric tests for the SDK's daily log file, crash capture and log reporting, each run
 * against its own CommonTestServer. setUp must run before any SDK call: it points
 * ApiConfig.HOST_PROPERTY at that server, gives CommonMananger a context and turns logging on.
 * tearDown stops the server and clears the property, so the next test starts with a new port. The
 * tests call the SDK's static utilities, then use CommonTestServer.await to run the main looper
 * until the background work they started has finished.
 */
package com.m3839.sdk.common;

import static com.m3839.sdk.common.CommonTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.m3839.sdk.common.env.ApiConfig;
import com.m3839.sdk.common.env.ApiConfigDev;
import com.m3839.sdk.common.helper.LogReportHelper;
import com.m3839.sdk.common.util.CrashFileUtils;
import com.m3839.sdk.common.util.LogUtils;
import com.m3839.sdk.common.util.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommonLogCrashTest {
    private CommonTestServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new CommonTestServer();
        // Set before any SDK call, so the crash and log reports in these tests arrive in
        // server.requests.
        System.setProperty(ApiConfig.HOST_PROPERTY, server.host());
        app = RuntimeEnvironment.getApplication();
        CommonMananger.getInstance().setContext(app);
        // Every test starts with logging on; the log test switches it off and on again and depends
        // on this starting state.
        LogUtils.setLog(true);
    }

    @After
    public void tearDown() {
        // Stopped with no delay; the next setUp binds a new free port anyway.
        server.server.stop(0);
        System.clearProperty(ApiConfig.HOST_PROPERTY);
    }

    @Test
    public void logFileWrittenExportedAndCleared() throws Exception {
        // The same Date is passed to every read, export and clear below, so they all act on one
        // day's file.
        Date today = new Date();
        LogUtils.i("LogTag", "hello log");
        LogUtils.setLog(false);
        // Logged while logging is off, so it must not reach the file, as the assertFalse checks.
        LogUtils.e("LogTag", "not written");
        LogUtils.setLog(true);
        String text = LogUtils.getLogText(today);
        // (?s) lets the dot match across lines; an entry is expected as time, level/tag, message
        // and newline, e.g. 12:34:56 INFO/LogTag: hello log.
        assertTrue(text, text.matches("(?s).*\\d\\d:\\d\\d:\\d\\d INFO/LogTag: hello log\n.*"));
        assertFalse(text.contains("not written"));

        // The export must equal today's text byte for byte, under the same file name as
        // getLogFileName gives.
        LogUtils.exportLog(today);
        File exported = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                LogUtils.getLogFileName(app, today));
        assertEquals(text, new String(Files.readAllBytes(exported.toPath()), "UTF-8"));

        // Same directory and name pattern as real logs but with a long-past day, so clearExpired
        // must remove it and leave today's file intact.
        File old = new File(LogUtils.getLogDir(app), app.getPackageName() + "_anti_20000101.txt");
        assertTrue(old.createNewFile());
        LogUtils.clearExpired();
        // The removal does not happen inside the call, so the test polls until the file is gone.
        await(() -> !old.exists());
        assertEquals(text, LogUtils.getLogText(today));

        LogUtils.clearLogText(today);
        // Once cleared, reading the day gives an empty string.
        assertEquals("", LogUtils.getLogText(today));
    }

    @Test
    public void crashSavedChainedAndReportedOnce() throws Exception {
        // The process-wide default handler and the registered CrashHandler are saved so the
        // finally block can restore both for later tests.
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        CrashHandler registered = CrashHandler.instance;
        final Throwable[] chained = new Throwable[1];
        IllegalStateException crash = new IllegalStateException("boom crash");
        try {
            // As at the SDK's init: registered in front of the default handler.
            CrashHandler.instance = null;
            // Recording handler that CrashHandler must pass the crash on to after saving it.
            Thread.setDefaultUncaughtExceptionHandler((t, e) -> chained[0] = e);
            CrashHandler.init(app);
            Thread thread = new Thread(() -> {
                throw crash;
            });
            thread.start();
            // join returns only after the uncaught exception has gone through both handlers.
            thread.join();
            // assertSame proves the very same exception object reached the previous handler.
            assertSame(crash, chained[0]);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
            CrashHandler.instance = registered;
        }
        // The crash file's path is read back from preferences, and the file must hold the
        // exception message.
        String path = PreferencesUtils.getCrashFilePath(app);
        assertTrue(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8").contains("boom crash"));

        // The report goes out as a multipart POST to /sdkLog/ and then empties the stored path,
        // which is what await waits for.
        CrashFileUtils.reportCrashLog(app);
        await(() -> PreferencesUtils.getCrashFilePath(app).isEmpty());
        assertTrue(server.requests.get(0).startsWith("POST /sdkLog/ multipart/form-data"));
        assertTrue(server.bodies.get(0).contains("boom crash"));

        // With no stored path, a second report must send nothing; the sleep and idle give any
        // stray request time to arrive before the count is checked.
        CrashFileUtils.reportCrashLog(app);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, server.requests.size());
    }

    @Test
    public void reportLogCoolsDownPerActionWithEnvironmentUa() throws Exception {
        // One counter per call: calls 0 and 1 share the action cool-a, and call 2 uses cool-b.
        final int[] calls = new int[3];
        for (int i = 0; i < 3; i++) {
            final int n = i;
            Map<String, Object> params = new HashMap<>();
            params.put(LogReportHelper.ACTION, i < 2 ? "cool-a" : "cool-b");
            LogReportHelper.reportLog(params, new HashMap<>(), new CommonHttpTest.Rec() {
                @Override
                public void onResponseSuccess(String result) {
                    calls[n]++;
                }

                @Override
                public void onResponseError(int c, String m) {
                    calls[n]++;
                }
            });
        }
        // The first call of each action gets an answer; the extra sleep and idle then show that
        // the second cool-a call never reaches its callback.
        await(() -> calls[0] == 1 && calls[2] == 1);
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, calls[1]);

        Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", "sdk");
        // With the default ApiConfig, a space and Environment:ott; are appended to the existing
        // User-Agent.
        GlobalManager.getInstance().handlerApiHeader(headers);
        assertEquals("sdk Environment:ott;", headers.get("User-Agent"));
        // ApiConfigDev changes the tag to lct; with no existing User-Agent the header is just the
        // tag. finally restores the default config for later tests.
        GlobalManager.getInstance().apiConfig = new ApiConfigDev();
        try {
            headers.clear();
            GlobalManager.getInstance().handlerApiHeader(headers);
            assertEquals("Environment:lct;", headers.get("User-Agent"));
        } finally {
            GlobalManager.getInstance().apiConfig = new ApiConfig();
        }
    }
}
