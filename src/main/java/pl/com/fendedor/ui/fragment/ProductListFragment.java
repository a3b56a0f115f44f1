/*
 * Shows a paged two-column grid of products for a query, a category, a shop or the discount
 * switch, loading pages of PAGE_SIZE through ProductClient. The factory methods set the shop,
 * category, query and discount fields. onActivityCreated turns those fields into the shared
 * searchRequest and calls getData, which clears the list and asks for page 0. When
 * InfiniteScrollListener calls loadMoreData, the next page is requested with the same request and
 * appended. The discount switch and FilterActivity results change searchRequest and reload from
 * page 0, and the host BaseMenuActivity's toolbar, promotions switch and applied-filter chips are
 * kept in step with that request.
 */
package pl.com.fendedor.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import pl.com.fendedor.R;
import pl.com.fendedor.FendedorApplication;
import pl.com.fendedor.api.clients.ProductClient;
import pl.com.fendedor.api.model.CategoryPageRO;
import pl.com.fendedor.api.model.FilterRO;
import pl.com.fendedor.api.model.ProductRO;
import pl.com.fendedor.api.model.SearchRequestRO;
import pl.com.fendedor.api.model.SortingParametersRO;
import pl.com.fendedor.extras.ReloginCallback;
import pl.com.fendedor.ui.activity.BaseMenuActivity;
import pl.com.fendedor.ui.activity.FilterActivity;
import pl.com.fendedor.ui.adapter.ProductListAdapter;
import pl.com.fendedor.ui.items.ItemFactory;
import pl.com.fendedor.ui.listener.InfiniteScrollListener;
import pl.com.fendedor.ui.view.AppliedFilterView;
import pl.com.fendedor.ui.view.OfflineView;

import retrofit2.Call;
import retrofit2.Response;

public class ProductListFragment extends BaseListFragment implements InfiniteScrollListener.Callback, View.OnClickListener {

    private static final String TAG = ProductListFragment.class.getSimpleName();

    private static final String SAVE_SHOP_ID = "save_shop_id";
    private static final String SAVE_CATEGORY = "save_category";
    private static final String SAVE_QUERY = "save_shop_query";
    private static final String SAVE_TITLE = "save_shop_title";

    /**
     * Products asked for per request. A response with fewer products than this is treated as the
     * last page.
     */
    public static final int PAGE_SIZE = 36;

    /**
     * The value -1 means no shop, and the same holds for categoryId below. onActivityCreated only
     * puts ids other than -1 into the request.
     */
    private long shopId;
    private long categoryId;
    private String query;
    private String title;
    /**
     * Boxed, so onActivityCreated syncs the promotions switch only when it is non-null. Every
     * factory method leaves it non-null.
     */
    private Boolean isDiscounted = false;
    /**
     * Set only by newInstanceShopIdFromHome, and makes getSource return "HOME".
     */
    private boolean isSourceHome = false;

    private List<ProductRO> products;

    private InfiniteScrollListener infiniteScrollListener;
    /**
     * Next page to request. getData resets it to 0 and each successful response adds one, so after
     * the first page loadMoreData asks for page 1.
     */
    private int pageNumber;
    /**
     * Total product count reported by the server. It is shown in the scroll counter, sent as the
     * list size by loadMoreData, and reset to 0 when the discount switch changes.
     */
    private int max = 0;

    /**
     * Shared by getData, loadMoreData, the filter screen and the chips. It is either preset by a
     * factory method or created in onActivityCreated.
     */
    private SearchRequestRO searchRequest;
    /**
     * Identifies FilterActivity results in onActivityResult.
     */
    private static final int FILTER_ACTIVITY_REQUEST_CODE = 0xdead;
    private boolean filtered = false;

    /**
     * Lists all products with only the discount flag. The query and title stay null, so
     * reapplyToolbar shows the promotions title only when discounted.
     */
    public static ProductListFragment newInstance(boolean isDiscounted) {
        ProductListFragment fragment = new ProductListFragment();

        fragment.categoryId = -1;
        fragment.shopId = -1;
        fragment.isDiscounted = isDiscounted;

        return fragment;
    }

