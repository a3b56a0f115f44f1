/*
 * Wraps CategoryAPI in a lazily created singleton. Caller-friendly arguments are turned into
 * request data before each call is enqueued asynchronously with the given callback.
 */
package pl.com.fendedor.api.clients;

import java.util.HashMap;
import java.util.List;

import pl.com.fendedor.api.calls.CategoryAPI;
import pl.com.fendedor.api.model.CategoryRO;
import pl.com.fendedor.api.model.HomeCombinedViewRO;
import pl.com.fendedor.api.model.HomeRO;
import pl.com.fendedor.model.HomeV3RO;

import retrofit2.Callback;

public class CategoryClient {

    private static CategoryClient sCategoryClient;
    private final CategoryAPI mClient;

    private CategoryClient() {
        mClient = RestClient.getRetrofit().create(CategoryAPI.class);
    }

    public static CategoryClient getClient() {
        if (sCategoryClient == null) {
            sCategoryClient = new CategoryClient();
        }
        return sCategoryClient;
    }

    public void getAllCategories(Callback<List<CategoryRO>> callback) {
        mClient.getAllCategories().enqueue(callback);
    }

    public void getCategory(long categoryId, Callback<CategoryRO> callback) {
        // Example: id 42 becomes the path segment "42".
        mClient.getCategory(String.valueOf(categoryId)).enqueue(callback);
    }

    public void getCategoriesTree(Callback<List<CategoryRO>> callback) {
        mClient.getCategoriesTree().enqueue(callback);
    }

    public void getHome(Callback<List<HomeRO>> callback) {
        // From here the additionalCategories flag is always sent as false.
        mClient.getHome(false).enqueue(callback);
    }
    /**
     * Every entry in queryParams is sent as a query parameter.
     */
    public void getHomeV3(Callback<HomeV3RO> callback, HashMap<String, String> queryParams) {
        mClient.getHomeV3(queryParams).enqueue(callback);
    }

    /**
     * Packs the paging arguments into a HomeCombinedViewRO body. limit becomes the page size, skip
     * becomes the page number, and shown becomes the excluded category ids. Example: (10, 2, {5,
     * 7}) posts page size 10 and page number 2, and excludes categories 5 and 7.
     */
    public void getHomeScroll(int limit, int skip, long[] shown, Callback<List<HomeRO>> callback) {
        HomeCombinedViewRO homeCombinedViewRO = new HomeCombinedViewRO();
        homeCombinedViewRO.setPageSize(limit);
        homeCombinedViewRO.setPageNum(skip);
        homeCombinedViewRO.setExcludedCategoryIds(shown);
        mClient.homeOnScroll(homeCombinedViewRO).enqueue(callback);
    }
}
