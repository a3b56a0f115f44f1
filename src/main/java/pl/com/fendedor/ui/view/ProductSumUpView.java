package pl.com.fendedor.ui.view;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import pl.com.fendedor.R;
import pl.com.fendedor.model.OrderSumUp;

/**
 * One summary row: the name on the left, "count × unit price" on the right. A row with a negative
 * count (delivery, total) shows the price alone.
 */
public class ProductSumUpView extends LinearLayout {

    private TextView nameTextView;
    private TextView priceTextView;

    public ProductSumUpView(Context context) {
        super(context);
        inflate(getContext(), R.layout.view_product_sum_up, this);
        nameTextView = findViewById(R.id.name_text_view);
        priceTextView = findViewById(R.id.price_text_view);
    }

    public void setProductData(OrderSumUp.Product product) {
        nameTextView.setText(product.getName());
        String price = getContext().getString(R.string.price_zl, product.getPrice());
        priceTextView.setText(product.getCount() < 0 ? price : product.getCount() + " × " + price);
    }
}
