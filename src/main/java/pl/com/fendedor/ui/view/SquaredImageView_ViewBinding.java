/*
 * Fills SquaredImageView.imageView from the given view tree when constructed and clears it on
 * unbind; findRequiredViewAsType fails if R.id.image_view is absent or is not an ImageView.
 */
package pl.com.fendedor.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.com.fendedor.R;

/**
 * Binds the image view that SquaredImageView inflates into itself.
 */
public class SquaredImageView_ViewBinding implements Unbinder {
  private SquaredImageView target;

  @UiThread
  public SquaredImageView_ViewBinding(SquaredImageView target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SquaredImageView target = this.target;
    // Unbinding twice throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
  }
}
