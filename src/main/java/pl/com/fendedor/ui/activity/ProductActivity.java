/*
 * Shows one product and lets the user pick its options, then add it to the cart or like it. The
 * screen can first fill its header from a ProductRO preview passed in the intent. getData then
 * fetches the full product, and parseData inserts attribute views and option views into
 * linearLayout just above the description. Each option view reports choices through
 * onValueSelected into configurationMap. Once every option configuration has reported, getStock
 * asks the server for the matching stock, and invalidateCurrentStock redraws the price, images,
 * delivery text and button from currentStock. The button adds the stock to the cart, or likes it
 * when it cannot be bought.
 */
package pl.com.fendedor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.LongSparseArray;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.relex.circleindicator.CircleIndicator;

import pl.com.fendedor.R;
import pl.com.fendedor.FendedorApplication;
import pl.com.fendedor.api.clients.CartClient;
import pl.com.fendedor.api.clients.LikedClient;
import pl.com.fendedor.api.clients.ProductClient;
import pl.com.fendedor.api.model.CartEntryRO;
import pl.com.fendedor.api.model.ContainerEntryRO;
import pl.com.fendedor.api.model.ContainerShopEntryRO;
import pl.com.fendedor.api.model.NotificationType;
import pl.com.fendedor.api.model.ProductRO;
import pl.com.fendedor.api.model.PromptRO;
import pl.com.fendedor.api.model.fullproduct.Attribute;
import pl.com.fendedor.api.model.fullproduct.OptionsConfiguration;
import pl.com.fendedor.api.model.fullproduct.ProductWithAllDataRO;
import pl.com.fendedor.api.model.fullproduct.Stock;
import pl.com.fendedor.api.model.fullproduct.Value;
import pl.com.fendedor.extras.ReloginCallback;
import pl.com.fendedor.extras.Utilities;
import pl.com.fendedor.interfaces.OnValueSelectedListener;
import pl.com.fendedor.interfaces.ProductFeature;
import pl.com.fendedor.ui.adapter.ImageViewPagerAdapter;
import pl.com.fendedor.ui.fragment.PhotoFragment;
import pl.com.fendedor.ui.view.AttributeView;
import pl.com.fendedor.ui.view.ColorChooserView;
import pl.com.fendedor.ui.view.FeatureSpinnerView;
import pl.com.fendedor.ui.view.OfflineView;
import pl.com.fendedor.ui.view.RedesignButton;

import retrofit2.Call;
import retrofit2.Response;

public class ProductActivity extends BaseActivity implements OnValueSelectedListener {

    /**
     * Intent extra keys. Notification type travels as an ordinal int, and the product travels
     * inside a nested Bundle stored under BUNDLE_PRODUCT.
     */
    public static final String ARGS_PRODUCT_ID = "args_product_id";
    public static final String ARGS_NOTIFICATION_TYPE = "args_notification_type";
    public static final String ARGS_PRODUCT = "args_product";
    public static final String ARGS_STOCK_ID = "args_stock_id";
    private static final String TAG = ProductActivity.class.getSimpleName();
    private static final String BUNDLE_PRODUCT = "bundle_product";

    @BindView(R.id.progress_bar)
    RelativeLayout progressBar;

    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    @BindView(R.id.relative_layout)
    RelativeLayout relativeLayout;

    @BindView(R.id.linear_layout)
    LinearLayout linearLayout;

    @BindView(R.id.delivery_layout)
    LinearLayout deliveryLayout;

    @BindView(R.id.scroll_view)
    NestedScrollView nestedScrollView;

