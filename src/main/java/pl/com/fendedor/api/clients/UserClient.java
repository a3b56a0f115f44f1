/*
 * Wraps UserAPI in a lazily created singleton; each method enqueues one call on the shared
 * Retrofit setup and reports to the callback.
 */
package pl.com.fendedor.api.clients;

import java.util.List;

import pl.com.fendedor.api.calls.UserAPI;
import pl.com.fendedor.api.model.ChangeUserSettings;
import pl.com.fendedor.api.model.ContainerRO;
import pl.com.fendedor.api.model.UserRO;

import retrofit2.Callback;

public class UserClient {
    private static UserClient sUserClient;
    private final UserAPI mClient;

    private UserClient() {
        mClient = RestClient.getRetrofit().create(UserAPI.class);
    }

    public static UserClient getClient() {
        if (sUserClient == null) {
            sUserClient = new UserClient();
        }
        return sUserClient;
    }

    public void getContainers(Callback<List<ContainerRO>> callback) {
        mClient.getContainers().enqueue(callback);
    }

    public void getCurrentUser(Callback<UserRO> callback) {
        mClient.getCurrentUser().enqueue(callback);
    }

    /**
     * Both this method and getCurrentUser answer with a UserRO, so the same callback type serves
     * both.
     */
    public void updateSettings(ChangeUserSettings changeUserSettings, Callback<UserRO> callback) {
        mClient.updateSettings(changeUserSettings).enqueue(callback);
    }
}
