/*
 * Stand-in for the app's servers, for builds and tests only; it is not the real service.
 * One account as the stand-in keeps it (saved as JSON with Gson when persistence is on).
 */
package stubserver;

final class User {
    String mobile;
    String password;
    String firstName = "";
    String lastName = "";
    /** "m" or "f", as the app sends it. */
    String gender = "";
    /** As the app sends it, e.g. "1370/05/12". */
    String birthDate = "";
    String email = "";
    String avatar = "";
    /** The state's Id (Register's StateId is its place in the list) and the CityId as sent. */
    int stateId;
    int cityId;
    /** Health-care centre code the user confirmed, or null. */
    String centerCode;
}
