/*
 * Looks up three required views by id in a source view and assigns them to a SearchFragment,
 * casting each to its widget type. unbind nulls those fields again. It works only once per
 * instance: a second call finds the target already cleared and throws.
 */
package pl.com.fendedor.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.com.fendedor.R;

public class SearchFragment_ViewBinding implements Unbinder {
  private SearchFragment target;

  @UiThread
  public SearchFragment_ViewBinding(SearchFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing or the view has a different type, and the
    // message names the quoted field.
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
    target.autoCompleteTextView = Utils.findRequiredViewAsType(source, R.id.auto_complete, "field 'autoCompleteTextView'", AutoCompleteTextView.class);
    target.examplesTextView = Utils.findRequiredViewAsType(source, R.id.examples, "field 'examplesTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are nulled, so any later call to unbind fails at the
    // null check above.
    this.target = null;

    target.linearLayout = null;
    target.autoCompleteTextView = null;
    target.examplesTextView = null;
  }
}
