/*
 * Finds the six SquaredImageView slots of a ComplexImageView by id and stores them in its fields,
 * then nulls them all in unbind. Construction must come before unbind, and unbind may run only
 * once.
 */
package pl.com.fendedor.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import pl.com.fendedor.R;

public class ComplexImageView_ViewBinding implements Unbinder {
  private ComplexImageView target;

  @UiThread
  public ComplexImageView_ViewBinding(ComplexImageView target) {
    // The view itself serves as the source, so lookups search its own inflated children.
    this(target, target);
  }

  @UiThread
  public ComplexImageView_ViewBinding(ComplexImageView target, View source) {
    this.target = target;

    // Each lookup checks that the id exists under source and that the view is a SquaredImageView,
    // failing with a message naming the field otherwise.
    target.imageView1 = Utils.findRequiredViewAsType(source, R.id.image1, "field 'imageView1'", SquaredImageView.class);
    target.imageView2 = Utils.findRequiredViewAsType(source, R.id.image2, "field 'imageView2'", SquaredImageView.class);
    target.imageView3 = Utils.findRequiredViewAsType(source, R.id.image3, "field 'imageView3'", SquaredImageView.class);
    target.imageView4 = Utils.findRequiredViewAsType(source, R.id.image4, "field 'imageView4'", SquaredImageView.class);
    target.imageView5 = Utils.findRequiredViewAsType(source, R.id.image5, "field 'imageView5'", SquaredImageView.class);
    target.imageView6 = Utils.findRequiredViewAsType(source, R.id.image6, "field 'imageView6'", SquaredImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplexImageView target = this.target;
    // target is nulled on the first call, so a repeated unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView1 = null;
    target.imageView2 = null;
    target.imageView3 = null;
    target.imageView4 = null;
    target.imageView5 = null;
    target.imageView6 = null;
  }
}
