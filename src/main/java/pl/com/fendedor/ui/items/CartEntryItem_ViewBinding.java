/*
 * Looks up four required views by id in a source view and assigns them to a CartEntryItem: the
 * name text, the spinner, the product container and the message text. unbind nulls those fields
 * again and can be called only once.
 */
package pl.com.fendedor.ui.items;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import fr.ganfra.materialspinner.MaterialSpinner;

import pl.com.fendedor.R;

public class CartEntryItem_ViewBinding implements Unbinder {
  private CartEntryItem target;

  @UiThread
  public CartEntryItem_ViewBinding(CartEntryItem target, View source) {
    this.target = target;

    // Throws if a view is missing or has a different type, and the message names the field.
    target.storeNameTextView = Utils.findRequiredViewAsType(source, R.id.name, "field 'storeNameTextView'", TextView.class);
    target.spinner = Utils.findRequiredViewAsType(source, R.id.spinner, "field 'spinner'", MaterialSpinner.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.message_text_view, "field 'messageTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartEntryItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind fail at the check above.
    this.target = null;

    target.storeNameTextView = null;
    target.spinner = null;
    target.linearLayout = null;
    target.messageTextView = null;
  }
}
