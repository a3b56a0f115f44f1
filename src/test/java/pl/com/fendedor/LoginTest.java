/*
 * Robolectric tests of the startup login. LoginActivity does not log in until the instance-id
 * service supplies a push token. Once it has the token it stores an anonymous session in
 * UserPreferences, counts the start, seeds the autocomplete phrases and starts HomeActivity. A
 * delayed fallback login is checked as well: it must not log in a second time, and it must not run
 * after the screen is destroyed. The main looper is advanced with idleFor so the 16-second wait
 * passes without real waiting.
 */
package pl.com.fendedor;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import pl.com.fendedor.async.MyFirebaseInstanceIdService;
import pl.com.fendedor.model.AutoCompleteData;
import pl.com.fendedor.model.UserPreferences;
import pl.com.fendedor.ui.activity.HomeActivity;
import pl.com.fendedor.ui.activity.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /** Job 1: the first start waits for the push token, logs in anonymously, counts, seeds and opens Home; the second reuses the session. */
    @Test
    public void firstStartLogsInWithTokenThenSecondStartReusesSession() {
        // Without a token nothing may happen: no token, no session and no started activity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        settle();
        assertNull(FirebaseInstanceId.getInstance().getToken());
        assertFalse(UserPreferences.isLoggedIn());
        assertNull(nextStartedActivity());

        // Starting the service with the token-refresh action supplies the token that the waiting
        // login needs.
        Robolectric.buildService(MyFirebaseInstanceIdService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT"))
                .create().startCommand(0, 1);
        idleUntil(UserPreferences::isLoggedIn);
        String token = FirebaseInstanceId.getInstance().getToken(), id = UserPreferences.getLoginData().getLogin();
        assertEquals(token, UserPreferences.getFirebaseToken());
        // The anonymous login id must be exactly 32 characters long.
        assertEquals(32, id.length());
        assertEquals(1, UserPreferences.getAppStartedCount());
        assertEquals(HomeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // phrases() collects into a TreeSet, so the expected string is in alphabetical order
        // whatever order the database returns.
        assertEquals("[czarne buty, kawa, pampers, pendrive, sukienka, torebka]", phrases().toString());

        // The 15 s fallback must not log in again once the token came.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        settle();
        // The cookie is captured after the fallback window has passed, so the second start below
        // can prove it keeps the same session and does not create a new one.
        String cookie = UserPreferences.getCookie().value();
        assertEquals(id, UserPreferences.getLoginData().getLogin());

        Robolectric.buildActivity(LoginActivity.class).setup();
        // The second start goes straight to Home: this is asserted before any settle, and the
        // started count rises to 2.
        assertEquals(HomeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        settle();
        assertEquals(cookie, UserPreferences.getCookie().value());
        assertEquals(id, UserPreferences.getLoginData().getLogin());
        assertEquals(2, UserPreferences.getAppStartedCount());
    }

    /** Job 1: leaving the screen before the timeout drops its fallback; a restart while waiting leaves only one. */
    @Test
    public void tokenFallbackRunsOnceAndNotAfterLeaving() {
        // The activity is destroyed before the timeout, so even 16 seconds later there must be no
        // login and no started activity.
        Robolectric.buildActivity(LoginActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        settle();
        assertFalse(UserPreferences.isLoggedIn());
        assertNull(nextStartedActivity());

        // A stop and restart while waiting must still end in exactly one Home start; the second
        // nextStartedActivity() returning null proves there is no duplicate.
        Robolectric.buildActivity(LoginActivity.class).setup().pause().stop().start().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        idleUntil(UserPreferences::isLoggedIn);
        settle();
        assertEquals(HomeActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
        assertNull(nextStartedActivity());
    }

    private static Set<String> phrases() {
        // Reads column 1 of each row the cursor returns into a sorted set, then closes the data
        // source.
        AutoCompleteData data = new AutoCompleteData(RuntimeEnvironment.getApplication()).open();
        Set<String> out = new TreeSet<>();
        for (Cursor c = data.fetchTextItems(""); !c.isAfterLast(); c.moveToNext()) out.add(c.getString(1));
        data.close();
        return out;
    }
}
