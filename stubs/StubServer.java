/*
 * Stand-in for the maker's servers, which can't be had. This is not their code: it is a small
 * server that answers the app's requests from files in a folder given at its start.
 *
 *   java stubs/StubServer.java <folder> [port]      (port 80 by default)
 *
 * GET /index.php (any query)  -> <folder>/index.json (the video-cache list)
 * GET any other path          -> the file under <folder> at that path (update XML, APKs), else 404
 * POST any path               -> the path, query and body are appended to <folder>/received.txt,
 *                                answered with {"status":1}
 * Each request is logged to stdout on one line.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.util.concurrent.Executors;

public class StubServer {

    private static Path root;

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java stubs/StubServer.java <folder> [port]");
            System.exit(2);
        }
        root = Paths.get(args[0]).toAbsolutePath().normalize();
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("StubServer serving " + root + " on port " + port);
    }

    private static void handle(HttpExchange ex) throws IOException {
        int code;
        try {
            String method = ex.getRequestMethod();
            if ("GET".equals(method)) {
                code = get(ex);
            } else if ("POST".equals(method)) {
                code = post(ex);
            } else {
                code = reply(ex, 405, "text/plain", "method not allowed");
            }
        } catch (IOException e) {
            code = -1;
            System.out.println("error: " + e);
        }
        System.out.println(LocalDateTime.now() + " " + ex.getRequestMethod() + " "
                + ex.getRequestURI() + " -> " + code);
        ex.close();
    }

    private static int get(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Path file = "/index.php".equals(path) ? root.resolve("index.json")
                : root.resolve(path.substring(1)).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            return reply(ex, 404, "text/plain", "not found");
        }
        long length = Files.size(file);
        ex.getResponseHeaders().set("Content-Type", contentType(file.toString()));
        // A length of 0 would mean chunked here; -1 sends no body.
        ex.sendResponseHeaders(200, length == 0 ? -1 : length);
        try (OutputStream out = ex.getResponseBody()) {
            Files.copy(file, out);
        }
        return 200;
    }

    private static int post(HttpExchange ex) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String query = ex.getRequestURI().getRawQuery();
        String head = "path: " + ex.getRequestURI().getPath() + "\nquery: "
                + (query == null ? "" : query) + "\nbody: ";
        synchronized (StubServer.class) {
            try (OutputStream out = Files.newOutputStream(root.resolve("received.txt"),
                    StandardOpenOption.CREATE, StandardOpenOption.APPEND)) {
                out.write(head.getBytes(StandardCharsets.UTF_8));
                out.write(body);
                out.write("\n\n".getBytes(StandardCharsets.UTF_8));
            }
        }
        return reply(ex, 200, "application/json", "{\"status\":1}");
    }

    private static int reply(HttpExchange ex, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        return code;
    }

    private static String contentType(String name) {
        if (name.endsWith(".json")) {
            return "application/json";
        } else if (name.endsWith(".xml")) {
            return "text/xml; charset=utf-8";
        } else if (name.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }
}
