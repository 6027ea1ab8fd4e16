/*
 * Serves HTTP on a free loopback port for the download tests, answering from two static maps:
 * redirects first, then files, and otherwise 404. The server is created on the first start and
 * reused by later ones. Each start empties both maps and returns the base URL, so tests must add
 * their entries after calling it. await polls a condition while running the Robolectric main
 * looper, so callbacks posted to the UI thread run during the wait.
 */
package transfer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

/** The download tests' HTTP server on 127.0.0.1: files by path, and 302 redirects. */
public final class LocalServer {
    /**
     * The server's handler threads read these maps while tests write them, hence concurrent maps.
     */
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** A path's redirect target; "" redirects with no Location. */
    public static final Map<String, String> redirects = new ConcurrentHashMap<>();
    private static HttpServer server;

    /** The base URL, with nothing served yet. */
    public static synchronized String start() throws IOException {
        files.clear();
        redirects.clear();
        if (server == null) {
            // Port 0 lets the system choose a free port; url() reads the chosen one back from the
            // bound address.
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                // A path found in both maps is redirected, and its file is never served.
                String location = redirects.get(path);
                byte[] body = files.get(path);
                if (location != null) {
                    if (!location.isEmpty()) {
                        exchange.getResponseHeaders().add("Location", url() + location);
                    }
                    // Length -1 sends no body; when the target is "", the 302 goes out without a
                    // Location header.
                    exchange.sendResponseHeaders(302, -1);
                } else if (body == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    // The declared length matches the body, so the client receives exactly these
                    // bytes.
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                }
                // Closing ends the exchange; without it, the client would keep waiting for the
                // response to finish.
                exchange.close();
            });
            // A cached pool gives each concurrent request its own thread.
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        return url();
    }

    private static String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Runs the UI thread's posted work until done holds, for up to 30 seconds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each sleep, so one that is already true returns at once;
        // if it is still false on the 301st check, the assertion fails the test.
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(i < 300);
            Thread.sleep(100);
            // Running the posted work after each sleep lets callbacks made on the UI thread make
            // the condition true.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
