/*
 * Stand-in for the app's servers, for builds and tests only; it is not the real service.
 * The road map (data file roadmap.json): a user's sequence with its levels and stations, the
 * stations' surveys, their answers and feedback, escaping a station, and the file upload of a
 * survey answer. Each user (by Api-Token) gets one enrolment per sequence, which starts at the
 * first station. Sending a station's survey answers stores them, scores them (the options' Scores
 * of the data file, and a number within its scored range) and moves the enrolment to the next
 * station; a link station is passed when its info is fetched; an escapable station (Force 2) may
 * be escaped. The station's credit is the survey's score (a link station's own Credit, 0 when
 * escaped); a level's and the sequence's credit add up their stations'.
 *
 * Replies use the app's {"Code", "Message", "Result"} form: 200, 401 unknown Api-Token, 404
 * unknown sequence, level, station, survey or user survey, 403 a feedback asked before its
 * station, level or sequence is passed (or escaping a station that is not the current one or may
 * not be escaped), 422 answers that are not a JSON object.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RoadMapService {
    static final String HOST = "roadmap.wellness-map.example";
    static final String UPLOAD_HOST = "accounts.health-portal.example";

    /** A user's progress through one sequence; position is the index of the current station. */
    private static final class Enrolment {
        int id;
        String mobile;
        JsonObject sequence;
        int position;
        /** Station id to the credit it earned, in the order passed. */
        final Map<Integer, Integer> passed = new LinkedHashMap<>();
        final Set<Integer> escaped = new HashSet<>();
    }

    /** One sent survey. */
    private static final class UserSurvey {
        String mobile;
        JsonObject survey;
        JsonObject answers;
        int score;
    }

    private final Store store;
    private final JsonObject data = Json.data("roadmap.json").getAsJsonObject();
    private final Map<Integer, Enrolment> enrolments = new LinkedHashMap<>();
    private final Map<Integer, UserSurvey> userSurveys = new LinkedHashMap<>();
    /** Stored upload name to its size in bytes. */
    private final Map<String, Integer> uploads = new LinkedHashMap<>();
    private int nextId = 1;

    RoadMapService(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.post(HOST, "/Sequence/SequenceClass/GetSequenceInfo", this::sequenceInfo);
        r.post(HOST, "/Sequence/SequenceClass/GetCurrentLevelStation", this::currentLevelStation);
        r.post(HOST, "/Sequence/SequenceClass/GetInfoLevelAndStation", this::infoLevelAndStation);
        r.post(HOST, "/Sequence/SequenceClass/EscapeStation", this::escapeStation);
        r.post(HOST, "/Sequence/SequenceClass/GetFeedbackStation", this::stationFeedback);
        r.post(HOST, "/Sequence/SequenceClass/GetFeedbackLevel", this::levelFeedback);
        r.post(HOST, "/Sequence/Feedback", this::sequenceFeedback);
        r.post(HOST, "/Survey/SurveyClass/GetSurveyInfo", this::surveyInfo);
        r.post(HOST, "/Survey/SurveyClass/GetSurveyQuestion", this::surveyQuestions);
        r.post(HOST, "/Survey/SurveyClass/AddAnswerUserSurvey", this::addAnswers);
        r.post(HOST, "/Survey/SurveyClass/GetFeedbackSurvey", this::surveyFeedback);
        r.post(UPLOAD_HOST, "api/survey/upload_file", this::uploadFile);
    }

    /**
     * Form SequenceId. Result SequenceInfo {SequenceId, SequencePubId, UserSequenceId, IsPayment,
     * Title, UrlPayment, Logo, MultiMedia, Description}; the user's enrolment is made on the first
     * call.
     */
    private synchronized Reply sequenceInfo(Request req) {
        User u = store.userForToken(req.header("Api-Token"));
        JsonObject sequence = find(data.getAsJsonArray("sequences"), "SequenceId", req.field("SequenceId"));
        if (u == null || sequence == null) {
            return u == null ? unknownToken() : Reply.code(404, "unknown sequence", null);
        }
        Enrolment e = null;
        for (Enrolment x : enrolments.values()) {
            if (x.mobile.equals(u.mobile) && x.sequence == sequence) {
                e = x;
            }
        }
        if (e == null) {
            e = new Enrolment();
            e.id = nextId++;
            e.mobile = u.mobile;
            e.sequence = sequence;
            enrolments.put(e.id, e);
        }
        return Reply.ok(Json.obj("SequenceId", sequence.get("SequenceId"), "SequencePubId", sequence.get("SequencePubId"),
                "UserSequenceId", e.id, "IsPayment", false, "UrlPayment", null, "Title", sequence.get("Title"),
                "Logo", sequence.get("Logo"), "MultiMedia", new JsonArray(), "Description", sequence.get("Description")));
    }

    /**
     * Form UserSequenceId. Result {CurrentLevelId, CurrentStationId, Credit}: Credit is null while
     * the sequence goes on, and the sequence's credit once every station is passed.
     */
    private synchronized Reply currentLevelStation(Request req) {
        Enrolment e = enrolment(req);
        if (e == null) {
            return notMine(req);
        }
        List<JsonObject[]> stations = stations(e.sequence);
        JsonObject[] current = stations.get(Math.min(e.position, stations.size() - 1));
        return Reply.ok(Json.obj("CurrentLevelId", current[0].get("LevelId"), "CurrentStationId", current[1].get("StationId"),
                "Credit", finished(e) ? credit(e, null) : null));
    }

    /**
     * Form CurrentLevelId, CurrentStationId, UserSequenceId. Result {StationInfo, LevelInfo}. A
     * station ahead of the current one is limited (LimitedType 1); fetching the current one passes
     * it when it is a link station (no survey).
     */
    private synchronized Reply infoLevelAndStation(Request req) {
        Enrolment e = enrolment(req);
        if (e == null) {
            return notMine(req);
        }
        int index = stationIndex(e, req.field("CurrentLevelId"), req.field("CurrentStationId"));
        if (index < 0) {
            return Reply.code(404, "no such level and station", null);
        }
        JsonObject level = stations(e.sequence).get(index)[0];
        JsonObject station = stations(e.sequence).get(index)[1];
        boolean limited = index > e.position;
        if (!limited && index == e.position && !station.has("SurveyId")) {
            pass(e, station, Json.integer(station, "Credit"));
        }
        JsonObject detail = Json.obj("SurveyId", station.get("SurveyId"), "SurveyPubId", station.get("SurveyPubId"),
                "Link", station.get("Link"), "LimitedType", limited ? 1 : null,
                "LimitedMessage", limited ? "\u0627\u06cc\u0646 \u0627\u06cc\u0633\u062a\u06af\u0627\u0647 \u0647\u0646\u0648\u0632 \u0628\u0627\u0632 \u0646\u0634\u062f\u0647 \u0627\u0633\u062a." : null);
        JsonObject stationInfo = Json.obj("Title", station.get("Title"), "Description", station.get("Description"),
                "MultiMedia", station.get("MultiMedia"), "UniqueCode", e.id + "-" + Json.str(station, "StationId"),
                "Type", station.get("Type"), "Force", station.get("Force"), "DetailStation", detail);
        JsonObject levelInfo = Json.obj("Title", level.get("Title"), "Description", level.get("Description"),
                "MultiMedia", level.get("MultiMedia"));
        return Reply.ok(Json.obj("StationInfo", stationInfo, "LevelInfo", levelInfo));
    }

    /** Form UserSequenceId, CurrentStationId, CurrentLevelId: passes the current station, if escapable, with no credit. */
    private synchronized Reply escapeStation(Request req) {
        Enrolment e = enrolment(req);
        if (e == null) {
            return notMine(req);
        }
        int index = stationIndex(e, req.field("CurrentLevelId"), req.field("CurrentStationId"));
        if (index < 0 || index != e.position || Json.integer(stations(e.sequence).get(index)[1], "Force") != 2) {
            return Reply.code(403, "this station cannot be escaped now", null);
        }
        JsonObject station = stations(e.sequence).get(index)[1];
        e.escaped.add(Json.integer(station, "StationId"));
        pass(e, station, 0);
        return Reply.ok(Json.obj("Escaped", true));
    }

    /** Form UserSequenceId, CurrentStationId. Result {Feedback, Credit, ShowCredit, MultiMedia} of a passed station. */
    private synchronized Reply stationFeedback(Request req) {
        Enrolment e = enrolment(req);
        if (e == null) {
            return notMine(req);
        }
        Integer stationId = number(req.field("CurrentStationId"));
        if (stationId == null || !e.passed.containsKey(stationId)) {
            return Reply.code(403, "station not passed", null);
        }
        JsonObject station = null;
        for (JsonObject[] s : stations(e.sequence)) {
            if (stationId.equals(Json.integer(s[1], "StationId"))) {
                station = s[1];
            }
        }
        String feedback = e.escaped.contains(stationId) ? Json.str(data, "escapedFeedback") : Json.str(station, "Feedback");
        return Reply.ok(Json.obj("Feedback", feedback, "Credit", e.passed.get(stationId), "ShowCredit", true,
                "MultiMedia", new JsonArray()));
    }

    /** Form UserSequenceId, CurrentLevelId. Result {Feedback, Credit, ShowCredit, MultiMedia} of a level whose stations are all passed. */
    private synchronized Reply levelFeedback(Request req) {
        Enrolment e = enrolment(req);
        if (e == null) {
            return notMine(req);
        }
        JsonObject level = find(e.sequence.getAsJsonArray("levels"), "LevelId", req.field("CurrentLevelId"));
        if (level == null) {
            return Reply.code(404, "unknown level", null);
        }
        for (JsonElement s : level.getAsJsonArray("stations")) {
            if (!e.passed.containsKey(Json.integer(s.getAsJsonObject(), "StationId"))) {
                return Reply.code(403, "level not passed", null);
            }
        }
        return Reply.ok(Json.obj("Feedback", level.get("Feedback"), "Credit", credit(e, level), "ShowCredit", true,
                "MultiMedia", new JsonArray()));
    }

    /** Form SequenceId. Result {Feedback} once the user has passed every station of the sequence. */
    private synchronized Reply sequenceFeedback(Request req) {
        User u = store.userForToken(req.header("Api-Token"));
        if (u == null) {
            return unknownToken();
        }
        for (Enrolment e : enrolments.values()) {
            if (e.mobile.equals(u.mobile) && Json.str(e.sequence, "SequenceId").equals(req.field("SequenceId"))) {
                return finished(e) ? Reply.ok(Json.obj("Feedback", e.sequence.get("Feedback")))
                        : Reply.code(403, "sequence not finished", null);
            }
        }
        return Reply.code(404, "no enrolment in this sequence", null);
    }

    /** Form AccountId, SurveyId (and SurveyType). Result {Title, Description, Logo}. */
    private Reply surveyInfo(Request req) {
        if (store.userForToken(req.header("Api-Token")) == null) {
            return unknownToken();
        }
        JsonObject s = find(data.getAsJsonArray("surveys"), "SurveyId", req.field("SurveyId"));
        return s == null ? Reply.code(404, "unknown survey", null)
                : Reply.ok(Json.obj("Title", s.get("Title"), "Description", s.get("Description"), "Logo", s.get("Logo")));
    }

    /**
     * Form SurveyId, SurveyPubId (and SurveyType). Result: the questions as SurveyQuestion reads
     * them, every Data part present (empty when the data file leaves it out).
     */
    private Reply surveyQuestions(Request req) {
        if (store.userForToken(req.header("Api-Token")) == null) {
            return unknownToken();
        }
        JsonObject s = find(data.getAsJsonArray("surveys"), "SurveyId", req.field("SurveyId"));
        if (s == null || !Json.str(s, "SurveyPubId").equals(req.field("SurveyPubId"))) {
            return Reply.code(404, "unknown survey", null);
        }
        JsonArray questions = new JsonArray();
        for (JsonElement q : s.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject().deepCopy();
            question.remove("Scores");
            question.add("SurveyId", s.get("SurveyId"));
            question.add("SurveyPubId", s.get("SurveyPubId"));
            for (String key : new String[]{"SectionTitle", "SectionBrief"}) {
                question.addProperty(key, "");
            }
            question.add("QuestionMultimedia", new JsonArray());
            JsonObject d = question.getAsJsonObject("Data");
            for (String key : new String[]{"QuestionFeedback", "Answer", "HideLogic", "Branching", "AnswerFeedbackLogic", "OptionAnswer"}) {
                if (!d.has(key)) {
                    d.add(key, new JsonObject());
                }
            }
            if (!d.getAsJsonObject("OptionAnswer").has("TextType")) {
                d.getAsJsonObject("OptionAnswer").addProperty("TextType", "");
            }
            questions.add(question);
        }
        return Reply.ok(questions);
    }

    /**
     * Form SurveyId, SurveyPubId, ObjectQuestion (the answers: {"q" + pub id: [option keys or a
     * value]}), DateTimeStartSurvey, UniqueCode (and SurveyType or center_id). Stores and scores
     * them; when UniqueCode names the user's current station and its survey, the station is
     * passed with the score as its credit. Result {UserSurveyId, Score}.
     */
    private synchronized Reply addAnswers(Request req) {
        User u = store.userForToken(req.header("Api-Token"));
        if (u == null) {
            return unknownToken();
        }
        JsonObject s = find(data.getAsJsonArray("surveys"), "SurveyId", req.field("SurveyId"));
        JsonElement answers = Json.parse(req.param("ObjectQuestion"));
        if (s == null) {
            return Reply.code(404, "unknown survey", null);
        }
        if (answers == null || !answers.isJsonObject()) {
            return Reply.code(422, "ObjectQuestion is not a JSON object", null);
        }
        UserSurvey us = new UserSurvey();
        us.mobile = u.mobile;
        us.survey = s;
        us.answers = answers.getAsJsonObject();
        us.score = score(s, us.answers);
        int id = nextId++;
        userSurveys.put(id, us);

        String[] code = req.field("UniqueCode").split("-");
        Enrolment e = code.length == 2 ? enrolments.get(number(code[0])) : null;
        if (e != null && e.mobile.equals(u.mobile) && !finished(e)) {
            JsonObject station = stations(e.sequence).get(e.position)[1];
            if (code[1].equals(Json.str(station, "StationId")) && Json.str(s, "SurveyId").equals(Json.str(station, "SurveyId"))) {
                pass(e, station, us.score);
            }
        }
        return Reply.ok(Json.obj("UserSurveyId", id, "Score", us.score));
    }

    /** Form UserSurveyId (and SurveyType). Result {Feedback}: the survey's text for the score, with the score. */
    private synchronized Reply surveyFeedback(Request req) {
        User u = store.userForToken(req.header("Api-Token"));
        if (u == null) {
            return unknownToken();
        }
        UserSurvey us = userSurveys.get(number(req.field("UserSurveyId")));
        if (us == null || !us.mobile.equals(u.mobile)) {
            return Reply.code(404, "unknown user survey", null);
        }
        String feedback = "";
        for (JsonElement f : us.survey.getAsJsonArray("Feedback")) {
            if (us.score >= Json.integer(f.getAsJsonObject(), "Min")) {
                feedback = Json.str(f.getAsJsonObject(), "Feedback");
            }
        }
        return Reply.ok(Json.obj("Feedback", feedback + "\n\u0627\u0645\u062a\u06cc\u0627\u0632 \u0634\u0645\u0627: " + us.score));
    }

    /**
     * Multipart parts apitoken, pubid and file_name (the file). Keeps the file's size under a new
     * name and answers {"data": name}; {"data": ""} for an unknown token or no file. The body is
     * read as UTF-8 text, so only its parts' boundaries and names are trusted, not its bytes.
     */
    private synchronized Reply uploadFile(Request req) {
        Map<String, String[]> parts = multipart(req);
        String token = parts.containsKey("apitoken") ? parts.get("apitoken")[1].trim() : "";
        if (store.userForToken(token) == null || !parts.containsKey("file_name")) {
            return Reply.json(Json.obj("data", ""));
        }
        String pubId = parts.containsKey("pubid") ? parts.get("pubid")[1].trim() : "";
        String name = pubId + "-" + nextId++ + "-" + parts.get("file_name")[0];
        uploads.put(name, parts.get("file_name")[1].getBytes(StandardCharsets.UTF_8).length);
        return Reply.json(Json.obj("data", name));
    }

    /** Part name to {file name or "", content}. */
    private static Map<String, String[]> multipart(Request req) {
        Map<String, String[]> parts = new LinkedHashMap<>();
        String type = req.header("Content-Type");
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        for (String part : req.body.split("--" + type.substring(b + 9).replace("\"", ""))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String headers = part.substring(0, end);
            String content = part.substring(end + 4);
            content = content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
            String name = attribute(headers, "name");
            if (name != null) {
                String fileName = attribute(headers, "filename");
                parts.put(name, new String[]{fileName == null ? "" : fileName, content});
            }
        }
        return parts;
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf("; " + key + "=\"");
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 4;
        return headers.substring(start, headers.indexOf('"', start));
    }

    /** The sum of the chosen options' scores, and a number question's score when its value is in range. */
    private static int score(JsonObject survey, JsonObject answers) {
        int score = 0;
        for (JsonElement q : survey.getAsJsonArray("questions")) {
            JsonObject question = q.getAsJsonObject();
            JsonObject scores = question.getAsJsonObject("Scores");
            JsonElement given = answers.get("q" + Json.str(question, "QuestionPubId"));
            if (scores == null || given == null || !given.isJsonArray()) {
                continue;
            }
            for (JsonElement value : given.getAsJsonArray()) {
                Integer n = number(value.getAsString());
                if (scores.has("Score")) {
                    if (n != null && n >= Json.integer(scores, "Min") && n <= Json.integer(scores, "Max")) {
                        score += Json.integer(scores, "Score");
                    }
                } else if (scores.has(value.getAsString())) {
                    score += Json.integer(scores, value.getAsString());
                }
            }
        }
        return score;
    }

    /** The enrolment named by the form's UserSequenceId when it is the token's user's, else null. */
    private Enrolment enrolment(Request req) {
        User u = store.userForToken(req.header("Api-Token"));
        Enrolment e = enrolments.get(number(req.field("UserSequenceId")));
        return u != null && e != null && e.mobile.equals(u.mobile) ? e : null;
    }

    private Reply notMine(Request req) {
        return store.userForToken(req.header("Api-Token")) == null ? unknownToken()
                : Reply.code(404, "unknown user sequence", null);
    }

    /** The sequence's stations in order, each as {level, station}. */
    private static List<JsonObject[]> stations(JsonObject sequence) {
        List<JsonObject[]> list = new ArrayList<>();
        for (JsonElement l : sequence.getAsJsonArray("levels")) {
            for (JsonElement s : l.getAsJsonObject().getAsJsonArray("stations")) {
                list.add(new JsonObject[]{l.getAsJsonObject(), s.getAsJsonObject()});
            }
        }
        return list;
    }

    private static int stationIndex(Enrolment e, String levelId, String stationId) {
        List<JsonObject[]> stations = stations(e.sequence);
        for (int i = 0; i < stations.size(); i++) {
            if (Json.str(stations.get(i)[0], "LevelId").equals(levelId) && Json.str(stations.get(i)[1], "StationId").equals(stationId)) {
                return i;
            }
        }
        return -1;
    }

    /** Records the current station as passed with its credit and moves to the next one. */
    private static void pass(Enrolment e, JsonObject station, Integer credit) {
        e.passed.put(Json.integer(station, "StationId"), credit == null ? 0 : credit);
        e.position++;
    }

    private static boolean finished(Enrolment e) {
        return e.position >= stations(e.sequence).size();
    }

    /** The credit of the level's passed stations, or of all of them for a null level. */
    private static int credit(Enrolment e, JsonObject level) {
        int credit = 0;
        for (JsonObject[] s : stations(e.sequence)) {
            Integer c = e.passed.get(Json.integer(s[1], "StationId"));
            if (c != null && (level == null || s[0] == level)) {
                credit += c;
            }
        }
        return credit;
    }

    private static Integer number(String text) {
        try {
            return Integer.valueOf(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject find(JsonArray list, String key, String value) {
        for (JsonElement e : list) {
            if (value.equals(Json.str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Reply unknownToken() {
        return Reply.code(401, "unknown Api-Token", null);
    }
}
