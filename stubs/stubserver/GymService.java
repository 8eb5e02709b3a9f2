/*
 * Stand-in for the app's servers, for builds and tests only; it is not the real service.
 * Gym finder, wallet, payments and attendance (data file gyms.json: the gyms in the shape
 * GetGymInfo answers, each with the code of its QR image as attendCode and its categories' class
 * type; the search radius; the wallets of known mobile numbers, others start at 0).
 *
 * The search keeps the gyms within radiusKm of the filter's userLocation that match its gym and
 * class types, weekdays, facilities (positions 0-7 stand for option ids 1-8) and name, nearest
 * first; a page holds pageBlock gyms per Chunk. An invoice (factor, FC) is priced at each class's
 * monthly or session price less a fifth and paid as its pay_type says: 2 from the wallet (Code
 * 600 when the credit is short), 1 at the bank, whose page (config.json's PaymentUrl) stands in
 * for a billing service: it answers unpaid, records the failed payment and returns the app's
 * deep link fitasa://failed/FC. Every call needs a known Api-Token (else Code 401). Wallets and
 * invoices live in memory with the account they belong to.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.PersianCalendar;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

final class GymService {
    static final String API = "api.service.example";
    static final String API_SERVER = "api-server.example";

    private static final class Wallet {
        int credit;
        int nextId = 1;
        /** Newest first. */
        final List<JsonObject> transactions = new ArrayList<>();
    }

    private static final class Invoice {
        int fc;
        User user;
        /** 0 for a credit top-up. */
        int gymId;
        int payType;
        int amount;
        String classNames;
        boolean paid;
    }

    private final Store store;
    private final JsonObject data = Json.data("gyms.json").getAsJsonObject();
    private final URL bankPage;
    /** Keyed by the account object, so a replaced or reset account starts again from the data. */
    private final Map<User, Wallet> wallets = new WeakHashMap<>();
    private final Map<Integer, Invoice> invoices = new HashMap<>();
    private int nextFc = 1001;

    GymService(Store store) {
        this.store = store;
        try {
            bankPage = new URL(Json.str(Json.data("config.json").getAsJsonObject(), "PaymentUrl"));
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
    }

    void register(Router r) {
        r.post(API, "LocationGym/GymClass/GetGymListByLocation", this::gymList);
        r.post(API, "LocationGym/GymClass/GetGymInfo", this::gymInfo);
        r.post(API, "LocationGym/GymClass/PresenceAbsentGym", this::presence);
        r.post(API, "Splash/SplashClass/GetWallet", this::wallet);
        r.post(API_SERVER, "Splash/SplashClass/GetWallet", this::wallet);
        r.post(API_SERVER, "Accounting/AccountingClass/GetPaymentList", this::paymentList);
        r.post(API, "Payment/Payment/sendRequest", this::sendRequest);
        r.post(API, "Payment/Payment/payment", this::payment);
        r.post(API, "Payment/Payment/addCreditFactor", this::addCreditFactor);
        r.post(API, "Payment/Payment/addCredit", this::addCredit);
        r.any(bankPage.getHost(), bankPage.getPath(), this::bank);
    }

    /**
     * Header Api-Token, form PageId, Chunk and ObjectFilter (JSON text: userLocation {lat, long},
     * and optional gymTypes, classTypes, weekDays, optionList as {"0": value, ...}, gymName).
     * 200 Result [{id, gymType, name, latitude, longitude, address, logo}]; 400 without a location.
     */
    private synchronized Reply gymList(Request req) {
        if (user(req) == null) {
            return unknownToken();
        }
        JsonElement parsed = Json.parse(req.param("ObjectFilter"));
        JsonObject filter = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        JsonObject location = filter == null || !filter.has("userLocation") ? null : filter.getAsJsonObject("userLocation");
        if (location == null) {
            return Reply.code(400, "ObjectFilter needs userLocation", null);
        }
        double lat = location.get("lat").getAsDouble();
        double lng = location.get("long").getAsDouble();
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("gyms")) {
            JsonObject gym = e.getAsJsonObject();
            if (distanceKm(lat, lng, gym) <= data.get("radiusKm").getAsDouble() && matches(filter, gym)) {
                found.add(gym);
            }
        }
        found.sort(Comparator.comparingDouble(gym -> distanceKm(lat, lng, gym)));
        int size = data.get("pageBlock").getAsInt() * Math.max(1, integer(req, "Chunk"));
        JsonArray page = new JsonArray();
        for (int i = (Math.max(1, integer(req, "PageId")) - 1) * size; i < found.size() && page.size() < size; i++) {
            JsonObject gym = found.get(i);
            page.add(Json.obj("id", gym.get("id"), "gymType", gym.get("gymType"), "name", gym.get("gymName"),
                    "latitude", gym.get("gymLatitude"), "longitude", gym.get("gymLongitude"),
                    "address", gym.get("gymAddress"), "logo", gym.get("gymLogo")));
        }
        return Reply.ok(page);
    }

    private static boolean matches(JsonObject filter, JsonObject gym) {
        Set<Integer> gymTypes = values(filter, "gymTypes");
        Set<Integer> classTypes = values(filter, "classTypes");
        Set<Integer> weekDays = values(filter, "weekDays");
        Set<Integer> options = values(filter, "optionList");
        String name = Json.str(filter, "gymName");
        if (name != null && !Json.str(gym, "gymName").contains(name.trim())) {
            return false;
        }
        boolean typeFound = gymTypes.isEmpty() || gymTypes.contains(gym.get("gymType").getAsInt());
        for (JsonElement t : gym.getAsJsonArray("gymTypeCategories")) {
            typeFound |= gymTypes.contains(t.getAsJsonObject().get("id").getAsInt());
        }
        boolean classFound = classTypes.isEmpty();
        boolean dayFound = weekDays.isEmpty();
        for (JsonElement c : gym.getAsJsonArray("classCategory")) {
            JsonObject category = c.getAsJsonObject();
            classFound |= classTypes.contains(category.get("classType").getAsInt())
                    && (gymTypes.isEmpty() || gymTypes.contains(category.get("parentId").getAsInt()));
            for (JsonElement k : category.getAsJsonArray("classes")) {
                for (JsonElement time : k.getAsJsonObject().getAsJsonArray("classTimes")) {
                    dayFound |= weekDays.contains(time.getAsJsonObject().get("weekDay").getAsInt());
                }
            }
        }
        Set<Integer> gymOptions = new HashSet<>();
        for (JsonElement o : gym.getAsJsonArray("optionPlace")) {
            gymOptions.add(o.getAsJsonObject().get("id").getAsInt());
        }
        for (int position : options) {
            if (!gymOptions.contains(position + 1)) {
                return false;
            }
        }
        return typeFound && classFound && dayFound;
    }

    /** Form GymId. 200 Result: the gym as in the data, less its attendance code; 404 unknown. */
    private synchronized Reply gymInfo(Request req) {
        if (user(req) == null) {
            return unknownToken();
        }
        JsonObject gym = gym(integer(req, "GymId"));
        if (gym == null) {
            return Reply.code(404, "unknown gym", null);
        }
        JsonObject copy = gym.deepCopy();
        copy.remove("attendCode");
        return Reply.ok(copy);
    }

    /** 200 Result {"Wallet": credit as text}. */
    private synchronized Reply wallet(Request req) {
        User u = user(req);
        return u == null ? unknownToken() : Reply.ok(Json.obj("Wallet", String.valueOf(wallet(u).credit)));
    }

    /**
     * Form PageId. 200 Result [{id, transactionNumber, amount, typeName, dateTime, status}], newest
     * first, paymentPageSize a page.
     */
    private synchronized Reply paymentList(Request req) {
        User u = user(req);
        if (u == null) {
            return unknownToken();
        }
        List<JsonObject> all = wallet(u).transactions;
        int size = data.get("paymentPageSize").getAsInt();
        JsonArray page = new JsonArray();
        for (int i = (Math.max(1, integer(req, "PageId")) - 1) * size; i < all.size() && page.size() < size; i++) {
            page.add(all.get(i));
        }
        return Reply.ok(page);
    }

    /**
     * Form paymentInfo, JSON text {gym_id, pay_type (1 bank, 2 wallet), classes [{class_id,
     * period_type (1 month, 2 session)}]}. 200 Message {FC, amount_with_off}; 400 for a bad
     * request, 404 for a gym or class not found.
     */
    private synchronized Reply sendRequest(Request req) {
        User u = user(req);
        if (u == null) {
            return unknownToken();
        }
        JsonElement parsed = Json.parse(req.param("paymentInfo"));
        JsonObject info = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        Integer gymId = Json.integer(info, "gym_id");
        Integer payType = Json.integer(info, "pay_type");
        JsonObject gym = gymId == null ? null : gym(gymId);
        if (gym == null) {
            return Reply.code(404, "unknown gym", null);
        }
        if (payType == null || payType < 1 || payType > 2 || !info.has("classes") || info.getAsJsonArray("classes").size() == 0) {
            return Reply.code(400, "paymentInfo needs pay_type 1 or 2 and classes", null);
        }
        int amount = 0;
        List<String> names = new ArrayList<>();
        for (JsonElement e : info.getAsJsonArray("classes")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject k = gymClass(gym, Json.integer(item, "class_id"));
            Integer period = Json.integer(item, "period_type");
            if (k == null) {
                return Reply.code(404, "no such class at this gym", null);
            }
            if (period == null || period < 1 || period > 2) {
                return Reply.code(400, "period_type must be 1 or 2", null);
            }
            int price = Integer.parseInt(Json.str(k, period == 1 ? "periodicPrice" : "metingPrice"));
            amount += price - price / 5;
            names.add(Json.str(k, "className"));
        }
        Invoice invoice = newInvoice(u, gymId, payType, amount);
        invoice.classNames = String.join("، ", names);
        return message(Json.obj("FC", invoice.fc, "amount_with_off", amount));
    }

    /**
     * Form FC. Pays an unpaid invoice of the user: from the wallet (pay_type 2), 200 when paid and
     * 600 when the credit is short; at the bank (pay_type 1), 200 Message {url}. 404 for no such
     * unpaid invoice.
     */
    private synchronized Reply payment(Request req) {
        User u = user(req);
        if (u == null) {
            return unknownToken();
        }
        Invoice invoice = unpaid(u, integer(req, "FC"));
        if (invoice == null) {
            return Reply.code(404, "no unpaid invoice with this FC", null);
        }
        if (invoice.payType == 1) {
            return message(Json.obj("url", bankUrl(invoice)));
        }
        Wallet w = wallet(u);
        if (w.credit < invoice.amount) {
            return Reply.code(600, "not enough credit", null);
        }
        w.credit -= invoice.amount;
        invoice.paid = true;
        addTransaction(w, invoice, "موفق");
        return Reply.code(200, "paid", null);
    }

    /** Form amount (toman, at least 100). 200 Message {FC} of a credit invoice paid at the bank. */
    private synchronized Reply addCreditFactor(Request req) {
        User u = user(req);
        if (u == null) {
            return unknownToken();
        }
        int amount = integer(req, "amount");
        if (amount < 100) {
            return Reply.code(400, "amount must be at least 100", null);
        }
        return message(Json.obj("FC", newInvoice(u, 0, 1, amount).fc));
    }

    /** Form FC of an unpaid credit invoice. 200 Message {url} of the bank page; 404 else. */
    private synchronized Reply addCredit(Request req) {
        User u = user(req);
        if (u == null) {
            return unknownToken();
        }
        Invoice invoice = unpaid(u, integer(req, "FC"));
        if (invoice == null || invoice.gymId != 0) {
            return Reply.code(404, "no unpaid credit invoice with this FC", null);
        }
        return message(Json.obj("url", bankUrl(invoice)));
    }

    /**
     * The bank's page, query FC: the billing stand-in answers unpaid. The invoice stays unpaid, its
     * failed payment is recorded, and the reply names the app's return link {status, FC, return}.
     */
    private synchronized Reply bank(Request req) {
        Invoice invoice = invoices.get(integer(req, "FC"));
        if (invoice == null || invoice.paid) {
            return Reply.json(404, Json.obj("status", "unknown"));
        }
        addTransaction(wallet(invoice.user), invoice, "ناموفق");
        return Reply.json(Json.obj("status", "unpaid", "FC", invoice.fc, "return", "fitasa://failed/" + invoice.fc));
    }

    /**
     * Form QRCode. 200 Result {gymName, className, status}: status 0 with the classes of the user's
     * last paid invoice at that gym, 1 when the user has paid for none there; 404 unknown code.
     */
    private synchronized Reply presence(Request req) {
        User u = user(req);
        if (u == null) {
            return unknownToken();
        }
        for (JsonElement e : data.getAsJsonArray("gyms")) {
            JsonObject gym = e.getAsJsonObject();
            if (req.field("QRCode").equals(Json.str(gym, "attendCode"))) {
                Invoice last = null;
                for (Invoice invoice : invoices.values()) {
                    if (invoice.user == u && invoice.paid && invoice.gymId == gym.get("id").getAsInt()
                            && (last == null || invoice.fc > last.fc)) {
                        last = invoice;
                    }
                }
                return Reply.ok(Json.obj("gymName", Json.str(gym, "gymName"),
                        "className", last == null ? "" : last.classNames, "status", last == null ? 1 : 0));
            }
        }
        return Reply.code(404, "unknown gym code", null);
    }

    private User user(Request req) {
        return store.userForToken(req.header("Api-Token"));
    }

    private static Reply unknownToken() {
        return Reply.code(401, "unknown Api-Token", null);
    }

    /** The payment calls' form: the outcome in an object under Message. */
    private static Reply message(JsonObject message) {
        return Reply.json(Json.obj("Code", 200, "Message", message));
    }

    private Wallet wallet(User u) {
        Wallet w = wallets.get(u);
        if (w == null) {
            w = new Wallet();
            for (JsonElement e : data.getAsJsonArray("wallets")) {
                JsonObject known = e.getAsJsonObject();
                if (u.mobile.equals(Json.str(known, "mobile"))) {
                    w.credit = known.get("credit").getAsInt();
                    for (JsonElement t : known.getAsJsonArray("transactions")) {
                        JsonObject transaction = t.getAsJsonObject().deepCopy();
                        transaction.addProperty("id", w.nextId++);
                        w.transactions.add(0, transaction);
                    }
                }
            }
            wallets.put(u, w);
        }
        return w;
    }

    private Invoice newInvoice(User u, int gymId, int payType, int amount) {
        Invoice invoice = new Invoice();
        invoice.fc = nextFc++;
        invoice.user = u;
        invoice.gymId = gymId;
        invoice.payType = payType;
        invoice.amount = amount;
        invoices.put(invoice.fc, invoice);
        return invoice;
    }

    private Invoice unpaid(User u, int fc) {
        Invoice invoice = invoices.get(fc);
        return invoice != null && invoice.user == u && !invoice.paid ? invoice : null;
    }

    private String bankUrl(Invoice invoice) {
        return bankPage + "?FC=" + invoice.fc;
    }

    private static void addTransaction(Wallet w, Invoice invoice, String status) {
        Calendar now = new PersianCalendar();
        w.transactions.add(0, Json.obj("id", w.nextId++, "transactionNumber", "FC-" + invoice.fc,
                "amount", String.valueOf(invoice.amount),
                "typeName", invoice.gymId == 0 ? "افزایش اعتبار" : "خرید کلاس",
                "dateTime", String.format("%d/%02d/%02d %02d:%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1,
                        now.get(Calendar.DATE), now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE)),
                "status", status));
    }

    private JsonObject gym(int id) {
        for (JsonElement e : data.getAsJsonArray("gyms")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject gymClass(JsonObject gym, Integer classId) {
        for (JsonElement c : gym.getAsJsonArray("classCategory")) {
            for (JsonElement k : c.getAsJsonObject().getAsJsonArray("classes")) {
                if (classId != null && k.getAsJsonObject().get("id").getAsInt() == classId) {
                    return k.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static Set<Integer> values(JsonObject filter, String key) {
        Set<Integer> values = new HashSet<>();
        if (filter.has(key) && filter.get(key).isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : filter.getAsJsonObject(key).entrySet()) {
                values.add(e.getValue().getAsInt());
            }
        }
        return values;
    }

    private static int integer(Request req, String name) {
        try {
            return Integer.parseInt(req.field(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double distanceKm(double lat, double lng, JsonObject gym) {
        double lat2 = gym.get("gymLatitude").getAsDouble();
        double dLat = Math.toRadians(lat2 - lat);
        double dLng = Math.toRadians(gym.get("gymLongitude").getAsDouble() - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
