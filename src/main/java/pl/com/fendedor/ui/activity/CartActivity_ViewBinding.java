/*
 * Connects CartActivity's view fields to the views in its layout and wires the order button. The
 * constructor looks up each view by id in source and stores it into the activity's fields, and a
 * missing or wrongly typed view throws at that point. The order button's view is also kept here,
 * so unbind can take its click listener off again. unbind clears every field and may run only
 * once.
 */
package pl.com.fendedor.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.com.fendedor.R;
import pl.com.fendedor.ui.view.OfflineView;
import pl.com.fendedor.ui.view.RedesignButton;

/**
 * Binds CartActivity's view fields and routes order_button clicks to onOrderClick.
 */
public class CartActivity_ViewBinding implements Unbinder {
  private CartActivity target;

  /**
   * Kept only so unbind can remove the click listener it set.
   */
  private View orderButtonView;

  @UiThread
  public CartActivity_ViewBinding(final CartActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_icon, "field 'toolbarIcon'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_center, "field 'toolbarTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.offlineView = Utils.findRequiredViewAsType(source, R.id.offline_view, "field 'offlineView'", OfflineView.class);
    // Fetched once untyped because the same view serves both the field and the click listener.
    View view = Utils.findRequiredView(source, R.id.order_button, "field 'orderButton' and method 'onOrderClick'");
    target.orderButton = Utils.castView(view, R.id.order_button, "field 'orderButton'", RedesignButton.class);
    orderButtonView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not start two
    // orders.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOrderClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CartActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarIcon = null;
    target.toolbarTitle = null;
    target.recyclerView = null;
    target.orderButton = null;
    target.offlineView = null;

    // Removing the listener stops the button from keeping a reference to the activity.
    orderButtonView.setOnClickListener(null);
    orderButtonView = null;
  }
}
