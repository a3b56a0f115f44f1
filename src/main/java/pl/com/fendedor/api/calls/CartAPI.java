/*
 * Declares the Retrofit endpoints for the shopping cart, resolved against the base URL that
 * RestClient configures. Reading, adding and deleting entries each answer with a list of
 * ContainerShopEntryRO. Changing an entry's quantity returns no body, and buying posts
 * OrderDetails and returns an Order.
 */
package pl.com.fendedor.api.calls;

import java.util.List;

import pl.com.fendedor.api.model.CartEntryRO;
import pl.com.fendedor.api.model.CartProductQuantity;
import pl.com.fendedor.api.model.ContainerShopEntryRO;
import pl.com.fendedor.api.model.order.Order;
import pl.com.fendedor.api.model.order.OrderDetails;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CartAPI {
    /**
     * The local flag is sent as the query string local=true or local=false.
     */
    @GET("cart/entries")
    Call<List<ContainerShopEntryRO>> getCart(@Query("local") boolean local);

    @POST("cart/entries")
    Call<List<ContainerShopEntryRO>> addToCart(@Body CartEntryRO productToCart);

    @DELETE("cart/entries/{entryId}")
    Call<List<ContainerShopEntryRO>> deleteEntry(@Path("entryId") long entryId);

    @PUT("cart/entries/{entryId}")
    Call<Void> updateEntry(@Path("entryId") long entryId, @Body CartProductQuantity cartQuantity);

    @POST("cart/buy")
    Call<Order> buyCart(@Body OrderDetails orderDetails);
}
