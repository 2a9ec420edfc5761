/* Stand-in for the app's web server, which can't be had: keeps its users in memory and serves
 * the app list from apps.json beside this file. Runs alone as `java stubs/server/Server.java [port]`
 * (8080 by default) from the project's root; tests start it in their own JVM. */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class Server {

    static final Path DIR = Path.of("stubs", "server");
    // user id -> user_tag, device_token, device_type, session
    public static final Map<String, Map<String, String>> users = new HashMap<>();

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", Server::handle);
        server.start();
        System.out.println("stub server on http://localhost:" + server.getAddress().getPort() + "/");
        return server;
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        String page = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String id = query.get("user_id");
        Map<String, String> user = users.get(id);
        int status = 1;
        String message = "ok";
        byte[] body = null;
        if (page.equals("icon.png")) {
            body = Files.readAllBytes(DIR.resolve("icon.png"));
        } else if (page.equals("get_app_list.php")) {
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
            body = Files.readString(DIR.resolve("apps.json")).replace("\"/icon.png\"", "\"" + host + "/icon.png\"").getBytes(StandardCharsets.UTF_8);
        } else if (page.equals("add_new_user.php")) {
            id = String.valueOf(users.size() + 1);
            user = new HashMap<>(query);
            user.put("session", "");
            users.put(id, user);
            message = "user added";
        } else if (!page.equals("update_new_user.php") && !page.equals("update_session.php")) {
            status = 0;
            message = "no such page";
        } else if (user == null) {
            status = 0;
            message = "unknown user";
        } else if (page.equals("update_new_user.php")) {
            user.put("user_tag", query.get("user_tag"));
            message = "user updated";
        } else {
            user.put("session", query.get("session"));
            message = "session updated";
        }
        if (body == null) {
            body = String.format("{\"status\":%d,\"message\":\"%s\",\"user_id\":\"%s\"}", status, message, id).getBytes(StandardCharsets.UTF_8);
            System.out.println(exchange.getRequestURI() + " -> " + message + " " + id + " " + user);
        }
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
