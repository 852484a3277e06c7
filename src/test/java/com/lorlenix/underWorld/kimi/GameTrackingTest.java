/*
 * Tests the game tracking path against a local HTTP server. setUp starts a server that queues the
 * body of each request to /sync, then builds SDKMainActivity. The test sends events through
 * GameTracking and reads the records back in the order they arrive. It checks which calls become
 * records, that the account id from setAccountId appears only on later records, and that each
 * record carries the app id and the device id from BuglyManager.
 */
package com.lorlenix.underWorld.kimi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.elrodex.gwcn.SDKMainActivity;
import com.elrodex.gwcn.core.BuglyManager;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GameTrackingTest {
    /**
     * The server's handler thread fills this queue and the test thread drains it, so a concurrent
     * blocking queue is used; poll waits for the next body.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private HttpServer server;

    @BeforeClass
    public static void localCrashServer() {
        // Set once before any test in the class, so the property is already in place when
        // SDKMainActivity is built in setUp.
        System.setProperty("gwcn.bugly.url", "http://127.0.0.1:9/");
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port; the test reads it back through
        // getAddress().getPort() to build the /sync URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/sync", ex -> {
            received.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the 200 status with no response body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        Robolectric.buildActivity(SDKMainActivity.class).setup();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void gameCallsBecomeRecordsOnTheDataServer() throws Exception {
        GameTracking.eventTrackInit("app-1", "http://127.0.0.1:" + server.getAddress().getPort() + "/sync");
        GameTracking.eventTrack("level_up", "{\"level\":3}");
        GameTracking.eventTrack("setAccountId", "{\"account\":\"u42\"}");
        // Neither this call with invalid JSON nor the later setAccountId without an account key
        // appears in the expected names, and u42 stays the account id for user_set and battle_end.
        GameTracking.eventTrack("broken", "{not json");
        GameTracking.eventTrack("user_set", "{\"vip\":1}");
        GameTracking.eventTrack("setAccountId", "{\"name\":\"x\"}");
        GameTracking.eventTrack("battle_end", "{}");

        List<JSONObject> records = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Collects bodies until battle_end arrives; each poll waits up to 10 seconds and returns
        // null on timeout, which fails with the names gathered so far.
        while (!names.contains("battle_end")) {
            String body = received.poll(10, TimeUnit.SECONDS);
            assertNotNull("records so far: " + names, body);
            JSONObject record = new JSONObject(body);
            records.add(record);
            // Event records carry #event_name; records without it, such as user_set, are named by
            // their #type.
            names.add(record.optString("#event_name", record.getString("#type")));
        }
        // The three SDK records come before the game's events, so level_up, user_set and
        // battle_end sit at positions 3, 4 and 5 below.
        assertEquals(List.of("ta_app_install", "ta_app_start", "device_activiate", "level_up", "user_set", "battle_end"), names);
        JSONObject level = records.get(3), userSet = records.get(4), end = records.get(5);
        assertEquals(3, level.getJSONObject("properties").getInt("level"));
        assertFalse(level.has("#account_id"));
        assertEquals("u42", userSet.getString("#account_id"));
        assertEquals(1, userSet.getJSONObject("properties").getInt("vip"));
        assertEquals("u42", end.getString("#account_id"));
        for (JSONObject record : records) {
            assertEquals("app-1", record.getString("#app_id"));
            assertEquals(BuglyManager.getDeviceId(), record.getString("#distinct_id"));
        }
    }
}
