/*
 * Wires a ProductItem's view fields from its row view and clears them again: the constructor looks
 * each id up in source and stores the cast view on the target, and unbind nulls those fields and
 * forgets the target.
 */
package pl.com.fendedor.ui.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.com.fendedor.R;

public class ProductItem_ViewBinding implements Unbinder {

  private ProductItem target;

  @UiThread
  public ProductItem_ViewBinding(ProductItem target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is absent from the layout or
    // holds another view type.
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceTextView'", TextView.class);
    target.discountPriceTextView = Utils.findRequiredViewAsType(source, R.id.discount_price, "field 'discountPriceTextView'", TextView.class);
    target.likeImageView = Utils.findRequiredViewAsType(source, R.id.like_view, "field 'likeImageView'", ImageView.class);
    target.discountValuePanel = Utils.findRequiredViewAsType(source, R.id.item_product_discount_value_panel, "field 'discountValuePanel'", ConstraintLayout.class);
    target.discountValueText = Utils.findRequiredViewAsType(source, R.id.item_product_discount_value_text, "field 'discountValueText'", TextView.class);
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shopName, "field 'shopName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductItem target = this.target;
    // Unbinding twice throws, because the target reference is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceTextView = null;
    target.discountPriceTextView = null;
    target.likeImageView = null;
    target.discountValuePanel = null;
    target.discountValueText = null;
    target.shopName = null;
  }
}