    @BindView(R.id.offline_view)
    OfflineView offlineView;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.toolbar_icon)
    ImageView toolbarIcon;

    @BindView(R.id.photo_view_pager)
    ViewPager photoViewPager;

    @BindView(R.id.indicator)
    CircleIndicator circleIndicator;

    @BindView(R.id.name_textView)
    TextView nameTextView;

    @BindView(R.id.new_price_text_view)
    TextView newPriceTextView;

    @BindView(R.id.old_price_text_view)
    TextView oldPriceTextView;

    @BindView(R.id.item_product_discount_value_panel)
    ConstraintLayout discountValuePanel;

    @BindView(R.id.item_product_discount_value_text)
    TextView discountValueText;

    @BindView(R.id.button)
    RedesignButton button;

    @BindView(R.id.availability_text_view)
    TextView availabilityTextView;

    @BindView(R.id.producer_text_view)
    TextView producerTextView;

    @BindView(R.id.producer_text_view_wrapper)
    View producerTextViewWrapper;

    @BindView(R.id.shop_name_textView)
    TextView shopNameTextView;

    @BindView(R.id.delivery_text_view)
    TextView deliveryTextView;

    @BindView(R.id.description_web_view)
    WebView descriptionWebView;

    @BindView(R.id.shop_name_textView_wrapper)
    View shopView;

    @BindView(R.id.store_tag_text_view)
    TextView storeTagTextView;

    @BindView(R.id.shop_promo_wrapper)
    LinearLayout shopPromoWrapper;

    /**
     * Stays null until the first successful getData; the menu, the like action and share tracking
     * check for null before using it.
     */
    private ProductWithAllDataRO productData;
    /**
     * A productId of -1 means no product id is known yet. A shopId of -1 means no shop name was
     * seen, which hides the shop row and turns off shop clicks.
     */
    private long productId, shopId;
    /**
     * Drives which heart icon onCreateOptionsMenu shows; it is set from the server response and
     * flipped by the like calls.
     */
    private boolean liked;
    /**
     * Kept so onInternetConnected can repeat the original request with the same stock.
     */
    private String intentStockId;
    private ImageViewPagerAdapter imageViewPagerAdapter;
    /**
     * One fragment instance is reused for every full-screen gallery opening; onBackPressed reads
     * its position back into the pager.
     */
    private PhotoFragment photoFragment = new PhotoFragment();
    /**
     * Non-null only when the screen was opened with a notification type; finish uses it to open a
     * follow-up screen.
     */
    private NotificationType notificationType;

    /**
     * True only while each feature view's selected id matches currentStock's options (see
     * checkStock). While it is false, the buy button does nothing after validation.
     */
    private boolean currentStockOk = false;
    /**
     * False while any entry in configurationMap holds a placeholder value with id -1.
     */
    private boolean stockFullySet = false;
    /**
     * Starts as the stock inside productData and is replaced by each getStock response.
     */
    private Stock currentStock;
    /**
     * Holds only the spinner-type option views, not color choosers; onBuyClick validates each of
     * them.
     */
    private List<FeatureSpinnerView> spinnerViewList;
    /**
     * Guards against adding attribute, link and option views a second time when parseData runs
     * again after a retry, a reconnection or a deep link.
     */
    private boolean configurationBuilt;
    /**
     * Maps each configuration id to the latest Value chosen for it. A repeated selection for the
     * same id replaces the old one, so the size counts distinct configurations.
     */
    private LongSparseArray<Value> configurationMap;

    /**
     * The type must not be null, because its ordinal is read; onCreate maps the ordinal back with
     * NotificationType.values().
     */
    public static Intent newIntent(final Context context, final long productId, final NotificationType type) {
        Intent intent = new Intent(context, ProductActivity.class);
        intent.putExtra(ARGS_PRODUCT_ID, productId);
        intent.putExtra(ARGS_NOTIFICATION_TYPE, type.ordinal());
        return intent;
    }

    /**
     * Lets the screen show a preview from the list item at once and asks getData for a specific
     * stock id.
     */
    public static Intent newIntent(final Context context, final ProductRO product, final String stockId) {
        Intent intent = new Intent(context, ProductActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARGS_PRODUCT, product);
        intent.putExtra(BUNDLE_PRODUCT, bundle);
        intent.putExtra(ARGS_STOCK_ID, stockId);
        return intent;
    }

    /**
     * Same as above but without ARGS_STOCK_ID, so intentStockId is null and getData sends a null
     * stock id.
     */
    public static Intent newIntent(final Context context, final ProductRO product) {
        Intent intent = new Intent(context, ProductActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARGS_PRODUCT, product);
        intent.putExtra(BUNDLE_PRODUCT, bundle);
        return intent;
    }

    @Override
    protected String getScreenName() {
        return "ProductActivity";
    }

    /**
     * Order matters here: views are bound before any are touched, and the adapter and lists exist
     * before getData can call back. The intent is read before fetching, and the dynamic-link check
     * runs last so that it can override productId.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        ButterKnife.bind(this);

        spinnerViewList = new ArrayList<>();

        imageViewPagerAdapter = new ImageViewPagerAdapter();

        // The behavior is read in a posted runnable so it runs after the CoordinatorLayout has
        // laid out and attached it. Returning false from canDrag stops the app bar from being
        // collapsed by dragging the bar itself.
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
                behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return false;
                    }
                });
            }
        });

        shopId = -1;
        configurationBuilt = false;
        configurationMap = new LongSparseArray<>();

        setSupportActionBar(toolbar);
        // The standard navigation icon is removed; toolbarIcon below serves as the back control
        // instead.
        toolbar.setNavigationIcon(null);

        toolbarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        Intent intent = getIntent();
        // With no extras, nothing is fetched here and only handleDynamicLink can supply a product
        // id.
        if (intent.getExtras() != null) {
            intentStockId = intent.getExtras().getString(ARGS_STOCK_ID);
            // Defaults to -1 when the launch carries a product parcel instead; the parcel's id
            // then overwrites it below.
            productId = intent.getExtras().getLong(ARGS_PRODUCT_ID, -1);
            // A missing extra gives -1, which leaves notificationType null, so finish opens no
            // extra screen.
            int ordinal = intent.getExtras().getInt(ARGS_NOTIFICATION_TYPE, -1);
            if (ordinal >= 0) {
                notificationType = NotificationType.values()[ordinal];
            } else {
                notificationType = null;
            }

            // The preview path fills the header at once and shows no progress dialog. The id-only
            // path has nothing to show yet, so it shows the dialog until getData answers.
            Bundle bundle = intent.getBundleExtra(BUNDLE_PRODUCT);
            if (bundle != null) {
                ProductRO product = bundle.getParcelable(ARGS_PRODUCT);
                if (product != null) {
                    productId = product.getId();
                    parseShortProduct(product);
                }
            } else {
                showProgressDialog(R.string.getting_data);
            }

            // Fetches only when some id was found; a -1 id waits for a dynamic link.
            if (productId != -1) {
                getData(intentStockId);
            }
        }

        // Runs on every launch. If a link is found it replaces productId and fetches again with no
        // stock id.
        handleDynamicLink();
    }

    @Override
    protected View getMainView() {
        // The base implementation is still called, but the toolbar is what this screen returns as
        // its main view.
        super.getMainView();
        return toolbar;
    }

    @Override
    protected void onInternetConnected() {
        // Repeats the first request. parseData then reruns, but configurationBuilt keeps the
        // dynamic views from being added twice.
        getData(intentStockId);
    }

    private void handleDynamicLink() {
        // The listeners are registered with the activity, so the Tasks API drops them when the
        // activity stops.
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        Uri deepLink;
                        if (pendingDynamicLinkData != null) {
                            deepLink = pendingDynamicLinkData.getLink();
                            String dynamicUrl = deepLink.toString();
                            try {
                                // The product id is taken from the text after the last slash, so a
                                // link ending in "/product/123" yields 123. A non-numeric tail
                                // throws, and the screen closes.
                                String id = dynamicUrl.substring(dynamicUrl.lastIndexOf("/") + 1);
                                productId = Long.parseLong(id);
                            } catch (Exception e) {
                                Log.e(TAG, "Couldn't parse deepLink: " + dynamicUrl);
                                finish();
                                return;
                            }
                            // A null stock id lets the product request choose without a
                            // preselected stock.
                            getData(null);
                        } else {
                            Log.e(TAG, "PendingDynamicLinkData no data");
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.e(TAG, "getDynamicLink:onFailure", e);
                    }
                });
    }

    /**
     * Fills the header from the lightweight list model before the full product arrives. The shop
     * is taken only when its name is non-empty, which is the same rule parseData applies later.
     */
    private void parseShortProduct(ProductRO product) {
        nameTextView.setText(product.getName());

        String producer = product.getProducer();
        // An empty producer hides the whole wrapper and clears the text, so no stale value from an
        // earlier call remains.
        if (producer != null && !producer.isEmpty()) {
            producerTextViewWrapper.setVisibility(View.VISIBLE);
            producerTextView.setText(producer);
        } else {
            producerTextViewWrapper.setVisibility(View.GONE);
            producerTextView.setText("");
        }

        setPrice(product.getBasePrice(), product.getPrice());

        if (product.getShopName() != null && !product.getShopName().isEmpty()) {
            shopId = product.getShopId();
            shopNameTextView.setText(product.getShopName());
            shopNameTextView.setPaintFlags(shopNameTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            storeTagTextView.setVisibility(View.VISIBLE);
            putShopPrompts(product.getShopPrompts());
        }
    }

    /**
     * A null list leaves the wrapper untouched. An empty list makes the wrapper visible with no
     * rows in it.
     */
    private void putShopPrompts(List<PromptRO> promptList) {
        if (promptList != null) {
            shopPromoWrapper.setVisibility(View.VISIBLE);
            // Clearing first lets the call from getData replace the rows added from the preview
            // instead of doubling them.
            shopPromoWrapper.removeAllViews();
            for (final PromptRO prompt : promptList) {
                TextView textView = new TextView(ProductActivity.this);
                // setTextSize with one argument uses sp; the padding values are raw pixels.
                textView.setTextSize(15);
                textView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
                textView.setPadding(0, 10, 0, 10);
                textView.setTypeface(textView.getTypeface(), Typeface.BOLD);
                textView.setTextColor(getResources().getColor(R.color.black));
                textView.setText(prompt.getText());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the prompt's URL in WebViewActivity, using the prompt text as the
                        // title.
                        startActivity(WebViewActivity.newIntent(getApplicationContext(), prompt.getUrl(), prompt.getText()));
                    }
                });
                shopPromoWrapper.addView(textView);
            }
        }
    }

    private void getData(String stockId) {
        // Loads the full product for productId, optionally pinned to stockId. The callback either
        // renders the result or shows the offline view with a retry.
        ProductClient.getClient().getProduct(productId, stockId, new ReloginCallback<ProductWithAllDataRO>() {
            @Override
            public void response(Response<ProductWithAllDataRO> response) {
                hideProgressDialog();
                productData = response.body();
                // A response without a body closes the screen, and finish may still open the
                // notification follow-up screen.
                if (productData == null) {
                    finish();
                    return;
                }

                putShopPrompts(productData.getShopPrompts());

                liked = productData.isLiked();
                // Rebuilds the menu so the heart icon reflects the liked flag just received.
                invalidateOptionsMenu();

                FendedorApplication application = (FendedorApplication) getApplication();
                Tracker defaultTracker = application.getDefaultTracker();
                if (defaultTracker != null) {
                    // The value is the gross base price cast to long, which truncates it, so 49.99
                    // is sent as 49.
                    defaultTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Item_entry")
                            .setAction(productData.getShopName())
                            .setLabel(productData.getShopName() + ": " + productId + ", " + productData.getName())
                            .setValue((long) productData.getStock().getPrice().getGross().getBaseFloat())
                            .build());
                }
                parseData();
            }

            @Override
            protected void onFailed(String message, final Call<ProductWithAllDataRO> call) {
                hideProgressDialog();
                offlineView.setVisibility(View.VISIBLE);
                // Keeps a reference to this callback so a retry reports to the same handlers.
                final ReloginCallback callback = this;
                offlineView.setCallback(new OfflineView.OnTryAgainCallback() {
                    @Override
                    public void onTryAgain() {
                        showProgressDialog(R.string.getting_data);
                        // A Retrofit Call can run only once, so the retry enqueues a clone.
                        call.clone().enqueue(callback);
                    }
                });
            }
        });
    }

    /**
     * Renders the full product. Its last steps must run in order: currentStock is set from
     * productData, the option views are built, and then invalidateCurrentStock(true) pushes the
     * stock's options into those new views.
     */
    private void parseData() {
        String producer = productData.getProducer();
        if (producer != null && !producer.isEmpty()) {
            producerTextViewWrapper.setVisibility(View.VISIBLE);
            producerTextView.setText(producer);
        } else {
            producerTextViewWrapper.setVisibility(View.GONE);
            producerTextView.setText("");
        }

        setMainImage(productData.getMainImage(), productData.getImages());

        nameTextView.setText(productData.getName());

        if (productData.getShopName() != null && !productData.getShopName().isEmpty()) {
            shopId = productData.getShopId();
            shopNameTextView.setText(productData.getShopName());
            shopNameTextView.setPaintFlags(shopNameTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            storeTagTextView.setVisibility(View.VISIBLE);
        }

        // shopId may have come from the preview or from this response; if neither had a shop name
        // it is still -1 and the row is hidden.
        shopView.setVisibility(shopId == -1 ? View.GONE : View.VISIBLE);

        // A description that is blank after trimming hides the WebView instead of loading empty
        // HTML.
        if (productData.getDescription() != null && !productData.getDescription().trim().isEmpty()) {
            descriptionWebView.setVisibility(View.VISIBLE);
            // The description is loaded as HTML text with no base URL.
            descriptionWebView.loadDataWithBaseURL(null, productData.getDescription(), "text/html", "utf-8", null);
            descriptionWebView.setBackgroundColor(Utilities.getColor(this, android.R.color.transparent));
        } else {
            descriptionWebView.setVisibility(View.GONE);
        }

        if (!configurationBuilt) {
            AttributeView firstView = null;
            // Each attribute view is inserted just before the description, so attributes keep
            // their list order above it. The index is looked up again each time because every
            // insertion moves the description down.
            for (Attribute attribute : productData.getAttributes()) {
                AttributeView view = new AttributeView(this);
                view.setAttribute(attribute);
                int index = linearLayout.indexOfChild(descriptionWebView);
                linearLayout.addView(view, index);
                if (firstView == null) {
                    firstView = view;
                }
            }

            // Only the first attribute gets a top separator. buildConfiguration gives one to an
            // option view only when there are no attributes.
            if (firstView != null) {
                firstView.setTopSeparatorVisibility(View.VISIBLE);
            }

            //Shop links
            LinkedTreeMap<String, String> links = productData.getShopLinks();
            // Link rows are appended at the end of the layout, below the description.
            // LinkedTreeMap iterates in insertion order, so the links appear in the order they
            // were parsed.
            if (links != null) {
                for (final String label : links.keySet()) {
                    final String url = links.get(label);

                    TextView textView = new TextView(this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Margins are 16dp left and right and 4dp top and bottom, converted to pixels.
                    layoutParams.setMargins((int) Utilities.convertDpToPixel(16), (int) Utilities.convertDpToPixel(4),
                            (int) Utilities.convertDpToPixel(16), (int) Utilities.convertDpToPixel(4));
                    textView.setLayoutParams(layoutParams);
                    textView.setText(label);
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                    textView.setTextColor(Utilities.getColor(this, android.R.color.black));
                    textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    textView.setTypeface(null, Typeface.BOLD);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                FendedorApplication application = FendedorApplication.getInstance();
                                Tracker defaultTracker = application.getDefaultTracker();
                                if (defaultTracker != null) {
                                    defaultTracker.send(new HitBuilders.EventBuilder()
                                            .setAction("Link_clicked")
                                            .setLabel(url)
                                            .setCategory("Product")
                                            .build());
                                }
                                startActivity(WebViewActivity.newIntent(ProductActivity.this, url, label));
                            } catch (Exception e) {
                                Snackbar.make(relativeLayout, R.string.error, Snackbar.LENGTH_SHORT).show();
                            }
                        }
                    });
                    linearLayout.addView(textView);
                }
            }
        }

        this.currentStock = productData.getStock();
        // From here on, the stock, cart and like requests use the product id reported by the
        // stock.
        this.productId = this.currentStock.getProductId();

        buildConfiguration();

        // True applies the stock's option ids to the views; getStock passes false so the user's
        // own picks stay as they are.
        invalidateCurrentStock(true);
    }

    /**
     * Walks only the direct children of linearLayout and finds option views by their configuration
     * id. Views with no entry in the stock's options keep their current value.
     */
    private void applyStockConfiguration(LinkedTreeMap stockConfiguration) {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View view = linearLayout.getChildAt(i);
            if (view instanceof ProductFeature) {
                ProductFeature productFeature = (ProductFeature) view;
                Object o = stockConfiguration.get(productFeature.getConfigurationId());
                if (o != null) {
                    productFeature.setValue((Long) o);
                }
            }
        }
    }

    /**
     * Starts from true and ANDs in one comparison per option view that has an entry, so views
     * without an entry never fail the check. For example, options {5:12, 7:30} with selections 12
     * and 31 give false.
     */
    private void checkStock(LinkedTreeMap stockConfiguration) {
        currentStockOk = true;
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View view = linearLayout.getChildAt(i);
            if (view instanceof ProductFeature) {
                ProductFeature productFeature = (ProductFeature) view;
                Object o = stockConfiguration.get(productFeature.getConfigurationId());
                if (o != null) {
                    currentStockOk &= productFeature.getSelectedItemId() == (Long) o;
                }
            }
        }
    }

    @Override
    public void onValueSelected(long configurationId, Value value) {
        // Any new choice blocks buying until a stock for it has been checked.
        currentStockOk = false;
        progressBar.setVisibility(View.VISIBLE);

        // An id of -1 marks a "nothing chosen" placeholder; only real choices are tracked.
        if (value.getId() != -1) {
            FendedorApplication application = (FendedorApplication) getApplication();
            Tracker defaultTracker = application.getDefaultTracker();
            if (defaultTracker != null) {
                defaultTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Feature_selection")
                        .setAction(productData.getShopName() + ": " + productId + ", " + productData.getName())
                        .setLabel(productData.getShopName() + ": " + productData.getName() + ", " + productId + "," + value.getName())
                        .build());
            }
        }

        configurationMap.put(configurationId, value);
        // The stock is requested only once each option configuration has reported a value. With
        // three options, the first two choices are just stored, and the third and every later
        // change send a request.
        if (configurationMap.size() == productData.getOptionsConfiguration().size()) {
            getStock();
        }
    }

    /**
     * Builds the button prompt from the names of configurations still at the placeholder. For
     * example, with Size and Color unchosen, the button shows the choose_stock text followed by
     * "Size Color". The request is sent even then, carrying only the real choices.
     */
    private void getStock() {
        String chooseStockText = getString(R.string.choose_stock);

        stockFullySet = true;
        for (int i = 0; i < configurationMap.size(); ++i) {
            Long key = configurationMap.keyAt(i);
            if (configurationMap.get(key).getId() == -1) {
                chooseStockText += configurationMap.get(key).getConfigurationName() + " ";
                stockFullySet = false;
            }
        }

        if (!stockFullySet) {
            progressBar.setVisibility(View.GONE);
            availabilityTextView.setVisibility(View.GONE);
            button.setText(chooseStockText.trim());
        }

        //disable onclick
        imageViewPagerAdapter.setOnClickListener(null);
        Map<String, Long> map = createConfigurationMap();

        ProductClient.getClient().getStock(productId, map, new ReloginCallback<Stock>() {
            @Override
            public void response(Response<Stock> response) {
                currentStock = response.body();
                // False keeps the user's selections, and checkStock then decides whether the
                // returned stock matches them.
                invalidateCurrentStock(false);
            }

            @Override
            protected void onFailed(String message, Call<Stock> call) {
                progressBar.setVisibility(View.GONE);
                button.setText(getString(R.string.change_stock));
                availabilityTextView.setVisibility(View.VISIBLE);
                availabilityTextView.setText(R.string.stock_error);
            }
        });
    }

    @NonNull
    private Map<String, Long> createConfigurationMap() {
        Map<String, Long> map = new HashMap<>();
        //fill selections
        for (int i = 0; i < configurationMap.size(); ++i) {
            Long key = configurationMap.keyAt(i);
            if (configurationMap.get(key).getId() != -1) {
                map.put(String.valueOf(key), configurationMap.get(key).getId());
            }
        }
        return map;
    }

    /**
     * Runs once per screen instance. Type "color" gets a ColorChooserView, while "radio", "text"
     * and "select" get a spinner; any other type gets no view. Each view reports to
     * onValueSelected and is inserted just above the description, so it sits below the attribute
     * views.
     */
    private void buildConfiguration() {
        if (configurationBuilt) {
            return;
        }

        View topSeparatorView = null;

        for (OptionsConfiguration configuration : productData.getOptionsConfiguration()) {
            FeatureSpinnerView spinnerView = null;

            View view = null;

            if (configuration.getType().equals("color")) {
                view = new ColorChooserView(this);
            }
            if (configuration.getType().equals("radio") || configuration.getType().equals("text") || configuration.getType().equals("select")) {
                view = spinnerView = new FeatureSpinnerView(this);
                spinnerViewList.add(spinnerView);
            }

            if (view != null) {
                ProductFeature feature = (ProductFeature) view;
                feature.setOnValueSelectedListener(this);
                feature.setConfiguration(configuration);
                // The first option view gets a top separator only when there are no attributes to
                // carry it.
                if (topSeparatorView == null && (productData.getAttributes() == null || productData.getAttributes().size() == 0)) {
                    feature.enableTopSeparator();
                    topSeparatorView = view;
                }
                int index = linearLayout.indexOfChild(descriptionWebView);
                linearLayout.addView(view, index);
            }
        }

        configurationBuilt = true;
    }

    /**
     * Redraws everything that depends on currentStock and recomputes currentStockOk and
     * stockFullySet. With an empty configurationMap the loop leaves stockFullySet true.
     */
    private synchronized void invalidateCurrentStock(boolean applyConfiguration) {
        if (applyConfiguration) {
            applyStockConfiguration(currentStock.getOptions());
        }
        checkStock(currentStock.getOptions());
        // Hides the progress shown by onValueSelected now that a stock is in hand.
        progressBar.setVisibility(View.GONE);

        String chooseStockText = getString(R.string.choose_stock);

        stockFullySet = true;
        for (int i = 0; i < configurationMap.size(); ++i) {
            Long key = configurationMap.keyAt(i);
            if (configurationMap.get(key).getId() == -1) {
                chooseStockText += configurationMap.get(key).getConfigurationName() + " ";
                stockFullySet = false;
            }
        }

        if (!stockFullySet) {
            availabilityTextView.setVisibility(View.GONE);
            button.setText(chooseStockText.trim());
        }

        // The gross base price and gross promo price decide whether a discount is shown.
        setPrice(currentStock.getPrice().getGross().getBaseFloat(), currentStock.getPrice().getGross().getPromoFloat());

        setMainImage(currentStock.getImagePath(), currentStock.getAdditionalImages());

        if (currentStock.getDelivery() != null && !currentStock.getDelivery().isEmpty()) {
            deliveryLayout.setVisibility(View.VISIBLE);
            deliveryTextView.setText(currentStock.getDelivery());
        } else {
            deliveryLayout.setVisibility(View.GONE);
        }

        // Button states: an incomplete choice shows the prompt, a buyable stock shows "buy now",
        // and otherwise it shows "notify" with an unavailable note. The "notify" state makes
        // onBuyClick like the product.
        if (!stockFullySet) {
            availabilityTextView.setVisibility(View.GONE);
            button.setText(chooseStockText.trim());
        } else if (currentStock.isCanBuy()) {
            button.setText(getString(R.string.buy_now));
            availabilityTextView.setVisibility(View.GONE);
        } else {
            button.setText(getString(R.string.notify));
            availabilityTextView.setVisibility(View.VISIBLE);
            availabilityTextView.setText(R.string.stock_unavailable);
        }
    }

    /**
     * Equal prices hide the struck-through old price and the discount badge. Prices use two
     * decimals in the default locale, followed by " zł".
     */
    private void setPrice(double basePrice, double finalPrice) {
        if (basePrice != finalPrice) {
            oldPriceTextView.setPaintFlags(oldPriceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            String oldPrice = String.format(Locale.getDefault(), "%.2f", basePrice) + " zł";
            oldPriceTextView.setText(oldPrice);
            oldPriceTextView.setVisibility(View.VISIBLE);

            //Discount value
            discountValuePanel.setVisibility(View.VISIBLE);
            // The percentage is negative for a reduction. Base 100 and final 80 give
            // (80-100)*100/100 = -20, shown as "-20%".
            double value = (finalPrice - basePrice) * 100 / basePrice;
            String discount = String.format("%.0f%%", value);
            discountValueText.setText(discount);
        } else {
            oldPriceTextView.setVisibility(View.GONE);
            discountValuePanel.setVisibility(View.GONE);
        }

        String newPrice = String.format(Locale.getDefault(), "%.2f", finalPrice) + " zł";
        newPriceTextView.setText(newPrice);
    }

    /**
     * Works on a copy, so the caller's list is not changed. The main image goes first unless it is
     * empty or already listed. Path "a" with ["b","c"] gives ["a","b","c"], while path "b" leaves
     * ["b","c"]. An empty result keeps the previous pager images and its current listener.
     */
    private void setMainImage(String imagePath, List<String> stockUrls) {
        List<String> urls = new ArrayList<>(stockUrls);

        if (!imagePath.isEmpty() && !stockUrls.contains(imagePath)) {
            urls.add(0, imagePath);
        }

        if (urls.isEmpty()) {
            return;
        }

        imageViewPagerAdapter.setUrls(urls);
        photoViewPager.setAdapter(imageViewPagerAdapter);
        circleIndicator.setViewPager(photoViewPager);
        imageViewPagerAdapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collapses the app bar and hands the same URL list and current position to the
                // full-screen fragment. Popping the back stack first keeps at most one gallery
                // entry on it.
                appBarLayout.setExpanded(false, true);
                photoFragment.photoViewPagerAdapter.setUrls(urls);
                photoFragment.setItemPosition(photoViewPager.getCurrentItem());
                getSupportFragmentManager().popBackStackImmediate();
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.fragment_container, photoFragment)
                        .addToBackStack(null)
                        .commit();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When the gallery is open, the app bar is expanded again and the pager moves to the photo
        // last viewed there. super then pops the fragment; with no entries it finishes the screen.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            appBarLayout.setExpanded(true, true);
            photoViewPager.setCurrentItem(photoFragment.getItemPosition());
        }
        super.onBackPressed();
    }

    @OnClick(R.id.shop_name_textView_wrapper)
    void onShopClick() {
        // Opens the shop's category screen only when a shop is known, using the shop name as
        // displayed.
        if (shopId != -1) {
            FendedorApplication application = FendedorApplication.getInstance();
            Tracker defaultTracker = application.getDefaultTracker();
            if (defaultTracker != null) {
                defaultTracker.send(new HitBuilders.EventBuilder()
                        .setCategory("Shop_entry")
                        .setAction(shopNameTextView.getText().toString())
                        .setLabel("product")
                        .build());
            }
            startActivity(CategoryActivity.createIntentShopId(ProductActivity.this, shopId, shopNameTextView.getText().toString()));
        }
    }

    /**
     * Every spinner that fails validation is marked red, and the view scrolls to the first one.
     * Only when all pass does a matching stock either go to the cart with quantity 1 and the
     * chosen options, or get liked when it cannot be bought.
     */
    @OnClick(R.id.button)
    void onBuyClick() {
        View fieldOnView = null;

        for (FeatureSpinnerView view : spinnerViewList) {
            if (!view.isValid()) {
                view.markRed();
                if (null == fieldOnView) {
                    fieldOnView = view;
                }
            }
        }

        final View finalFieldOnView = fieldOnView;
        if (null != finalFieldOnView) {
            // The scroll is posted to the scroll view's message queue instead of running at once.
            nestedScrollView.post(new Runnable() {
                @Override
                public void run() {
                    nestedScrollView.smoothScrollTo(0, finalFieldOnView.getTop());
                }
            });
            return;
        }

        // A stock that has not been confirmed for the current choice ignores the tap without any
        // message.
        if (!currentStockOk) return;

        if (!currentStock.isCanBuy()) {
            addToLiked();
        } else {
            showProgressDialog(R.string.adding_to_cart);
            CartEntryRO cartEntryRO = new CartEntryRO();
            cartEntryRO.setStockId(currentStock.getId());
            cartEntryRO.setProductId(productId);
            cartEntryRO.setQuantity(1L);
            cartEntryRO.setOptions(createConfigurationMap());
            CartClient.getClient().addToCart(cartEntryRO, new ReloginCallback<List<ContainerShopEntryRO>>() {
                @Override
                public void response(final Response<List<ContainerShopEntryRO>> response) {
                    FendedorApplication application = (FendedorApplication) getApplication();
                    Tracker defaultTracker = application.getDefaultTracker();
                    if (defaultTracker != null) {
                        defaultTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Cart_add")
                                .setAction(productData.getShopName())
                                .setLabel(productData.getShopName() + ": " + productData.getName() + ", " + productId)
                                .build());
                    }

                    hideProgressDialog();
                    new MaterialDialog.Builder(ProductActivity.this)
                            .title(R.string.product_added)
                            .positiveText(R.string.continue_shopping)
                            .negativeText(R.string.go_to_cart)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            })
                            .onNegative(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                    FendedorApplication application = (FendedorApplication) getApplication();
                                    Tracker defaultTracker = application.getDefaultTracker();
                                    if (defaultTracker != null) {
                                        defaultTracker.send(new HitBuilders.EventBuilder()
                                                .setAction("Cart_entry")
                                                .setCategory("Cart_entry")
                                                .setLabel("product")
                                                .build());
                                    }

                                    // The cart screen gets the container list returned by the add
                                    // request.
                                    Intent intent = CartActivity.newIntent(ProductActivity.this, response.body());
                                    startActivity(intent);
                                    dialog.dismiss();
                                }
                            }).show();
                    updateContainers();
                }

                @Override
                protected void onFailed(String message, final Call<List<ContainerShopEntryRO>> call) {
                    hideProgressDialog();
                    offlineView.setVisibility(View.VISIBLE);
                    final ReloginCallback callback = this;
                    // Same retry scheme as getData: a cloned call reports to this same callback.
                    offlineView.setCallback(new OfflineView.OnTryAgainCallback() {
                        @Override
                        public void onTryAgain() {
                            showProgressDialog(R.string.adding_to_cart);
                            call.clone().enqueue(callback);
                        }
                    });
                }
            });
        }
    }

    /**
     * When opened with a notification type, PERIODIC and OCCASIONAL open home, LIKED opens the
     * liked list, and CART opens the cart. Any other type, or none, just finishes. Error paths
     * that call finish also take this route.
     */
    @Override
    public void finish() {
        if (notificationType != null) {
            switch (notificationType) {
                case PERIODIC:
                case OCCASIONAL:
                    startActivity(new Intent(this, HomeActivity.class));
                    break;
                case LIKED:
                    startActivity(new Intent(this, LikedActivity.class));
                    break;
                case CART:
                    FendedorApplication application = (FendedorApplication) getApplication();
                    Tracker defaultTracker = application.getDefaultTracker();
                    if (defaultTracker != null) {
                        defaultTracker.send(new HitBuilders.EventBuilder()
                                .setAction("Cart_entry")
                                .setCategory("Cart_entry")
                                .setLabel("icon")
                                .build());
                    }
                    startActivity(new Intent(this, CartActivity.class));
                    break;
            }
        }
        super.finish();
    }

    private void addToLiked() {
        // The stock id is sent only when all options are chosen and confirmed; otherwise null is
        // sent, which likes the product without a stock.
        String stockId = null;
        if (stockFullySet && currentStockOk) {
            stockId = currentStock.getId();
        }

        LikedClient.getClient().addToLiked(productId, stockId, new ReloginCallback<List<ContainerEntryRO>>() {
            @Override
            public void response(Response<List<ContainerEntryRO>> response) {
                Snackbar.make(relativeLayout, R.string.liked, Snackbar.LENGTH_SHORT).show();
                liked = true;
                invalidateOptionsMenu();

                FendedorApplication application = (FendedorApplication) getApplication();
                Tracker defaultTracker = application.getDefaultTracker();
                if (defaultTracker != null) {
                    defaultTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Favourite_add")
                            .setAction(productData.getShopName())
                            .setLabel(productData.getShopName() + ": " + productData.getName() + ", " + productId)
                            .build());
                }
            }

            @Override
            protected void onFailed(String message, Call<List<ContainerEntryRO>> call) {
                Snackbar.make(relativeLayout, R.string.liked_error, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    private void removeFromLiked() {
        // Removes by product id only; no stock is involved.
        LikedClient.getClient().deleteFromLiked(productId, new ReloginCallback<List<ContainerEntryRO>>() {
            @Override
            public void response(Response<List<ContainerEntryRO>> response) {
                Snackbar.make(relativeLayout, R.string.liked_removed, Snackbar.LENGTH_SHORT).show();
                liked = false;
                invalidateOptionsMenu();

                FendedorApplication application = (FendedorApplication) getApplication();
                Tracker defaultTracker = application.getDefaultTracker();
                if (defaultTracker != null) {
                    defaultTracker.send(new HitBuilders.EventBuilder()
                            .setCategory("Favourite_removed")
                            .setAction(productData.getShopName())
                            .setLabel(productData.getShopName() + ": " + productData.getName() + ", " + productId)
                            .build());
                }
            }

            @Override
            protected void onFailed(String message, Call<List<ContainerEntryRO>> call) {
                Snackbar.make(relativeLayout, R.string.liked_remove_error, Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    private void share() {
        FendedorApplication application = (FendedorApplication) getApplication();
        Tracker defaultTracker = application.getDefaultTracker();
        // Tracking needs the loaded product, but the share link is built from productId alone, so
        // sharing works before loading ends.
        if (defaultTracker != null && productData != null) {
            defaultTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Item_share")
                    .setAction(productData.getShopName())
                    .setLabel(productData.getShopName() + ": " + productData.getName() + ", " + productId)
                    .build());
        }

        String dynamicLink = Utilities.createDynamicLink(productId);

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_title) + "\n" + dynamicLink);
        sendIntent.setType("text/plain");
        startActivity(Intent.createChooser(sendIntent, getString(R.string.app_chooser)));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.product_activity_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.cart);
        // cartCount is inherited; the cart icon is drawn with that count.
        Drawable drawable = buildCounterDrawable(cartCount, R.drawable.cart);
        menuItem.setIcon(drawable);

        // Before the product loads, the heart keeps the icon from the menu resource;
        // invalidateOptionsMenu calls rebuild it from the liked flag.
        if (productData != null) {
            if (liked) {
                menu.findItem(R.id.like).setIcon(R.drawable.heart_red);
            } else {
                menu.findItem(R.id.like).setIcon(R.drawable.heart_large);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.cart:

                FendedorApplication application = (FendedorApplication) getApplication();
                Tracker defaultTracker = application.getDefaultTracker();
                if (defaultTracker != null) {
                    defaultTracker.send(new HitBuilders.EventBuilder()
                            .setAction("Cart_entry")
                            .setCategory("Cart_entry")
                            .setLabel("icon")
                            .build());
                }

                startActivity(new Intent(this, CartActivity.class));
                return true;
            case R.id.share:
                share();
                return true;
            case R.id.like:
                // Likes are ignored until the product has loaded, because the liked state comes
                // from that response.
                if (productData != null) {
                    if (liked) {
                        removeFromLiked();
                    } else {
                        addToLiked();
                    }
                }
                return true;
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
