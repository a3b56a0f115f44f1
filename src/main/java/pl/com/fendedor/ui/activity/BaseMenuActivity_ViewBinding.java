/*
 * ButterKnife binding class for BaseMenuActivity, found by ButterKnife.bind(this) from the
 * activity's class name. The constructor looks up each annotated view by id under a source view
 * (the window's decor view by default) and assigns it to the matching activity field.
 * findRequiredViewAsType fails if a view is missing or of the wrong type. unbind sets the same
 * fields back to null and can run only once per binding.
 */
package pl.com.fendedor.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.com.fendedor.R;
import pl.com.fendedor.ui.view.OfflineView;
import pl.com.fendedor.ui.view.SideMenuView;

public class BaseMenuActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the bound flag: it is set to null by unbind, and a second unbind finds it null.
   */
  private BaseMenuActivity target;

  @UiThread
  public BaseMenuActivity_ViewBinding(BaseMenuActivity target) {
    // The decor view contains the whole window, so every id in the content layout set in onCreate
    // can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseMenuActivity_ViewBinding(BaseMenuActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error message when the id is missing or the view
    // has the wrong type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarTitleCenter = Utils.findRequiredViewAsType(source, R.id.toolbar_title_center, "field 'toolbarTitleCenter'", TextView.class);
    target.toolbarIcon = Utils.findRequiredViewAsType(source, R.id.toolbar_icon, "field 'toolbarIcon'", ImageView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.sideMenuView = Utils.findRequiredViewAsType(source, R.id.side_menu, "field 'sideMenuView'", SideMenuView.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.appBarLayout, "field 'appBarLayout'", AppBarLayout.class);
    target.filterView = Utils.findRequiredViewAsType(source, R.id.filter_view, "field 'filterView'", LinearLayout.class);
    target.filterText = Utils.findRequiredViewAsType(source, R.id.filter_view_text, "field 'filterText'", TextView.class);
    target.appliedFilters = Utils.findRequiredViewAsType(source, R.id.applied_filters, "field 'appliedFilters'", LinearLayout.class);
    target.filterPromotions = Utils.findRequiredViewAsType(source, R.id.filterPromotions, "field 'filterPromotions'", SwitchCompat.class);
    // The plain lookup is used here because the field is declared as View, so no cast is needed.
    target.filterPromotionsWrapper = Utils.findRequiredView(source, R.id.filter_view_promotions_wrapper, "field 'filterPromotionsWrapper'");
    target.drawerMenuIcon = Utils.findRequiredViewAsType(source, R.id.menu_icon, "field 'drawerMenuIcon'", ImageView.class);
    target.searchTitleIcon = Utils.findRequiredViewAsType(source, R.id.search_title_icon, "field 'searchTitleIcon'", LinearLayout.class);
    target.searchBar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'searchBar'", ConstraintLayout.class);
    target.floatingLinearLayout = Utils.findRequiredViewAsType(source, R.id.floating_linear_layout, "field 'floatingLinearLayout'", LinearLayout.class);
    target.offlineView = Utils.findRequiredViewAsType(source, R.id.offline_view, "field 'offlineView'", OfflineView.class);
    target.searchTextField = Utils.findRequiredViewAsType(source, R.id.searchTextField, "field 'searchTextField'", AppCompatAutoCompleteTextView.class);
    target.barText = Utils.findRequiredView(source, R.id.search_bar_text, "field 'barText'");
    target.barIcon = Utils.findRequiredView(source, R.id.search_bar_fendedor_icon, "field 'barIcon'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMenuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so any later unbind call throws instead of
    // clearing twice.
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.toolbarTitleCenter = null;
    target.toolbarIcon = null;
    target.drawerLayout = null;
    target.sideMenuView = null;
    target.appBarLayout = null;
    target.filterView = null;
    target.filterText = null;
    target.appliedFilters = null;
    target.filterPromotions = null;
    target.filterPromotionsWrapper = null;
    target.drawerMenuIcon = null;
    target.searchTitleIcon = null;
    target.searchBar = null;
    target.floatingLinearLayout = null;
    target.offlineView = null;
    target.searchTextField = null;
    target.barText = null;
    target.barIcon = null;
  }
}
