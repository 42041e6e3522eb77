// Stand-in for the analytics service's servers (the maker's servers cannot be had): a small local
// HTTP server on the JDK's com.sun.net.httpserver, answering the URLs AppLogLevel builds from
// AppConfig.host. Activation records the header it gets; config answers the JSON config it was
// started with, echoing the request's magic_tag; ab config answers
// {"message":"success","data": <its ab config>}; events stores each body it receives and lists them
// all on GET. Run: java stubs/com/drarelin/applog/server/AnalyticsServer.java PORT [CONFIG [AB_CONFIG]]
package com.drarelin.applog.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AnalyticsServer {
    private static final Pattern MAGIC_TAG = Pattern.compile("\"magic_tag\"\\s*:\\s*\"([^\"]*)\"");
    private static final String SUCCESS = "{\"message\":\"success\"}";

    private final HttpServer server;
    /** The bodies (headers) the activation URL received. */
    public final List<String> activations = new CopyOnWriteArrayList<>();
    /** The bodies the events URL received. */
    public final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Starts answering on 127.0.0.1:port (0 takes a free port) with config and abConfig, each the
     * text of a JSON object.
     */
    public AnalyticsServer(int port, String config, String abConfig) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/applog/activate", exchange -> {
            activations.add(body(exchange));
            answer(exchange, SUCCESS);
        });
        server.createContext("/applog/config", exchange -> {
            Matcher tag = MAGIC_TAG.matcher(body(exchange));
            answer(exchange, "{\"magic_tag\":\"" + (tag.find() ? tag.group(1) : "") + "\",\"config\":" + config + "}");
        });
        server.createContext("/applog/abconfig", exchange -> {
            body(exchange);
            answer(exchange, "{\"message\":\"success\",\"data\":" + abConfig + "}");
        });
        server.createContext("/applog/events", exchange -> {
            if ("POST".equals(exchange.getRequestMethod())) {
                events.add(body(exchange));
                answer(exchange, SUCCESS);
            } else {
                answer(exchange, "[" + String.join(",", events) + "]");
            }
        });
        server.start();
    }

    /** What AppConfig.host is set to so the library talks to this server. */
    public String getHost() {
        return "127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return body.toString("UTF-8");
    }

    private static void answer(HttpExchange exchange, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        AnalyticsServer server = new AnalyticsServer(Integer.parseInt(args[0]),
                args.length > 1 ? args[1] : "{}", args.length > 2 ? args[2] : "{}");
        System.out.println("Analytics server up; set AppConfig.host = \"" + server.getHost() + "\"");
    }
}
