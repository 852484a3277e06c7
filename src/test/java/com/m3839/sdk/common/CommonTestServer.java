/*
 * A JDK HttpServer on a free loopback port that records each request and answers with a small JSON
 * body, plus a helper that keeps running the Robolectric main looper until a condition holds.
 * Tests point the SDK at host() and afterwards read requests and bodies. The server thread fills
 * these lists while the test thread reads them.
 */
package com.m3839.sdk.common;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Local HTTP listener for the common tests: /fail* answers 500, /missing* 404, else 200 {"path":..}. */
final class CommonTestServer {
    final HttpServer server;
    /** "METHOD uri content-type X-T" per request, and the request bodies. */
    final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Copy-on-write lists, because the handler thread appends to them while test threads iterate.
     */
    final List<String> bodies = new CopyOnWriteArrayList<>();

    CommonTestServer() throws IOException {
        // Port 0 lets the system choose a free port, which host() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // The body is recorded before the request line, so when a request is visible at some
            // index, its body is already at that index.
            bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI() + " "
                    + ex.getRequestHeaders().getFirst("Content-Type") + " " + ex.getRequestHeaders().getFirst("X-T"));
            String path = ex.getRequestURI().getPath();
            // For example, /failed gives 500, /missing/x gives 404 and /sdkLog/ gives 200.
            int code = path.startsWith("/fail") ? 500 : path.startsWith("/missing") ? 404 : 200;
            byte[] out = ("{\"path\":\"" + path + "\"}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
    }

    String host() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Idles the looper and sleeps 20 ms on each pass so posted callbacks can run; after the
        // deadline it idles once more and fails with "timed out" if the condition is still false.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
