/*
 * Connects the fields of a ProductActivity product page to views found under a root view, and
 * wires two clicks: the shop name wrapper to onShopClick and the buy button to onBuyClick. Both
 * click handlers use DebouncingOnClickListener, which drops further clicks until the main thread
 * posts its reset, so a quick double tap does not run a handler twice. unbind nulls every field
 * and detaches both listeners. It reaches the clicked views through private fields kept here,
 * because the activity's own fields are already cleared by then.
 */
package pl.com.fendedor.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import me.relex.circleindicator.CircleIndicator;

import pl.com.fendedor.R;
import pl.com.fendedor.ui.view.OfflineView;
import pl.com.fendedor.ui.view.RedesignButton;

public class ProductActivity_ViewBinding implements Unbinder {
    private ProductActivity target;

    /**
     * Holds the shop wrapper so unbind can detach its listener; the target's shopView field is
     * nulled separately.
     */
    private View view2131296634;

    /**
     * Holds the buy button's view for the same purpose; it is the same object as target.button,
     * kept as a plain View.
     */
    private View view2131296313;

    @UiThread
    public ProductActivity_ViewBinding(ProductActivity target) {
        // Uses the window's decor view as the root, so the activity's content must already be set
        // when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ProductActivity_ViewBinding(final ProductActivity target, View source) {
        this.target = target;

        View view;
        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.relative_layout, "field 'relativeLayout'", RelativeLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
        target.photoViewPager = Utils.findRequiredViewAsType(source, R.id.photo_view_pager, "field 'photoViewPager'", ViewPager.class);
        target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'circleIndicator'", CircleIndicator.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.toolbarIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_icon, "field 'toolbarIcon'", ImageView.class);
        target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'nestedScrollView'", NestedScrollView.class);
        target.storeTagTextView = Utils.findRequiredViewAsType(source, R.id.store_tag_text_view, "field 'storeTagTextView'", TextView.class);
        target.shopNameTextView = Utils.findRequiredViewAsType(source, R.id.shop_name_textView, "field 'shopNameTextView'", TextView.class);
        // This view is both stored in shopView and given a click handler, so the lookup message
        // names the field and the method for the error raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.shop_name_textView_wrapper, "field 'shopView' and method 'onShopClick'");
        target.shopView = view;
        view2131296634 = view;
        // The listener refers to the final target parameter, not this.target. It would keep
        // calling onShopClick after unbind nulls this.target, so unbind removes it explicitly.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShopClick();
            }
        });
        target.producerTextViewWrapper = Utils.findRequiredView(source, R.id.producer_text_view_wrapper, "field 'producerTextViewWrapper'");
        target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_textView, "field 'nameTextView'", TextView.class);
        target.producerTextView = Utils.findRequiredViewAsType(source, R.id.producer_text_view, "field 'producerTextView'", TextView.class);
        target.newPriceTextView = Utils.findRequiredViewAsType(source, R.id.new_price_text_view, "field 'newPriceTextView'", TextView.class);
        target.oldPriceTextView = Utils.findRequiredViewAsType(source, R.id.old_price_text_view, "field 'oldPriceTextView'", TextView.class);
        target.deliveryLayout = Utils.findRequiredViewAsType(source, R.id.delivery_layout, "field 'deliveryLayout'", LinearLayout.class);
        target.deliveryTextView = Utils.findRequiredViewAsType(source, R.id.delivery_text_view, "field 'deliveryTextView'", TextView.class);
        target.availabilityTextView = Utils.findRequiredViewAsType(source, R.id.availability_text_view, "field 'availabilityTextView'", TextView.class);
        target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
        target.descriptionWebView = Utils.findRequiredViewAsType(source, R.id.description_web_view, "field 'descriptionWebView'", WebView.class);
        // Looked up first as a plain View so the listener can be attached regardless of type, then
        // cast to RedesignButton for the field; castView fails if the view has another type.
        view = Utils.findRequiredView(source, R.id.button, "field 'button' and method 'onBuyClick'");
        target.button = Utils.castView(view, R.id.button, "field 'button'", RedesignButton.class);
        view2131296313 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBuyClick();
            }
        });
        // progressBar is bound as a RelativeLayout, not a ProgressBar, so the progress_bar id in
        // this layout must belong to a RelativeLayout.
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", RelativeLayout.class);
        target.offlineView = Utils.findRequiredViewAsType(source, R.id.offline_view, "field 'offlineView'", OfflineView.class);
        target.discountValuePanel = Utils.findRequiredViewAsType(source, R.id.item_product_discount_value_panel, "field 'discountValuePanel'", ConstraintLayout.class);
        target.discountValueText = Utils.findRequiredViewAsType(source, R.id.item_product_discount_value_text, "field 'discountValueText'", TextView.class);
        target.shopPromoWrapper = Utils.findRequiredViewAsType(source, R.id.shop_promo_wrapper, "field 'shopPromoWrapper'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ProductActivity target = this.target;
        // Guards against a second unbind, which the cleared target makes detectable.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.relativeLayout = null;
        target.appBarLayout = null;
        target.photoViewPager = null;
        target.circleIndicator = null;
        target.toolbar = null;
        target.toolbarIcon = null;
        target.nestedScrollView = null;
        target.storeTagTextView = null;
        target.shopNameTextView = null;
        target.shopView = null;
        target.producerTextViewWrapper = null;
        target.nameTextView = null;
        target.producerTextView = null;
        target.newPriceTextView = null;
        target.oldPriceTextView = null;
        target.deliveryLayout = null;
        target.deliveryTextView = null;
        target.availabilityTextView = null;
        target.linearLayout = null;
        target.descriptionWebView = null;
        target.button = null;
        target.progressBar = null;
        target.offlineView = null;
        target.discountValuePanel = null;
        target.discountValueText = null;
        target.shopPromoWrapper = null;

        // Listeners are cleared after the fields, through the retained views, because
        // target.shopView and target.button are already null at this point.
        view2131296634.setOnClickListener(null);
        view2131296634 = null;
        view2131296313.setOnClickListener(null);
        view2131296313 = null;
    }
}
