/*
 * Attaches the two nested LinearLayouts and the swatch view of a ColorRadioCheckBox to its fields,
 * and unbind clears all three again.
 */
package pl.com.fendedor.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.com.fendedor.R;

public class ColorRadioCheckBox_ViewBinding implements Unbinder {
  private ColorRadioCheckBox target;

  @UiThread
  public ColorRadioCheckBox_ViewBinding(ColorRadioCheckBox target) {
    this(target, target);
  }

  @UiThread
  public ColorRadioCheckBox_ViewBinding(ColorRadioCheckBox target, View source) {
    this.target = target;

    // Each typed lookup checks that the id exists under source and that the view has the expected
    // class, and fails with a message naming the field otherwise.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
    target.internalLinearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout_internal, "field 'internalLinearLayout'", LinearLayout.class);
    // mainView only needs to be a View, so no type cast is checked for it.
    target.mainView = Utils.findRequiredView(source, R.id.main_view, "field 'mainView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorRadioCheckBox target = this.target;
    // Calling unbind twice throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.internalLinearLayout = null;
    target.mainView = null;
  }
}
