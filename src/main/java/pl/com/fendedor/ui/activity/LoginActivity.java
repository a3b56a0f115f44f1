/*
 * Logs the device in under a freshly generated UUID unless a login is already stored, then seeds
 * search suggestions and moves on to HomeActivity. loginStart logs in at once when a Firebase
 * token exists. Otherwise it waits for a LoginMessage on the event bus, and after 15 seconds falls
 * back to a login with an empty token. Every attempt goes through login and the shared
 * loginCallback, which stores a successful response or shows the offline view with a retry of the
 * failed call.
 */
package pl.com.fendedor.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.iid.FirebaseInstanceId;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.com.fendedor.R;
import pl.com.fendedor.FendedorApplication;
import pl.com.fendedor.api.clients.LoginClient;
import pl.com.fendedor.api.clients.UserClient;
import pl.com.fendedor.api.model.LoginResponseRO;
import pl.com.fendedor.api.model.UserRO;
import pl.com.fendedor.extras.ReloginCallback;
import pl.com.fendedor.extras.Utilities;
import pl.com.fendedor.message.LoginMessage;
import pl.com.fendedor.model.AutoCompleteData;
import pl.com.fendedor.model.PersistentData;
import pl.com.fendedor.model.UserPreferences;
import pl.com.fendedor.ui.view.OfflineView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends BaseActivity {
    private static final String TAG = "LoginActivity";
    /**
     * In milliseconds, so the fallback login fires 15 seconds after loginStart when no token was
     * ready.
     */
    private static final int LOGIN_WITHOUT_FIREBASE_TIMEOUT = 15000;

    @BindView(R.id.offline_view)
    OfflineView offlineView;

    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    /**
     * Set once a LoginMessage arrives. The delayed fallback reads it so that a token arriving
     * during the wait is not followed by a second login without a token.
     */
    private volatile boolean firebaseTokenArrived = false;
    /** Holds the delayed fallback: a new one replaces a pending one, and onDestroy drops it. */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        EventBus.getDefault().register(this);
        AppEventsLogger.activateApp(this);
        refreshContainers = false;

    }

    @Override
    protected View getMainView() {
        // The base result is discarded; this screen reports its progress bar as the main view.
        super.getMainView();
        return progressBar;
    }

    @Override
    public void onStart() {
        super.onStart();
        Tracker defaultTracker = ((FendedorApplication) getApplication()).getDefaultTracker();
        if(defaultTracker != null) {
            defaultTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("App_Started")
                    .setAction("Regular")
                    .setLabel(UserPreferences.incrementAppStartedCount()+"")
                    .build());
        }

        if (UserPreferences.isLoggedIn()) {
            goToHomeActivity();
        } else {
            loginStart();
        }
    }

    private void loginStart() {
        final String uuid = Utilities.generateRandomUUId();

        if (FirebaseInstanceId.getInstance().getToken() == null) {
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The runnable captured uuid when it was scheduled, so a late fallback uses
                    // the UUID from the loginStart that scheduled it, while a LoginMessage brings
                    // its own.
                    if (!firebaseTokenArrived) {
                        login(uuid, "");
                    }
                }
            }, LOGIN_WITHOUT_FIREBASE_TIMEOUT);
        } else {
            login(uuid, FirebaseInstanceId.getInstance().getToken());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        handler.removeCallbacksAndMessages(null);

    }

    @Override
    protected void onInternetConnected() {
        loginStart();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginMessage loginMessage) {
        // Events arrive on the main thread, the same thread the handler's fallback runs on, so the
        // flag is already set when any later fallback checks it.
        this.firebaseTokenArrived = true;
        login(loginMessage.getUuid(), loginMessage.getFirebaseToken());
    }

    /**
     * Callback that handles the login response or request failure.
     */
    private final Callback<LoginResponseRO> loginCallback = new Callback<LoginResponseRO>() {
        @Override
        public void onResponse(Call<LoginResponseRO> call, Response<LoginResponseRO> response) {
            if (response.isSuccessful()) {
                // The body is handed to UserPreferences before navigating, so HomeActivity starts
                // only after the login is stored.
                UserPreferences.logIn(response.body());
                LoginActivity.this.goToHomeActivity();
            } else {
                // A non-successful HTTP reply takes the same retry path as a network failure.
                fail(response.message(), call);
            }
        }

        @Override
        public void onFailure(Call<LoginResponseRO> call, Throwable t) {
            fail(t.getMessage(), call);
        }
    };

    /**
     * Shows the offline view and arms its retry button with the failed call, so a retry repeats
     * the same request and reports back to the same loginCallback.
     */
    void fail(String cause, final Call<LoginResponseRO> call) {

        offlineView.setVisibility(View.VISIBLE);
        offlineView.setCallback(
                new OfflineView.OnTryAgainCallback() {
                    @Override
                    public void onTryAgain() {
                        // we need to clone every time cause every calls should be separate
                        call.clone().enqueue(loginCallback);
                    }
                });
    }

    private void goToHomeActivity() {
        AutoCompleteData auto = new AutoCompleteData(this);
        auto.open();   // open database

        // The row count fetched with an empty filter decides the seeding: when it is below eight,
        // six fixed terms are written.
        Cursor items = auto.fetchTextItems("");
        if (items.getCount() < 8) {
            auto.putText("pampers");
            auto.putText("kawa");
            auto.putText("sukienka");
            auto.putText("czarne buty");
            auto.putText("pendrive");
            auto.putText("torebka");
        }
        items.close();
        auto.close(); // close database
        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
        LoginActivity.this.finish();

        // This request is sent after finish(). Its callback touches no views, only PersistentData,
        // so it can complete after this activity is gone.
        UserClient.getClient().getCurrentUser(new ReloginCallback<UserRO>() {
            @Override
            public void response(Response<UserRO> response) {
                PersistentData.saveRegulationsUrl(response.body().getRegulationsUrl());
            }

            @Override
            protected void onFailed(String cause, Call<UserRO> call) {
            }
        });
    }

    /** Perform API login call. */
    synchronized private void login(String uuid, String firebaseToken) {
        // The token is stored before the request is sent, so an empty string is saved when the
        // fallback logs in without a Firebase token.
        UserPreferences.setFirebaseToken(firebaseToken);
        LoginClient.getClient().login(uuid, loginCallback);
    }

    @Override
    protected String getScreenName() {
        return TAG;
    }
}
