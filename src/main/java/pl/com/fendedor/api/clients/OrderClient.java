/*
 * Wraps OrderAPI in a lazily created singleton; both methods pass the order hash into the path and
 * enqueue the call.
 */
package pl.com.fendedor.api.clients;

import pl.com.fendedor.api.calls.OrderAPI;
import pl.com.fendedor.api.model.order.Order;

import retrofit2.Callback;

public class OrderClient {
    private static OrderClient sOrderClient;
    private final OrderAPI mClient;

    private OrderClient() {
        mClient = RestClient.getRetrofit().create(OrderAPI.class);
    }

    public static OrderClient getClient() {
        if (sOrderClient == null) {
            sOrderClient = new OrderClient();
        }
        return sOrderClient;
    }

    public void checkStatus(String hash, Callback<Order> callback) {
        mClient.checkStatus(hash)
                .enqueue(callback);
    }

    /**
     * The Void callback gets no body, so the outcome must be read from the response status.
     */
    public void cancel(String hash, Callback<Void> callback) {
        mClient.cancel(hash)
                .enqueue(callback);
    }
}
