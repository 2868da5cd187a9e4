/*
 * A test HTTP origin on a free local port, plus client helpers used by the proxy tests. The server
 * handles each request on a pooled thread, counts hits and records the last Range and Referer
 * headers for tests to inspect. It answers with a 200 full body, a 206 byte range, or a 404. The
 * static helpers register a proxy session, open and read connections, and poll the main looper
 * until a condition holds.
 */
package com.vivo.popcorn;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vivo.popcorn.base.Utils;
import com.vivo.popcorn.proxy.ProxyCacheServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The tests' HTTP origin on 127.0.0.1: serves random bytes and honours Range, except under
 * /norange; /slow sends 16 kB every 20 ms; /missing answers 404. Plus the client side helpers.
 */
class Origin implements AutoCloseable {
    /**
     * Seeding Random with the size makes the same size give the same bytes on every run.
     */
    final byte[] data;
    final AtomicInteger hits = new AtomicInteger();
    /**
     * Written on server threads and read by the test thread, hence volatile; each holds the header
     * of the most recent request, or null.
     */
    volatile String lastRange;
    volatile String lastReferer;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final HttpServer server;

    Origin(int size) throws IOException {
        data = new byte[size];
        new Random(size).nextBytes(data);
        // Port 0 lets the system pick a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        // A cached pool lets concurrent requests run at once, so a slow response does not hold up
        // others.
        server.setExecutor(executor);
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private void handle(HttpExchange ex) throws IOException {
        // Counted before the path check, so 404 requests are included.
        hits.incrementAndGet();
        String path = ex.getRequestURI().getPath();
        lastRange = ex.getRequestHeaders().getFirst("Range");
        lastReferer = ex.getRequestHeaders().getFirst("Referer");
        if (path.startsWith("/missing")) {
            // A length of -1 sends the status with no body.
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        int start = 0;
        int end = data.length - 1;
        int status = 200;
        if (lastRange != null && !path.startsWith("/norange")) {
            // Only the first range is read: for a 1000-byte origin, "bytes=100-" gives 100–999 and
            // "bytes=0-5000" is clamped to 0–999.
            String[] range = lastRange.substring("bytes=".length()).split("-", -1);
            start = Integer.parseInt(range[0]);
            end = range[1].isEmpty() ? end : Math.min(end, Integer.parseInt(range[1]));
            status = 206;
            ex.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
        }
        // The declared length always matches the bytes written by the loop below.
        ex.sendResponseHeaders(status, end - start + 1);
        try (OutputStream out = ex.getResponseBody()) {
            // Writes in 16384-byte chunks; under /slow each chunk is flushed and followed by a 20
            // ms pause.
            for (int pos = start; pos <= end; pos += 16384) {
                out.write(data, pos, Math.min(16384, end - pos + 1));
                if (path.startsWith("/slow")) {
                    out.flush();
                    Thread.sleep(20);
                }
            }
        } catch (IOException | InterruptedException e) {
            // the client went away
        }
    }

    @Override
    public void close() {
        // shutdownNow interrupts handlers still sleeping in /slow, which end through the catch
        // above.
        server.stop(0);
        executor.shutdownNow();
    }

    /** Registers a session for uniqueKey and returns the signed proxy URL of url, as ProxyPlayer does. */
    static String proxyUrl(String appId, String url, String uniqueKey, Map<String, String> headers) {
        Map<String, Object> info = new HashMap<>();
        info.put("cache_key", Utils.makeDiskId(url));
        info.put("unique_key", uniqueKey);
        // The session for uniqueKey is registered before the proxy URL is requested.
        ProxyCacheServer.getServer().registerCache(uniqueKey);
        return ProxyCacheServer.getServer().getProxyUrl(appId, url, headers, info);
    }

    static HttpURLConnection open(String url, String range) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Timeouts make a stalled connection fail the test rather than hang it.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        // With no range the request carries no Range header, so the whole body is expected.
        if (range != null) {
            conn.setRequestProperty("Range", range);
        }
        return conn;
    }

    static byte[] read(HttpURLConnection conn) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] buf = new byte[8192];
            // Reads until the stream returns -1 at end of body, collecting all bytes.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        }
        return out.toByteArray();
    }

    /** Runs the main looper (where cache events are delivered) until the condition holds, for at most 10 s. */
    static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // Each round idles the main looper before checking, so events posted there run first; on
        // timeout it returns false instead of throwing.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
        }
        return false;
    }
}
