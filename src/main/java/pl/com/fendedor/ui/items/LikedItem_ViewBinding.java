/*
 * Looks up five required views by id in a source view and assigns them to a LikedItem: the price
 * text, the discount price text, the heart image, and the discount panel with its text. unbind
 * nulls those fields again. It can run only once, because the target is cleared first and a second
 * call throws.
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

public class LikedItem_ViewBinding implements Unbinder {
  private LikedItem target;

  @UiThread
  public LikedItem_ViewBinding(LikedItem target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has a different type. The quoted field name goes
    // into the error message.
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceTextView'", TextView.class);
    target.discountPriceTextView = Utils.findRequiredViewAsType(source, R.id.discount_price, "field 'discountPriceTextView'", TextView.class);
    target.likeImageView = Utils.findRequiredViewAsType(source, R.id.like_view, "field 'likeImageView'", ImageView.class);
    target.discountValuePanel = Utils.findRequiredViewAsType(source, R.id.item_product_discount_value_panel, "field 'discountValuePanel'", ConstraintLayout.class);
    target.discountValueText = Utils.findRequiredViewAsType(source, R.id.item_product_discount_value_text, "field 'discountValueText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LikedItem target = this.target;
    // This check is what makes a repeated unbind fail instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.priceTextView = null;
    target.discountPriceTextView = null;
    target.likeImageView = null;
    target.discountValuePanel = null;
    target.discountValueText = null;
  }
}
