/*
 * Checks that app start sets Bugly up with one device id, reported alike by BuglyManager and
 * CrashReport, and that setUserId reaches CrashReport.
 */
package com.elrodex.gwcn.manager;

import static org.junit.Assert.assertEquals;

import com.elrodex.gwcn.core.BuglyManager;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReportingTest {

    @BeforeClass
    public static void localCrashServer() {
        // Points Bugly at port 9 on loopback before any test, so reports go to a local address.
        System.setProperty("gwcn.bugly.url", "http://127.0.0.1:9/");
    }

    @Test
    public void launchStartsBuglyWithTheInstallIdAndLoginNamesTheUser() {
        // The launch (MainApplication.onCreate) has already run BuglyManager.init.
        String deviceId = BuglyManager.getDeviceId();
        assertEquals(deviceId, CrashReport.getDeviceID(RuntimeEnvironment.getApplication()));
        // A second call returns the same id.
        assertEquals(deviceId, BuglyManager.getDeviceId());

        BuglyManager.setUserId("u42");
        assertEquals("u42", CrashReport.getUserId());
    }
}
