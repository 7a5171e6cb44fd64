// Stand-in for the app's backend: a tiny HTTP proxy-style server that answers
// every request from data files stored under <dataRoot>/<host><path>.
package stubbackend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubBackend {
    private final HttpServer server;
    private final ExecutorService pool;
    private final Path root;

    private StubBackend(HttpServer server, ExecutorService pool, Path root) {
        this.server = server;
        this.pool = pool;
        this.root = root;
    }

    public static StubBackend start(Path dataRoot, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-backend");
            t.setDaemon(true);
            return t;
        });
        StubBackend backend = new StubBackend(server, pool, dataRoot.toAbsolutePath().normalize());
        server.createContext("/", backend::handle);
        server.setExecutor(pool);
        // The dispatcher thread inherits daemon status from the thread that starts it.
        Thread starter = new Thread(server::start, "stub-backend-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return backend;
    }

    public static Path defaultData() {
        return Paths.get("stubs/backend/data");
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = ex.getRequestURI().getHost();
            if (host != null) host = host.replaceFirst(":\\d+$", "");
            String path = ex.getRequestURI().getPath();
            Path file = (host == null || path == null || path.contains("..") || host.contains(".."))
                    ? null : root.resolve(host + path).normalize();
            if (file == null || !file.startsWith(root) || !Files.isRegularFile(file)) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file);
            ex.getResponseHeaders().set("Content-Type", contentType(file.toString()));
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static String contentType(String name) {
        if (name.endsWith(".php")) return "application/json; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".jpg")) return "image/jpeg";
        return "application/octet-stream";
    }
}
