/*
 * Stand-in for the app's servers, for builds and tests only; it is not the real service.
 * Routes each request by method, Host header and path to one handler method. A route for host
 * "*" serves any host that has no route of its own for that path.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

final class Router implements HttpHandler {

    /** What a route runs: reads the request, returns the reply. */
    interface Handler {
        Reply handle(Request request) throws Exception;
    }

    static final String ANY_HOST = "*";
    static final String ANY_METHOD = "*";

    private final Map<String, Handler> routes = new HashMap<>();

    /** Adds a POST route; the path may carry leading or trailing slashes, as the app writes it. */
    Router post(String host, String path, Handler handler) {
        return route("POST", host, path, handler);
    }

    /** Adds a route for any method (the Volley calls, and handy for curl). */
    Router any(String host, String path, Handler handler) {
        return route(ANY_METHOD, host, path, handler);
    }

    Router route(String method, String host, String path, Handler handler) {
        String key = key(method, host.toLowerCase(), Request.normalize(path));
        if (routes.put(key, handler) != null) {
            throw new IllegalArgumentException("route defined twice: " + key);
        }
        return this;
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        Reply reply;
        Request req = null;
        try {
            req = Request.read(ex);
            Handler h = find(req);
            if (h == null) {
                reply = Reply.json(404, Json.obj("Code", 404, "Message",
                        "no stand-in route for " + req.method + " " + req.host + "/" + req.path));
            } else {
                reply = h.handle(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.json(500, Json.obj("Code", 500, "Message", String.valueOf(e)));
        }
        byte[] bytes = Json.GSON.toJson(reply.body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
        if (StubServer.verbose()) {
            System.err.println("[stubserver] " + (req == null ? "?" : req.method + " " + req.host + "/" + req.path)
                    + " -> " + reply.status);
        }
    }

    private Handler find(Request req) {
        String[] hosts = {req.host, ANY_HOST};
        String[] methods = {req.method, ANY_METHOD};
        for (String host : hosts) {
            for (String method : methods) {
                Handler h = routes.get(key(method, host, req.path));
                if (h != null) {
                    return h;
                }
            }
        }
        return null;
    }

    private static String key(String method, String host, String path) {
        return method + " " + host + "/" + path;
    }
}
