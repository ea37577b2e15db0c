/*
 * Exercises MyAPICallingClass and MyFirebaseMessagingService.getBitmapfromUrl against one JDK
 * HttpServer on a free loopback port, shared by the whole class. Each test first calls answer to
 * set the status and body that every later request gets. The handler stores the method and body it
 * received in received, so assertions can read what the client sent and which Outcome callback got
 * the reply. Results are asserted as soon as the calls return, so the tests need getResponse and
 * downloadFile to deliver their callback before returning.
 */
package com.cytario.elpasocitizenesd;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

/**
 * Picture fetch, requests and downloads against a local HTTP server that answers with the status
 * and body each test sets.
 */
@RunWith(RobolectricTestRunner.class)
public class MyAPICallingClassTest {

    private static HttpServer server;
    /**
     * status and answer are set on the test thread and read on the server's handler thread, so
     * volatile makes the latest pair visible there. They keep the previous test's values until
     * answer is called again.
     */
    private static volatile int status;
    private static volatile byte[] answer;
    /**
     * Holds the method, a space, then the body as UTF-8. A GET with no body gives "GET ", and only
     * the latest request is kept.
     */
    private static volatile String received;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 asks the system for a free port, and url reads the real one back from the server
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            received = exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // The exact body length is sent. An empty answer would pass 0, which this API treats
            // as chunked encoding, not as no body.
            exchange.sendResponseHeaders(status, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        // stop(0) closes at once without waiting for open exchanges.
        server.stop(0);
    }

    private static String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static void answer(int code, byte[] body) {
        status = code;
        answer = body;
    }

    private static void answer(int code, String body) {
        answer(code, body.getBytes(StandardCharsets.UTF_8));
    }

    /** Keeps what reached each callback. */
    private static class Outcome implements MyAPICallingClassListener {
        /**
         * Each field stays null until its callback fires. Tests assert that the unused one is
         * still null to show only one path ran.
         */
        JSONObject response;
        JSONObject error;

        @Override
        public void onResponse(JSONObject response) {
            this.response = response;
        }

        @Override
        public void onError(JSONObject response) {
            error = response;
        }
    }

    @Test
    public void getJsonAnswerReachesOnResponse() throws Exception {
        answer(200, "{\"ward\":\"3\"}");
        MyAPICallingClass call = new MyAPICallingClass(url("/pickup"));
        call.addHeaders("Accept", "application/json");
        Outcome outcome = new Outcome();
        call.getResponse(outcome);
        // A GET sends no body, so the recorded text ends with the space after the method.
        assertEquals("GET ", received);
        assertEquals("3", outcome.response.getString("ward"));
        assertNull(outcome.error);
    }

    @Test
    public void postAndPutSendTheirBodies() throws Exception {
        answer(200, "{}");
        MyAPICallingClass form = new MyAPICallingClass(url("/form"), MyAPICallingClass.MyAPICallingClassMethodPOST);
        HashMap<String, String> params = new HashMap<>();
        params.put("street", "Main St");
        form.setPostParams(params);
        form.getResponse(new Outcome());
        // The form map is URL-encoded, so the space in Main St arrives as a plus sign.
        assertEquals("POST street=Main+St", received);

        // A JSONObject body is sent as its JSON text.
        new MyAPICallingClass(url("/json"), MyAPICallingClass.MyAPICallingClassMethodPOST,
                new JSONObject("{\"ward\":3}")).getResponse(new Outcome());
        assertEquals("POST {\"ward\":3}", received);

        Outcome outcome = new Outcome();
        new MyAPICallingClass(url("/json"), MyAPICallingClass.MyAPICallingClassMethodPUT,
                new JSONArray("[1,2]")).getResponse(outcome);
        assertEquals("PUT [1,2]", received);
        // The {} reply parses to an object with no keys, so onResponse gets length 0 rather than
        // null.
        assertEquals(0, outcome.response.length());
    }

    @Test
    public void errorStatusBodyReachesOnError() throws Exception {
        // With a 422 status and a JSON body, the parsed body itself must reach onError.
        answer(422, "{\"message\":\"bad ward\"}");
        Outcome outcome = new Outcome();
        new MyAPICallingClass(url("/pickup")).getResponse(outcome);
        assertEquals("bad ward", outcome.error.getString("message"));
        assertNull(outcome.response);
    }

    @Test
    public void downloadSavesTheBodyBeforeOnResponse() throws Exception {
        // The bytes need not form a real PDF, since they are only compared byte for byte.
        byte[] pdf = "%PDF-1.4 schedule".getBytes(StandardCharsets.UTF_8);
        answer(200, pdf);
        File file = new File(folder.getRoot(), "schedule.pdf");
        byte[][] seen = new byte[1][];
        // The override reads the file inside onResponse, so it passes only if the file is fully
        // written before that callback.
        new MyAPICallingClass(url("/schedule.pdf")).downloadFile(new Outcome() {
            @Override
            public void onResponse(JSONObject response) {
                super.onResponse(response);
                try {
                    seen[0] = Files.readAllBytes(file.toPath());
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }, file.getPath());
        assertArrayEquals(pdf, seen[0]);

        // For downloadFile, a 202 with a JSON body counts as failure. onError gets the body's
        // fields plus statuscode "202" and success "false".
        answer(202, "{\"queued\":\"yes\"}");
        Outcome outcome = new Outcome();
        new MyAPICallingClass(url("/schedule.pdf")).downloadFile(outcome, new File(folder.getRoot(), "later.pdf").getPath());
        assertEquals("202", outcome.error.getString("statuscode"));
        assertEquals("false", outcome.error.getString("success"));
        assertEquals("yes", outcome.error.getString("queued"));

        answer(200, pdf);
        File posted = new File(folder.getRoot(), "posted.pdf");
        // A POST with a JSON body also works for downloads: the body is sent and the reply is
        // still saved to the given path.
        new MyAPICallingClass(url("/schedule.pdf"), MyAPICallingClass.MyAPICallingClassMethodPOST,
                new JSONObject("{\"ward\":3}")).downloadFile(new Outcome(), posted.getPath());
        assertEquals("POST {\"ward\":3}", received);
        assertArrayEquals(pdf, Files.readAllBytes(posted.toPath()));
    }

    @Test
    public void downloadWithoutConnectionReachesOnError() throws Exception {
        int port;
        // Binding port 0 and closing the socket at once gives a loopback port that is very likely
        // unused, so the connection is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = closed.getLocalPort();
        }
        Outcome outcome = new Outcome();
        new MyAPICallingClass("http://127.0.0.1:" + port + "/schedule.pdf")
                .downloadFile(outcome, new File(folder.getRoot(), "none.pdf").getPath());
        // The refused connection must come back as a JSON error with success "false", not as an
        // exception out of downloadFile.
        assertEquals("false", outcome.error.getString("success"));
        assertNull(outcome.response);
    }

    @Test
    public void bitmapFromUrlGivesTheImageOrNull() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Serves the app's own 24x24 PNG icon from the source tree. The path is relative to the
        // directory the tests run in.
        answer(200, Files.readAllBytes(Paths.get("src/main/res/mipmap/iconsmall.png")));
        Bitmap bitmap = service.getBitmapfromUrl(url("/icon.png"));
        assertEquals(24, bitmap.getWidth());
        assertEquals(24, bitmap.getHeight());

        // A 404 gives null rather than a Bitmap or an exception.
        answer(404, "{}");
        assertNull(service.getBitmapfromUrl(url("/missing.png")));
    }
}
