/*
 * Binds an ExpandView's name, arrow, inner layout and two separators to its fields, and routes
 * clicks on the name and header views to onNameClick and onHeaderClick. The name view serves as
 * both a field and a click source, so it is looked up once and then cast. unbind clears every
 * field and removes both listeners, and throws if run a second time.
 */
package pl.com.fendedor.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.com.fendedor.R;

public class ExpandView_ViewBinding implements Unbinder {
  private ExpandView target;

  private View nameClickView;
  private View headerView;

  @UiThread
  public ExpandView_ViewBinding(ExpandView target) {
    this(target, target);
  }

  @UiThread
  public ExpandView_ViewBinding(final ExpandView target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler; castView then checks that the view
    // is a TextView.
    view = Utils.findRequiredView(source, R.id.name, "field 'nameTextView' and method 'onNameClick'");
    target.nameTextView = Utils.castView(view, R.id.name, "field 'nameTextView'", TextView.class);
    nameClickView = view;
    // The name has its own listener and always calls onNameClick, whatever the expandable flag
    // says.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNameClick();
      }
    });
    target.arrowImageView = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrowImageView'", ImageView.class);
    target.linearLayout = Utils.findRequiredViewAsType(source, R.id.linear_layout, "field 'linearLayout'", LinearLayout.class);
    target.separator = Utils.findRequiredView(source, R.id.separator, "field 'separator'");
    target.separatorTop = Utils.findRequiredView(source, R.id.separator_top, "field 'separatorTop'");
    view = Utils.findRequiredView(source, R.id.header, "method 'onHeaderClick'");
    headerView = view;
    // Header taps go through onHeaderClick, which toggles or opens the category depending on
    // expandable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExpandView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTextView = null;
    target.arrowImageView = null;
    target.linearLayout = null;
    target.separator = null;
    target.separatorTop = null;

    // Both listeners are removed, so the views no longer reach the released target.
    nameClickView.setOnClickListener(null);
    nameClickView = null;
    headerView.setOnClickListener(null);
    headerView = null;
  }
}
