/*
 * Stand-in for the three servers the app talks to, which can't be had here: the ad-check server
 * (http://adcheck.example/addandroid/checkadd.php), the push server (PushUtils.Serverurl,
 * http://push.example/push/) and the analytics log server (AnalyticsClient.registerUrl and logUrl).
 * One HTTP server on this machine serves all three. The first two are reached through the JVM's
 * proxy setting (http.proxyHost, http.proxyPort), which point() sets; the analytics URLs are
 * https in the code, so the start and the tests point those two static fields here.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class LocalServer {

    /** What the ad check answers: "0" or "1" (system property standin.adcheck, default "1"). */
    public volatile String adCheckAnswer = System.getProperty("standin.adcheck", "1");

    /** Registration ids the push server holds, in the order they came. */
    public final List<String> pushRegistrations = Collections.synchronizedList(new ArrayList<String>());

    /** Status reports the push server received, as form fields. */
    public final List<Map<String, String>> pushReports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** Folder the push server serves notification images from. */
    public volatile File imageFolder = new File("stubs/standin/push-images");

    /** JSON bodies the analytics server received at /intf/a/1/new and /intf/a/1/log. */
    public final List<String> analyticsRegistrations = Collections.synchronizedList(new ArrayList<String>());
    public final List<String> analyticsLogs = Collections.synchronizedList(new ArrayList<String>());

    /** HTTP status and "success" value of the analytics log answers. */
    public volatile int logStatus = 200;
    public volatile boolean logSuccess = true;

    private final HttpServer server;

    public LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/addandroid/checkadd.php", exchange -> answer(exchange, 200, adCheckAnswer));
        server.createContext("/push/register", exchange -> {
            Map<String, String> fields = form(exchange);
            pushRegistrations.add(fields.get("regId"));
            answer(exchange, 200, "OK");
        });
        server.createContext("/push/status", exchange -> {
            pushReports.add(form(exchange));
            answer(exchange, 200, "OK");
        });
        server.createContext("/push/", exchange -> {
            File image = new File(imageFolder, exchange.getRequestURI().getPath().substring("/push/".length()));
            if (image.isFile()) {
                byte[] bytes = Files.readAllBytes(image.toPath());
                exchange.getResponseHeaders().set("Content-Type", "image/png");
                exchange.sendResponseHeaders(200, bytes.length);
                try (OutputStream os = exchange.getResponseBody()) {
                    os.write(bytes);
                }
            } else {
                answer(exchange, 404, "not found");
            }
        });
        server.createContext("/intf/a/1/new", exchange -> {
            analyticsRegistrations.add(body(exchange));
            answer(exchange, 200, "{\"success\":true,\"userId\":\"user-" + analyticsRegistrations.size() + "\"}");
        });
        server.createContext("/intf/a/1/log", exchange -> {
            analyticsLogs.add(body(exchange));
            answer(exchange, logStatus, "{\"success\":" + logSuccess + "}");
        });
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The analytics server's base, for AnalyticsClient.registerUrl and logUrl. */
    public String analyticsBase() {
        return "http://localhost:" + port() + "/intf/a/1/";
    }

    /** Sends the JVM's plain-http requests (ad check, push server) to this server. */
    public void point() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public void stop() {
        server.stop(0);
    }

    private static String body(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toString(StandardCharsets.UTF_8);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String pair : body(exchange).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static void answer(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
