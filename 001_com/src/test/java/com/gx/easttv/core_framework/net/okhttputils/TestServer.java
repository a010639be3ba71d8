/*
 * Runs a JDK com.sun.net.httpserver server on the loopback address, on a port the system picks.
 * One handler on "/" answers every path with the current status and body, and logs each request as
 * "METHOD URI BODY". Tests set the reply with reply() before sending, build addresses with url(),
 * and then call await(). await() pumps Robolectric's main looper so that posted callbacks run on
 * the test thread. The fields are volatile or copy-on-write because the server's handler thread
 * and the test thread both use them.
 */
package com.gx.easttv.core_framework.net.okhttputils;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * A local HTTP server for the tests: it answers every path with the status and body set, and keeps
 * each request's method, query and body.
 */
public class TestServer {
    public final List<String> requests = new CopyOnWriteArrayList<>();
    public volatile int status = 200;
    public volatile byte[] body = new byte[0];
    private final HttpServer server;

    public TestServer() throws IOException {
        // Port 0 lets the system choose a free port for each instance, and backlog 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The request body is read fully before the answer is sent, so the logged text is
            // complete.
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            try (InputStream stream = exchange.getRequestBody()) {
                byte[] buffer = new byte[4096];
                int n;
                while ((n = stream.read(buffer)) != -1) {
                    in.write(buffer, 0, n);
                }
            }
            // For example, a GET of /list?page=2 with an empty body is logged as "GET /list?page=2
            // " with a trailing space, which the tests match exactly.
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + new String(in.toByteArray(), StandardCharsets.UTF_8));
            // The length is the body's byte count. For an empty body that is 0, which HttpServer
            // treats as a chunked response.
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public void reply(int status, String body) {
        this.status = status;
        // The body is encoded to UTF-8 once here, and the handler sends these bytes unchanged.
        this.body = body.getBytes(StandardCharsets.UTF_8);
    }

    public String url(String path) {
        // The port is read from the bound address because it was chosen by the system.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        // A delay of 0 stops the server without waiting for exchanges in progress.
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, for at most five seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // The deadline is five seconds from now; past it the wait fails with an AssertionError.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // This runs everything queued on the main looper so far, and the sleep gives the
            // network thread time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
