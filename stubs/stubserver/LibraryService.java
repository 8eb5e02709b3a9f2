/*
 * Stand-in for the app's servers, for builds and tests only; it is not the real service.
 * The library's hosts (com.ixrafen.farzanlibrary): the accounts portal (login, register, profile,
 * photo, survey notifications), the road map host's registration status (its token and SMS code
 * are AccountService's handlers, registered on this host too), the portal API (timeline, surveys
 * and their results) and the advisers script. Accounts and tokens are AccountService's (Store), so
 * an app user is a library user too; surveys, results, advisers
 * and notifications come from data file library.json, and the events the library causes
 * (register, profile change, photo) are kept per user in memory for the timeline.
 *
 * Codes the library acts on: login loginstatus "success" / "fail"; register success "true" /
 * "false" with messages; CheckPassword and LoginByMobile Code 200 / 404; SendVerificationSMS 200 /
 * 400; changeprofile and changeavatar "success" / "fail"; GetTimeLine 200 / 403 unknown
 * Api-Token (an expired token to the library); surveys 200 / 401 (and 404 for an unknown survey);
 * notification HTTP 401 for an unknown apitoken; the advisers script HTTP 401 for a wrong ci/cs.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.ULocale;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

final class LibraryService {
    static final String ACCOUNTS = "accounts.health-portal.example";
    static final String ROADMAP = "roadmap.wellness-map.example";
    static final String PORTAL = "api.health-portal.example";
    static final String FORMS = "forms.health-portal.example";

    private static final Pattern MOBILE = Pattern.compile("09\\d{9}");

    private final Store store;
    /** Mobile to the events of its user, each {date, time, type, title}. */
    private final Map<String, List<JsonObject>> events = new LinkedHashMap<>();

    LibraryService(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.post(ACCOUNTS, "api/login", this::login);
        r.post(ACCOUNTS, "api/register", this::registerUser);
        r.post(ACCOUNTS, "api/changeprofile", this::changeProfile);
        r.post(ACCOUNTS, "api/changeavatar", this::changeAvatar);
        r.route("GET", ACCOUNTS, "api/notification", this::notifications);
        r.post(ROADMAP, "Login/LoginClass/LoginByMobile", this::registerStatus);
        r.post(PORTAL, "TimeLine/TimeLineClass/GetTimeLine", this::timeline);
        r.post(PORTAL, "Survey/SurveyClass/GetSurveyList", this::surveyList);
        r.post(PORTAL, "Survey/SurveyClass/GetDetailSurvey", this::surveyDetail);
        r.route("GET", FORMS, "app.apiservice.php", this::advisers);
    }

    /**
     * Form username (the mobile number), password. {"loginstatus": "success", username, fname,
     * lname, bdate ("1370-05-12"), gender, pic, apitoken}, or {"loginstatus": "fail"}.
     */
    private Reply login(Request req) {
        User u = store.user(req.field("username"));
        if (u == null || !u.password.equals(req.field("password"))) {
            return Reply.json(Json.obj("loginstatus", "fail"));
        }
        return Reply.json(Json.obj("loginstatus", "success", "username", u.mobile, "fname", u.firstName,
                "lname", u.lastName, "bdate", u.birthDate.replace("/", "-"), "gender", u.gender,
                "pic", u.avatar, "apitoken", store.issueToken(u)));
    }

    /**
     * Form mobile, accid, pass, repass, fname, lname, gender, bdate[y], bdate[m], bdate[d]. A new
     * valid number with matching passwords and both names makes the account: {"success": "true"};
     * else {"success": "false", "message": [why]}.
     */
    private Reply registerUser(Request req) {
        String mobile = req.field("mobile");
        String why = !MOBILE.matcher(mobile).matches() ? "شماره موبایل معتبر نیست"
                : store.user(mobile) != null ? "با این شماره قبلا ثبت نام شده است"
                : req.field("pass").isEmpty() || !req.field("pass").equals(req.field("repass")) ? "رمز عبور و تکرار آن یکسان نیست"
                : req.field("fname").isEmpty() || req.field("lname").isEmpty() ? "نام و نام خانوادگی لازم است" : null;
        if (why != null) {
            return Reply.json(Json.obj("success", "false", "message", Json.arr(why)));
        }
        User u = new User();
        u.mobile = mobile;
        u.password = req.field("pass");
        u.firstName = req.field("fname");
        u.lastName = req.field("lname");
        u.gender = req.field("gender");
        u.birthDate = date(req);
        store.put(u);
        event(u, "register", "ثبت نام");
        return Reply.json(Json.obj("success", "true", "message", Json.arr("ثبت نام انجام شد")));
    }

    /** Form apitoken, fname, lname, gender, bdate[y], bdate[m], bdate[d]. {"action", "message"}. */
    private Reply changeProfile(Request req) {
        User u = store.userForToken(req.field("apitoken"));
        if (u == null || req.field("fname").isEmpty() || req.field("lname").isEmpty()) {
            return Reply.json(Json.obj("action", "fail", "message", u == null ? "unknown apitoken" : "names are required"));
        }
        u.firstName = req.field("fname");
        u.lastName = req.field("lname");
        u.gender = req.field("gender");
        u.birthDate = date(req);
        store.changed();
        event(u, "profile", "ویرایش پروفایل");
        return Reply.json(Json.obj("action", "success", "message", "saved"));
    }

    /**
     * Form apitoken, upload, userfile (a PNG or JPEG image in Base64). {"upload": "success",
     * "pic": its address}, the account's new avatar; {"upload": "fail"} otherwise.
     */
    private Reply changeAvatar(Request req) {
        User u = store.userForToken(req.field("apitoken"));
        byte[] image;
        try {
            image = Base64.getMimeDecoder().decode(req.field("userfile"));
        } catch (IllegalArgumentException e) {
            image = new byte[0];
        }
        boolean png = image.length > 4 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
        boolean jpeg = image.length > 2 && (image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8;
        if (u == null || !"upload".equals(req.field("upload")) || !png && !jpeg) {
            return Reply.json(Json.obj("upload", "fail", "pic", ""));
        }
        u.avatar = "https://" + ACCOUNTS + "/avatars/" + u.mobile + "-" + image.length + (png ? ".png" : ".jpg");
        store.changed();
        event(u, "photo", "تغییر عکس پروفایل");
        return Reply.json(Json.obj("upload", "success", "pic", u.avatar));
    }

    /**
     * Form AccountId, MobileNumber. Code 200 Result {IsRegisterHooma, IsRegisterOauth}: both true
     * when the number has an account (accounts and app share one), both false when not.
     */
    private Reply registerStatus(Request req) {
        boolean known = store.user(req.field("MobileNumber")) != null;
        return Reply.ok(Json.obj("IsRegisterHooma", known, "IsRegisterOauth", known));
    }

    /**
     * Query apitoken, centercode, subjectcode. The survey notifications of that centre and
     * subject: [{id, surveyid, feedback, calendar, termtime, termcount, startTime}].
     */
    private Reply notifications(Request req) {
        if (store.userForToken(req.field("apitoken")) == null) {
            return Reply.json(401, Json.obj("error", "unknown apitoken"));
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            if (req.field("centercode").equals(Json.str(n, "center")) && req.field("subjectcode").equals(Json.str(n, "subject"))) {
                n.remove("center");
                n.remove("subject");
                list.add(n);
            }
        }
        return Reply.json(list);
    }

    /**
     * Header Api-Token, form SequenceId. Code 200 Result [{id, type, title, date ("yyyy/MM/dd"),
     * time ("HH:mm:ss")}]: the user's survey results and library events, oldest first, numbered
     * from 1 in that order. Code 403 for an unknown token.
     */
    private Reply timeline(Request req) {
        User u = store.userForToken(req.header("Api-Token"));
        if (u == null) {
            return Reply.code(403, "unknown Api-Token", null);
        }
        JsonObject data = data();
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject r : records(data, u, null)) {
            items.add(Json.obj("type", "survey", "title", Json.str(survey(data, r.get("surveyId").getAsInt()), "title"),
                    "date", Json.str(r, "date").replace("-", "/"), "time", Json.str(r, "time")));
        }
        synchronized (events) {
            items.addAll(events.getOrDefault(u.mobile, new ArrayList<>()));
        }
        items.sort(Comparator.comparing((JsonObject o) -> Json.str(o, "date") + " " + Json.str(o, "time")));
        JsonArray result = new JsonArray();
        for (JsonObject o : items) {
            JsonObject item = o.deepCopy();
            item.addProperty("id", result.size() + 1);
            result.add(item);
        }
        return Reply.ok(result);
    }

    /**
     * Header Api-Token, form CenterCode, SubjectCode, SequenceId. Code 200 Result [{id, title,
     * date, time, score, iconUrl, categoryTitle, isFinish}], the subject's surveys with the user's
     * latest result (date "" and isFinish false when none).
     */
    private Reply surveyList(Request req) {
        User u = store.userForToken(req.header("Api-Token"));
        if (u == null) {
            return Reply.code(401, "unknown Api-Token", null);
        }
        JsonObject data = data();
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("surveys")) {
            JsonObject s = e.getAsJsonObject();
            if (req.field("SubjectCode").equals(Json.str(s, "subject"))) {
                List<JsonObject> records = records(data, u, s.get("id").getAsInt());
                JsonObject last = records.isEmpty() ? null : records.get(records.size() - 1);
                list.add(Json.obj("id", s.get("id"), "title", Json.str(s, "title"), "iconUrl", Json.str(s, "icon"),
                        "categoryTitle", Json.str(s, "categoryTitle"), "score", last == null ? 0 : last.get("score"),
                        "date", last == null ? "" : Json.str(last, "date"), "time", last == null ? "" : Json.str(last, "time"),
                        "isFinish", last != null));
            }
        }
        return Reply.ok(list);
    }

    /**
     * Header Api-Token, form SurveyId. Code 200 Result [{id, surveyId, date, time, score,
     * pdfUrl, feedbackUrl}], the user's results of the survey; 404 for an unknown survey.
     */
    private Reply surveyDetail(Request req) {
        User u = store.userForToken(req.header("Api-Token"));
        if (u == null) {
            return Reply.code(401, "unknown Api-Token", null);
        }
        JsonObject data = data();
        Integer id = number(req.field("SurveyId"));
        if (id == null || survey(data, id) == null) {
            return Reply.code(404, "unknown survey", new JsonArray());
        }
        JsonArray list = new JsonArray();
        for (JsonObject r : records(data, u, id)) {
            list.add(Json.obj("id", r.get("id"), "surveyId", id, "date", Json.str(r, "date"), "time", Json.str(r, "time"),
                    "score", Json.str(r, "score"), "pdfUrl", Json.str(r, "pdfUrl"), "feedbackUrl", Json.str(r, "feedbackUrl")));
        }
        return Reply.ok(list);
    }

    /**
     * Query action, ci, cs. get-advisers-top-new (technical-category-code, number-of-adviser):
     * {"advisers": [...]}, that category's advisers, best scored first, at most that many;
     * get-adviser-details (adviser-id): {"adviser-details": {times, services, experience,
     * other-description, link-advice-page}}, 404 for an unknown adviser.
     */
    private Reply advisers(Request req) {
        JsonObject data = data();
        if (!req.field("ci").equals(Json.str(data, "ci")) || !req.field("cs").equals(Json.str(data, "cs"))) {
            return Reply.json(401, Json.obj("error", "wrong ci or cs"));
        }
        List<JsonObject> advisers = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("advisers")) {
            advisers.add(e.getAsJsonObject());
        }
        if ("get-advisers-top-new".equals(req.field("action"))) {
            Integer number = number(req.field("number-of-adviser"));
            advisers.sort(Comparator.comparingInt((JsonObject a) -> a.get("score").getAsInt()).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject a : advisers) {
                if (Json.str(a, "category").equals(req.field("technical-category-code")) && (number == null || list.size() < number)) {
                    list.add(Json.obj("adviser-id", a.get("id"), "adviser-full-name", Json.str(a, "name"), "adviser-image", "",
                            "adviser-sex", Json.str(a, "sex"), "adviser-expertise", Json.str(a, "expertise"),
                            "technical-category-title-parent", Json.str(a, "parent"), "technical-category-title-child", Json.str(a, "child"),
                            "adviser-total-score", Json.str(a, "score"), "technical-category-code", Json.str(a, "category")));
                }
            }
            return Reply.json(Json.obj("advisers", list));
        }
        for (JsonObject a : advisers) {
            if ("get-adviser-details".equals(req.field("action")) && Json.str(a, "id").equals(req.field("adviser-id"))) {
                JsonArray times = new JsonArray();
                for (JsonElement t : a.getAsJsonArray("times")) {
                    times.add(Json.obj("day-of-week", Json.str(t.getAsJsonObject(), "day"), "hour", Json.str(t.getAsJsonObject(), "hour")));
                }
                return Reply.json(Json.obj("adviser-details", Json.obj("times", times, "services", Json.str(a, "services"),
                        "experience", Json.str(a, "experience"), "other-description", Json.str(a, "other"),
                        "link-advice-page", "http://consultants.example/consultant/fa/" + Json.str(a, "id") + ".html")));
            }
        }
        return Reply.json(404, Json.obj("error", "unknown adviser or action"));
    }

    private static JsonObject data() {
        return Json.data("library.json").getAsJsonObject();
    }

    private static JsonObject survey(JsonObject data, int id) {
        for (JsonElement e : data.getAsJsonArray("surveys")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user's results, of one survey or (surveyId null) of all, oldest first. */
    private static List<JsonObject> records(JsonObject data, User u, Integer surveyId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("records")) {
            JsonObject r = e.getAsJsonObject();
            if (u.mobile.equals(Json.str(r, "mobile")) && (surveyId == null || r.get("surveyId").getAsInt() == surveyId)) {
                list.add(r);
            }
        }
        list.sort(Comparator.comparing((JsonObject r) -> Json.str(r, "date") + " " + Json.str(r, "time")));
        return list;
    }

    /** Notes an event for the user's timeline, stamped now (Jalali date). */
    private void event(User u, String type, String title) {
        String[] now = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", new ULocale("en@calendar=persian")).format(new Date()).split(" ");
        synchronized (events) {
            events.computeIfAbsent(u.mobile, k -> new ArrayList<>()).add(Json.obj("type", type, "title", title, "date", now[0], "time", now[1]));
        }
    }

    /** The birth date as the library sends it, in parts: "y/m/d" with month and day padded. */
    private static String date(Request req) {
        Integer y = number(req.field("bdate[y]"));
        Integer m = number(req.field("bdate[m]"));
        Integer d = number(req.field("bdate[d]"));
        return y == null || m == null || d == null ? "" : String.format("%d/%02d/%02d", y, m, d);
    }

    private static Integer number(String s) {
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }
}
