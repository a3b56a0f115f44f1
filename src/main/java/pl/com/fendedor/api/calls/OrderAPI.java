/*
 * Declares the order endpoints, each keyed by an order hash in the path. One reads the status as
 * an Order, and the other cancels the order with no response body.
 */
package pl.com.fendedor.api.calls;

import pl.com.fendedor.api.model.order.Order;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface OrderAPI {
    @GET("orders/{hash}/status")
    Call<Order> checkStatus(@Path("hash") String hash);

    @PUT("orders/{hash}/cancel")
    Call<Void> cancel(@Path("hash") String hash);
}
