/*
 * Wraps ProductAPI in a lazily created singleton. Each argument is passed straight to the matching
 * endpoint, and the call is enqueued with the caller's callback.
 */
package pl.com.fendedor.api.clients;

import java.util.Map;

import pl.com.fendedor.api.calls.ProductAPI;
import pl.com.fendedor.api.model.CategoryPageRO;
import pl.com.fendedor.api.model.SearchPromptRO;
import pl.com.fendedor.api.model.SearchRequestRO;
import pl.com.fendedor.api.model.fullproduct.ProductWithAllDataRO;
import pl.com.fendedor.api.model.fullproduct.Stock;

import retrofit2.Callback;

public class ProductClient {
    private static ProductClient sProductClient;
    private final ProductAPI mClient;

    private ProductClient() {
        mClient = RestClient.getRetrofit().create(ProductAPI.class);
    }

    public static ProductClient getClient() {
        if (sProductClient == null) {
            sProductClient = new ProductClient();
        }
        return sProductClient;
    }

    public void search(SearchRequestRO searchRequestRO, Callback<CategoryPageRO> callback) {
        mClient.search(searchRequestRO).enqueue(callback);
    }

    /**
     * source may be null, which omits it from the query string. The search method above posts to
     * products/search instead.
     */
    public void products(SearchRequestRO searchRequestRO, String source, Callback<CategoryPageRO> callback) {
        mClient.products(searchRequestRO, source).enqueue(callback);
    }

    /**
     * A null stockid fetches the product without the stockId query parameter.
     */
    public void getProduct(long productId, String stockid, Callback<ProductWithAllDataRO> callback) {
        mClient.getProduct(productId, stockid).enqueue(callback);
    }

    /**
     * chosenOptions is posted as the JSON body of products/{id}/stock, and the response is one
     * Stock.
     */
    public void getStock(long id, Map<String, Long> chosenOptions, Callback<Stock> callback) {
        mClient.getStock(id, chosenOptions).enqueue(callback);
    }

    public void getSearchPrompt(String searchText, Callback<SearchPromptRO> callback) {
        mClient.getSearchPrompts(searchText).enqueue(callback);
    }
}
