/*
 * Declares the Retrofit endpoints for search filters. Posting a SearchRequestRO returns the full
 * filter set, a single parameter is fetched by name, and example product names come back as plain
 * strings.
 */
package pl.com.fendedor.api.calls;

import java.util.List;

import pl.com.fendedor.api.model.FilterFullRO;
import pl.com.fendedor.api.model.FilterRO;
import pl.com.fendedor.api.model.SearchRequestRO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface FilterAPI {
    @POST("filter")
    Call<FilterFullRO> filters(@Body SearchRequestRO searchRO);

    /**
     * The parameter name is inserted as a path segment, which Retrofit URL-encodes.
     */
    @GET("filter/searchParameters/{parameter}")
    Call<FilterRO> getSearchParameters(@Path("parameter") String searchParameterName);

    @POST("filter/searchParameters")
    Call<FilterFullRO> searchParameters(@Body SearchRequestRO searchRO);

    @GET("filter/exampleProductNames")
    Call<List<String>> getExampleProductNames();
}
