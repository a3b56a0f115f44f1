/*
 * List row for a liked product entry. The product is passed to data binding, and a tap forwards
 * the product and its stock id to the activity, if the activity implements
 * OnProductItemClickListener. Tapping the heart asks LikedClient to delete the product. A response
 * shows a snackbar, reports the row position and product id to removeCallback and sends an
 * analytics event, while a failure shows an error snackbar. A product whose price differs from its
 * base price gets a struck-through price and a discount panel.
 */
package pl.com.fendedor.ui.items;

import android.app.Activity;
import android.databinding.BindingAdapter;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Paint;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;
import java.util.Locale;

import pl.com.fendedor.BR;
import pl.com.fendedor.R;
import pl.com.fendedor.FendedorApplication;
import pl.com.fendedor.api.clients.LikedClient;
import pl.com.fendedor.api.model.ContainerEntryRO;
import pl.com.fendedor.api.model.ProductRO;
import pl.com.fendedor.databinding.ItemProductBinding;
import pl.com.fendedor.extras.ReloginCallback;

import retrofit2.Call;
import retrofit2.Response;

public class LikedItem extends BaseItem {

    @BindView(R.id.price)
    TextView priceTextView;
    @BindView(R.id.discount_price)
    TextView discountPriceTextView;
    @BindView(R.id.like_view)
    ImageView likeImageView;
    @BindView(R.id.item_product_discount_value_panel)
    ConstraintLayout discountValuePanel;
    @BindView(R.id.item_product_discount_value_text)
    TextView discountValueText;

    /**
     * Data binding for item_product, whose product variable is set on every bind.
     */
    private ViewDataBinding binding;
    /**
     * Set through setRemoveCallback. While it is null, a removal is not reported.
     */
    private OnItemRemovedListener removeCallback;
    /**
     * Null when the activity does not implement the listener, and then taps do nothing.
     */
    private OnProductItemClickListener callback;
    private View itemView;
    private Activity activity;

    public static BaseItem createInstance(ViewGroup parent, Activity activity) {
        ItemProductBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_product, parent, false);
        return new LikedItem(binding.getRoot(), binding, activity);
    }

    public LikedItem(View itemView, ViewDataBinding viewDataBinding, Activity activity) {
        super(itemView);
        binding = viewDataBinding;
        if (activity instanceof OnProductItemClickListener) {
            callback = (OnProductItemClickListener) activity;
        }
        this.itemView = itemView;
        this.activity = activity;
        ButterKnife.bind(this, itemView);
    }

    /**
     * Handles the layout attribute imageUrl on an ImageView by letting Glide load that URL into
     * the view.
     */
    @BindingAdapter("imageUrl")
    public static void loadImage(ImageView imageView, String imageUrl) {
        Glide.with(imageView.getContext()).load(imageUrl).into(imageView);
    }

    @Override
    public void bind(Object object) {
        if (object instanceof ContainerEntryRO) {
            final ContainerEntryRO containerEntryRO = (ContainerEntryRO) object;
            final ProductRO product = containerEntryRO.getProduct(); final String stockId = containerEntryRO.getStockId();
            binding.setVariable(BR.product, product);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onProductItemClick(product, stockId);
                    }
                }
            });

            // Every row here is already liked, so the heart is always drawn red.
            likeImageView.setImageResource(R.drawable.heart_red);
            final long productId = product.getId();
            likeImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // The callbacks run once the request completes. By then the holder may have
                    // moved, so the position is read at response time, not at click time.
                    LikedClient.getClient().deleteFromLiked(productId, new ReloginCallback<List<ContainerEntryRO>>() {
                        @Override
                        protected void onFailed(String message, Call<List<ContainerEntryRO>> call) {
                            Snackbar.make(view, R.string.liked_remove_error, Snackbar.LENGTH_SHORT).show();
                        }

                        @Override
                        public void response(Response<List<ContainerEntryRO>> response) {
                            Snackbar.make(view, R.string.liked_removed, Snackbar.LENGTH_SHORT).show();
                            if (removeCallback != null) {
                                removeCallback.onItemRemoved(getLayoutPosition(), productId);
                            }
                            // This assumes the activity's application is a FendedorApplication, or
                            // the cast throws.
                            Tracker tracker = ((FendedorApplication) activity.getApplication()).getDefaultTracker();
                            if (tracker != null) {
                                tracker.send(new HitBuilders.EventBuilder()
                                        .setCategory("Favourite_removed")
                                        .setAction(product.getShopName())
                                        .setLabel(product.getShopName() + ": " + product.getName() + ", " + product.getId())
                                        .build());
                            }
                        }

                    });
                }
            });
            // The two prices are compared with !=, so any difference at all counts as a discount.
            // The "%.0f%%" pattern rounds the percent, for example 23.6 becomes "24%".
            if (product.getPrice() != product.getBasePrice()) {
                // OR sets the strike-through bit and AND with its complement clears it, while all
                // other paint flags stay as they are. Reused holders need the clear in the other
                // branch.
                priceTextView.setPaintFlags(priceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                discountPriceTextView.setVisibility(View.VISIBLE);
                discountValuePanel.setVisibility(View.VISIBLE);
                discountValueText.setText(String.format(Locale.US, "%.0f%%", product.getDiscountPercent()));
            } else {
                priceTextView.setPaintFlags(priceTextView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                discountPriceTextView.setVisibility(View.GONE);
                discountValuePanel.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only one listener is kept, and a later call replaces the earlier one.
     */
    public void setRemoveCallback(OnItemRemovedListener removeCallback) {
        this.removeCallback = removeCallback;
    }

    public interface OnItemRemovedListener {
        /**
         * The position passed is the holder's layout position when the delete response arrives.
         */
        void onItemRemoved(int adapterPosition, long objectId);
    }

    public interface OnProductItemClickListener {
        void onProductItemClick(ProductRO productRO, String stockId);
    }
}
