/*
 * Shows the cart as one row per shop entry, with its products and shipping choice, and lets the
 * user start an order. The entries come from the launch intent or from CartClient.getCart, and
 * every path goes through showEntries. showEntries re-applies the user's per-shop shipping picks
 * from chosenShipping before it hands the list to the adapter. EventBus messages redraw the list,
 * reload it, or record a new pick, and they are received only between onStart and onStop. An order
 * click builds the shipping map and an OrderSumUp from the current entries and waits for the
 * result under REQUEST_CODE_ORDER.
 */
package pl.com.fendedor.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.com.fendedor.R;
import pl.com.fendedor.api.clients.CartClient;
import pl.com.fendedor.api.model.ContainerEntryRO;
import pl.com.fendedor.api.model.ContainerShippingRO;
import pl.com.fendedor.api.model.ContainerShopEntryRO;
import pl.com.fendedor.api.model.ShopPublicRO;
import pl.com.fendedor.extras.ReloginCallback;
import pl.com.fendedor.message.CartShopSelectedMessage;
import pl.com.fendedor.message.CartSilentRefreshMessage;
import pl.com.fendedor.message.CartUpdateMessage;
import pl.com.fendedor.model.OrderSumUp;
import pl.com.fendedor.ui.adapter.BaseAdapter;
import pl.com.fendedor.ui.items.ItemFactory;
import pl.com.fendedor.ui.view.OfflineView;
import pl.com.fendedor.ui.view.RedesignButton;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The cart: one row per shop with its products and shipping choice, then the payment logos. The
 * order button leads to ClientDataActivity.
 */
