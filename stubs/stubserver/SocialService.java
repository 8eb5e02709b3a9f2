/*
 * Stand-in for the app's servers, for builds and tests only; it is not the real service.
 * Groups, challenges, contacts and messaging tokens, kept in memory.
 *
 * A group or challenge is made by its admin with a JSON text (ObjectAddGroup, ObjectAddChallenging)
 * whose "contacts" object lists mobile numbers: those that are accounts here are invited, and an
 * invited user becomes a member by accepting (AcceptGroup, AcceptChallenging). Lists are paged by
 * PageId, 10 a page: the admin lists hold what the user made, the user lists what the user joined.
 * Every call needs a known Api-Token (else Code 401); editing or deleting needs the admin (403),
 * an unknown id gets 404, a body without a name or without days 422.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.ULocale;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class SocialService {
    static final String API = "api.service.example";
    static final String API_SERVICE = "api-service.example";
    static final String GROUPS = "api.groups-service.example";
    static final String CHALLENGES = "api.challenge-service.example";

    private static final int PAGE_SIZE = 10;

    /** One group or challenge: the body its admin sent, and who is invited or has joined. */
    private static final class Entry {
        int id;
        String admin;
        JsonObject body;
        String createdAt;
        Set<String> invited = new LinkedHashSet<>();
        /** Member mobile to the time the member joined. */
        Map<String, String> members = new LinkedHashMap<>();
    }

    private final Store store;
    private final Map<Integer, Entry> groups = new LinkedHashMap<>();
    private final Map<Integer, Entry> challenges = new LinkedHashMap<>();
    /** Account mobile to the id the contact and member lists give it. */
    private final Map<String, Integer> userIds = new LinkedHashMap<>();
    /** Account mobile to its messaging token. */
    private final Map<String, String> messagingTokens = new LinkedHashMap<>();
    private int nextId = 1;

    SocialService(Store store) {
        this.store = store;
    }

    void register(Router r) {
        for (String host : new String[]{API_SERVICE, API}) {
            r.post(host, "Group/GroupCLass/GetAdminGroupList", req -> list(req, groups, true));
            r.post(host, "Group/GroupCLass/GetUserGroupList", req -> list(req, groups, false));
        }
        for (String host : new String[]{CHALLENGES, API}) {
            r.post(host, "Challenging/ChallengingCLass/GetAdminChallengingList", req -> list(req, challenges, true));
            r.post(host, "Challenging/ChallengingCLass/GetUserChallengingList", req -> list(req, challenges, false));
        }
        r.post(GROUPS, "Group/GroupCLass/AddGroup", req -> save(req, groups, null, req.param("ObjectAddGroup")));
        r.post(GROUPS, "Group/GroupCLass/EditGroup", req -> save(req, groups, req.field("GroupId"), req.param("ObjectAddGroup")));
        r.post(CHALLENGES, "Challenging/ChallengingCLass/AddChallenging",
                req -> save(req, challenges, null, req.param("ObjectAddChallenging")));
        r.post(CHALLENGES, "Challenging/ChallengingCLass/EditChallenging",
                req -> save(req, challenges, req.field("ChallengingId"), req.param("ObjectEditChallenging")));
        r.post(API_SERVICE, "Group/GroupCLass/DeleteGroup", this::deleteGroup);
        r.post(API_SERVICE, "Group/GroupCLass/LeftGroup", this::leaveGroup);
        r.post(API, "Group/GroupCLass/AcceptGroup", req -> accept(req, groups, req.field("GroupId")));
        r.post(API, "Challenging/ChallengingCLass/AcceptChallenging", req -> accept(req, challenges, req.field("ChallengingId")));
        r.post(API_SERVICE, "Group/GroupCLass/CheckContacts", this::checkContacts);
        r.post(API, "Notification/challenging/addFirebaseToken", this::addMessagingToken);
    }

    /**
     * Form PageId. 200 Result [entry] as JsonParser and ParseSocial read it: id, name,
     * description, activityType, contactList [{Id, Mobile, FirstName, LastName, Avatar}],
     * created_at and joined ("yyyy/MM/dd HH:mm:ss", Jalali); a group adds time, reminderTime and
     * dayList, a challenge startDate, endDate ("yyyy/M/d HH:mm:ss"), latitude and longitude.
     */
    private synchronized Reply list(Request req, Map<Integer, Entry> entries, boolean admin) {
        User u = store.userForToken(req.header("Api-Token"));
        if (u == null) {
            return Reply.code(401, "unknown Api-Token", null);
        }
        List<Entry> mine = new ArrayList<>();
        for (Entry e : entries.values()) {
            if (admin ? e.admin.equals(u.mobile) : e.members.containsKey(u.mobile)) {
                mine.add(e);
            }
        }
        Integer page = number(req.field("PageId"));
        int from = Math.max(0, ((page == null ? 1 : page) - 1) * PAGE_SIZE);
        JsonArray result = new JsonArray();
        for (Entry e : mine.subList(Math.min(from, mine.size()), Math.min(from + PAGE_SIZE, mine.size()))) {
            result.add(toJson(e, entries == groups, admin ? e.createdAt : e.members.get(u.mobile)));
        }
        return Reply.ok(result);
    }

    /** Adds (id null) or edits an entry from its JSON text; edit invites the contacts not yet in. */
    private synchronized Reply save(Request req, Map<Integer, Entry> entries, String id, String text) {
        User u = store.userForToken(req.header("Api-Token"));
        if (u == null) {
            return Reply.code(401, "unknown Api-Token", null);
        }
        JsonElement parsed = Json.parse(text);
        JsonObject body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        boolean group = entries == groups;
        String name = Json.str(body, group ? "groupName" : "challengingName");
        if (name == null || name.trim().isEmpty() || group && (!body.has("dayList") || body.getAsJsonArray("dayList").size() == 0)) {
            return Reply.code(422, group ? "a group needs groupName and dayList" : "a challenge needs challengingName", null);
        }
        Entry e;
        if (id == null) {
            e = new Entry();
            e.id = nextId++;
            e.admin = u.mobile;
            e.createdAt = now();
            entries.put(e.id, e);
        } else {
            e = entries.get(number(id));
            if (e == null) {
                return Reply.code(404, "no such id", null);
            }
            if (!e.admin.equals(u.mobile)) {
                return Reply.code(403, "only the admin may edit", null);
            }
        }
        e.body = body;
        JsonObject contacts = body.has("contacts") && body.get("contacts").isJsonObject() ? body.getAsJsonObject("contacts") : new JsonObject();
        for (Map.Entry<String, JsonElement> c : contacts.entrySet()) {
            String mobile = c.getValue().getAsString().trim();
            if (store.user(mobile) != null && !mobile.equals(e.admin) && !e.members.containsKey(mobile)) {
                e.invited.add(mobile);
            }
        }
        return Reply.ok(Json.obj("id", e.id));
    }

    /** Form GroupId. The admin deletes the group. */
    private synchronized Reply deleteGroup(Request req) {
        User u = store.userForToken(req.header("Api-Token"));
        if (u == null) {
            return Reply.code(401, "unknown Api-Token", null);
        }
        Entry e = groups.get(number(req.field("GroupId")));
        if (e == null) {
            return Reply.code(404, "no such group", null);
        }
        if (!e.admin.equals(u.mobile)) {
            return Reply.code(403, "only the admin may delete", null);
        }
        groups.remove(e.id);
        return Reply.ok(null);
    }

    /** Form GroupId. A member leaves the group. */
    private synchronized Reply leaveGroup(Request req) {
        User u = store.userForToken(req.header("Api-Token"));
        if (u == null) {
            return Reply.code(401, "unknown Api-Token", null);
        }
        Entry e = groups.get(number(req.field("GroupId")));
        if (e == null || e.members.remove(u.mobile) == null) {
            return Reply.code(404, "not a member of this group", null);
        }
        return Reply.ok(null);
    }

    /** Form GroupId or ChallengingId. An invited user joins; anyone else gets 404. */
    private synchronized Reply accept(Request req, Map<Integer, Entry> entries, String id) {
        User u = store.userForToken(req.header("Api-Token"));
        if (u == null) {
            return Reply.code(401, "unknown Api-Token", null);
        }
        Entry e = entries.get(number(id));
        if (e == null || !e.invited.remove(u.mobile)) {
            return Reply.code(404, "no invitation to this id", null);
        }
        e.members.put(u.mobile, now());
        return Reply.ok(null);
    }

    /**
     * Form ObjectContacts, a JSON array of mobile numbers. 200 Result {"Contacts": [{id,
     * firstName, lastName, avatar, mobile}]} for the numbers that are accounts here.
     */
    private synchronized Reply checkContacts(Request req) {
        if (store.userForToken(req.header("Api-Token")) == null) {
            return Reply.code(401, "unknown Api-Token", null);
        }
        JsonElement parsed = Json.parse(req.param("ObjectContacts"));
        if (parsed == null || !parsed.isJsonArray()) {
            return Reply.code(422, "ObjectContacts must be a JSON array of mobile numbers", null);
        }
        JsonArray contacts = new JsonArray();
        for (JsonElement n : parsed.getAsJsonArray()) {
            User c = store.user(n.getAsString());
            if (c != null) {
                contacts.add(Json.obj("id", idOf(c.mobile), "firstName", c.firstName, "lastName", c.lastName,
                        "avatar", c.avatar, "mobile", c.mobile));
            }
        }
        return Reply.ok(Json.obj("Contacts", contacts));
    }

    /** Form fireBaseToken. Keeps the token of the user's device. */
    private synchronized Reply addMessagingToken(Request req) {
        User u = store.userForToken(req.header("Api-Token"));
        if (u == null) {
            return Reply.code(401, "unknown Api-Token", null);
        }
        if (req.field("fireBaseToken").isEmpty()) {
            return Reply.code(422, "fireBaseToken is required", null);
        }
        messagingTokens.put(u.mobile, req.field("fireBaseToken"));
        return Reply.ok(null);
    }

    private JsonObject toJson(Entry e, boolean group, String joined) {
        JsonObject b = e.body;
        JsonArray contactList = new JsonArray();
        Set<String> people = new LinkedHashSet<>(e.members.keySet());
        people.addAll(e.invited);
        for (String mobile : people) {
            User c = store.user(mobile);
            contactList.add(Json.obj("Id", idOf(mobile), "Mobile", mobile, "FirstName", c == null ? "" : c.firstName,
                    "LastName", c == null ? "" : c.lastName, "Avatar", c == null ? "" : c.avatar));
        }
        JsonObject o = Json.obj("id", e.id, "description", orEmpty(Json.str(b, "description")),
                "activityType", orZero(Json.str(b, "activityType")), "contactList", contactList,
                "created_at", e.createdAt, "joined", joined);
        if (group) {
            o.addProperty("name", Json.str(b, "groupName"));
            o.addProperty("time", orEmpty(Json.str(b, "time")));
            o.addProperty("reminderTime", orZero(Json.str(b, "reminderTime")));
            o.add("dayList", b.get("dayList"));
        } else {
            JsonObject location = b.has("challengingLocation") ? b.getAsJsonObject("challengingLocation") : new JsonObject();
            o.addProperty("name", Json.str(b, "challengingName"));
            o.addProperty("startDate", orEmpty(Json.str(b, "startDate")).replace('-', '/'));
            o.addProperty("endDate", orEmpty(Json.str(b, "endDate")).replace('-', '/'));
            o.addProperty("latitude", orZero(Json.str(location, "lat")));
            o.addProperty("longitude", orZero(Json.str(location, "long")));
        }
        return o;
    }

    private int idOf(String mobile) {
        Integer id = userIds.get(mobile);
        if (id == null) {
            id = userIds.size() + 1;
            userIds.put(mobile, id);
        }
        return id;
    }

    /** Now as the server writes its stamps: a Jalali date and the time, "yyyy/MM/dd HH:mm:ss". */
    private static String now() {
        return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", new ULocale("en@calendar=persian")).format(new Date());
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /** Numbers are written as text, "0" when the body had none, as the app's parsers read them. */
    private static String orZero(String s) {
        return s == null || s.isEmpty() ? "0" : s;
    }

    private static Integer number(String s) {
        try {
            return Integer.valueOf(s.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
    }
}
