/*
 * Stand-in for the app's servers, for builds and tests only; it is not the real service.
 * One incoming request: host, path, headers, and the query and form fields merged into one map.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Request {
    final String method;
    /** Host header without port, lower case; "" when absent. */
    final String host;
    /** Path without leading and trailing slashes, e.g. "Register/RegisterClass/Register". */
    final String path;
    final Headers headers;
    /** Query fields, then form fields (a form field wins over a query field of the same name). */
    final Map<String, String> params = new LinkedHashMap<>();
    final String body;

    private Request(String method, String host, String path, Headers headers, String body) {
        this.method = method;
        this.host = host;
        this.path = path;
        this.headers = headers;
        this.body = body;
    }

    static Request read(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.trim().toLowerCase();
        int colon = host.lastIndexOf(':');
        if (colon > 0 && host.indexOf(']') < colon) {
            host = host.substring(0, colon);
        }
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        Request r = new Request(ex.getRequestMethod().toUpperCase(), host,
                normalize(ex.getRequestURI().getRawPath()), ex.getRequestHeaders(), body);
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase().startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, r.params);
        }
        return r;
    }

    static String normalize(String path) {
        String p = path == null ? "" : path;
        try {
            p = URLDecoder.decode(p.replace("+", "%2B"), "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // keep the raw path
        }
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    String param(String name) {
        return params.get(name);
    }

    /** A field's value trimmed, or "" when missing. */
    String field(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    String header(String name) {
        String v = headers.getFirst(name);
        return v == null ? "" : v.trim();
    }

    /** The body as a JSON object, or null when it is not one. */
    JsonObject jsonBody() {
        JsonElement e = Json.parse(body);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
