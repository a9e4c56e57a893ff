package testsupport;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

/**
 * A JSON server on 127.0.0.1 for the tests: each path answers the document the test put there, others 404.
 * The REST clients read their address once per JVM (a static field), so every server of one app listens on
 * the same port: the first one picks a free port and writes its address into the system property the app
 * reads (safina.api, excaf.api); later ones bind that port again. Close each server after its test.
 */
public final class JsonServer implements AutoCloseable {
    private final HttpServer server;
    private final Map<String, String> documents = new ConcurrentHashMap<>();
    public final Map<String, Integer> hits = new ConcurrentHashMap<>();
    private volatile CountDownLatch held = new CountDownLatch(0);

    public JsonServer(String property) throws IOException {
        String address = System.getProperty(property);
        int port = address == null ? 0 : Integer.parseInt(address.substring(address.lastIndexOf(':') + 1));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        if (address == null) System.setProperty(property, url());
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            hits.merge(path, 1, Integer::sum);
            try {
                held.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            String body = documents.get(path);
            byte[] bytes = (body == null ? "{}" : body).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public JsonServer put(String path, String json) {
        documents.put(path, json);
        return this;
    }

    /** Holds every answer back until release(), so that a test can close or pause a screen first. */
    public void hold() {
        held = new CountDownLatch(1);
    }

    public void release() {
        held.countDown();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        release();
        server.stop(0);
    }
}