    public static ProductListFragment newInstance(String query, boolean isDiscounted) {
        ProductListFragment fragment = new ProductListFragment();

        fragment.categoryId = -1;
        fragment.shopId = -1;
        fragment.query = query;
        fragment.title = query;
        fragment.isDiscounted = isDiscounted;

        return fragment;
    }

    public static ProductListFragment newInstance(long category, String query, boolean isDiscounted) {
        ProductListFragment fragment = new ProductListFragment();

        fragment.categoryId = category;
        fragment.shopId = -1;
        fragment.products = null;
        fragment.query = query;
        fragment.title = query;
        fragment.isDiscounted = isDiscounted;

        return fragment;
    }

    public static ProductListFragment newInstanceShopId(long shopId, String query, boolean isPromotions) {
        ProductListFragment fragment = new ProductListFragment();

        fragment.categoryId = -1;
        fragment.shopId = shopId;
        fragment.products = null;
        fragment.query = query;
        fragment.title = query;
        fragment.isDiscounted = isPromotions;

        return fragment;
    }

    /**
     * Presets searchRequest with the sort direction and column taken from the map keys "sortDir"
     * and "sortedColumn". onActivityCreated then keeps this request and only adds the ids. The
     * query and title stay null.
     */
    public static ProductListFragment newInstanceFromNotification(long shopId, long categoryId, boolean isPromotions,
                                                                  HashMap<String, String> sorting) {
        ProductListFragment fragment = new ProductListFragment();
        fragment.categoryId = categoryId;
        fragment.shopId = shopId;
        fragment.isDiscounted = isPromotions;
        fragment.searchRequest = new SearchRequestRO();

        SortingParametersRO sortingParametersRO = new SortingParametersRO();
        sortingParametersRO.setSortDir(sorting.get("sortDir"));
        sortingParametersRO.setSortedColumn(sorting.get("sortedColumn"));
        fragment.searchRequest.setSortingParams(sortingParametersRO);

        return fragment;
    }

    /**
     * Opens a subcategory from an existing list. It keeps the shop, the discount flag and a parcel
     * clone of the previous request, so changing filters here leaves the previous fragment's
     * request alone. The previous fragment's searchRequest must be non-null. The query falls back
     * to the title when the previous fragment had none.
     */
    public static ProductListFragment newInstanceFromPreviousFragment(ProductListFragment prevFragment,
                                                                      long categoryId,
                                                                      String title) {
        ProductListFragment fragment = new ProductListFragment();

        fragment.categoryId = categoryId;
        fragment.shopId = prevFragment.shopId;
        fragment.products = null;
        fragment.query = prevFragment.query != null ? prevFragment.query : title;
        fragment.title = title;
        fragment.isDiscounted = prevFragment.isDiscounted;
        fragment.searchRequest = prevFragment.searchRequest.cloneByParcel();

        return fragment;
    }

    /**
     * isDiscounted keeps its default of false here.
     */
    public static ProductListFragment newInstanceShopIdFromHome(long shopId, String query) {
        ProductListFragment fragment = new ProductListFragment();

        fragment.categoryId = -1;
        fragment.shopId = shopId;
        fragment.products = null;
        fragment.query = query;
        fragment.title = query;
        fragment.isSourceHome = true;

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageNumber = 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        FragmentActivity activity = getActivity();
        // The filter view is registered only for a BaseMenuActivity host, while the later
        // lifecycle methods cast to BaseMenuActivity without checking.
        if (activity instanceof BaseMenuActivity) {
            ((BaseMenuActivity) activity).enableFilterView(true, this, onCheckedChangeListener);
        }
        return v;
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
    }

