/*
 * Declares the Retrofit endpoints for the liked-products list; each call answers with the list as
 * ContainerEntryRO items.
 */
package pl.com.fendedor.api.calls;

import android.support.annotation.Nullable;

import java.util.List;

import pl.com.fendedor.api.model.ContainerEntryRO;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface LikedAPI {
    @GET("liked")
    Call<List<ContainerEntryRO>> getLikedProducts();

    @POST("liked/{productId}")
    Call<List<ContainerEntryRO>> addToLiked(@Path("productId") long productId, @Query("stockId") @Nullable String stockId);

    @DELETE("liked/{productId}")
    Call<List<ContainerEntryRO>> deleteFromLiked(@Path("productId") long productId);
}
