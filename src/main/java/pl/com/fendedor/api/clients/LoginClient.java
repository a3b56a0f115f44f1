/*
 * Wraps LoginAPI in a lazily created singleton and builds the login request from a bare uuid.
 */
package pl.com.fendedor.api.clients;

import pl.com.fendedor.api.calls.LoginAPI;
import pl.com.fendedor.api.model.LoginRequestRO;
import pl.com.fendedor.api.model.LoginResponseRO;

import retrofit2.Callback;

public class LoginClient {
    private static LoginClient sLoginClient;
    private final LoginAPI mClient;

    private LoginClient() {
        mClient = RestClient.getRetrofit().create(LoginAPI.class);
    }

    public static LoginClient getClient() {
        if (sLoginClient == null) {
            sLoginClient = new LoginClient();
        }
        return sLoginClient;
    }

    /**
     * The uuid goes into the LoginRequestRO body. Because this request's path contains login,
     * RestClient's cookie jar stores the first cookie of the response and attaches it to every
     * later request.
     */
    public void login(String uuid, Callback<LoginResponseRO> callback) {
        LoginRequestRO requestRO = new LoginRequestRO().withUUID(uuid);
        mClient.login(requestRO)
                .enqueue(callback);
    }

    public void logout(Callback<Void> callback) {
        mClient.logout()
                .enqueue(callback);
    }
}
