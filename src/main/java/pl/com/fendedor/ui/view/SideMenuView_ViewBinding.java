/*
 * Connects SideMenuView to its layout. For each of seven row ids, the constructor finds the
 * required view and attaches a debounced click listener that calls the matching handler on the
 * target. The clear and pass rows are also cast and stored in the target's fields. Each row is
 * kept in a field of its own, so unbind can remove every listener and drop every reference. unbind
 * works once and throws on a second call.
 */
package pl.com.fendedor.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.com.fendedor.R;

public class SideMenuView_ViewBinding implements Unbinder {
  private SideMenuView target;

  /**
   * These hold the clickable rows so unbind can clear their listeners; each is set exactly once in
   * the constructor.
   */
  private View view2131296339;
  private View view2131296560;
  private View view2131296588;
  private View view2131296629;
  private View view2131296542;
  private View view2131296599;
  private View view2131296325;

  @UiThread
  public SideMenuView_ViewBinding(SideMenuView target) {
    this(target, target);
  }

  @UiThread
  public SideMenuView_ViewBinding(final SideMenuView target, View source) {
    this.target = target;

    View view;
    // The description string feeds the exception message if the id is missing; castView uses its
    // own string if the row is not a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.clear_view, "field 'clearView' and method 'onClearDataClick'");
    target.clearView = Utils.castView(view, R.id.clear_view, "field 'clearView'", RelativeLayout.class);
    view2131296339 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearDataClick();
      }
    });
    // The shared local view is reassigned for each row, so each row must be stored in its own
    // field before moving on.
    view = Utils.findRequiredView(source, R.id.pass_view, "field 'passView' and method 'onSetPassClick'");
    target.passView = Utils.castView(view, R.id.pass_view, "field 'passView'", RelativeLayout.class);
    view2131296560 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetPassClick();
      }
    });
    // The remaining rows have only click handlers and no field on the target, so no cast is
    // needed.
    view = Utils.findRequiredView(source, R.id.rate_view, "method 'onRateClick'");
    view2131296588 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_view, "method 'onShareClick'");
    view2131296629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.notification_view, "method 'onNotificationClick'");
    view2131296542 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotificationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rules_view, "method 'onRulesClick'");
    view2131296599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRulesClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.category_tree_view, "method 'onCategoryTreeClick'");
    view2131296325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCategoryTreeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SideMenuView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a repeat call hits the check above.
    this.target = null;

    target.clearView = null;
    target.passView = null;

    // Removing each listener stops that row from keeping the target reachable through the
    // listener's captured reference.
    view2131296339.setOnClickListener(null);
    view2131296339 = null;
    view2131296560.setOnClickListener(null);
    view2131296560 = null;
    view2131296588.setOnClickListener(null);
    view2131296588 = null;
    view2131296629.setOnClickListener(null);
    view2131296629 = null;
    view2131296542.setOnClickListener(null);
    view2131296542 = null;
    view2131296599.setOnClickListener(null);
    view2131296599 = null;
    view2131296325.setOnClickListener(null);
    view2131296325 = null;
  }
}
