// Stand-in for the citizen portal's push subscriber registration (no such server can be had here).
package portal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

import org.json.JSONObject;

/**
 * HTTPS server on 127.0.0.1:443 with the JVM's default SSLContext, whose key store
 * (javax.net.ssl.keyStore) holds the certificate for portal.example and qa.example. A form POST
 * to a path ending in register_pn_subscriber.htm registers a subscriber; any other request is 404.
 */
public class PortalStub {

    private static final String[] FIELDS = {"user_id", "device_type", "device_token"};

    /** One subscriber: the path it was posted to and its form fields. */
    public static class Subscriber {
        public final String path;
        public final Map<String, String> fields;

        Subscriber(String path, Map<String, String> fields) {
            this.path = path;
            this.fields = fields;
        }
    }

    public final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();
    private final HttpsServer server;

    public PortalStub() throws Exception {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> answer = new LinkedHashMap<>();
        int status;
        if (!exchange.getRequestMethod().equals("POST") || !path.endsWith("register_pn_subscriber.htm")) {
            status = 404;
            answer.put("success", "false");
            answer.put("message", "No such page: " + path);
        } else {
            Map<String, String> fields = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String missing = null;
            for (String field : FIELDS) {
                if (fields.get(field) == null || fields.get(field).isEmpty()) {
                    missing = field;
                    break;
                }
            }
            if (missing != null) {
                status = 400;
                answer.put("success", "false");
                answer.put("message", "Missing field: " + missing);
            } else {
                subscribers.add(new Subscriber(path, fields));
                status = 200;
                answer.put("success", "true");
                answer.put("message", "Subscriber registered");
                answer.putAll(fields);
            }
        }
        byte[] body = new JSONObject(answer).toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parseForm(String form) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
