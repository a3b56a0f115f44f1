/*
 * Shows one regulations link: setData stores the shop and the activity that will start the page
 * and picks the label, then onButtonClick starts WebViewActivity with the shop's regulations URL
 * and that label's text.
 */
package pl.com.fendedor.ui.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import pl.com.fendedor.R;
import pl.com.fendedor.api.model.ShopPublicRO;
import pl.com.fendedor.ui.activity.WebViewActivity;

/**
 * Link to one set of regulations, the app's (shop id -1) or a shop's, with an optional divider
 * above it. A tap opens the regulations page.
 */
public class RegulationsView extends LinearLayout {

    @BindView(R.id.shop_name_text_view) TextView shopNameTextView;
    @BindView(R.id.divider) View dividerView;

    private ShopPublicRO shop;
    private Activity activity;

    public RegulationsView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.view_regulations, this);
        ButterKnife.bind(this, this);
    }

    /**
     * Id -1 marks the app's own regulations, shown by bare name; any other shop's name is wrapped
     * in the shop_regulations string.
     */
    public void setData(ShopPublicRO shop, Activity activity) {
        this.shop = shop;
        this.activity = activity;
        shopNameTextView.setText(shop.getId() == -1 ? shop.getName()
                : getContext().getString(R.string.shop_regulations, shop.getName()));
    }

    public void enableTopDivider(boolean enable) {
        dividerView.setVisibility(enable ? VISIBLE : GONE);
    }

    /**
     * Relies on setData having run: shop and activity stay null until then.
     */
    void onButtonClick() {
        activity.startActivity(WebViewActivity.newIntent(activity, shop.getRegulationsUrl(),
                shopNameTextView.getText().toString()));
    }
}
