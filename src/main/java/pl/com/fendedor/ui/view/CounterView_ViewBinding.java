/*
 * Wires a CounterView. It binds the value text view and routes clicks on the add and remove views
 * to onIncrementClick and onDecrementClick. The two clickable views are kept in fields, so unbind
 * can detach their listeners as well as clearing the text view field.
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

public class CounterView_ViewBinding implements Unbinder {
  private CounterView target;

  /**
   * Held only so that unbind can remove the click listeners.
   */
  private View addView;
  private View removeView;

  @UiThread
  public CounterView_ViewBinding(CounterView target) {
    this(target, target);
  }

  @UiThread
  public CounterView_ViewBinding(final CounterView target, View source) {
    this.target = target;

    target.valueTextView = Utils.findRequiredViewAsType(source, R.id.value_text_view, "field 'valueTextView'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.add, "method 'onIncrementClick'");
    addView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // is counted once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIncrementClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.remove, "method 'onDecrementClick'");
    removeView = view;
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
    CounterView target = this.target;
    // A second unbind throws, because target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.valueTextView = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // released counter.
    addView.setOnClickListener(null);
    addView = null;
    removeView.setOnClickListener(null);
    removeView = null;
  }
}
