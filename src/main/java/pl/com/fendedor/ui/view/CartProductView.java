package pl.com.fendedor.ui.view;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.com.fendedor.R;
import pl.com.fendedor.FendedorApplication;
import pl.com.fendedor.api.clients.CartClient;
import pl.com.fendedor.api.model.CartProductQuantity;
import pl.com.fendedor.api.model.ContainerEntryRO;
import pl.com.fendedor.api.model.ContainerShopEntryRO;
import pl.com.fendedor.api.model.ProductRO;
import pl.com.fendedor.extras.ReloginCallback;
import pl.com.fendedor.extras.Utilities;
import pl.com.fendedor.message.CartSilentRefreshMessage;
import pl.com.fendedor.message.CartUpdateMessage;
import pl.com.fendedor.ui.activity.BaseActivity;
import pl.com.fendedor.ui.activity.CartActivity;
import pl.com.fendedor.ui.activity.ProductActivity;
import pl.com.fendedor.ui.dialog.NumberInputDialog;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A class, that represents a widget which is used to show a single product in the cart
 */
public class CartProductView extends ConstraintLayout {
    @BindView(R.id.main_image)
    ImageView mainImageView;

    @BindView(R.id.name)
    TextView nameTextView;

    @BindView(R.id.stock_name)
    TextView stockNameTextView;

    @BindView(R.id.price)
    TextView priceTextView;

    @BindView(R.id.counter)
    TextView valueTextView;

    @BindView(R.id.delete)
    TextView deleteTextView;

    @BindView(R.id.error_message_text_view)
    TextView errorMessageTextView;

    /**
     * The shown quantity. Click handlers keep it within MIN_VALUE..maxValue, but setValue stores
     * whatever it is given.
     */
    private int value;
    /**
     * This starts unbounded because field initializers run before init(). init() ends by lowering
     * it to MAX_PRODUCT_NUMBER.
     */
    private int maxValue = Integer.MAX_VALUE;
    private ContainerEntryRO containerEntry;
    private NumberInputDialog dialog;
    private static final int MAX_PRODUCT_NUMBER = 100;
    private static final int MIN_VALUE = 1;
    private String shopName;
    private ProductRO product;
    private BaseActivity activity;

    // a flag that indicates, whether the view is currently in update state
    private volatile boolean updating = false;

    /**
     * Cleared when the silent cart refresh posted after a quantity request finishes. Until then
     * the plus, minus, delete and dialog handlers all return early.
     */
    private CartSilentRefreshMessage.OnFinishedCallback onFinishedCallback = new CartSilentRefreshMessage.OnFinishedCallback() {
        @Override
        public void onFinished() {
            updating = false;
        }
    };

    /**
     * A constructor, needed to support XML layout attribute inflation
     * @param context
     * @param attrs
     */
    public CartProductView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * A constructor, needed to support XML layout attribute inflation
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public CartProductView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * A constructor, needed to support programmatic creation of the control
     * @param context
     */
    public CartProductView(Context context) {
        super(context);

        init();
    }

