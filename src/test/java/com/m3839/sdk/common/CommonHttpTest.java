/*
 * Tests HttpManager, FileDownloadProcessor and the multipart upload of NoopHttpManager against
 * CommonTestServer, which records each request line and body. Rec is the listener used throughout:
 * it stores whichever callback fires and whether that callback ran on the main looper, and await
 * polls until one of its fields is set. The cases cover GET and form or JSON POST encoding, HTTP
 * errors, a listener that throws, a refused connection, download success or 404, and multipart
 * fields with a file.
 */
package com.m3839.sdk.common;

import static com.m3839.sdk.common.CommonTestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.m3839.sdk.common.file.FileDownloadProcessor;
import com.m3839.sdk.common.file.IFileProcessor;
import com.m3839.sdk.common.http.bean.HttpResponse;
import com.m3839.sdk.common.http.listener.OnHttpRequestListener;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CommonHttpTest {
    private CommonTestServer server;

    /**
     * Fields are volatile because callbacks set them while the test polls them through await; code
     * stays null until onResponseError runs.
     */
    static class Rec implements OnHttpRequestListener {
        volatile String body;
        volatile Integer code;
        volatile String msg;
        volatile boolean onMain;
        boolean throwOnSuccess;

        @Override
        public void onResponseSuccess(String result) throws Exception {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            body = result;
            // Throws after storing the body, to show that HttpManager turns a listener failure
            // into onResponseError.
            if (throwOnSuccess) throw new JSONException("bad json");
        }

        @Override
        public void onResponseError(int c, String m) {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            msg = m;
            code = c;
        }
    }

    @Before
    public void setUp() throws Exception {
        server = new CommonTestServer();
    }

    @After
    public void tearDown() {
        server.server.stop(0);
    }

    @Test
    public void getAndPostReachListenerOnMainThread() throws Exception {
        // A LinkedHashMap keeps a before b in the encoded query and body.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("a", "1 2");
        params.put("b", "汉");
        Map<String, String> headers = new HashMap<>();
        headers.put("X-T", "v");
        Rec get = new Rec();
        HttpManager.getInstance().requestGet(server.host() + "/ok", params, headers, get);
        await(() -> get.body != null);
        assertTrue(get.onMain);
        assertEquals("{\"path\":\"/ok\"}", get.body);
        // The space becomes + and 汉 becomes its three UTF-8 bytes, percent-encoded.
        assertEquals("GET /ok?a=1+2&b=%E6%B1%89 null v", server.requests.get(0));

        Rec post = new Rec();
        HttpManager.getInstance().requestPost(server.host() + "/fail", params, post);
        await(() -> post.code != null);
        assertTrue(post.onMain);
        // A non-2xx status reaches onResponseError with the status code and its reason phrase as
        // the message.
        assertEquals(500, (int) post.code);
        assertEquals("Internal Server Error", post.msg);
        // Index 1 because the server's lists keep every request this instance has received, and
        // the GET came first.
        assertEquals("a=1+2&b=%E6%B1%89", server.bodies.get(1));
        assertTrue(server.requests.get(1).startsWith("POST /fail application/x-www-form-urlencoded"));
    }

    @Test
    public void jsonPostAndFailuresReachErrorCallback() throws Exception {
        JSONObject json = new JSONObject().put("k", "值");
        Rec ok = new Rec();
        HttpManager.getInstance().requestPost(server.host() + "/json", json, ok);
        await(() -> ok.body != null);
        // The JSON object is sent as its toString text with a JSON content type.
        assertEquals(json.toString(), server.bodies.get(0));
        assertTrue(server.requests.get(0).contains("application/json"));

        Rec fail = new Rec();
        HttpManager.getInstance().requestPost(server.host() + "/fail", json, fail);
        await(() -> fail.code != null);
        assertEquals(500, (int) fail.code);

        // The listener's own failure while handling a 200 comes back as an error.
        Rec throwing = new Rec();
        throwing.throwOnSuccess = true;
        HttpManager.getInstance().requestGet(server.host() + "/ok", null, throwing);
        await(() -> throwing.code != null);
        // The listener's exception message becomes the error message, with code CODE_EXCEPTION.
        assertEquals(HttpResponse.CODE_EXCEPTION, (int) throwing.code);
        assertEquals("bad json", throwing.msg);

        int closedPort;
        // Binds a free port and closes it at once, so a connection to it should be refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Rec refused = new Rec();
        HttpManager.getInstance().requestGet("http://127.0.0.1:" + closedPort + "/x", null, refused);
        await(() -> refused.code != null);
        assertTrue(refused.onMain);
        // A connection failure reports CODE_EXCEPTION, also on the main thread.
        assertEquals(HttpResponse.CODE_EXCEPTION, (int) refused.code);
    }

    @Test
    public void downloadSavesFileOrReportsStatus() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        final File[] saved = new File[1];
        final int[] failure = new int[1];
        IFileProcessor.FileProcessListener listener = new IFileProcessor.FileProcessListener() {
            @Override
            public void onSuccess(File file) {
                saved[0] = file;
            }

            @Override
            public void onFailure(int code, String msg) {
                failure[0] = code;
            }
        };
        FileDownloadProcessor ok = new FileDownloadProcessor();
        // Fields are set directly before start; the dl subdirectory does not need to exist
        // beforehand.
        ok.fileUrl = server.host() + "/file.txt";
        ok.filePath = new File(dir, "dl/file.txt").getPath();
        ok.listener = listener;
        ok.start();
        await(() -> saved[0] != null);
        // The server answers each path with a small JSON naming it, which becomes the saved file's
        // content.
        assertEquals("{\"path\":\"/file.txt\"}", new String(Files.readAllBytes(saved[0].toPath()), "UTF-8"));

        FileDownloadProcessor missing = new FileDownloadProcessor();
        missing.fileUrl = server.host() + "/missing.txt";
        missing.filePath = new File(dir, "dl/missing.txt").getPath();
        missing.listener = listener;
        missing.start();
        // Waiting on a nonzero code works because a failure reports the HTTP status, here 404.
        await(() -> failure[0] != 0);
        assertEquals(404, failure[0]);
        // No file is left behind for a failed download.
        assertTrue(!new File(missing.filePath).exists());
    }

    @Test
    public void uploadSendsFieldsAndFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "up.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("file-content".getBytes("UTF-8"));
        }
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("gameId", "g1");
        params.put("file", file);
        Rec rec = new Rec();
        // The adapter passes the upload's outcome to the same Rec listener.
        new NoopHttpManager().requestBasePost(server.host() + "/up", params, null, new PostListenerAdapter(rec));
        await(() -> rec.body != null);
        String body = server.bodies.get(0);
        assertTrue(server.requests.get(0).contains("multipart/form-data; boundary=" + NoopHttpManager.BOUNDARY));
        // String values become text/plain parts in UTF-8.
        assertTrue(body.contains("name=\"gameId\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\ng1\r\n"));
        // A File value becomes an octet-stream part named after the file, carrying its bytes.
        assertTrue(body.contains("name=\"file\"; filename=\"up.txt\"\r\nContent-Type: application/octet-stream\r\n\r\nfile-content\r\n"));
        // The body ends with the closing boundary line.
        assertTrue(body.endsWith("--" + NoopHttpManager.BOUNDARY + "--\r\n"));
    }
}
