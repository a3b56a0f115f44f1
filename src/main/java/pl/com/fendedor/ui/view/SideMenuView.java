/*
 * A side menu whose rows pass clicks to a single OnMenuItemClickListener. Each handler checks that
 * a callback is set before calling the matching method, so clicks before setCallback, or after it
 * is set to null, do nothing. init hides the clear data and set pass rows. They are bound as
 * fields so their visibility can be changed later.
 */
package pl.com.fendedor.ui.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.com.fendedor.R;

public class SideMenuView extends LinearLayout {

  @BindView(R.id.clear_view) RelativeLayout clearView;
  @BindView(R.id.pass_view) RelativeLayout passView;

  /**
   * Null until setCallback is called; every handler checks it on each click.
   */
  private OnMenuItemClickListener callback;

  public SideMenuView(Context context) {
    super(context);
    init();
  }

  public SideMenuView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public SideMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public SideMenuView(Context context,
                      AttributeSet attrs,
                      int defStyleAttr,
                      int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void init() {
    inflate(getContext(), R.layout.view_side_menu, this);
    ButterKnife.bind(this, this);
    // Both rows start hidden. Their click handlers are still attached and fire only if the rows
    // are made visible again.
    clearView.setVisibility(GONE);
    passView.setVisibility(GONE);
  }

  public void setCallback(OnMenuItemClickListener callback) {
    this.callback = callback;
  }

  /**
   * The clicked row is known from the binding, so no View parameter is needed.
   */
  @OnClick(R.id.rate_view) void onRateClick() {
    if (callback != null) {
      callback.onRateClick();
    }
  }

  @OnClick(R.id.share_view) void onShareClick() {
    if (callback != null) {
      callback.onShareClick();
    }
  }

  @OnClick(R.id.pass_view) void onSetPassClick() {
    if (callback != null) {
      callback.onSetPassClick();
    }
  }

  @OnClick(R.id.clear_view) void onClearDataClick() {
    if (callback != null) {
      callback.onClearDataClick();
    }
  }

  @OnClick(R.id.notification_view) void onNotificationClick() {
    if (callback != null) {
      callback.onNotificationClick();
    }
  }

  @OnClick(R.id.rules_view) void onRulesClick() {
    if (callback != null) {
      callback.onRulesClick();
    }
  }

  @OnClick(R.id.category_tree_view) void onCategoryTreeClick() {
    if (callback != null) {
      callback.onCategoryTreeClick();
    }
  }

  /**
   * One method for each menu row. An implementer must handle all seven, even the two rows that
   * start hidden.
   */
  public interface OnMenuItemClickListener {
    void onRateClick();

    void onShareClick();

    void onSetPassClick();

    void onClearDataClick();

    void onNotificationClick();

    void onRulesClick();

    void onCategoryTreeClick();
  }
}
