/*
 * Declares the Retrofit endpoints for product listing, search, single-product detail, stock lookup
 * and search prompts, all relative to RestClient's base URL.
 */
package pl.com.fendedor.api.calls;

import android.support.annotation.Nullable;

import java.util.Map;

import pl.com.fendedor.api.model.CategoryPageRO;
import pl.com.fendedor.api.model.SearchPromptRO;
import pl.com.fendedor.api.model.SearchRequestRO;
import pl.com.fendedor.api.model.fullproduct.ProductWithAllDataRO;
import pl.com.fendedor.api.model.fullproduct.Stock;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ProductAPI {
    @POST("products")
    Call<CategoryPageRO> products(@Body SearchRequestRO searchRO, @Query("source") @Nullable String source);

    @POST("products/search")
    Call<CategoryPageRO> search(@Body SearchRequestRO searchRO);

    @GET("products/{id}")
    Call<ProductWithAllDataRO> getProduct(@Path("id") long productId, @Query("stockId") @Nullable String stockid);

    /**
     * Gson serializes the map into a JSON object of string keys to numbers; ProductClient passes
     * the chosen options here.
     */
    @POST("products/{id}/stock")
    Call<Stock> getStock(@Path("id") long productId, @Body Map<String, Long> stock);

    /**
     * The typed text becomes a path segment, which Retrofit URL-encodes.
     */
    @GET("search-prompt/{text}")
    Call<SearchPromptRO> getSearchPrompts(@Path("text") String text);
}
