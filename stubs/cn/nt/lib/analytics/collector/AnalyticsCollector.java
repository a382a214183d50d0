// Stand-in for the analytics collector server that ReportClient posts to (a server that can't be
// had): a small HTTP server on this machine that gives tokens and stores the reports it receives.
package cn.nt.lib.analytics.collector;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class AnalyticsCollector {
    private final HttpServer server;
    private final AtomicInteger nextZtid = new AtomicInteger(1);
    /** The bodies of the reports received, in order. */
    public final List<String> reports = new CopyOnWriteArrayList<>();

    /** Starts on the given port of this machine (0 picks a free one). */
    public AnalyticsCollector(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/sls/getToken", this::token);
        server.createContext("/Transfer/getSecret", this::token);
        server.createContext("/report/", this::report);
        server.start();
    }

    /** The base address ReportClient's setting takes. */
    public String url() {
        return "http://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void token(HttpExchange exchange) throws IOException {
        exchange.getRequestBody().readAllBytes();
        answer(exchange, "{\"code\":1,\"msg\":\"ok\",\"data\":{\"ztid\":\"" + nextZtid.getAndIncrement()
                + "\",\"secret_key\":\"" + UUID.randomUUID() + "\",\"exp_time\":3600}}");
    }

    private void report(HttpExchange exchange) throws IOException {
        reports.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        answer(exchange, "{\"code\":1,\"msg\":\"stored " + reports.size() + "\"}");
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
