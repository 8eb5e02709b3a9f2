/*
 * Stand-in for the app's servers, for builds and tests only; it is not the real service.
 * In-memory state: accounts, the tokens issued to them and the SMS codes sent. With
 * -Dstubserver.persist=true it is loaded from and saved to state.json in the stubserver folder.
 */
package stubserver;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {
    /** The saved form; also the live maps. */
    private static final class State {
        Map<String, User> users = new LinkedHashMap<>();
        /** Api-Token to mobile. */
        Map<String, String> tokens = new LinkedHashMap<>();
        /** RefreshToken to mobile. */
        Map<String, String> refreshTokens = new LinkedHashMap<>();
        /** Mobile to the last verification code sent. */
        Map<String, Integer> smsCodes = new LinkedHashMap<>();
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final File file;
    private State state = new State();

    /** file: where to save, or null to keep everything in memory only. */
    Store(File file) {
        this.file = file;
        if (file != null && file.isFile()) {
            try {
                State loaded = Json.GSON.fromJson(
                        new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), State.class);
                if (loaded != null) {
                    state = loaded;
                }
            } catch (IOException | RuntimeException e) {
                System.err.println("[stubserver] ignoring unreadable " + file + ": " + e);
            }
        }
    }

    synchronized User user(String mobile) {
        return mobile == null ? null : state.users.get(mobile.trim());
    }

    /** The account an Api-Token was issued to, or null for an unknown token. */
    synchronized User userForToken(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        String mobile = state.tokens.get(token);
        return mobile == null ? null : state.users.get(mobile);
    }

    /** Adds or replaces the account under its mobile number. */
    synchronized List<User> users() {
        return new ArrayList<>(state.users.values());
    }

    synchronized void put(User user) {
        state.users.put(user.mobile, user);
        save();
    }

    /** Issues a new Api-Token for the account; earlier tokens stay valid. */
    synchronized String issueToken(User user) {
        String token = randomToken();
        state.tokens.put(token, user.mobile);
        save();
        return token;
    }

    synchronized String issueRefreshToken(User user) {
        String token = randomToken();
        state.refreshTokens.put(token, user.mobile);
        save();
        return token;
    }

    /** A new five-digit verification code for the mobile number, remembered as its latest. */
    synchronized int newSmsCode(String mobile) {
        int code = 10000 + RANDOM.nextInt(90000);
        state.smsCodes.put(mobile, code);
        save();
        return code;
    }

    synchronized Integer lastSmsCode(String mobile) {
        return state.smsCodes.get(mobile);
    }

    /** Saves after a change made to a User returned by this store. */
    synchronized void changed() {
        save();
    }

    synchronized void reset() {
        state = new State();
        save();
    }

    private void save() {
        if (file == null) {
            return;
        }
        try {
            File tmp = new File(file.getPath() + ".tmp");
            Files.write(tmp.toPath(), Json.PRETTY.toJson(state).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp.toPath(), file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            System.err.println("[stubserver] cannot save " + file + ": " + e);
        }
    }

    private static String randomToken() {
        byte[] b = new byte[20];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
