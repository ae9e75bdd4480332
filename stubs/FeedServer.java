/*
 * Stand-in for the feed host (https://ca-feed.example/), which can't be reached from here. Serves
 * the files of a data folder over HTTP at the same paths (ca/daily.json, tests/list.json), with no
 * built-in answers; the query string (CaJob.fetch adds ?t=...) is ignored.
 *
 * Start: java stubs/FeedServer.java <port> <data folder>
 */
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class FeedServer {
    public static void main(String[] args) throws Exception {
        Path root = Path.of(args[1]).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            boolean found = file.startsWith(root) && Files.isRegularFile(file);
            byte[] body = found ? Files.readAllBytes(file) : "not found".getBytes();
            exchange.getResponseHeaders().set("Content-Type", found ? "application/json; charset=utf-8" : "text/plain");
            exchange.sendResponseHeaders(found ? 200 : 404, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("feed stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/ serving " + root);
    }
}