    @Override
    protected void initializeAdapter() {
        layoutManager = new GridLayoutManager(getContext(), 2);
        ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The loading, header, title, empty and home view types listed here take both
                // columns, and every other type, such as a product cell, takes one, which puts two
                // products in each row.
                if (adapter.getItemViewType(position) == ItemFactory.ViewTypes.LOADING_VIEW_TYPE.ordinal()) {
                    return 2;
                }
                if (adapter.getItemViewType(position) == ItemFactory.ViewTypes.UPPER_CATEGORIES_VIEW_TYPE.ordinal()) {
                    return 2;
                }
                if (adapter.getItemViewType(position) == ItemFactory.ViewTypes.SMALL_LOADING_VIEW_TYPE.ordinal()) {
                    return 2;
                }
                if (adapter.getItemViewType(position) == ItemFactory.ViewTypes.EMPTY_VIEW_TYPE.ordinal()) {
                    return 2;
                }
                if (adapter.getItemViewType(position) == ItemFactory.ViewTypes.HOME_VIEW_TYPE.ordinal()) {
                    return 2;
                }
                if (adapter.getItemViewType(position) == ItemFactory.ViewTypes.TITLE_VIEW_TYPE.ordinal()) {
                    return 2;
                }
                if (adapter.getItemViewType(position) == ItemFactory.ViewTypes.SHOP_HEADER_VIEW_TYPE.ordinal()) {
                    return 2;
                }
                return 1;
            }
        });
        adapter = new ProductListAdapter(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh is off, so lists are reloaded only through getData.
        swipeRefreshLayout.setEnabled(false);

        // The cast holds because GridLayoutManager extends LinearLayoutManager.
        infiniteScrollListener = new InfiniteScrollListener((LinearLayoutManager) layoutManager, this);
        recyclerView.addOnScrollListener(infiniteScrollListener);

        listScrollPositionText.setVisibility(View.VISIBLE);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Counter text is the last visible position followed by max. For example, position
                // 35 in a list of 720 gives "35 z 720".
                String info = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition()
                        + " z " + max;

                // The counter hides while scrolling up and shows again when scrolling down, and
                // its text updates on every scroll.
                if (dy < 0 && listScrollPositionText.getVisibility() == View.VISIBLE) {
                    listScrollPositionText.setVisibility(View.INVISIBLE);
                } else if (dy > 0 && listScrollPositionText.getVisibility() != View.VISIBLE) {
                    listScrollPositionText.setVisibility(View.VISIBLE);
                }
                listScrollPositionText.setText(info);
            }
        });
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Only the ids, query and title go into the bundle. After recreation, onActivityCreated
        // rebuilds the request from these values and reloads from page 0.
        outState.putLong(SAVE_CATEGORY, categoryId);
        outState.putLong(SAVE_SHOP_ID, shopId);
        outState.putString(SAVE_QUERY, query);
        outState.putString(SAVE_TITLE, title);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Keeps a request that a factory method already built, for example its sorting or cloned
        // filters.
        if (searchRequest == null) {
            searchRequest = new SearchRequestRO();
        }

        if (savedInstanceState != null) {
            categoryId = savedInstanceState.getLong(SAVE_CATEGORY);
            shopId = savedInstanceState.getLong(SAVE_SHOP_ID);
            query = savedInstanceState.getString(SAVE_QUERY);
            title = savedInstanceState.getString(SAVE_TITLE);
        }

        // With both ids set, the request gets both. With categoryId 12 and shopId -1, only the
        // category ids become {12} and the shop ids are left as they were.
        if (categoryId != -1) {
            searchRequest.setCategoryIds(new long[]{categoryId});
            if (shopId != -1) {
                searchRequest.setShopIds(new long[]{shopId});
            }
        } else if (shopId != -1) {
            searchRequest.setShopIds(new long[]{shopId});
        }


        searchRequest.setQuery(query);
        // The listener is detached around setChecked so that setting the switch from code does not
        // fire onCheckedChanged and start a second getData.
        if (isDiscounted != null) {
            searchRequest.setDiscountOnly(isDiscounted);

            ((BaseMenuActivity) getActivity()).filterPromotions.setOnCheckedChangeListener(null);
            ((BaseMenuActivity) getActivity()).filterPromotions.setChecked(isDiscounted);
            ((BaseMenuActivity) getActivity()).filterPromotions.setOnCheckedChangeListener(onCheckedChangeListener);
        }

        // The list is created before getData, because getData clears it first.
        products = new ArrayList<>();

        getData();
    }

    @Override
    public void notifyInternetConnected() {
        // After the connection returns, the list reloads from page 0.
        getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        reapplyToolbar();
    }

    /**
     * With a non-empty title, it re-registers the filter view and redraws the switch and chips
     * from searchRequest with refresh false, so nothing reloads. Category and shop lists get a
     * plain title, and query-only lists get a title whose click finishes the activity. Without a
     * title, a discounted list shows the promotions title.
     */
    public void reapplyToolbar() {
        final BaseMenuActivity activity = (BaseMenuActivity) getActivity();

        if (title != null && !title.isEmpty()) {
            activity.enableFilterView(true, this, onCheckedChangeListener);
            setSearchFilters(searchRequest, false);

            if (categoryId != -1 || shopId != -1) {
                activity.setActivityTitle(title, false, false);
            } else {
                activity.setActivityTitleClickable(title, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.finish();
                    }
                });
            }
        } else if (isDiscounted) {
            activity.setActivityTitle(getResources().
                    getString(R.string.promotions_title), false, false);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results for this request code are applied. A cancelled filter screen
        // changes nothing.
        if (requestCode == FILTER_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The filter screen returns the edited request, whether to reload, and the filtered
            // flag under these extra keys.
            SearchRequestRO newSearch = data.getParcelableExtra("result_filter_data");
            boolean refresh = data.getBooleanExtra("result_refresh", false);
            filtered = data.getBooleanExtra("result_filtered", false);
            setSearchFilters(newSearch, refresh);
        }
    }

    /**
     * Syncs the switch and rebuilds the chips from newSearch. It then copies the current shop ids
     * and query into newSearch, so the filter screen's values for those are overwritten. Only when
     * refresh is set does newSearch replace searchRequest and the list reload.
     */
    private void setSearchFilters(SearchRequestRO newSearch, boolean refresh) {
        ((BaseMenuActivity) getActivity()).filterPromotions.setOnCheckedChangeListener(null);
        ((BaseMenuActivity) getActivity()).filterPromotions.setChecked(newSearch.isDiscountOnly());
        ((BaseMenuActivity) getActivity()).filterPromotions.setOnCheckedChangeListener(onCheckedChangeListener);

        ((BaseMenuActivity) getActivity()).appliedFilters.removeAllViews();
        // Each chip's close button removes its filter from the current searchRequest, not from
        // newSearch, and reloads from page 0.
        for (final FilterRO f : newSearch.getFilters()) {
            AppliedFilterView filterView = new AppliedFilterView(getContext());
            filterView.setContent(f, new AppliedFilterView.OnCloseClickListener() {
                @Override
                public void onClick(@NotNull View filterView, @NotNull FilterRO filter) {
                    ((BaseMenuActivity) getActivity()).appliedFilters.removeView(filterView);
                    searchRequest.getFilters().remove(filter);
                    getData();
                }
            });
            ((BaseMenuActivity) getActivity()).appliedFilters.addView(filterView);
        }

        newSearch.setShopIds(searchRequest.getShopIds());
        newSearch.setQuery(searchRequest.getQuery());
        if (refresh) {
            searchRequest = newSearch;
            pageNumber = 0;
            getData();
        }
    }

    /**
     * Restarts the list. It clears the products and the adapter, asks for page 0, and marks the
     * scroll listener as loading. notifyDataLoadFinished is called only after a full page, so
     * after a short first page the listener stays in that loading state and no more pages are
     * requested.
     */
    public void getData() {
        products.clear();
        adapter.clear();
        pageNumber = 0;

        searchRequest.setPageSize(PAGE_SIZE);
        searchRequest.setPageNum(pageNumber);

        infiniteScrollListener.setLoading();

        final ReloginCallback<CategoryPageRO> reloginCallback = new ReloginCallback<CategoryPageRO>() {
            @Override
            public void response(Response<CategoryPageRO> response) {
                // Responses that arrive after the fragment has left its activity are dropped.
                if (getActivity() == null) {
                    return;
                }

                // Moves to page 1, so the next loadMoreData continues from there.
                pageNumber++;
                setData(response.body());

                if (max >= 0) {
                    max = response.body().getProductListSize();
                }

                if (response.body().getProducts().size() >= PAGE_SIZE) {
                    infiniteScrollListener.notifyDataLoadFinished();
                }

                // A category in the response gives the title and redraws the toolbar. Otherwise
                // the title becomes the query, and the toolbar is not redrawn.
                if (response.body().getCategory() != null) {
                    title = response.body().getCategory().getName();
                    reapplyToolbar();
                } else {
                    title = searchRequest.getQuery();
                }

                // Sends an analytics event only for a non-empty query and an available tracker,
                // with the query as the action and the total count as the value.
                if (query != null && !query.isEmpty()) {
                    Tracker t = FendedorApplication.getInstance().getDefaultTracker();
                    if (t != null) {
                        t.send(new HitBuilders.EventBuilder()
                                .setCategory("Search_performed")
                                .setAction(query)
                                .setValue(response.body().getProductListSize())
                                .build());
                    }
                }
            }

            @Override
            protected void onFailed(String message, final Call<CategoryPageRO> call) {
                final BaseMenuActivity activity = (BaseMenuActivity) getActivity();
                if (activity == null) {
                    return;
                }

                final ReloginCallback reloginCallback = this;
                activity.onConnectionFailed(new OfflineView.OnTryAgainCallback() {
                    @Override
                    public void onTryAgain() {
                        call.clone().enqueue(reloginCallback);
                    }
                });
            }
        };

        ProductClient.getClient().products(searchRequest, getSource(), reloginCallback);
    }

    private void setData(CategoryPageRO categoryPage) {
        // In shop lists, each subcategory entry is stamped with the shop id.
        if (shopId > 0) {
            for (int i = 0; i < categoryPage.getCategories().size(); i++) {
                categoryPage.getCategories().get(i).setShopId(shopId);
            }
        }
        // Replaces the product list with the first page's products.
        this.products = categoryPage.getProducts();

        ((ProductListAdapter) adapter).setItems(categoryPage, categoryPage.getShop());
    }

    private void addData(List<ProductRO> productList) {
        products.addAll(productList);

        ((ProductListAdapter) adapter).addItems(productList);
    }

    /**
     * Returns "HOME" only for fragments made by newInstanceShopIdFromHome, and null otherwise.
     */
    private String getSource() {
        if (isSourceHome) {
            return "HOME";
        }

        return null;
    }

    @Override
    public String tag() {
        return TAG;
    }

    @Override
    public void onClick(View view) {
        Intent intent = FilterActivity.newIntent(getActivity(), searchRequest);
        startActivityForResult(intent, FILTER_ACTIVITY_REQUEST_CODE);
    }

    @Override
    public void loadMoreData() {
        searchRequest.setListSize(max);
        searchRequest.setPageSize(PAGE_SIZE);
        searchRequest.setPageNum(pageNumber);

        final ReloginCallback<CategoryPageRO> reloginCallback = new ReloginCallback<CategoryPageRO>() {
            @Override
            public void response(Response<CategoryPageRO> response) {
                pageNumber++;
                addData(response.body().getProducts());

                if (response.body().getProducts().size() >= PAGE_SIZE) {
                    infiniteScrollListener.notifyDataLoadFinished();
                } else {
                    ((ProductListAdapter) adapter).removeLoader();
                }
            }

            @Override
            protected void onFailed(String message, Call<CategoryPageRO> call) {
                // A failed page re-arms the listener and removes the loader without retrying.
                infiniteScrollListener.notifyDataLoadFinished();
                ((ProductListAdapter) adapter).removeLoader();
            }

        };

        ProductClient.getClient().products(searchRequest, getSource(), reloginCallback);
    }

    /**
     * Toggling the switch sets the discount flag, clears the total count and reloads from page 0.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            searchRequest.setDiscountOnly(b);
            max = 0;
            searchRequest.setListSize(max);
            isDiscounted = b;
            getData();
        }
    };
}
