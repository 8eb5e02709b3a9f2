/*
 * Stand-in for the app's servers, for builds and tests only; it is not the real service.
 * Health-care centres (data file centers.json): the code a mobile number belongs to, and the
 * centre and health worker behind a code. Codes have four figures, the app's code fields, and
 * end in LoginFragment's check digit. The app calls these with Volley, as POSTs whose fields
 * are in the query string; any method is accepted here.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class CenterService {
    static final String SERVICE = "service.example";
    static final String HEALTH_CENTER = "api.health-center.example";

    private final Store store;

    CenterService(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.any(SERVICE, "api/return_code", this::returnCode);
        r.any(SERVICE, "get_center_name", this::centerName);
        r.any(HEALTH_CENTER, "get_center_name", this::confirmCenter);
    }

    /**
     * Query mobile. {"status": "success", "code": [int]} with the code the user confirmed, or
     * else the centre whose data lists the number; {"status": "error", "code": []} for none.
     */
    private Reply returnCode(Request req) {
        String mobile = req.field("mobile");
        User u = store.user(mobile);
        String code = u == null ? null : u.centerCode;
        if (code == null) {
            for (JsonElement e : Json.data("centers.json").getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                if (c.has("mobiles") && c.getAsJsonArray("mobiles").contains(Json.value(mobile))) {
                    code = Json.str(c, "code");
                    break;
                }
            }
        }
        if (code == null) {
            return Reply.json(Json.obj("status", "error", "message", "no code for this mobile", "code", Json.arr()));
        }
        return Reply.json(Json.obj("status", "success", "code", Json.arr(Long.valueOf(code))));
    }

    /**
     * Query code. {"status": "success", "master": [centre name], "name": [health worker],
     * "id": [centre id]}, or {"status": "error"} for an unknown code.
     */
    private Reply centerName(Request req) {
        JsonObject c = center(req.field("code"));
        return Reply.json(c == null ? unknownCode() : found(c));
    }

    /**
     * As get_center_name; with a non-empty api_token it also records the centre as the user's
     * (later returned by api/return_code). An unknown api_token gets HTTP 401.
     */
    private Reply confirmCenter(Request req) {
        String token = req.field("api_token");
        User u = null;
        if (!token.isEmpty()) {
            u = store.userForToken(token);
            if (u == null) {
                return Reply.json(401, Json.obj("status", "error", "message", "unknown api_token"));
            }
        }
        JsonObject c = center(req.field("code"));
        if (c == null) {
            return Reply.json(unknownCode());
        }
        if (u != null) {
            u.centerCode = Json.str(c, "code");
            store.changed();
        }
        return Reply.json(found(c));
    }

    private static JsonObject center(String code) {
        for (JsonElement e : Json.data("centers.json").getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            if (code.equals(Json.str(c, "code"))) {
                return c;
            }
        }
        return null;
    }

    private static JsonObject found(JsonObject c) {
        return Json.obj("status", "success",
                "master", Json.arr(Json.str(c, "master")),
                "name", Json.arr(Json.str(c, "name")),
                "id", Json.arr(c.get("id").getAsInt()));
    }

    private static JsonObject unknownCode() {
        return Json.obj("status", "error", "message", "unknown code");
    }
}
