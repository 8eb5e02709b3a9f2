/*
 * Stand-in for the app's servers, for builds and tests only; it is not the real service.
 * One reply: HTTP status and a JSON body.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Reply {
    final int status;
    final JsonElement body;

    Reply(int status, JsonElement body) {
        this.status = status;
        this.body = body;
    }

    static Reply json(JsonElement body) {
        return new Reply(200, body);
    }

    static Reply json(int status, JsonElement body) {
        return new Reply(status, body);
    }

    /**
     * The app's main API form: HTTP 200 with the outcome in the body as {"Code", "Message",
     * "Result"}. The app's parsers read Code from the body, and Retrofit hands them no body on a
     * non-2xx status, so errors travel as Code values here.
     */
    static Reply code(int code, String message, JsonElement result) {
        JsonObject o = Json.obj("Code", code, "Message", message);
        if (result != null) {
            o.add("Result", result);
        }
        return new Reply(200, o);
    }

    static Reply ok(JsonElement result) {
        return code(200, "OK", result);
    }
}
