/*
 * Shows one product row in a list: createInstance inflates the data-bound layout, the constructor
 * binds the annotated views and takes the activity as click listener, and bind fills the row from
 * a ProductRO. The heart toggles a liked state through LikedClient, flipping the icon at once and
 * then updating the product flag, a Snackbar and an analytics event from the server reply. Because
 * rows are reused, bind resets every view it touches, and a late failure repaints the heart only
 * if the binding still holds the same product.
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

import pl.com.fendedor.BR;
import pl.com.fendedor.R;
import pl.com.fendedor.FendedorApplication;
import pl.com.fendedor.api.clients.LikedClient;
import pl.com.fendedor.api.model.ContainerEntryRO;
import pl.com.fendedor.api.model.ProductRO;
import pl.com.fendedor.databinding.ItemProductBinding;
import pl.com.fendedor.extras.ReloginCallback;
import pl.com.fendedor.ui.activity.BaseActivity;

import retrofit2.Call;
import retrofit2.Response;

public class ProductItem extends BaseItem {

	/**
	 * bind sets the product variable here, and the failure handlers cast it back to
	 * ItemProductBinding to read which product the row now shows.
	 */
	private ViewDataBinding binding;

	/**
	 * Stays null when the activity does not implement OnProductItemClickListener, so row taps are
	 * then ignored.
	 */
	private OnProductItemClickListener callback;

	private BaseActivity activity;

	private View itemView;

	@BindView(R.id.price) TextView priceTextView;

	@BindView(R.id.discount_price) TextView discountPriceTextView;

	@BindView(R.id.like_view) ImageView likeImageView;

	@BindView(R.id.item_product_discount_value_panel) ConstraintLayout discountValuePanel;

	@BindView(R.id.item_product_discount_value_text) TextView discountValueText;

	@BindView(R.id.shopName) TextView shopName;


	public interface OnProductItemClickListener {

		void onProductItemClick(ProductRO product);
	}


	/**
	 * The activity must be a BaseActivity or the cast throws ClassCastException; attachToRoot is
	 * false, so the view is not yet added to parent.
	 */
	public static BaseItem createInstance(ViewGroup parent, Activity activity) {
		LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
		ItemProductBinding itemProductBinding = DataBindingUtil.inflate(layoutInflater, R.layout.item_product, parent, false);
		return new ProductItem(itemProductBinding.getRoot(), itemProductBinding, (BaseActivity) activity);
	}


	public ProductItem(View itemView, ViewDataBinding binding, BaseActivity activity) {
		super(itemView);
		this.binding = binding;
		if (activity instanceof OnProductItemClickListener) {
			this.callback = (OnProductItemClickListener) activity;
		}
		this.activity = activity;
		this.itemView = itemView;
		ButterKnife.bind(this, itemView);
	}


	@Override
	public void bind(Object object) {
		// Any other object type leaves the row untouched, including listeners from an earlier
		// bind.
		if (object instanceof ProductRO) {
			final ProductRO product = (ProductRO) object;
			binding.setVariable(BR.product, product);

			// A fresh listener on every bind captures the current product, so a reused row never
			// reports the one it showed before.
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (callback != null) {
						callback.onProductItemClick(product);
					}
				}
			});

			if(product.isLiked()) {
				likeImageView.setImageResource(R.drawable.heart_red);
			} else {
				likeImageView.setImageResource(R.drawable.heart_large);
			}

			shopName.setText(product.getShopName());

			final long productId = product.getId();

			// Each bind replaces this listener, and its isLiked copy starts from the product's
			// flag at bind time; taps read and flip only this copy, while the product flag changes
			// only when the server answers.
			likeImageView.setOnClickListener(new View.OnClickListener() {

				private boolean isLiked = product.isLiked();

				@Override
				public void onClick(final View view) {
					// The icon and isLiked flip before the request, so a tap before a response
					// reverses the last one.
					if(isLiked) {
						//unlike
						likeImageView.setImageResource(R.drawable.heart_large);
						isLiked = false;
						LikedClient.getClient().deleteFromLiked(productId, new ReloginCallback<List<ContainerEntryRO>>() {

							@Override
							public void response(Response<List<ContainerEntryRO>> response) {
								Snackbar.make(view, R.string.liked_removed, Snackbar.LENGTH_SHORT).show();
								isLiked = false;
								product.setLiked(isLiked);
								// After a removal succeeds the activity refreshes its containers,
								// then an event is sent only if the application has a tracker; the
								// label joins shop, name and id, as in "Shop: Shoes, 42".
								activity.updateContainers();
								Tracker tracker = ((FendedorApplication) activity.getApplication()).getDefaultTracker();
								if (tracker != null) {
									// Build and send an Event.
									tracker.send(new HitBuilders.EventBuilder()
											.setCategory("Favourite_removed")
											.setAction(product.getShopName())
											.setLabel(product.getShopName() + ": " + product.getName() + ", " + productId)
											.build());
								}
							}

							@Override
							protected void onFailed(String errorText, Call<List<ContainerEntryRO>> call) {
								// On failure the icon and the product go back to liked, undoing
								// the early flip; the icon only while the row still shows this product.
								Snackbar.make(view, R.string.liked_remove_error, Snackbar.LENGTH_SHORT).show();
								if (((ItemProductBinding) binding).getProduct() == product) {
									likeImageView.setImageResource(R.drawable.heart_red);
								}
								isLiked = true;
								product.setLiked(isLiked);
							}

						});

					} else {
						//like
						likeImageView.setImageResource(R.drawable.heart_red);
						isLiked = true;
						LikedClient.getClient().addToLiked(productId, null, new ReloginCallback<List<ContainerEntryRO>>() {

							@Override
							public void response(Response<List<ContainerEntryRO>> response) {
								Snackbar.make(view, R.string.liked, Snackbar.LENGTH_SHORT).show();
								isLiked = true;
								product.setLiked(isLiked);
								// Mirrors the removal path: the product is marked liked,
								// containers refresh and a Favourite_add event goes out.
								activity.updateContainers();
								Tracker tracker = ((FendedorApplication) activity.getApplication()).getDefaultTracker();
								if (tracker != null) {
									// Build and send an Event.
									tracker.send(new HitBuilders.EventBuilder()
											.setCategory("Favourite_add")
											.setAction(product.getShopName())
											.setLabel(product.getShopName() + ": " + product.getName() + ", " + productId)
											.build());
								}
							}

							@Override
							protected void onFailed(String errorText, Call<List<ContainerEntryRO>> call) {
								// Restores the empty heart and the unliked flag; the icon is
								// repainted only if the row still binds this product, since the
								// view may by now show another one.
								Snackbar.make(view, R.string.liked_error, Snackbar.LENGTH_SHORT).show();
								if (((ItemProductBinding) binding).getProduct() == product) {
									likeImageView.setImageResource(R.drawable.heart_large);
								}
								isLiked = false;
								product.setLiked(isLiked);
							}

						});
					}
				}
			});

			// Any difference between price and base price counts as a discount; both branches set
			// or clear the strike-through by a bitwise change, so other paint flags are kept and a
			// reused row loses a stale strike.
			if (product.getPrice() != product.getBasePrice()) {
				priceTextView.setPaintFlags(priceTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				discountPriceTextView.setVisibility(View.VISIBLE);
				discountValuePanel.setVisibility(View.VISIBLE);
				// %.0f rounds to a whole number and %% adds the sign, so a discount of 23.6 shows
				// as "24%".
				discountValueText.setText(String.format("%.0f%%", product.getDiscountPercent()));

			} else {
				priceTextView.setPaintFlags(priceTextView.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
				discountPriceTextView.setVisibility(View.GONE);
				discountValuePanel.setVisibility(View.GONE);
			}
		}
	}


	/**
	 * Data binding calls this for an ImageView whose layout sets the imageUrl attribute, handing
	 * the load to Glide with the view's context.
	 */
	@BindingAdapter({"imageUrl"})
	public static void loadImage(ImageView imageView, String imageUrl) {
		Glide.with(imageView.getContext())
				.load(imageUrl)
				.into(imageView);
	}

}
