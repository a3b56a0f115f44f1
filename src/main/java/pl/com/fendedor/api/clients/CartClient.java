/*
 * Wraps CartAPI in a lazily created singleton so all callers share one Retrofit service. Each
 * method builds the matching call and enqueues it. The request therefore runs off the calling
 * thread, and its outcome reaches only the supplied callback. Nothing is stored or returned here.
 */
package pl.com.fendedor.api.clients;

import java.util.List;

import pl.com.fendedor.api.calls.CartAPI;
import pl.com.fendedor.api.model.CartEntryRO;
import pl.com.fendedor.api.model.CartProductQuantity;
import pl.com.fendedor.api.model.ContainerShopEntryRO;
import pl.com.fendedor.api.model.order.Order;
import pl.com.fendedor.api.model.order.OrderDetails;

import retrofit2.Callback;

public class CartClient {
    /**
     * Created on the first getClient call. The constructor needs RestClient, which in turn needs
     * the application instance to exist.
     */
    private static CartClient sCartClient;
    private final CartAPI mClient;

    private CartClient() {
        mClient = RestClient.getRetrofit().create(CartAPI.class);
    }

    public static CartClient getClient() {
        if (sCartClient == null) {
            sCartClient = new CartClient();
        }
        return sCartClient;
    }

    public void addToCart(CartEntryRO productToCart, Callback<List<ContainerShopEntryRO>> callback) {
        mClient.addToCart(productToCart)
                .enqueue(callback);
    }

    /**
     * The local argument is passed through as the local query flag of GET cart/entries.
     */
    public void getCart(boolean local, Callback<List<ContainerShopEntryRO>> callback) {
        mClient.getCart(local)
                .enqueue(callback);
    }

    public void deleteEntry(long entryId, Callback<List<ContainerShopEntryRO>> callback) {
        mClient.deleteEntry(entryId)
                .enqueue(callback);
    }

    public void updateEntry(long entryId, CartProductQuantity cartQuantity, Callback<Void> callback) {
        mClient.updateEntry(entryId, cartQuantity)
                .enqueue(callback);
    }

    public void buyCart(OrderDetails orderDetails, Callback<Order> callback) {
        mClient.buyCart(orderDetails)
                .enqueue(callback);
    }

}
