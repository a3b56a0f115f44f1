/*
 * Shows one shop's share of an order summary as a vertical list. A header shows the shop name.
 * Below it come one ProductSumUpView for each product and a final row for delivery. While adding
 * rows it sums each product's price times count, plus the delivery price, into totalShopPrice,
 * which getTotalShopPrice returns.
 */
package pl.com.fendedor.ui.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pl.com.fendedor.R;
import pl.com.fendedor.model.OrderSumUp;

public class ShopSumUpView extends LinearLayout {

  @BindView(R.id.shop_name_text_view) TextView shopNameTextView;

  /**
   * A running sum that only init sets to zero. Calling setShopData twice appends both shops' rows
   * and adds both totals.
   */
  private float totalShopPrice;

  public ShopSumUpView(@NonNull Context context) {
    super(context);
    init();
  }

  public ShopSumUpView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public ShopSumUpView(@NonNull Context context,
                       @Nullable AttributeSet attrs,
                       @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @RequiresApi(api=Build.VERSION_CODES.LOLLIPOP)
  public ShopSumUpView(@NonNull Context context,
                       @Nullable AttributeSet attrs,
                       @AttrRes int defStyleAttr,
                       @StyleRes int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  private void init() {
    // Vertical, so the rows added later stack under the inflated header.
    setOrientation(VERTICAL);
    inflate(getContext(), R.layout.view_shop_sum_up, this);
    ButterKnife.bind(this, this);
    totalShopPrice = 0;
  }

  public void setShopData(OrderSumUp.Shop shop) {
    shopNameTextView.setText(shop.getShopName());
    for (OrderSumUp.Product product : shop.getProductList()) {
      ProductSumUpView productSumUpView = new ProductSumUpView(getContext());
      productSumUpView.setProductData(product);
      addView(productSumUpView);
      // A product priced 2.5 with a count of 3 adds 7.5; float sums can carry small rounding
      // errors.
      totalShopPrice += product.getPrice() * product.getCount();
    }
    // Delivery is shown through the same row view as a Product built from -1, the delivery value
    // and its price.
    OrderSumUp.Product deliveryProduct = new OrderSumUp.Product(-1,
                                                                shop.getDelivery(),
                                                                shop.getDeliveryPrice());
    ProductSumUpView productSumUpView = new ProductSumUpView(getContext());
    productSumUpView.setProductData(deliveryProduct);
    addView(productSumUpView);
    // The delivery price is added once, with no count factor. For example, products worth 7.5 plus
    // delivery 5.0 give a total of 12.5.
    totalShopPrice += shop.getDeliveryPrice();
  }

  public float getTotalShopPrice() {
    return totalShopPrice;
  }
}
