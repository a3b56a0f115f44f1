/*
 * Declares the login and logout endpoints. Login posts a LoginRequestRO and returns a
 * LoginResponseRO, while logout returns no body.
 */
package pl.com.fendedor.api.calls;

import pl.com.fendedor.api.model.LoginRequestRO;
import pl.com.fendedor.api.model.LoginResponseRO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface LoginAPI {
    @POST("login")
    Call<LoginResponseRO> login(@Body LoginRequestRO loginRO);

    @GET("logout")
    Call<Void> logout();
}
