/*
 * Binds the text view and grid layout of a ColorChooserView to its fields when constructed, and
 * clears them in unbind, so construction must come first and unbind may run only once.
 */
package pl.com.fendedor.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.com.fendedor.R;

public class ColorChooserView_ViewBinding implements Unbinder {
  private ColorChooserView target;

  @UiThread
  public ColorChooserView_ViewBinding(ColorChooserView target) {
    this(target, target);
  }

  @UiThread
  public ColorChooserView_ViewBinding(ColorChooserView target, View source) {
    // Each lookup fails with an exception naming the field when the source has no view with that
    // id, or when the view there has another type.
    this.target = target;

    target.chosenColorTextView = Utils.findRequiredViewAsType(source, R.id.chosen_color_text_view, "field 'chosenColorTextView'", TextView.class);
    target.gridLayout = Utils.findRequiredViewAsType(source, R.id.grid_layout, "field 'gridLayout'", GridLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorChooserView target = this.target;
    // A second unbind finds target already null and throws, so each binding is released at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chosenColorTextView = null;
    target.gridLayout = null;
  }
}
