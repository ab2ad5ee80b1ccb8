/*
 * Serves in-memory files over HTTP on a free loopback port for download tests: a test fills files
 * by path, hands out url(path), and afterwards reads requests to see each path and Range the
 * client sent. A single bytes=start-end or bytes=start- range gets a 206 partial reply, no Range
 * gets the full 200 reply, and an unknown path gets a 404. Setting stallRequest and stallAfter
 * pauses one response midway until release is counted down; the latch is never reset, so it frees
 * stalls only once.
 */
package com.calnevia.tools.downloader;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/** Serves byte arrays on 127.0.0.1 with byte ranges, records each request's path and Range header. */
public class LocalFileServer {
    public final HttpServer server;
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /** The response to request number stallRequest (1-based) stops after stallAfter bytes until {@link #release} counts down. */
    public volatile int stallRequest = -1;
    public volatile int stallAfter = -1;
    public final CountDownLatch release = new CountDownLatch(1);

    public LocalFileServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A cached pool gives each request its own thread, so a stalled response does not hold up
        // later requests.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String range = exchange.getRequestHeaders().getFirst("Range");
        // The request is logged before the lookup, so 404s are recorded too; with no Range header
        // the entry reads like "/file.bin null".
        requests.add(path + " " + range);
        byte[] body = files.get(path);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            int start = 0;
            int end = body.length - 1;
            exchange.getResponseHeaders().add("Accept-Ranges", "bytes");
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            if (range != null && range.startsWith("bytes=")) {
                // The -1 limit keeps a trailing empty part: "bytes=100-" gives ["100", ""] and end
                // stays at the last byte, while "bytes=0-499" on 1000 bytes sends 500 bytes with
                // Content-Range bytes 0-499/1000.
                String[] parts = range.substring(6).split("-", -1);
                start = Integer.parseInt(parts[0]);
                if (!parts[1].isEmpty()) {
                    end = Math.min(end, Integer.parseInt(parts[1]));
                }
                exchange.getResponseHeaders().add("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
                exchange.sendResponseHeaders(206, end - start + 1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
            }
            // The size already counts this request, which was added above, so a stallRequest of 2
            // stalls the second request received.
            int stall = requests.size() == stallRequest ? stallAfter : -1;
            if (stall > 0) {
                out.write(body, start, stall);
                out.flush();
                release.await();
                out.write(body, start + stall, end - start + 1 - stall);
            } else {
                out.write(body, start, end - start + 1);
            }
        } catch (IOException | InterruptedException e) {
            // the client went away (a paused download, or a probe it did not read)
        }
    }
}
