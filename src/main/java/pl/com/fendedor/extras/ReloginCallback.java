/*
 * Subclasses get successful responses through response and every other outcome through onFailed.
 * The only state is the retried flag, which links the original call and its clone. The flag works
 * because the same instance handles both. A relogin also changes the stored session in
 * UserPreferences before the clone is sent.
 */
package pl.com.fendedor.extras;

import android.os.Handler;
import android.os.Looper;

import com.crashlytics.android.Crashlytics;

import pl.com.fendedor.api.clients.LoginClient;
import pl.com.fendedor.api.model.LoginResponseRO;
import pl.com.fendedor.model.UserPreferences;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * On 401 or 403 it logs in again, using the stored login or a fresh random one. It then re-sends a
 * clone of the failed call through this same callback, once: a 401 or 403 to the retry fails.
 */
public abstract class ReloginCallback<T> implements Callback<T> {
    private static final int UNAUTHORIZED_CODE = 401;
    private static final int FORBIDDEN_CODE = 403;
    /**
     * Set just before the clone is enqueued and read at the start of the next onResponse on this
     * instance.
     */
    private boolean retried;

    @Override
    public synchronized void onResponse(final Call<T> call, Response<T> response) {
        // Clearing the flag right after reading it makes a later, unrelated response on this
        // instance eligible for a relogin again.
        boolean retry = retried;
        retried = false;
        if ((response.code() == UNAUTHORIZED_CODE || response.code() == FORBIDDEN_CODE) && !retry) {
            String login;
            // A stored user is logged out silently and logged in again under the same login. With
            // no user, a new random login from Utilities.generateRandomUUId is used.
            if (UserPreferences.isLoggedIn()) {
                login = UserPreferences.getLoginData().getLogin();
                UserPreferences.silentLogOut();
            } else {
                login = Utilities.generateRandomUUId();
            }
            Callback<LoginResponseRO> loginResponseROCallback = new Callback<LoginResponseRO>() {
                @Override
                public void onResponse(Call<LoginResponseRO> loginCall, Response<LoginResponseRO> response) {
                    if (response.isSuccessful()) {
                        UserPreferences.logIn(response.body());
                        // A Retrofit call runs only once, so a clone of the original is sent
                        // instead.
                        Call<T> responseCall = call.clone();
                        // The retry goes through this callback marked as a retry, so another 401
                        // or 403 is reported through onFailed.
                        retried = true;
                        responseCall.enqueue(ReloginCallback.this);
                    } else {
                        // Passes the original call, not the login call, so subclasses can tell
                        // which request failed.
                        onFailed(response.message(), call);
                    }
                }

                @Override
                public void onFailure(Call<LoginResponseRO> loginCall, Throwable t) {
                    onFailed(t.getMessage(), call);
                }
            };
            LoginClient.getClient().login(login, loginResponseROCallback);
        } else if (response.isSuccessful()) {
            response(response);
        } else {
            onFailed(response.message(), call);
        }
    }

    public abstract void response(Response<T> response);

    @Override
    public void onFailure(final Call<T> call, final Throwable t) {
        // Logging is posted to the main looper, while onFailed runs at once on the calling thread,
        // so onFailed can run before the log is written.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (t.getMessage() != null) {
                    Crashlytics.log("ReloginCallback crash:" + t.getMessage());
                } else Crashlytics.log("ReloginCallback crash, msg == null: ");
                // The full exception is logged only when it has a cause; otherwise only the
                // message line is logged.
                if (t.getCause() != null) {
                    Crashlytics.logException(t);
                }
            }
        });

        // The message passed on may be null.
        onFailed(t.getMessage(), call);
    }

    protected abstract void onFailed(String errorMessage, Call<T> call);
}
