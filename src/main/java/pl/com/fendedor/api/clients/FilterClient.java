/*
 * Wraps FilterAPI in a lazily created singleton; each method enqueues one call and hands the
 * result to the callback.
 */
package pl.com.fendedor.api.clients;

import java.util.List;

import pl.com.fendedor.api.calls.FilterAPI;
import pl.com.fendedor.api.model.FilterFullRO;
import pl.com.fendedor.api.model.FilterRO;
import pl.com.fendedor.api.model.SearchRequestRO;

import retrofit2.Callback;

public class FilterClient {
    /**
     * Holds the single instance, which is built on the first getClient call.
     */
    private static FilterClient sFilterClient;
    private final FilterAPI mClient;

    private FilterClient() {
        mClient = RestClient.getRetrofit().create(FilterAPI.class);
    }

    public static FilterClient getClient() {
        if (sFilterClient == null) {
            sFilterClient = new FilterClient();
        }
        return sFilterClient;
    }

    /**
     * Posts the search request to filter, and the callback receives the full filter set as a
     * FilterFullRO.
     */
    public void getFilters(SearchRequestRO searchRequestRO, Callback<FilterFullRO> callback) {
        mClient.filters(searchRequestRO)
                .enqueue(callback);
    }

    public void getSearchParameters(String searchParameterName, Callback<FilterRO> callback) {
        mClient.getSearchParameters(searchParameterName)
                .enqueue(callback);
    }

    /**
     * The callback receives the example names as a list of strings.
     */
    public void getExampleProductNames(Callback<List<String>> callback) {
        mClient.getExampleProductNames()
                .enqueue(callback);
    }
}
