/*
 * Wraps LikedAPI in a lazily created singleton. Each method enqueues its call and reports through
 * the callback, whose body is the liked list as returned by the server.
 */
package pl.com.fendedor.api.clients;

import java.util.List;

import pl.com.fendedor.api.calls.LikedAPI;
import pl.com.fendedor.api.model.ContainerEntryRO;

import retrofit2.Callback;

public class LikedClient {
    private static LikedClient sLikedClient;
    private final LikedAPI mClient;

    private LikedClient() {
        mClient = RestClient.getRetrofit().create(LikedAPI.class);
    }

    public static LikedClient getClient() {
        if (sLikedClient == null) {
            sLikedClient = new LikedClient();
        }
        return sLikedClient;
    }

    public void getLikedProducts(Callback<List<ContainerEntryRO>> callback) {
        mClient.getLikedProducts()
                .enqueue(callback);
    }

    /**
     * stockid may be null, in which case the request carries only the product id in its path.
     */
    public void addToLiked(long productId, String stockid, Callback<List<ContainerEntryRO>> callback) {
        mClient.addToLiked(productId, stockid)
                .enqueue(callback);
    }

    /**
     * Only the product id is sent; removing an entry needs no stock id.
     */
    public void deleteFromLiked(long productId, Callback<List<ContainerEntryRO>> callback) {
        mClient.deleteFromLiked(productId)
                .enqueue(callback);
    }
}
