/*
 * Looks up AttributeView's name, value and separator views by id under a source view, failing when
 * any is missing or either text view has another type; unbind nulls all three fields.
 */
package pl.com.fendedor.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.com.fendedor.R;

public class AttributeView_ViewBinding implements Unbinder {
  private AttributeView target;

  @UiThread
  public AttributeView_ViewBinding(AttributeView target) {
    // The view's own hierarchy serves as the search root.
    this(target, target);
  }

  @UiThread
  public AttributeView_ViewBinding(AttributeView target, View source) {
    this.target = target;

    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'nameTextView'", TextView.class);
    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.value_text_view, "field 'valueTextView'", TextView.class);
    // The separator is kept as a plain View, so no type check is made for it.
    target.topSeparator = Utils.findRequiredView(source, R.id.view_attribute_top_separator, "field 'topSeparator'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AttributeView target = this.target;
    // Clearing target before the fields makes any second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.valueTextView = null;
    target.topSeparator = null;
  }
}
