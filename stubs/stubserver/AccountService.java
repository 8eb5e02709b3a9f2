/*
 * Stand-in for the app's servers, for builds and tests only; it is not the real service.
 * Accounts: mobile login, token exchange, splash (user) data, the registration check, SMS
 * verification codes, registration, and the state and city lists. The token exchange and the SMS
 * codes are served on the library's road map host too.
 *
 * Replies use the app's {"Code", "Message", "Result"} form (see Reply.code). Codes the app acts on:
 * LoginByMobile 200 / 404 unknown mobile / 401 wrong password; CheckUserByOauth 200 new / 304
 * existing; Register 200 / 400 invalid mobile / 401 wrong password for an existing account;
 * GetSplashInfo 200 / 401 unknown Api-Token.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Pattern;

final class AccountService {
    static final String API = "api.service.example";
    static final String ROADMAP = "roadmap.service.example";

    private static final Pattern MOBILE = Pattern.compile("09\\d{9}");

    private final Store store;

    AccountService(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.post(API, "Login/LoginClass/LoginByMobile", this::loginByMobile);
        r.post(ROADMAP, "/Login/LoginClass/CheckPassword", this::checkPassword);
        r.post(LibraryService.ROADMAP, "/Login/LoginClass/CheckPassword", this::checkPassword);
        r.post(API, "Splash/SplashClass/GetSplashInfo", this::splashInfo);
        r.post(API, "Register/RegisterClass/CheckUserByOauth", this::checkUserByOauth);
        r.post(ROADMAP, "/User/SendVerificationSMS", this::sendVerificationSms);
        r.post(LibraryService.ROADMAP, "/User/SendVerificationSMS", this::sendVerificationSms);
        r.post(API, "Register/RegisterClass/Register/", this::registerUser);
        r.post(API, "Base/BaseClass/GetBaseInfo", this::baseInfo);
        r.post(API, "Base/BaseClass/GetCityList", this::cityList);
        r.post(API, "Accounting/AccountingClass/UpdateUserInfo", this::updateUserInfo);
        r.post(API, "Splash/SplashClass/ChangePassword", this::changePassword);
    }

    /** Also the seeding call behind StubServer.addUser; returns a fresh Api-Token. */
    String addUser(String mobile, String password, String firstName, String lastName) {
        User u = new User();
        u.mobile = mobile.trim();
        u.password = password;
        u.firstName = firstName == null ? "" : firstName;
        u.lastName = lastName == null ? "" : lastName;
        store.put(u);
        return store.issueToken(u);
    }

    /** Form MobileNumber, Password. 200 Result {"Api-Token", "RefreshToken"}. */
    private Reply loginByMobile(Request req) {
        User u = store.user(req.field("MobileNumber"));
        if (u == null) {
            return Reply.code(404, "user not found", null);
        }
        if (!u.password.equals(req.field("Password"))) {
            return Reply.code(401, "wrong password", null);
        }
        return Reply.ok(tokenPair(u));
    }

    /**
     * Form MobileNumber, AccountId, Password, packageName. 200 Result {"ApiToken"} (read as
     * BaseResponse<Token>); 404 unknown mobile, 401 wrong password, both with Result null.
     */
    private Reply checkPassword(Request req) {
        User u = store.user(req.field("MobileNumber"));
        if (u == null) {
            return Reply.code(404, "user not found", null);
        }
        if (!u.password.equals(req.field("Password"))) {
            return Reply.code(401, "wrong password", null);
        }
        return Reply.ok(Json.obj("ApiToken", store.issueToken(u)));
    }

    /**
     * Header Api-Token. 200 Result {"Base": {UserName, Mobile, FirstName, LastName, Avatar, Email,
     * Gender, Datebirth}, "PaymentUrl", "FararuUrl", "ForgetPasswordUrl"} as ParseLogin reads it.
     */
    private Reply splashInfo(Request req) {
        User u = store.userForToken(req.header("Api-Token"));
        if (u == null) {
            return Reply.code(401, "unknown Api-Token", null);
        }
        JsonObject base = Json.obj(
                "UserName", u.mobile,
                "Mobile", u.mobile,
                "FirstName", u.firstName,
                "LastName", u.lastName,
                "Avatar", u.avatar,
                "Email", u.email,
                "Gender", u.gender,
                "Datebirth", u.birthDate);
        JsonObject config = Json.data("config.json").getAsJsonObject();
        JsonObject result = Json.obj("Base", base);
        for (String key : new String[]{"PaymentUrl", "FararuUrl", "ForgetPasswordUrl"}) {
            result.addProperty(key, Json.str(config, key));
        }
        return Reply.ok(result);
    }

    /**
     * Form MobileNumber, Password, RepeatPassword. 200 when no account has that number (a new
     * user may register), 304 when one does.
     */
    private Reply checkUserByOauth(Request req) {
        if (store.user(req.field("MobileNumber")) != null) {
            return Reply.code(304, "user exists", null);
        }
        return Reply.code(200, "new user", null);
    }

    /**
     * Form mobile, app_name. 200 Result {"VerificationCode": int}; an invalid number gets 400 with
     * VerificationCode 0, which the app treats as no code sent.
     */
    private Reply sendVerificationSms(Request req) {
        String mobile = req.field("mobile");
        if (!MOBILE.matcher(mobile).matches()) {
            return Reply.code(400, "invalid mobile number", Json.obj("VerificationCode", 0));
        }
        return Reply.ok(Json.obj("VerificationCode", store.newSmsCode(mobile)));
    }

    /**
     * Form MobileNumber and ObjectRegister, a JSON text {FirstName, LastName, Gender, BirthDate,
     * Password, StateId, CityId}. StateId is the state's zero-based place in GetBaseInfo's list
     * (the app sends the chosen Id less one; GetCityList gets the Id itself). A new number creates
     * the account; a known number with its password updates the profile (an existing account
     * joining the app), with a wrong one gets 401. 200 Result {"Api-Token", "RefreshToken"}; 400
     * for an invalid number; 422 for a body without FirstName, LastName or Password.
     */
    private Reply registerUser(Request req) {
        String mobile = req.field("MobileNumber");
        if (!MOBILE.matcher(mobile).matches()) {
            return Reply.code(400, "invalid mobile number", null);
        }
        JsonElement parsed = Json.parse(req.param("ObjectRegister"));
        JsonObject body = parsed != null && parsed.isJsonObject() ? parsed.getAsJsonObject() : null;
        String password = Json.str(body, "Password");
        String firstName = Json.str(body, "FirstName");
        String lastName = Json.str(body, "LastName");
        if (password == null || password.isEmpty() || firstName == null || lastName == null) {
            return Reply.code(422, "ObjectRegister needs FirstName, LastName and Password", null);
        }
        User u = store.user(mobile);
        if (u != null && !u.password.equals(password)) {
            return Reply.code(401, "wrong password for an existing account", null);
        }
        if (u == null) {
            u = new User();
            u.mobile = mobile;
            u.password = password;
        }
        u.firstName = firstName;
        u.lastName = lastName;
        u.gender = orEmpty(Json.str(body, "Gender"));
        u.birthDate = orEmpty(Json.str(body, "BirthDate"));
        Integer stateIndex = Json.integer(body, "StateId");
        Integer cityId = Json.integer(body, "CityId");
        JsonArray states = Json.data("states.json").getAsJsonArray();
        u.stateId = stateIndex == null || stateIndex < 0 || stateIndex >= states.size() ? 0
                : Json.integer(states.get(stateIndex).getAsJsonObject(), "Id");
        u.cityId = cityId == null ? 0 : cityId;
        store.put(u);
        return Reply.ok(tokenPair(u));
    }

    /** 200 Result {"StateList": [{"Id": "1", "Title": "..."}]}; Id is text, as ParseLogin reads it. */
    private Reply baseInfo(Request req) {
        JsonArray list = new JsonArray();
        for (JsonElement e : Json.data("states.json").getAsJsonArray()) {
            JsonObject s = e.getAsJsonObject();
            list.add(Json.obj("Id", Json.str(s, "Id"), "Title", Json.str(s, "Title")));
        }
        return Reply.ok(Json.obj("StateList", list));
    }

    /**
     * Form StateId. 200 Result [{"Id": "101", "Title": "..."}] (Result is the array itself);
     * an unknown state gets 404 with an empty array.
     */
    private Reply cityList(Request req) {
        String stateId = req.field("StateId");
        for (JsonElement e : Json.data("states.json").getAsJsonArray()) {
            JsonObject s = e.getAsJsonObject();
            if (stateId.equals(Json.str(s, "Id"))) {
                JsonArray cities = new JsonArray();
                for (JsonElement c : s.getAsJsonArray("Cities")) {
                    JsonObject city = c.getAsJsonObject();
                    cities.add(Json.obj("Id", Json.str(city, "Id"), "Title", Json.str(city, "Title")));
                }
                return Reply.ok(cities);
            }
        }
        return Reply.code(404, "unknown state", new JsonArray());
    }

    private JsonObject tokenPair(User u) {
        return Json.obj("Api-Token", store.issueToken(u), "RefreshToken", store.issueRefreshToken(u));
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * Header Api-Token; form firstname, lastname, gender, birthdate, stored on the account (the
     * splash data then carries them). 200; 401 unknown Api-Token.
     */
    private Reply updateUserInfo(Request req) {
        User u = store.userForToken(req.header("Api-Token"));
        if (u == null) {
            return Reply.code(401, "unknown Api-Token", null);
        }
        u.firstName = req.field("firstname");
        u.lastName = req.field("lastname");
        u.gender = req.field("gender");
        u.birthDate = req.field("birthdate");
        store.changed();
        return Reply.ok(null);
    }

    /**
     * Header Api-Token; form Password (the current one) and RepeatPassword (the new one), as
     * LoginRepository.changePassword sends them. 200 after the change; 401 unknown Api-Token;
     * 403 wrong current password; 422 empty new password.
     */
    private Reply changePassword(Request req) {
        User u = store.userForToken(req.header("Api-Token"));
        if (u == null) {
            return Reply.code(401, "unknown Api-Token", null);
        }
        if (!u.password.equals(req.field("Password"))) {
            return Reply.code(403, "wrong password", null);
        }
        String newPassword = req.field("RepeatPassword");
        if (newPassword.isEmpty()) {
            return Reply.code(422, "RepeatPassword needs the new password", null);
        }
        u.password = newPassword;
        store.changed();
        return Reply.ok(null);
    }
}
