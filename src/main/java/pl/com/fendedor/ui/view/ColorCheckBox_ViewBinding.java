/*
 * Looks up ColorCheckBox's linear layout and main view by id under a source view, failing when
 * either is missing or the layout has the wrong type, and nulls both fields on unbind.
 */
package pl.com.fendedor.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.com.fendedor.R;

public class ColorCheckBox_ViewBinding implements Unbinder {
  private ColorCheckBox target;

  @UiThread
  public ColorCheckBox_ViewBinding(ColorCheckBox target) {
    this(target, target);
  }

  @UiThread
  public ColorCheckBox_ViewBinding(ColorCheckBox target, View source) {
    this.target = target;

    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
    target.mainView = Utils.findRequiredView(source, R.id.main_view, "field 'mainView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorCheckBox target = this.target;
    // Throws on a second call, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayout = null;
    target.mainView = null;
  }
}