public class CartActivity extends BaseActivity {
    /**
     * Extra key under which newIntent stores the entries that onCreate reads back.
     */
    private static final String ARGS_ENTRIES = "args_entries";
    /**
     * Lets onActivityResult tell the order flow's result apart from others.
     */
    private static final int REQUEST_CODE_ORDER = 26;

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.toolbar_icon) ImageView toolbarIcon;
    @BindView(R.id.toolbar_title_center) TextView toolbarTitle;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;
    @BindView(R.id.order_button) RedesignButton orderButton;
    @BindView(R.id.offline_view) public OfflineView offlineView;

    private CartAdapter adapter;
    /**
     * Replaced by reference on every showEntries; onOrderClick walks whatever list was shown last,
     * and it is empty until the first load.
     */
    private List<ContainerShopEntryRO> entries = new ArrayList<>();
    /**
     * Shop id -> id of the shipping the user picked for it.
     */
    private final Map<Long, Long> chosenShipping = new HashMap<>();

    /**
     * Opens the cart showing the given entries, without loading them again.
     */
    public static Intent newIntent(Context context, List<ContainerShopEntryRO> entries) {
        Intent intent = new Intent(context, CartActivity.class);
        // putParcelableArrayListExtra takes an ArrayList, so any List passed in is wrapped first.
        intent.putParcelableArrayListExtra(ARGS_ENTRIES, new ArrayList<>(entries));
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        // Must run before any bound field is touched; until then toolbar, recyclerView and the
        // rest are null.
        ButterKnife.bind(this);
        // No counters are shown here.
        refreshContainers = false;

        setSupportActionBar(toolbar);
        setTitle("");
        toolbarTitle.setText(R.string.cart);
        toolbarIcon.setOnClickListener(view -> onBackPressed());

        // The adapter must exist before showEntries, which calls adapter.setItems; until then the
        // adapter shows only its loading row.
        adapter = new CartAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // Entries passed through newIntent skip the network; any other launch loads the cart from
        // the server.
        List<ContainerShopEntryRO> started = getIntent().getParcelableArrayListExtra(ARGS_ENTRIES);
        if (started != null) {
            showEntries(started);
        } else {
            getData(null);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here and unregistering in onStop means messages posted while the activity is
        // stopped do not reach it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Loads the cart and redraws it; callback (may be null) runs once the new cart is shown.
     */
    private void getData(final CartSilentRefreshMessage.OnFinishedCallback callback) {
        CartClient.getClient().getCart(false, new ReloginCallback<List<ContainerShopEntryRO>>() {
            @Override
            public void response(Response<List<ContainerShopEntryRO>> response) {
                // Every successful load goes through showEntries, so the stored shipping picks
                // survive the reload.
                showEntries(response.body());
                if (callback != null) {
                    callback.onFinished();
                }
            }

            @Override
            protected void onFailed(String message, final Call<List<ContainerShopEntryRO>> call) {
                offlineView.setVisibility(View.VISIBLE);
                final ReloginCallback<List<ContainerShopEntryRO>> retry = this;
                // A Retrofit Call runs only once, so the retry enqueues a clone with this same
                // callback; a later success therefore still redraws and still runs the refresh
                // callback.
                offlineView.setCallback(() -> call.clone().enqueue(retry));
            }
        });
    }

    private void showEntries(List<ContainerShopEntryRO> entries) {
        // Kept so a later order click sends exactly the shops on screen.
        this.entries = entries;
        for (ContainerShopEntryRO entry : entries) {
            // Without this pass, a reload would reset every shop to the shipping the server
            // flagged and drop the user's pick.
            selectShipping(entry);
        }
        // An empty cart shows only the adapter's empty row and no order button.
        orderButton.setVisibility(entries.isEmpty() ? View.GONE : View.VISIBLE);
        adapter.setItems(entries);
    }

    /**
     * Flags the shipping picked for the shop (else the one the server flagged, else the first)
     * as the only selected one, so the spinner shows it, and returns it; null without shippings.
     */
    private ContainerShippingRO selectShipping(ContainerShopEntryRO entry) {
        List<ContainerShippingRO> shippings = entry.getShippings();
        if (shippings == null || shippings.isEmpty()) {
            return null;
        }
        // Keyed by shop id; null when the user has not picked anything for this shop.
        Long id = chosenShipping.get(entry.getShop().getId());
        ContainerShippingRO found = null;
        for (ContainerShippingRO shipping : shippings) {
            // With a stored pick, the first shipping with that id wins and the server's flag is
            // ignored; without one, the first shipping the server flagged wins.
            if (found == null && (id != null ? shipping.getId() == id : shipping.isSelected())) {
                found = shipping;
            }
        }
        // Example: the user picked id 7, but the reloaded list no longer offers 7, so nothing
        // matches and the first shipping is used, even if the server flagged another.
        if (found == null) {
            found = shippings.get(0);
        }
        // Clears the flag on every other shipping, so exactly one is selected.
        for (ContainerShippingRO shipping : shippings) {
            shipping.setSelected(shipping == found);
        }
        return found;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartUpdate(CartUpdateMessage message) {
        // Posted after a delete, whose progress dialog is still open.
        hideProgressDialog();
        showEntries(message.getCartData());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartSilentRefresh(CartSilentRefreshMessage message) {
        // Reloads from the server and passes the sender's callback through, so the sender learns
        // when the new cart is on screen.
        getData(message.getOnFinishedCallback());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShopSelected(CartShopSelectedMessage message) {
        // Only records the pick and does not redraw; it takes effect the next time selectShipping
        // runs, in showEntries or on an order click.
        chosenShipping.put(message.getShopId(), message.getSelectedShipping().getId());
    }

    @OnClick(R.id.order_button)
    void onOrderClick() {
        // Shop id as a string mapped to the chosen shipping id; shops without shippings get no
        // key.
        HashMap<String, Long> selectedShipping = new HashMap<>();
        List<OrderSumUp.Shop> sumUpShops = new ArrayList<>();
        List<ShopPublicRO> shops = new ArrayList<>();
        for (ContainerShopEntryRO entry : entries) {
            // Re-running the selection applies picks recorded since the last redraw, so the order
            // matches the last pick for each shop.
            ContainerShippingRO shipping = selectShipping(entry);
            List<OrderSumUp.Product> products = new ArrayList<>();
            for (ContainerEntryRO containerEntry : entry.getEntries()) {
                products.add(new OrderSumUp.Product((int) containerEntry.getQuantity(),
                        containerEntry.getProduct().getName(), containerEntry.getProduct().getPrice()));
            }
            if (shipping != null) {
                selectedShipping.put(String.valueOf(entry.getShop().getId()), shipping.getId());
            }
            // A shop without shippings shows its delivery text with a shipping price of 0.
            sumUpShops.add(new OrderSumUp.Shop(entry.getShop().getName(), products,
                    shipping != null ? shipping.getName() : entry.getDelivery(),
                    shipping != null ? shipping.getPrice() : 0));
            shops.add(entry.getShop());
        }
        // The shop objects travel to ClientDataActivity as one Gson JSON string, next to the
        // shipping map and the summary.
        startActivityForResult(ClientDataActivity.newIntent(this, selectedShipping,
                new OrderSumUp(sumUpShops), new Gson().toJson(shops)), REQUEST_CODE_ORDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The order was paid, so the cart is empty now.
        if (requestCode == REQUEST_CODE_ORDER && resultCode == RESULT_OK) {
            // Reloading shows the now-empty cart from the server rather than the stale list.
            getData(null);
            updateContainers();
        }
    }

    @Override
    protected void onInternetConnected() {
        // Regained connectivity triggers a full reload.
        getData(null);
    }

    @Override
    protected String getScreenName() {
        return "CartActivity";
    }

    /**
     * The shops, then a title over the payment logos; one empty row for an empty cart.
     */
    private static class CartAdapter extends BaseAdapter {
        /**
         * Shown alone when the cart is empty; its text is set in the constructor.
         */
        private final ItemFactory.EmptyObject emptyObject = new ItemFactory.EmptyObject();
        /**
         * The title and the payment row are appended after the shops on every non-empty setItems.
         */
        private final ItemFactory.TitleObject titleObject;
        private final ItemFactory.TransferObject transferObject = new ItemFactory.TransferObject();

        CartAdapter(Activity activity) {
            // true makes the list start with the loading row, which stays until the first
            // setItems.
            super(activity, true);
            emptyObject.text = activity.getString(R.string.cart_empty);
            titleObject = new ItemFactory.TitleObject(activity.getString(R.string.cart_payments));
        }

        void setItems(List<ContainerShopEntryRO> entries) {
            // Clearing also drops the loading row. Example: 2 shops give 4 rows (shop, shop,
            // title, payments), and 0 shops give 1 empty row.
            data.clear();
            data.addAll(entries);
            if (data.isEmpty()) {
                data.add(emptyObject);
            } else {
                data.add(titleObject);
                data.add(transferObject);
            }
            notifyDataSetChanged();
        }
    }
}
