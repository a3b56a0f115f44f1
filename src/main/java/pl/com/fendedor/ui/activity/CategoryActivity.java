/*
 * Shows a product list whose content is picked from the launching intent's extras. The static
 * factories write category, shop, query, title, discount and notification parameters, and onCreate
 * reads them back to build one ProductListFragment, which it stores in currentFragment. The base
 * activity reaches that fragment through getContainerFragment, and both network recovery and
 * category chip clicks act on it. Entry and product clicks send events to the application's
 * default tracker when one exists, and a product click then opens the product screen.
 */
package pl.com.fendedor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

import pl.com.fendedor.R;
import pl.com.fendedor.FendedorApplication;
import pl.com.fendedor.api.model.ProductRO;
import pl.com.fendedor.ui.fragment.BaseFragment;
import pl.com.fendedor.ui.fragment.ProductListFragment;
import pl.com.fendedor.ui.interfaces.OnHomeItemClickListener;
import pl.com.fendedor.ui.items.ProductItem;

public class CategoryActivity extends BaseMenuActivity
        implements ProductItem.OnProductItemClickListener,
        OnHomeItemClickListener {

    public static final String ARGS_CATEGORY_ID = "args_category_id";
    public static final String ARGS_SHOP_ID = "args_shop_id";
    public static final String ARGS_TITLE = "args_products";
    public static final String ARGS_QUERY = "args_query";
    public static final String ARGS_PARAMS = "args_params";
    public static final String ARGS_DISCOUNTED = "args_discounted";

    /**
     * The list fragment this screen shows. onCreate sets it before super.onCreate and
     * onCategoryChipClick replaces it. It stays null when onCreate closes the activity because the
     * intent carried no usable extra.
     */
    private BaseFragment currentFragment;

    /**
     * No discount extra is written here, so onCreate reads the default false.
     */
    public static Intent createIntent(Context context, long categoryId, String title) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra(ARGS_TITLE, title);
        intent.putExtra(ARGS_CATEGORY_ID, categoryId);
        return intent;
    }

    public static Intent createIntent(Context context, long categoryId, String title, boolean discounted) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra(ARGS_TITLE, title);
        intent.putExtra(ARGS_CATEGORY_ID, categoryId);
        intent.putExtra(ARGS_DISCOUNTED, discounted);
        return intent;
    }

    /**
     * Writes no category or query, so onCreate reaches the shop branch; for example, shopId 7
     * gives newInstanceShopId(7, "", false).
     */
    public static Intent createIntentShopId(Context context, long shopId, String title) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra(ARGS_TITLE, title);
        intent.putExtra(ARGS_SHOP_ID, shopId);
        return intent;
    }

    /**
     * Writes no title, so onCreate passes a null title to setActivityTitle and to the analytics
     * action. The params map outranks every other extra in onCreate.
     */
    public static Intent createIntentFromNotification(Context context, long shopId, long categoryId, boolean discounted, HashMap<String,String> params) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra(ARGS_SHOP_ID, shopId);
        intent.putExtra(ARGS_CATEGORY_ID, categoryId);
        intent.putExtra(ARGS_DISCOUNTED, discounted);
        intent.putExtra(ARGS_PARAMS, params);
        return intent;
    }

    /**
     * Gdy hasło nie jest puste, a kategoria nie została podana,
     * fragment powinien wyszukiwać produkty tylko po haśle.
     */
    public static Intent createIntentQuery(Context context, String query) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra(ARGS_QUERY, query);
        // The query doubles as the screen title.
        intent.putExtra(ARGS_TITLE, query);
        return intent;
    }

    /**
     * Gdy zarówno hasło, jak i kategoria zostały podane,
     * fragment powinien wyszukiwać produkty po kategorii i haśle.
     */
    public static Intent createIntentQuery(Context context, String query, long categoryId) {
        Intent intent = new Intent(context, CategoryActivity.class);
        intent.putExtra(ARGS_QUERY, query);
        intent.putExtra(ARGS_TITLE, query);
        intent.putExtra(ARGS_CATEGORY_ID, categoryId);
        return intent;
    }

    @Override
    protected BaseFragment getContainerFragment() {
        return currentFragment;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // -1 marks an absent id for both category and shop, so a real id of -1 would count as
        // missing. A missing discount extra reads as false.
        long categoryId = getIntent().getLongExtra(ARGS_CATEGORY_ID, -1L);
        long shopId = getIntent().getLongExtra(ARGS_SHOP_ID, -1L);
        String query = getIntent().getStringExtra(ARGS_QUERY);
        String title = getIntent().getStringExtra(ARGS_TITLE);
        Boolean discounted = getIntent().getBooleanExtra(ARGS_DISCOUNTED, false);
        // This is null unless createIntentFromNotification put the map in.
        HashMap<String,String> params = (HashMap<String,String>)(getIntent().getSerializableExtra(ARGS_PARAMS));


        // The branch order sets precedence: params, then query with category, then query alone,
        // then category, then shop. For example, createIntentQuery(ctx, "shoes", 5) has no params,
        // a non-empty query and category 5, so it gets newInstance(5, "shoes", false). An empty
        // query with category 5 skips both query branches and browses category 5 with "".
        if (params != null) {
            // Uruchamia fragment na podstawie parametrów polaczonych z notyfikacją.
            currentFragment = ProductListFragment.newInstanceFromNotification(shopId, categoryId, discounted, params);
        } else if (query != null && !query.isEmpty() && categoryId != -1) {
            // Uruchamia fragment przeszukujący produkty po zadanej kategorii i zadanym haśle.
            currentFragment = ProductListFragment.newInstance(categoryId, query, discounted);
        } else if (query != null && !query.isEmpty()) {
            // Uruchamia fragment przeszukujący produkty po zadanym haśle.
            currentFragment = ProductListFragment.newInstance(query, discounted);
        } else if (categoryId != -1) {
            // Uruchamia fragment przeglądający produkty należące do danej kategorii.
            currentFragment = ProductListFragment.newInstance(categoryId, "", discounted);
        } else if (shopId != -1) {
            // Uruchamia fragment przeglądający produkty danego sklepu.
            currentFragment = ProductListFragment.newInstanceShopId(shopId, "", discounted);
        } else {
            // With no usable extra the screen closes at once. super.onCreate still runs first
            // because Android requires every onCreate override to call it.
            super.onCreate(savedInstanceState);
            finish();
            return;
        }
        // This runs after currentFragment is assigned, so getContainerFragment already returns the
        // chosen fragment while the base class's onCreate runs.
        super.onCreate(savedInstanceState);

        setActivityTitle(title, false, false);

        FendedorApplication application = (FendedorApplication) getApplication();
        Tracker t = application.getDefaultTracker();
        // If the application has no tracker, no event is sent.
        if (t != null) {
            t.send(new HitBuilders.EventBuilder()
                    .setCategory("Category_entry")
                    .setAction(title)
                    .setLabel("Search")
                    .build());
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.category_activity_menu, menu);
        MenuItem clear = menu.findItem(R.id.clear);
        // The clear icon is built with a counter of 0.
        clear.setIcon(buildCounterDrawable(0, R.drawable.clear_vector));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.clear:
                setActivityTitle("", true, false);
                onBackPressed();
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onInternetConnected() {
        currentFragment.notifyInternetConnected();
    }

    @Override
    public void onProductItemClick(ProductRO product) {
        FendedorApplication application = (FendedorApplication) getApplication();
        Tracker t = application.getDefaultTracker();
        if (t != null) {
            // The label joins shop name, product name and id; for example, shop "Alpha", product
            // "Boots", id 42 give "Alpha: Boots 42". The cast to long drops any fractional part of
            // the price.
            t.send(new HitBuilders.EventBuilder()
                    .setCategory("Item_entry_referrer")
                    .setAction("Category_Search")
                    .setLabel(product.getShopName() + ": " + product.getName() + " " + product.getId())
                    .setValue((long)product.getPrice())
                    .build());
        }

        startActivity(ProductActivity.newIntent(this, product));
    }

    @Override
    void onSearchClicked() {
        // Search is handled by HomeActivity, which this opens with its search-click extra set to
        // true.
        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra(HomeActivity.Companion.getEXTRA_CLICK_SEARCH(), true);
        startActivity(intent);
    }

    @Override
    public void onCategoryChipClick(long id, @NotNull String name) {
        // A ProductListFragment is handed to the factory together with the chip's category id and
        // a null query. Any other fragment type is replaced by a fresh, non-discounted list for
        // that category.
        if (currentFragment instanceof ProductListFragment) {
            currentFragment = ProductListFragment.newInstanceFromPreviousFragment((ProductListFragment) currentFragment, id, null);
        } else {
            currentFragment = ProductListFragment.newInstance(id, null, false);
        }
        // This runs after the reassignment, so getContainerFragment now returns the new fragment.
        setContentFragment();
    }

    @Override
    protected String getScreenName() {
        return "CategoryActivity";
    }

    @Override
    public void onHomeItemClick(long id, @NotNull String name) {
        // not used
    }

    @Override
    public void onHomeShopClick(long id, @NotNull String name) {
        // not used
    }

    @Override
    public void onPromoClick(long id, @NotNull String name) {
        // not used
    }

    @Override
    public void onCategoryTreeClick() {
        // not used
    }
}
