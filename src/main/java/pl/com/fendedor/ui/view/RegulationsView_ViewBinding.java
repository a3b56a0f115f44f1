/*
 * Wires a RegulationsView to its child views. The constructor finds the required shop name text
 * view and the divider in the source view and stores them in the target's fields. It also puts a
 * debounced click listener on the shop name view that calls onButtonClick. unbind undoes this by
 * clearing both fields and the listener, and it works once per binding.
 */
package pl.com.fendedor.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.com.fendedor.R;

public class RegulationsView_ViewBinding implements Unbinder {
  private RegulationsView target;

  private View view2131296635;

  @UiThread
  public RegulationsView_ViewBinding(RegulationsView target) {
    // With one argument, the view itself is both the object whose fields are filled and the root
    // searched for children.
    this(target, target);
  }

  @UiThread
  public RegulationsView_ViewBinding(final RegulationsView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.shop_name_text_view, "field 'shopNameTextView' and method 'onButtonClick'");
    target.shopNameTextView = Utils.castView(view, R.id.shop_name_text_view, "field 'shopNameTextView'", TextView.class);
    // The view is kept here so unbind can still detach its listener after the target's field has
    // been nulled.
    view2131296635 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick();
      }
    });
    target.dividerView = Utils.findRequiredView(source, R.id.divider, "field 'dividerView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RegulationsView target = this.target;
    // The first unbind nulls target, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopNameTextView = null;
    target.dividerView = null;

    view2131296635.setOnClickListener(null);
    view2131296635 = null;
  }
}
