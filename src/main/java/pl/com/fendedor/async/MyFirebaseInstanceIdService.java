/*
 * Handles a refreshed Firebase Cloud Messaging token and then subscribes the device to a fixed
 * topic. For a logged-in user, the token is stored in UserPreferences. When no user is logged in,
 * a login is posted as a LoginMessage on EventBus if anything subscribes to that event. Without a
 * subscriber, the token is stored and LoginClient logs in directly, and a successful response is
 * saved through UserPreferences.logIn. The topic subscription runs on every path.
 */
package pl.com.fendedor.async;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;

import org.greenrobot.eventbus.EventBus;

import pl.com.fendedor.api.clients.LoginClient;
import pl.com.fendedor.api.model.LoginResponseRO;
import pl.com.fendedor.extras.Utilities;
import pl.com.fendedor.message.LoginMessage;
import pl.com.fendedor.model.UserPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyFirebaseInstanceIdService extends FirebaseInstanceIdService {

    private static final String TAG = MyFirebaseInstanceIdService.class.getSimpleName();

    private static final String FRIENDLY_ENGAGE_TOPIC = "friendly_engage";

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        // Logs only that a refresh happened, not the token value.
        Log.d(TAG, "FCM Token refreshed");
        if (UserPreferences.isLoggedIn()) {
            UserPreferences.setFirebaseToken(refreshedToken);
            // Runs after the new token is stored, so the saved cookie is dropped only once the
            // token is in place.
            UserPreferences.removeCookie();
        } else {
            // try to relogin user
            String deviceId = Utilities.generateRandomUUId();
            // Only checks that a subscriber exists at the time of posting; the login then runs in
            // the subscriber, and this service does not store the token on this branch.
            if (EventBus.getDefault().hasSubscriberForEvent(LoginMessage.class)) {
                EventBus.getDefault().post(new LoginMessage(deviceId, refreshedToken));
            } else {
                // Stores the token before the login call, so it is kept even if the login fails.
                UserPreferences.setFirebaseToken(refreshedToken);
                LoginClient.getClient().login(deviceId, new Callback<LoginResponseRO>() {
                    @Override
                    public void onResponse(Call<LoginResponseRO> call, Response<LoginResponseRO> response) {
                        if (response.isSuccessful()) {
                            UserPreferences.logIn(response.body());
                        } else {
                            // A non-2xx response and a network failure both only log; there is no
                            // retry, and the user stays logged out.
                            Log.e(TAG, "Relogin within Firebase Service error");
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResponseRO> call, Throwable t) {
                        Log.e(TAG, "Relogin within Firebase Service error");
                    }
                });
            }
        }

        // Runs on every branch, whether or not a login was attempted or succeeded.
        FirebaseMessaging.getInstance().subscribeToTopic(FRIENDLY_ENGAGE_TOPIC);

    }

}
