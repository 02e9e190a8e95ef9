// Backend stand-in (host side, not part of the app): a plain HTTP server on 127.0.0.1 that answers every
// HttpApi path from a JSON file of a data folder, <data>/<path>.json, whatever the method; a path with no
// file gets HTTP 404. It prints each request it gets. The data folder is the system property
// ebay.backend.data (default stubs/host/data, relative to the project root); the app finds the server
// through the system property ebay.baseUrl, read by RetrofitFactory.
// It also serves the files of <data>/files as they are (a path /files/...), typed by their name; in the
// JSON answers each "{{base}}" becomes the server's own URL, "http://127.0.0.1:<port>/", so data can give
// absolute URLs to those files: "{{base}}files/placeholder.png".
package com.RalteNex.ebay.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class BackendServer {
    public static final String DATA_PROPERTY = "ebay.backend.data";
    public static final String BASE_URL_PROPERTY = "ebay.baseUrl";
    private static final int MULTIPART_SHOWN = 300;
    private static final String BASE_MARKER = "{{base}}";
    private static final String FILES = "/files/";

    private static BackendServer shared;
    private volatile Path overlay;

    private final int port;
    private volatile Path data;
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;
    private volatile String base;

    /** port 0: a free port. */
    public BackendServer(Path data, int port) {
        this.data = data;
        this.port = port;
    }

    /** The data folder named by ebay.backend.data, else stubs/host/data. */
    public static Path defaultData() {
        return Paths.get(System.getProperty(DATA_PROPERTY, "stubs/host/data")).toAbsolutePath();
    }

    /**
     * Starts the one server of this JVM (class loader) and sets ebay.baseUrl to it; when it is already
     * running, only its data folder changes, so a Retrofit already built keeps a good base URL.
     */
    public static synchronized BackendServer startForApp(Path data) throws IOException {
        if (shared == null) {
            shared = new BackendServer(data, 0);
            System.setProperty(BASE_URL_PROPERTY, shared.start());
        } else {
            shared.data = data.toAbsolutePath();
        }
        return shared;
    }

    /** Returns the base URL, "http://127.0.0.1:<port>/". */
    public synchronized String start() throws IOException {
        data = data.toAbsolutePath();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::answer);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.out.println("[backend] " + base + " answers from " + data);
        return base;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    public Path data() {
        return data;
    }

    /** The requests received so far, each "METHOD /path?query body". */
    public List<String> requests() {
        synchronized (requests) { return new ArrayList<>(requests); }
    }

    public void clearRequests() {
        synchronized (requests) { requests.clear(); }
    }

    private void answer(HttpExchange ex) throws IOException {
        try {
            // A path starting "//" (a base URL ending in "/" joined to "/path") parses as an authority:
            // taken back into the path, the slashes collapsed as a web server does.
            String authority = ex.getRequestURI().getRawAuthority();
            String path = (authority == null ? "" : "/" + authority) + ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            String body = readBody(ex);
            String line = ex.getRequestMethod() + " " + path + (query == null ? "" : "?" + query)
                    + (body.isEmpty() ? "" : " " + body);
            synchronized (requests) { requests.add(line); }
            System.out.println("[backend] " + line);

            boolean served = path.startsWith(FILES);
            String name = served ? path : path + ".json";
            Path file = overlay == null ? null : find(overlay, name);
            if (file == null) file = find(data, name);
            byte[] out;
            int status;
            if (file != null && served) {
                out = Files.readAllBytes(file);
                status = 200;
                String type = URLConnection.guessContentTypeFromName(file.toString());
                ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            } else if (file != null) {
                out = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace(BASE_MARKER, base)
                        .getBytes(StandardCharsets.UTF_8);
                status = 200;
                ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            } else {
                out = ("no data file for " + path + "\n").getBytes(StandardCharsets.UTF_8);
                status = 404;
                ex.getResponseHeaders().set("Content-Type", "text/plain;charset=utf-8");
                System.out.println("[backend] 404 " + path);
            }
            ex.sendResponseHeaders(status, out.length);
            try (OutputStream o = ex.getResponseBody()) { o.write(out); }
        } finally {
            ex.close();
        }
    }

    /** Answers from this folder first, then from the data folder; null: the data folder alone. */
    public void overlay(Path folder) {
        overlay = folder == null ? null : folder.toAbsolutePath();
    }

    private static Path find(Path folder, String path) {
        Path file = folder.resolve(path.replaceAll("^/+", "")).normalize();
        return file.startsWith(folder) && Files.isRegularFile(file) ? file : null;
    }

    private static String readBody(HttpExchange ex) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        }
        String body = new String(b.toByteArray(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/") && body.length() > MULTIPART_SHOWN) {
            body = body.substring(0, MULTIPART_SHOWN) + "... (" + b.size() + " bytes)";
        }
        return body;
    }
}
