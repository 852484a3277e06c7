/*
 * Checks that log lines go to a file that replaces the previous run's content. It also checks that
 * uploading posts the file as multipart form data to a local HTTP server named by the upload URL
 * property.
 */
package com.elrodex.gwcn.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    /**
     * Server threads add to this queue and the test thread polls it, so the hand-off needs a
     * blocking, thread-safe queue.
     */
    private final BlockingQueue<String> received = new LinkedBlockingQueue<>();
    private HttpServer server;

    @BeforeClass
    public static void localCrashServer() {
        System.setProperty("gwcn.bugly.url", "http://127.0.0.1:9/");
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the URL.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/log", ex -> {
            // Stores the Content-Type header, a newline, then the UTF-8 body, all as one entry.
            received.add(ex.getRequestHeaders().getFirst("Content-Type") + "\n"
                    + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the 200 with no response body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        System.setProperty("gwcn.upload.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/log");
    }

    @After
    public void tearDown() {
        server.stop(0);
        // Clearing the property keeps later tests from posting to the stopped server.
        System.clearProperty("gwcn.upload.url");
    }

    @Test
    public void logLinesReplaceTheLastRunsFileAndUploadAsMultipart() throws Exception {
        // The path is fixed when FileManager loads, i.e. under the cache dir of the first test in this JVM that used it.
        Field path = FileManager.class.getDeclaredField("logFilePath");
        // logFilePath is private and static, so it is read here by reflection.
        path.setAccessible(true);
        File log = new File((String) path.get(null));
        assertTrue(log.getPath(), log.getPath().endsWith("-cache" + File.separator + "ETGoLog.txt"));
        // Content from an earlier run; the check below shows that the next writes drop it.
        Files.write(log.toPath(), "last run\n".getBytes(StandardCharsets.UTF_8));

        FileManager.writeLogToFile("onPause", false);
        FileManager.writeLogToFile("onResume", false);
        FileManager.writeLogToFile("触摸 x=1", false);
        assertEquals("onPause\nonResume\n触摸 x=1\n", new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8));

        LogManager.getInstance().uploadLog(new File[]{log});
        // The upload runs off the test thread, so this waits up to 10 seconds, and null means no
        // request arrived.
        String request = received.poll(10, TimeUnit.SECONDS);
        assertNotNull(request);
        assertTrue(request, request.startsWith("multipart/form-data; boundary="));
        assertTrue(request, request.contains("name=\"file\"; filename=\"ETGoLog.txt\""));
        assertTrue(request, request.contains("onPause\nonResume\n触摸 x=1\n"));
    }
}
