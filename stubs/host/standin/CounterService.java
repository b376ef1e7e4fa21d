/*
 * Stand-in for the install counter service, which can't be had here: Java's own HTTP server
 * answering POST /localadservice/updatedownloadcount.php. It counts installs per package name and
 * answers {"success":1} when it counted one, {"success":0} when the package name is missing.
 * The runs point the name counter.example at this machine through stubs/hosts.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CounterService {
    /** The port that the app's http:// URL implies. */
    public static final int PORT = 80;

    private final HttpServer server;
    private final Map<String, Integer> installs = new ConcurrentHashMap<>();

    public CounterService() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/localadservice/updatedownloadcount.php", this::handle);
        server.start();
    }

    public int installs(String packageName) {
        return installs.getOrDefault(packageName, 0);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            exchange.sendResponseHeaders(405, -1);
            exchange.close();
            return;
        }
        String packageName = null;
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2 && URLDecoder.decode(parts[0], StandardCharsets.UTF_8).equals("packagename")) {
                packageName = URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
            }
        }
        int success = 0;
        if (packageName != null && !packageName.isEmpty()) {
            installs.merge(packageName, 1, Integer::sum);
            success = 1;
        }
        byte[] answer = ("{\"success\":" + success + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }
}
