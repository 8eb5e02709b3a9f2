/*
 * Stand-in for the app's servers, for builds and tests only; it is not the real service.
 * JSON helpers on Gson: building replies, reading request bodies and loading the data files.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class Json {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    static final Gson PRETTY = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();

    private Json() {
    }

    /** Builds an object from key, value pairs; values may be JsonElement, String, Number, Boolean or null. */
    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], value(keysAndValues[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Object... values) {
        JsonArray a = new JsonArray();
        for (Object v : values) {
            a.add(value(v));
        }
        return a;
    }

    static JsonElement value(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof String) {
            return new JsonPrimitive((String) v);
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return GSON.toJsonTree(v);
    }

    /** Parses text; returns null when it is empty or not JSON. */
    static JsonElement parse(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static Integer integer(JsonObject o, String key) {
        String s = str(o, key);
        if (s == null) {
            return null;
        }
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Loads a file from the data folder. It is looked for in the folder named by the system
     * property stubserver.data, then on the class path (stubserver/data/NAME), then in
     * stubs/stubserver/data under the working directory or one of its parents.
     */
    static JsonElement data(String name) {
        String dir = System.getProperty("stubserver.data");
        if (dir != null) {
            return readFile(new File(dir, name));
        }
        InputStream in = Json.class.getResourceAsStream("data/" + name);
        if (in != null) {
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(r);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read data file " + name, e);
            }
        }
        File base = new File("").getAbsoluteFile();
        for (int up = 0; base != null && up < 5; up++, base = base.getParentFile()) {
            File f = new File(base, "stubs/stubserver/data/" + name);
            if (f.isFile()) {
                return readFile(f);
            }
        }
        throw new IllegalStateException("data file " + name + " not found; set -Dstubserver.data=DIR");
    }

    static JsonElement readFile(File f) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + f, e);
        }
    }
}
