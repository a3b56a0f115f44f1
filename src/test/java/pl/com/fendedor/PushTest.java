/*
 * Delivers push messages and token-refresh events to the app's Firebase services through
 * Robolectric and checks what follows. push builds a messaging intent from alternating keys and
 * values, runs the messaging service and returns the notification it posted under id 1. open
 * follows that notification's tap intent into HomeActivity and starts whatever screen Home starts
 * next. The message tests assert the notification's texts and icon, the screen reached and what it
 * loads. The token test reads back UserPreferences after each run of the instance-id service.
 */
package pl.com.fendedor;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import pl.com.fendedor.async.MyFirebaseInstanceIdService;
import pl.com.fendedor.async.MyFirebaseMessagingService;
import pl.com.fendedor.model.UserPreferences;
import pl.com.fendedor.ui.activity.CartActivity;
import pl.com.fendedor.ui.activity.CategoryActivity;
import pl.com.fendedor.ui.activity.HomeActivity;
import pl.com.fendedor.ui.activity.LikedActivity;
import pl.com.fendedor.ui.activity.ProductActivity;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Push messages and token refreshes (issue 11 job 11), delivered to the app's services as the push host does. */
public class PushTest extends AppTestBase {

    @Test
    public void homeAndNotificationOnlyMessagesOpenHome() {
        // A data message whose image loads puts its title into the notification and its image in
        // as the large icon.
        Notification data = push("title", "Nowości", "text", "Zobacz", "type", "PERIODIC", "image", SERVER + "img/p1101-1.png");
        assertEquals("Nowości", data.extras.getString(Notification.EXTRA_TITLE));
        assertNotNull(data.getLargeIcon());
        // A message with only gcm.notification keys still posts a notification, and its body
        // becomes the text.
        Notification plain = push("gcm.notification.title", "Promocja", "gcm.notification.body", "Tylko dziś");
        assertEquals("Tylko dziś", plain.extras.getString(Notification.EXTRA_TEXT));
        // issue 20: an image that fails to load and a view the app doesn't know still post a notification to Home
        Notification noImage = push("title", "Nowości", "text", "Zobacz", "image", SERVER + "missing.png");
        assertNull(noImage.getLargeIcon());
        Notification unknownView = push("view", "CART", "title", "Koszyk", "text", "Czeka");
        // Each of the four taps must go to HomeActivity with no extras, so Home has nothing to
        // forward.
        for (Notification n : new Notification[]{data, plain, noImage, unknownView}) {
            Intent tap = shadowOf(n.contentIntent).getSavedIntent();
            assertEquals(HomeActivity.class.getName(), tap.getComponent().getClassName());
            assertNull(tap.getExtras());
        }
        // Home opened from such a tap loads its own lists and starts no further screen.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(plain.contentIntent).getSavedIntent()).setup().get();
        idleUntil(() -> texts(home).contains("Odzież"));
        assertNull(nextStartedActivity());
    }

    @Test
    public void searchMessageOpensItsList() {
        // Category, discount flag and sorting JSON travel as string extras, and the message must
        // open CategoryActivity showing the result list.
        Activity list = open(push("view", "SEARCH_RESULTS", "title", "Promocje", "text", "Odzież taniej", "categoryId", "1",
                "discountOnly", "true", "sortingParams", "{\"sortedColumn\":\"price\",\"sortDir\":\"desc\"}"));
        assertEquals(CategoryActivity.class, list.getClass());
        idleUntil(() -> texts(list).containsAll(asList("Jeansy slim", "Bluza z kapturem")));
        List<String> texts = texts(list);
        // The descending price sort puts Jeansy slim first, and Spodnie chino must be left out of
        // this list.
        assertTrue(texts.indexOf("Jeansy slim") < texts.indexOf("Bluza z kapturem"));
        assertFalse(texts.contains("Spodnie chino"));
    }

    @Test
    public void productMessagesOpenTheProductWhoseCloseOpensTheirScreen() {
        // Each row pairs the message type with the screen started once the product closes. WEEKLY
        // is not a type the app knows and must lead back to Home.
        Object[][] cases = {{"OCCASIONAL", HomeActivity.class}, {"CART", CartActivity.class}, {"LIKED", LikedActivity.class},
                {"WEEKLY", HomeActivity.class}}; // issue 20: a type the app doesn't know counts as OCCASIONAL
        for (Object[] c : cases) {
            Activity product = open(push("view", "PRODUCT", "productId", "2202", "type", (String) c[0], "title", "Wazon", "text", "Wraca"));
            assertEquals(ProductActivity.class, product.getClass());
            idleUntil(() -> texts(product).contains("Wazon szklany"));
            product.finish();
            assertEquals(((Class<?>) c[1]).getName(), nextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void tokenRefreshLogsInWithoutASessionAndKeepsTheTokenWithOne() throws Exception {
        // With no session stored, a refresh must log in, store the token Firebase currently
        // reports and leave a cookie.
        refreshToken();
        idleUntil(UserPreferences::isLoggedIn);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), UserPreferences.getFirebaseToken());
        String login = UserPreferences.getLoginData().getLogin(), token = UserPreferences.getFirebaseToken();
        assertNotNull(UserPreferences.getCookie());

        // Deleting the instance id makes the next refresh see a token different from the stored
        // one.
        FirebaseInstanceId.getInstance().deleteInstanceId();
        refreshToken();
        // With a session present, this refresh drops the cookie and stores the new token but keeps
        // the login.
        idleUntil(() -> UserPreferences.getCookie() == null);
        assertNotEquals(token, UserPreferences.getFirebaseToken());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), UserPreferences.getFirebaseToken());
        assertEquals(login, UserPreferences.getLoginData().getLogin());
    }

    private static void refreshToken() {
        // startCommand(0, 1) runs the service's start with no flags and start id 1.
        Robolectric.buildService(MyFirebaseInstanceIdService.class, new Intent("com.google.firebase.INSTANCE_ID_EVENT")).create().startCommand(0, 1);
    }

    /** Delivers a message made of the key-value pairs and returns the notification it posts. */
    private static Notification push(String... keyValues) {
        NotificationManager manager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing first keeps a notification left by an earlier call from satisfying the wait for
        // id 1 below.
        manager.cancelAll();
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        // Arguments alternate key and value, and an odd count throws on the last key.
        for (int i = 0; i < keyValues.length; i += 2) intent.putExtra(keyValues[i], keyValues[i + 1]);
        Robolectric.buildService(MyFirebaseMessagingService.class, intent).create().startCommand(0, 1);
        idleUntil(() -> shadowOf(manager).getNotification(1) != null);
        return shadowOf(manager).getNotification(1);
    }

    /** Taps the notification: HomeActivity opens and hands on to the screen that it starts. */
    private static Activity open(Notification n) {
        Robolectric.buildActivity(HomeActivity.class, shadowOf(n.contentIntent).getSavedIntent()).setup();
        return start(nextStartedActivity());
    }
}
