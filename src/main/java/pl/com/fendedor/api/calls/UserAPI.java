/*
 * Declares the endpoints for the current user: reading the profile, updating settings (which also
 * answers with a UserRO), and listing the user's containers.
 */
package pl.com.fendedor.api.calls;

import java.util.List;

import pl.com.fendedor.api.model.ChangeUserSettings;
import pl.com.fendedor.api.model.ContainerRO;
import pl.com.fendedor.api.model.UserRO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PUT;

public interface UserAPI {
    @GET("users/current")
    Call<UserRO> getCurrentUser();
    
    @PUT("users/settings")
    Call<UserRO> updateSettings(@Body ChangeUserSettings settings);
    
    @GET("users/current/containers")
    Call<List<ContainerRO>> getContainers();
}
