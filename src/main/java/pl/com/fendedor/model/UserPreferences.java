/*
 * Persists login state and related per-user values in shared preferences via Prefs, storing the
 * login response and the HTTP cookie as Gson JSON strings. The login flag and login data change
 * together under the LOGGED_IN key lock, the cookie under the COOKIE lock, and the token and
 * password hash under their own key locks. logOut resets session values, the start counter and the
 * dialog flags, while clearAllData removes only the Firebase token and password hash, so a full
 * reset needs both calls.
 */
package pl.com.fendedor.model;

import com.google.gson.Gson;
import com.pixplicity.easyprefs.library.Prefs;

import okhttp3.Cookie;

import pl.com.fendedor.api.model.LoginResponseRO;

public class UserPreferences {
    private static final String LOGGED_IN = "logged_in";
    private static final String COOKIE = "cookie";
    private static final String FIREBASE_TOKEN = "firebase_token";
    private static final String LOGIN_DATA = "login_data";
    private static final String PASS_HASH = "pass_hash";
    private static final String APP_STARTED_COUNTER = "app_started_counter";
    private static final String SHOW_RATE_DIALOG = "show_rate_dialog";
    private static final String SHOW_SHARE_DIALOG = "show_share_dialog";

    /**
     * Removes exactly the two values that logOut keeps.
     */
    public static void clearAllData() {
        Prefs.remove(FIREBASE_TOKEN);
        Prefs.remove(PASS_HASH);
    }


    public static boolean isLoggedIn() {
        synchronized (LOGGED_IN) {
            return Prefs.getBoolean(LOGGED_IN, false);
        }
    }

    public static LoginResponseRO getLoginData() {
        synchronized (LOGGED_IN) {
            return new Gson().fromJson(Prefs.getString(LOGIN_DATA, ""), LoginResponseRO.class);
        }
    }

    /**
     * Writes the flag and the serialized response under one lock, and isLoggedIn and getLoginData
     * take the same lock.
     */
    public static void logIn(LoginResponseRO loginResponse) {
        synchronized (LOGGED_IN) {
            Prefs.putBoolean(LOGGED_IN, true);
            Prefs.putString(LOGIN_DATA, new Gson().toJson(loginResponse));
        }
    }

    /**
     * Increments before saving and returns the new value, so the first call after install or after
     * logOut returns 1.
     */
    public static int incrementAppStartedCount() {
        int value = Prefs.getInt(APP_STARTED_COUNTER, 0);
        Prefs.putInt(APP_STARTED_COUNTER, ++value);
        return value;
    }

    public static int getAppStartedCount() {
        return Prefs.getInt(APP_STARTED_COUNTER, 0);
    }

    /**
     * Defaults to true until disableRateDialog stores false. logOut removes the key, which enables
     * the dialog again.
     */
    public static boolean showRateDialog() {
        return Prefs.getBoolean(SHOW_RATE_DIALOG, true);
    }

    public static void disableRateDialog() {
        Prefs.putBoolean(SHOW_RATE_DIALOG, false);
    }

    public static boolean showShareDialog() {
        return Prefs.getBoolean(SHOW_SHARE_DIALOG, true);
    }

    public static void disableShareDialog() {
        Prefs.putBoolean(SHOW_SHARE_DIALOG, false);
    }

    /**
     * Removing the counter and dialog keys restores their defaults of 0 and true. The Firebase
     * token and password hash stay in place.
     */
    public static void logOut() {
        synchronized (LOGGED_IN) {
            Prefs.putBoolean(LOGGED_IN, false);
            Prefs.remove(COOKIE);
            Prefs.remove(LOGIN_DATA);
            Prefs.remove(APP_STARTED_COUNTER);
            Prefs.remove(SHOW_RATE_DIALOG);
            Prefs.remove(SHOW_SHARE_DIALOG);
        }
    }

    /**
     * Drops only the cookie; the logged-in flag and login data stay, so isLoggedIn still returns
     * true.
     */
    public static void silentLogOut() {
        synchronized (LOGGED_IN) {
            Prefs.remove(COOKIE);
        }
    }

    public static void saveCookie(Cookie cookie) {
        synchronized (COOKIE) {
            Prefs.putString(COOKIE, new Gson().toJson(cookie));
        }
    }

    public static void removeCookie() {
        synchronized (COOKIE) {
            Prefs.remove(COOKIE);
        }
    }

    public static Cookie getCookie() {
        final String cookie;
        synchronized (COOKIE) {
            cookie = Prefs.getString(COOKIE, "");
        }
        // Returns null when no cookie is stored. Parsing happens outside the lock, since only the
        // string read needs it.
        return cookie.isEmpty() ? null : new Gson().fromJson(cookie, Cookie.class);
    }

    public static String getFirebaseToken() {
        synchronized (FIREBASE_TOKEN) {
            return Prefs.getString(FIREBASE_TOKEN, "");
        }
    }


    public static void setFirebaseToken(String token) {
        synchronized (FIREBASE_TOKEN) {
            Prefs.putString(FIREBASE_TOKEN, token);
        }
    }

    public static void setPassHash(String passHash) {
        synchronized (PASS_HASH) {
            Prefs.putString(PASS_HASH, passHash);
        }
    }

    /**
     * Exact string comparison with the stored hash; a null argument returns false.
     */
    public static boolean verifyPassHash(String passHash) {
        synchronized (PASS_HASH) {
            String storedPassHash = Prefs.getString(PASS_HASH, "");
            return storedPassHash.equals(passHash);
        }
    }

    /**
     * Checks only that the key exists, not what value it holds.
     */
    public static boolean isBankPassSet() {
        synchronized (PASS_HASH) {
            return Prefs.contains(PASS_HASH);
        }
    }
}
