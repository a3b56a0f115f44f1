/*
 * Builds the summary in setOrderData, which appends rows to whatever the layout already holds and
 * reads each shop's total back from its ShopSumUpView rather than from the model.
 */
package pl.com.fendedor.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

import pl.com.fendedor.R;
import pl.com.fendedor.model.OrderSumUp;

/**
 * Order summary: one ShopSumUpView per shop, then a row with the sum of their totals.
 */
public class OrderSumUpView extends LinearLayout {

    public OrderSumUpView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void setOrderData(OrderSumUp orderSumUp) {
        float total = 0;
        for (OrderSumUp.Shop shop : orderSumUp.getShops()) {
            ShopSumUpView shopSumUpView = new ShopSumUpView(getContext());
            shopSumUpView.setShopData(shop);
            addView(shopSumUpView);
            total += shopSumUpView.getTotalShopPrice();
        }
        ProductSumUpView totalView = new ProductSumUpView(getContext());
        // Count -1 makes ProductSumUpView print the price alone; with shop totals 10.5 and 4.5
        // this row shows 15.0 through price_zl.
        totalView.setProductData(new OrderSumUp.Product(-1, getContext().getString(R.string.order_total), total));
        addView(totalView);
    }
}
