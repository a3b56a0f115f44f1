/*
 * Binds ShopSumUpView's shop name text view from the source view, and fails if it is missing or
 * not a TextView. unbind clears the field once and throws on a repeat call.
 */
package pl.com.fendedor.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.com.fendedor.R;

public class ShopSumUpView_ViewBinding implements Unbinder {
  private ShopSumUpView target;

  @UiThread
  public ShopSumUpView_ViewBinding(ShopSumUpView target) {
    this(target, target);
  }

  @UiThread
  public ShopSumUpView_ViewBinding(ShopSumUpView target, View source) {
    this.target = target;

    target.shopNameTextView = Utils.findRequiredViewAsType(source, R.id.shop_name_text_view, "field 'shopNameTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopSumUpView target = this.target;
    // target was nulled by the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopNameTextView = null;
  }
}
