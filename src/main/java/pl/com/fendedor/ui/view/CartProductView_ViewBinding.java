/*
 * Binds CartProductView's seven view fields and its three click handlers by looking ids up under a
 * source view; each lookup fails when the id is missing or has the wrong type. References to the
 * clickable views are kept so unbind can detach their listeners and null the target's fields, and
 * unbind may run only once.
 */
package pl.com.fendedor.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.com.fendedor.R;

public class CartProductView_ViewBinding implements Unbinder {
  private CartProductView target;

  private View deleteTextView;
  private View plusView;
  private View minusView;

  @UiThread
  public CartProductView_ViewBinding(CartProductView target) {
    // Searches the view's own hierarchy.
    this(target, target);
  }

  @UiThread
  public CartProductView_ViewBinding(final CartProductView target, View source) {
    this.target = target;

    View view;
    target.mainImageView = Utils.findRequiredViewAsType(source, R.id.main_image, "field 'mainImageView'", ImageView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTextView'", TextView.class);
    target.stockNameTextView = Utils.findRequiredViewAsType(source, R.id.stock_name, "field 'stockNameTextView'", TextView.class);
    target.priceTextView = Utils.findRequiredViewAsType(source, R.id.price, "field 'priceTextView'", TextView.class);
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.counter, "field 'valueTextView'", TextView.class);
    // The delete view serves both as a field, cast to TextView, and as the onDeleteClick trigger.
    view = Utils.findRequiredView(source, R.id.delete, "field 'deleteTextView' and method 'onDeleteClick'");
    target.deleteTextView = Utils.castView(view, R.id.delete, "field 'deleteTextView'", TextView.class);
    deleteTextView = view;
    // The debouncing listener ignores further clicks on any bound view until the main thread runs
    // the reset it posts after a click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDeleteClick();
      }
    });
    target.errorMessageTextView = Utils.findRequiredViewAsType(source, R.id.error_message_text_view, "field 'errorMessageTextView'", TextView.class);
    // Plus and minus have no fields, only handlers; the views are held here solely so unbind can
    // clear their listeners.
    view = Utils.findRequiredView(source, R.id.plus, "method 'onIncrementClick'");
    plusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIncrementClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.minus, "method 'onDecrementClick'");
    minusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDecrementClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CartProductView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is nulled first, so a second unbind throws instead of touching the views again.
    this.target = null;

    target.mainImageView = null;
    target.nameTextView = null;
    target.stockNameTextView = null;
    target.priceTextView = null;
    target.valueTextView = null;
    target.deleteTextView = null;
    target.errorMessageTextView = null;

    // Removing listeners stops the views from calling into the target after unbinding.
    deleteTextView.setOnClickListener(null);
    deleteTextView = null;
    plusView.setOnClickListener(null);
    plusView = null;
    minusView.setOnClickListener(null);
    minusView = null;
  }
}
