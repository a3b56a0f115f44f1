/*
 * Declares the data binding for the item_product layout: one field per view that has an id and a
 * bindable ProductRO variable. The static inflate and bind methods go through DataBindingUtil,
 * which creates the concrete subclass for R.layout.item_product. The subclass keeps setProduct,
 * which stores the product and schedules a rebind. The variants without a DataBindingComponent use
 * the default component.
 */
package pl.com.fendedor.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.com.fendedor.R;
import pl.com.fendedor.api.model.ProductRO;

public abstract class ItemProductBinding extends ViewDataBinding {
  @NonNull
  public final TextView discountPrice;
  @NonNull
  public final ImageView image;
  @NonNull
  public final ConstraintLayout itemProductDiscountValuePanel;
  @NonNull
  public final TextView itemProductDiscountValueText;
  @NonNull
  public final ImageView likeView;
  @NonNull
  public final TextView price;
  @NonNull
  public final LinearLayout prices;
  @NonNull
  public final TextView shopName;
  @NonNull
  public final TextView textView;
  @Bindable
  protected ProductRO mProduct;

  /**
   * The subclass passes views taken from its bindings array; the fields are final, so each binding
   * keeps the same views for its whole life.
   */
  protected ItemProductBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView discountPrice, ImageView image, ConstraintLayout itemProductDiscountValuePanel,
      TextView itemProductDiscountValueText, ImageView likeView, TextView price, LinearLayout prices,
      TextView shopName, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.discountPrice = discountPrice;
    this.image = image;
    this.itemProductDiscountValuePanel = itemProductDiscountValuePanel;
    this.itemProductDiscountValueText = itemProductDiscountValueText;
    this.likeView = likeView;
    this.price = price;
    this.prices = prices;
    this.shopName = shopName;
    this.textView = textView;
  }

  /**
   * Implementations store the product, mark it dirty and request a rebind; views update at the
   * next executeBindings, not inside this call.
   */
  public abstract void setProduct(@Nullable ProductRO product);

  @Nullable
  public ProductRO getProduct() {
    return mProduct;
  }

  /**
   * Uses the default component; with attachToRoot false, root only supplies layout parameters for
   * the inflated view.
   */
  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
    // DataBindingUtil inflates item_product and returns the binding class generated for that
    // layout, cast to this type.
    return DataBindingUtil.<ItemProductBinding>inflate(inflater, R.layout.item_product, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Inflates with no parent and no attach, so the root view has no layout parameters from a
    // parent until it is added somewhere.
    return DataBindingUtil.<ItemProductBinding>inflate(inflater, R.layout.item_product, null, false, bindingComponent);
  }

  /**
   * Wraps a view that has already been inflated from item_product; the view must come from that
   * layout.
   */
  public static ItemProductBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemProductBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
    // The cast holds only when the view's layout is item_product; the layout id is passed so the
    // binding library can check the view's tag against it.
    return (ItemProductBinding)bind(bindingComponent, view, R.layout.item_product);
  }
}