    /**
     * Performs initialization of the control
     */
    private void init() {
        inflate(getContext(), R.layout.view_product_cart, this);

        ButterKnife.bind(this, this);

        // This only sets the text and clears updating. It runs before the dialog exists, which is
        // fine because it does not touch the dialog.
        setValue(1);
        dialog = new NumberInputDialog(getContext());

        // Until setMaxValue runs at the end of init(), the dialog accepts 1..Integer.MAX_VALUE.
        dialog.setInputRange(MIN_VALUE, maxValue);

        valueTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is not opened while a request is in flight.
                if (updating) {
                    return;
                }

                dialog.setNumber(value);

                dialog.show(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // start updating
                        updating = true;

                        int number = CartProductView.this.dialog.getNumber();

                        // Out-of-range input is clamped, not rejected: 0 becomes 1 and 250 becomes
                        // 100 with the default maximum. Every branch sends a request, even when
                        // the number equals the current value.
                        if (number <= maxValue && number >= MIN_VALUE) {
                            value = number;
                            updateTextView(true);
                        } else {
                            if (number < MIN_VALUE) {
                                value = MIN_VALUE;
                                updateTextView(true);
                            } else if (number > maxValue) {
                                value = maxValue;
                                updateTextView(true);
                            }
                        }
                    }
                });
            }
        });

        // This listener field is declared below, but as an instance initializer it is set before
        // the constructor calls init().
        mainImageView.setOnClickListener(onClickListener);

        nameTextView.setOnClickListener(onClickListener);

        stockNameTextView.setOnClickListener(onClickListener);

        // This must come after the dialog is created, because setMaxValue also updates the
        // dialog's range.
        setMaxValue(MAX_PRODUCT_NUMBER);
    }

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // product stays null until setProduct has finished, so taps before then do nothing.
            if (product != null) {
                Context context = getContext();

                if (context==null) {
                    return;
                }

                Intent intent = ProductActivity.newIntent(getContext(), product);
                context.startActivity(intent);
            }
        }
    };

    /**
     * A method that sets the value of the internal counter
     * @param value A value to set
     */
    public void setValue(int value) {
        this.value = value;
        updateTextView(false);
    }

    /**
     * A method that updates the text view with the current value
     * @param update A flag, indicating, whether it is necessary to make a request to the server, too
     */
    private void updateTextView(boolean update) {
        valueTextView.setText(String.valueOf(value));

        // This requires setProduct to have run, because containerEntry supplies both the entry id
        // and the stock id.
        if (update) {
            // make a request to update the quantity on the server
            CartProductQuantity quantity = new CartProductQuantity();

            quantity.setQuantity(value);
            quantity.setStockId(containerEntry.getStockId());

            CartClient.getClient().updateEntry(containerEntry.getId(), quantity, new ReloginCallback<Void>() {
                @Override
                public void response(Response<Void> response) {
                    // updating stays true until the refresh posted here calls onFinishedCallback.
                    EventBus.getDefault().post(new CartSilentRefreshMessage(onFinishedCallback));
                }

                @Override
                protected void onFailed(String errorMessage, Call<Void> call) {
                    // refresh the cart even in case of errors, which also resets the updating state
                    EventBus.getDefault().post(new CartSilentRefreshMessage(onFinishedCallback));
                }
            });
        } else {
            // No request was sent, so there is nothing to wait for and the lock is released at
            // once.
            updating = false;
        }
    }

    /**
     * A method, that gets called when user clicks on the delete button
     */
    @OnClick(R.id.delete)
    void onDeleteClick() {
        if (updating) {
            return;
        }

        // start updating
        updating = true;

        // This requires setActivity to have been called first.
        activity.showProgressDialogCancelable(R.string.deleting);

        CartClient.getClient().deleteEntry(containerEntry.getId(), new ReloginCallback<List<ContainerShopEntryRO>>() {
            @Override
            public void response(Response<List<ContainerShopEntryRO>> response) {
                // The event label reads containerEntry, so it must still be set when the response
                // arrives.
                Tracker tracker = FendedorApplication.getInstance().getDefaultTracker();

                if (tracker != null) {
                    tracker.send(
                            new HitBuilders.EventBuilder()
                                    .setCategory("Cart_removed")
                                    .setAction(shopName)
                                    .setLabel(shopName + ": " + containerEntry.getProduct().getName() + ", " + containerEntry.getProduct().getId())
                                    .build()
                    );
                }

                // On success the flag is cleared here directly, not through a cart refresh.
                updating = false;

                // send a message to everybody who is interested
                EventBus.getDefault().post(new CartUpdateMessage(response.body()));
            }

            @Override
            protected void onFailed(String errorMessage, Call<List<ContainerShopEntryRO>> call) {
                updating = false;
                activity.hideProgressDialog();
                // The cast assumes the host is a CartActivity. Any other BaseActivity throws
                // ClassCastException here.
                CartActivity cartActivity = (CartActivity) activity;

                cartActivity.offlineView.setVisibility(VISIBLE);
                // A retry reuses this same callback on a cloned call, because a Retrofit Call can
                // be executed only once.
                final ReloginCallback<List<ContainerShopEntryRO>> callback = this;
                cartActivity.offlineView.setCallback(new OfflineView.OnTryAgainCallback() {
                    @Override
                    public void onTryAgain() {
                        activity.showProgressDialog(R.string.deleting);
                        call.clone().enqueue(callback);
                    }
                });
            }
        });
    }

    /**
     * A method that returns the current counter value
     * @return The value of the counter
     */
    public int getValue() {
        return value;
    }

    /**
     * A method that sets a new maximum value for the counter
     * @param maxValue A new maximum value
     */
    public void setMaxValue(int maxValue) {
        // This does not clamp the current value. A value above the new maximum stays shown until
        // the next change.
        dialog.setInputRange(MIN_VALUE, maxValue);
        this.maxValue = maxValue;
    }

    /**
     * A method, that gets called when user clicks on the plus button
     */
    @OnClick(R.id.plus)
    void onIncrementClick() {
        if (updating) {
            return;
        }

        Tracker tracker = FendedorApplication.getInstance().getDefaultTracker();

        if (tracker != null) {
            tracker.send(
                    new HitBuilders.EventBuilder()
                            .setAction("Cart_increment_count")
                            .setCategory("Cart_increment_count")
                            .build()
            );
        }

        // start updating
        updating = true;

        // At the maximum the clamp undoes the increment and no request is sent, so 100 stays 100.
        value++;

        if (value > maxValue) {
            value = maxValue;
            updateTextView(false);
        } else {
            updateTextView(true);
        }
    }

    /**
     * A method, that gets called when user clicks the minus button
     */
    @OnClick(R.id.minus)
    void onDecrementClick() {
        if (updating) {
            return;
        }

        // start updating
        updating = true;

        Tracker tracker = FendedorApplication.getInstance().getDefaultTracker();

        if (tracker != null) {
            tracker.send(
                    new HitBuilders.EventBuilder()
                            .setAction("Cart_decrement_count")
                            .setCategory("Cart_decrement_count")
                            .build()
            );
        }

        // At the minimum the clamp undoes the decrement and no request is sent, so 1 stays 1.
        value--;

        if (value < MIN_VALUE) {
            value = MIN_VALUE;
            updateTextView(false);
        } else {
            updateTextView(true);
        }
    }

    /**
     * A method that sets a container entry within the view
     * @param containerEntry A container entry instance to set
     */
    public void setProduct(ContainerEntryRO containerEntry) {
        // containerEntry is stored before the early returns, so quantity and delete requests still
        // have an entry if the rest of the binding is skipped.
        this.containerEntry = containerEntry;
        ProductRO product = containerEntry.getProduct();

        Context context = getContext();

        if (context == null) {
            return;
        }

        // If Glide throws, the method returns with the texts, quantity and product left from the
        // previous binding.
        try {
            Glide.with(getContext()).load(product.getImage()).into(mainImageView);
        } catch (Exception ex) {
            return;
        }

        // The name must be non-null. The variant and the error message are optional and blank out
        // when absent.
        nameTextView.setText(product.getName().trim());

        if(containerEntry.getErrorMessage()!=null){
            errorMessageTextView.setText(containerEntry.getErrorMessage().trim());
        }else{
            errorMessageTextView.setText("");
        }
        if (product.getVariant() != null && !product.getVariant().isEmpty()) {
            stockNameTextView.setText(product.getVariant().trim());
        } else {
            stockNameTextView.setText("");
        }

        deleteTextView.setText(R.string.delete);

        priceTextView.setText(Utilities.floatToPriceString(product.getPrice()));

        // The quantity is narrowed to int. setValue also clears the updating flag, so binding an
        // entry releases any pending lock.
        setValue((int)containerEntry.getQuantity());

        this.product = product;
    }

    /**
     * A method that sets the shop name
     * @param shopName  The name of the shop, that contains the product
     */
    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    /**
     * Sets the base activity
     * @param activity The parent activity
     */
    public void setActivity(BaseActivity activity) {
        this.activity = activity;
    }
}
