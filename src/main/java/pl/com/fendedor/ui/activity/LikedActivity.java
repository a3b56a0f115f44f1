/*
 * Hosts a LikedListFragment as the content of the base menu activity and sends clicks on its
 * products to ProductActivity along with their origin. The options menu adds a cart icon that
 * shows the cart count. Choosing it sends an analytics event when a tracker exists and opens
 * CartActivity, while the home button finishes the screen. Search clicks open HomeActivity with
 * the EXTRA_CLICK_SEARCH flag set to true, and regained connectivity is passed on to the fragment.
 */
package pl.com.fendedor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import pl.com.fendedor.R;
import pl.com.fendedor.FendedorApplication;
import pl.com.fendedor.api.model.ProductRO;
import pl.com.fendedor.ui.fragment.BaseFragment;
import pl.com.fendedor.ui.fragment.LikedListFragment;
import pl.com.fendedor.ui.items.LikedItem;

/**
 * Activity with favourited products
 */

public class LikedActivity extends BaseMenuActivity implements LikedItem.OnProductItemClickListener {

    /**
     * Created once per activity and returned by every getContainerFragment call, so
     * notifyInternetConnected reaches the same instance that is handed out.
     */
    private LikedListFragment likedListFragment = new LikedListFragment();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolbarTitleCenter.setText(getString(R.string.liked_activity));
        setActivityTitle(getString(R.string.liked_activity), true, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.liked_activity_menu, menu);
        // cartCount comes from the base class, and the badge icon is rebuilt from it each time the
        // menu is created.
        menu.findItem(R.id.cart).setIcon(buildCounterDrawable(cartCount, R.drawable.cart));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.cart:
                Tracker tracker = ((FendedorApplication) getApplication()).getDefaultTracker();

                // A null tracker skips only the event; the cart still opens.
                if (tracker != null) {
                    tracker.send(new HitBuilders.EventBuilder()
                            .setAction("Cart_entry")
                            .setCategory("Cart_entry")
                            .setLabel("icon")
                            .build());
                }
                startActivity(new Intent(LikedActivity.this, CartActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected BaseFragment getContainerFragment() {
        return likedListFragment;
    }

    @Override
    protected void onInternetConnected() {
        likedListFragment.notifyInternetConnected();
    }

    @Override
    protected String getScreenName() {
        return "LikedActivity";
    }

    @Override
    public void onProductItemClick(ProductRO product, String origin) {
        startActivity(ProductActivity.newIntent(this, product, origin));
    }

    @Override
    void onSearchClicked() {
        Intent intent = new Intent(LikedActivity.this, HomeActivity.class);
        intent.putExtra(HomeActivity.Companion.getEXTRA_CLICK_SEARCH(), true);
        startActivity(intent);
    }

    @Override
    public void onCategoryTreeClick() {
        // Category tree clicks do nothing on this screen.
        return;
    }
}
