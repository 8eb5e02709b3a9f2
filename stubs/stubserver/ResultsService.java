/*
 * Stand-in for the app's servers, for builds and tests only; it is not the real service.
 * Questionnaire results (data file evaluations.json: the surveys, and the results recorded for
 * each mobile number), awards and the top users (computed from the activities the app posts, kept
 * here per user in memory), and the advisers (data file advisers.json).
 *
 * Codes the app acts on: GetSurveyList and GetDetailSurvey 200 / 401 unknown Api-Token (and 404
 * for an unknown survey); awards 200 / 401; api/sequence/show "status" 200; the advisers script
 * answers HTTP 401 for a wrong ci/cs pair and 404 for an unknown adviser.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ResultsService {
    static final String API = "api.service.example";
    static final String EXERCISE = "api.exercise-service.example";
    static final String API_EXAMPLE = "api.example";
    static final String RANKING = "ranking.service.example";
    static final String NEWS = "news.service.example";

    /** The top users list holds at most this many. */
    private static final int TOP_USERS = 10;

    /** One activity as the app posted it. */
    private static final class Activity {
        double calorie;
        /** StepCount, the active minutes the app sends. */
        double minutes;
        String day;
    }

    private final Store store;
    /** Mobile to the activities its user posted, oldest first. */
    private final Map<String, List<Activity>> activities = new LinkedHashMap<>();

    ResultsService(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.post(EXERCISE, "Survey/SurveyClass/GetSurveyList", this::surveyList);
        r.post(API_EXAMPLE, "Survey/SurveyClass/GetDetailSurvey", this::surveyDetail);
        r.post(API, "Health/HealthClass/AddDailyPhysicalActivity", this::addDailyActivity);
        r.post(API, "TimeLine/TimeLineClass/awards", this::awards);
        r.post(RANKING, "api/sequence/show", this::topUsers);
        r.route("GET", NEWS, "app.api.php", this::advisersApi);
    }

    /**
     * Header Api-Token, form SubjectCode. 200 Result [{id, title, categoryTitle, hasscore, score,
     * logo, date, time, isFinish}] for the subject's surveys, each with the user's latest result
     * (date "" and isFinish false when the user has none).
     */
    private Reply surveyList(Request req) {
        User u = store.userForToken(req.header("Api-Token"));
        if (u == null) {
            return Reply.code(401, "unknown Api-Token", null);
        }
        JsonObject data = Json.data("evaluations.json").getAsJsonObject();
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("surveys")) {
            JsonObject s = e.getAsJsonObject();
            if (!req.field("SubjectCode").equals(Json.str(s, "subject"))) {
                continue;
            }
            List<JsonObject> records = records(data, u, s.get("id").getAsInt());
            JsonObject last = records.isEmpty() ? null : records.get(0);
            list.add(Json.obj("id", s.get("id"), "title", Json.str(s, "title"),
                    "categoryTitle", Json.str(s, "categoryTitle"), "hasscore", s.get("hasscore"),
                    "score", last == null ? 0 : last.get("score"), "logo", Json.str(s, "logo"),
                    "date", last == null ? "" : Json.str(last, "date"),
                    "time", last == null ? "" : Json.str(last, "time"), "isFinish", last != null));
        }
        return Reply.ok(list);
    }

    /**
     * Header Api-Token, form SurveyId. 200 Result [{id, surveyId, score, date, time, feedbackUrl,
     * pdfUrl}], the user's results of that survey, newest first; 404 for an unknown survey.
     */
    private Reply surveyDetail(Request req) {
        User u = store.userForToken(req.header("Api-Token"));
        if (u == null) {
            return Reply.code(401, "unknown Api-Token", null);
        }
        JsonObject data = Json.data("evaluations.json").getAsJsonObject();
        Integer id = number(req.field("SurveyId"));
        for (JsonElement e : data.getAsJsonArray("surveys")) {
            if (id != null && id == e.getAsJsonObject().get("id").getAsInt()) {
                JsonArray list = new JsonArray();
                for (JsonObject r : records(data, u, id)) {
                    list.add(Json.obj("id", r.get("id"), "surveyId", r.get("surveyId"), "score", r.get("score"),
                            "date", Json.str(r, "date"), "time", Json.str(r, "time"),
                            "feedbackUrl", Json.str(r, "feedbackUrl"), "pdfUrl", Json.str(r, "pdfUrl")));
                }
                return Reply.ok(list);
            }
        }
        return Reply.code(404, "unknown survey", new JsonArray());
    }

    /** The user's results of one survey, newest first. */
    private static List<JsonObject> records(JsonObject data, User u, int surveyId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("records")) {
            JsonObject r = e.getAsJsonObject();
            if (u.mobile.equals(Json.str(r, "mobile")) && r.get("surveyId").getAsInt() == surveyId) {
                list.add(r);
            }
        }
        list.sort(Comparator.comparing((JsonObject r) -> Json.str(r, "date") + " " + Json.str(r, "time")).reversed());
        return list;
    }

    /**
     * Header Api-Token, form Calorie, StepCount (active minutes), ActivityType, center_id, as
     * SavePhysicalActivity posts them. Keeps the activity for the awards and the ranking.
     */
    private Reply addDailyActivity(Request req) {
        User u = store.userForToken(req.header("Api-Token"));
        if (u == null) {
            return Reply.code(401, "unknown Api-Token", null);
        }
        Activity a = new Activity();
        try {
            a.calorie = Double.parseDouble(req.field("Calorie"));
            a.minutes = req.field("StepCount").isEmpty() ? 0 : Double.parseDouble(req.field("StepCount"));
        } catch (NumberFormatException e) {
            return Reply.code(422, "Calorie and StepCount must be numbers", null);
        }
        a.day = LocalDate.now().toString();
        synchronized (activities) {
            activities.computeIfAbsent(u.mobile, k -> new ArrayList<>()).add(a);
        }
        return Reply.ok(null);
    }

    /** Header Api-Token. 200 Result [{score, type, name}], the user's awards by type. */
    private Reply awards(Request req) {
        User u = store.userForToken(req.header("Api-Token"));
        if (u == null) {
            return Reply.code(401, "unknown Api-Token", null);
        }
        return Reply.ok(awardsOf(activitiesOf(u.mobile)));
    }

    /**
     * Award types 1 to 3 of the app's Fitasa activities: 10 for each activity recorded, 20 for
     * each day with an activity, 1 for every 10 active minutes.
     */
    private static JsonArray awardsOf(List<Activity> list) {
        Set<String> days = new HashSet<>();
        double minutes = 0;
        for (Activity a : list) {
            days.add(a.day);
            minutes += a.minutes;
        }
        return Json.arr(
                Json.obj("score", 10 * list.size(), "type", 1, "name", "ثبت فعالیت بدنی"),
                Json.obj("score", 20 * days.size(), "type", 2, "name", "روزهای فعال"),
                Json.obj("score", (int) (minutes / 10), "type", 3, "name", "دقایق فعالیت"));
    }

    /**
     * {"status": 200, "data": {"bestUsers": [{name, avatar, score}]}}: the users who posted
     * activities, by total score, highest first. The total is the awards plus the activity score
     * the awards screen adds: the calories over 2000, at most 500.
     */
    private Reply topUsers(Request req) {
        List<JsonObject> users = new ArrayList<>();
        List<String> mobiles;
        synchronized (activities) {
            mobiles = new ArrayList<>(activities.keySet());
        }
        for (String mobile : mobiles) {
            User u = store.user(mobile);
            if (u == null) {
                continue;
            }
            List<Activity> list = activitiesOf(mobile);
            int score = 0;
            double calorie = 0;
            for (JsonElement e : awardsOf(list)) {
                score += e.getAsJsonObject().get("score").getAsInt();
            }
            for (Activity a : list) {
                calorie += a.calorie;
            }
            score += (int) Math.min(500, calorie / 2000);
            users.add(Json.obj("name", (u.firstName + " " + u.lastName).trim(), "avatar", u.avatar, "score", score));
        }
        users.sort(Comparator.comparingInt((JsonObject o) -> o.get("score").getAsInt()).reversed());
        JsonArray best = new JsonArray();
        for (JsonObject o : users.subList(0, Math.min(TOP_USERS, users.size()))) {
            best.add(o);
        }
        return Reply.json(Json.obj("status", 200, "data", Json.obj("bestUsers", best)));
    }

    private static Integer number(String s) {
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private List<Activity> activitiesOf(String mobile) {
        synchronized (activities) {
            return new ArrayList<>(activities.getOrDefault(mobile, new ArrayList<>()));
        }
    }

    /**
     * Query action, ci, cs. get-advisers-top-new (except_technical_category_code,
     * number-of-adviser): {"advisers": [...]}, the best scored advisers of each category up to that
     * number, leaving out the excepted category; get-adviser-details (adviser-id):
     * {"adviser-details": {times, services, experience, other-description, link-advice-page}}.
     */
    private Reply advisersApi(Request req) {
        JsonObject data = Json.data("advisers.json").getAsJsonObject();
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
            Map<String, Integer> taken = new LinkedHashMap<>();
            JsonArray list = new JsonArray();
            for (JsonObject a : advisers) {
                String category = Json.str(a, "category");
                int count = taken.getOrDefault(category, 0);
                if (category.equals(req.field("except_technical_category_code")) || (number != null && count >= number)) {
                    continue;
                }
                taken.put(category, count + 1);
                list.add(Json.obj("adviser-id", a.get("id"), "adviser-full-name", Json.str(a, "name"),
                        "adviser-image", "", "technical-category-title-parent", Json.str(a, "categoryTitle"),
                        "technical-category-code", category, "adviser-total-score", Json.str(a, "score")));
            }
            return Reply.json(Json.obj("advisers", list));
        }
        if ("get-adviser-details".equals(req.field("action"))) {
            for (JsonObject a : advisers) {
                if (Json.str(a, "id").equals(req.field("adviser-id"))) {
                    JsonArray times = new JsonArray();
                    for (JsonElement t : a.getAsJsonArray("times")) {
                        times.add(Json.obj("day-of-week", Json.str(t.getAsJsonObject(), "day"),
                                "hour", Json.str(t.getAsJsonObject(), "hour")));
                    }
                    return Reply.json(Json.obj("adviser-details", Json.obj("times", times,
                            "services", Json.str(a, "services"), "experience", Json.str(a, "experience"),
                            "other-description", Json.str(a, "other"),
                            "link-advice-page", "http://consultants.example/consultant/fa/" + Json.str(a, "id") + ".html")));
                }
            }
            return Reply.json(404, Json.obj("error", "unknown adviser"));
        }
        return Reply.json(400, Json.obj("error", "unknown action"));
    }
}
