// Stand-in for the ad server (stubs/): a small working replacement, not the real server.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Start: {@code java stubs/server/adserver/AdServer.java stubs/data [port]} (port 8787 by default, on
 * 127.0.0.1). The data folder holds positions/&lt;positionId&gt;.json (a position's slots) and
 * init/&lt;appId&gt;.json (an app's init data). /sets/v3/position and /sets/v3/init answer
 * {"code":1,"data":Base64 of the file's JSON}, or {"code":0,"msg":...} for an id it does not
 * hold. Every other request under /sets/v3/ is a report: it is printed on a line, kept in
 * received, and answered {"code":1}.
 */
public class AdServer {
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    private final Path data;
    private HttpServer server;

    public AdServer(Path data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8787;
        new AdServer(Paths.get(args[0])).start(port);
        System.out.println("ad server on 127.0.0.1:" + port + ", data " + args[0]);
    }

    public AdServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sets/v3/", this::handle);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String body;
        if (path.equals("/sets/v3/position")) {
            body = answer("positions", query.get("positionId"), "广告位不存在");
        } else if (path.equals("/sets/v3/init")) {
            body = answer("init", query.get("appId"), "应用不存在");
        } else {
            String line = path.substring("/sets/v3/".length()) + " " + query;
            received.add(line);
            System.out.println(line);
            body = "{\"code\":1}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String folder, String id, String missing) throws IOException {
        Path file = id == null || !id.matches("[\\w-]+") ? null : data.resolve(folder).resolve(id + ".json");
        if (file == null || !Files.isRegularFile(file)) {
            return "{\"code\":0,\"msg\":\"" + missing + "\"}";
        }
        return "{\"code\":1,\"data\":\"" + Base64.getEncoder().encodeToString(Files.readAllBytes(file)) + "\"}";
    }

    private static Map<String, String> parse(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
