/*
 * Declares the Retrofit endpoints for categories and the home screen, relative to RestClient's
 * base URL.
 */
package pl.com.fendedor.api.calls;

import java.util.HashMap;
import java.util.List;

import pl.com.fendedor.api.model.CategoryRO;
import pl.com.fendedor.api.model.HomeCombinedViewRO;
import pl.com.fendedor.api.model.HomeRO;
import pl.com.fendedor.model.HomeV3RO;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface CategoryAPI {

    @GET("categories")
    Call<List<CategoryRO>> getAllCategories();

    @GET("categories/tree")
    Call<List<CategoryRO>> getCategoriesTree();

    /**
     * The id is sent as a path segment, so CategoryClient converts its long to a string first.
     */
    @GET("categories/{id}")
    Call<CategoryRO> getCategory(@Path("id") String categoryId);

    @GET("home")
    Call<List<HomeRO>> getHome(@Query("additionalCategories") boolean additionalCategories);

    /**
     * This path is home/ with a trailing slash, separate from getHome's home path. Every map entry
     * becomes a query parameter.
     */
    @GET("home/")
    Call<HomeV3RO> getHomeV3(@QueryMap HashMap<String, String> queryParams);

    /**
     * Posts the paging and excluded-category data that CategoryClient.getHomeScroll fills in.
     */
    @POST("home/scroll")
    Call<List<HomeRO>> homeOnScroll(@Body HomeCombinedViewRO jsonViewRO);
}
