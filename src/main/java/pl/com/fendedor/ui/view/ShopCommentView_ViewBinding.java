/*
 * Fills ShopCommentView's comment field and comment layout from the source view. Each lookup fails
 * with an exception if the id is missing or the view is not of the expected type. unbind nulls
 * both fields and marks the binding cleared, so it can run only once.
 */
package pl.com.fendedor.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.com.fendedor.R;

public class ShopCommentView_ViewBinding implements Unbinder {
  private ShopCommentView target;

  @UiThread
  public ShopCommentView_ViewBinding(ShopCommentView target) {
    // The view serves as both target and search root.
    this(target, target);
  }

  @UiThread
  public ShopCommentView_ViewBinding(ShopCommentView target, View source) {
    this.target = target;

    target.commentEditText = Utils.findRequiredViewAsType(source, R.id.comment, "field 'commentEditText'", TextInputEditText.class);
    target.commentLayout = Utils.findRequiredViewAsType(source, R.id.comment_layout, "field 'commentLayout'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCommentView target = this.target;
    // Guards against unbinding twice, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentEditText = null;
    target.commentLayout = null;
  }
}
