/*
 * Shows one shop's block in the cart: the shop name with a links dialog, an error message, a
 * spinner of shipping options and one CartProductView per product entry. bind fills all of it from
 * a ContainerShopEntryRO. Choosing a shipping option flags it as selected in the entry's list,
 * sends an analytics event and posts a CartShopSelectedMessage with the shop id over EventBus.
 * Product rows are added through runnables posted to the layout. On a rebind, a posted removal of
 * the earlier CartProductView children is queued ahead of them.
 */
package pl.com.fendedor.ui.items;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.internal.LinkedTreeMap;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import pl.com.fendedor.R;
import pl.com.fendedor.FendedorApplication;
import pl.com.fendedor.api.model.ContainerEntryRO;
import pl.com.fendedor.api.model.ContainerShippingRO;
import pl.com.fendedor.api.model.ContainerShopEntryRO;
import pl.com.fendedor.message.CartShopSelectedMessage;
import pl.com.fendedor.ui.activity.BaseActivity;
import pl.com.fendedor.ui.dialog.ShopLinksDialog;
import pl.com.fendedor.ui.view.CartProductView;

public class CartEntryItem extends BaseItem {

    @BindView(R.id.name)
    TextView storeNameTextView;
    @BindView(R.id.spinner)
    MaterialSpinner spinner;
    @BindView(R.id.linear_layout)
    LinearLayout linearLayout;
    @BindView(R.id.message_text_view)
    TextView messageTextView;

    private Context context;
    /**
     * Id of the shop from the latest bind, which the spinner listener reads when it posts its
     * message.
     */
    private long storeId;
    /**
     * Starts false and is set at the end of each bind. After that, every later bind first queues
     * the removal of the old product rows.
     */
    private boolean bound = false;
    private BaseActivity activity;

    public static BaseItem createInstance(ViewGroup parent, Activity activity) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_entry, parent, false);
        return new CartEntryItem(itemView, activity);
    }

    public CartEntryItem(View itemView, Activity activity) {
        super(itemView);
        context = itemView.getContext();
        // Throws ClassCastException if the hosting activity is not a BaseActivity.
        this.activity = (BaseActivity) activity;
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void bind(final Object object) {
        // Any other object type leaves the row exactly as it was.
        if (object instanceof ContainerShopEntryRO) {
            final ContainerShopEntryRO entry = (ContainerShopEntryRO) object;
            storeId = entry.getShop().getId();
            storeNameTextView.setText(entry.getShop().getName());
            storeNameTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The shop's own link map is changed in place. put replaces the value under
                    // the same key, so repeated clicks keep a single regulations link.
                    LinkedTreeMap<String, String> map = entry.getShop().getShopLinks();
                    map.put(context.getString(R.string.regulations), entry.getShop().getRegulationsUrl());
                    ShopLinksDialog dialog = new ShopLinksDialog(context);
                    dialog.setName(entry.getShop().getName());
                    dialog.setLinks(map);
                    dialog.show();
                }
            });

            // A shop-level message takes priority. Otherwise the first product entry with a
            // non-null message is shown.
            if (entry.getErrorMessage() != null && !entry.getErrorMessage().isEmpty()) {
                messageTextView.setVisibility(View.VISIBLE);
                messageTextView.setText(entry.getErrorMessage());
            } else {
                String entryErrorMessage = null;

                for (ContainerEntryRO containerEntryRO : entry.getEntries()) {
                    // Only null is tested here, so an empty message also ends the search. For
                    // entries with messages "" and "Out of stock", the loop stops at "" and the
                    // check below hides the view.
                    if (containerEntryRO.getErrorMessage() != null) {
                        entryErrorMessage = containerEntryRO.getErrorMessage();
                        break;
                    }
                }

                if (entryErrorMessage == null || entryErrorMessage.isEmpty()) {
                    messageTextView.setVisibility(View.GONE);
                } else {
                    messageTextView.setVisibility(View.VISIBLE);
                    messageTextView.setText(entryErrorMessage);
                }
            }

            // Skipped when the shipping list is null or holds a null element.
            if(isValidToFill(entry)) {
                ArrayAdapter<ContainerShippingRO> arrayAdapter = new ArrayAdapter<>(storeNameTextView.getContext(), R.layout.small_spinner_item, entry.getShippings());
                arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinner.setAdapter(arrayAdapter);

                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        Tracker tracker = FendedorApplication.getInstance().getDefaultTracker();
                        if (tracker != null) {
                            tracker.send(new HitBuilders.EventBuilder()
                                    .setAction("Cart_change_delivery")
                                    .setCategory("Cart_change_delivery")
                                    .build());
                        }

                        // Only the picked shipping stays flagged, so a later bind restores it.
                        ContainerShippingRO item = (ContainerShippingRO) spinner.getAdapter().getItem(position);
                        for (ContainerShippingRO shipping : entry.getShippings()) {
                            shipping.setSelected(shipping == item);
                        }
                        EventBus.getDefault().post(new CartShopSelectedMessage(storeId, item));
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

                // Restores the first option flagged as selected. If none is flagged, the spinner
                // keeps its default selection.
                for(ContainerShippingRO shipping : entry.getShippings()) {
                    if(shipping != null && shipping.isSelected()) {
                        spinner.setSelection(arrayAdapter.getPosition(shipping));

                        break;
                    }
                }
            }

            if (bound) {
                // The scan and removal are posted before the additions below. The UI queue runs them
                // in posting order, so the rows of every earlier bind, those whose additions are
                // still queued too, go before new ones are added.
                linearLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        List<View> views = new ArrayList<>();
                        // Matching children are collected first and removed afterwards, because
                        // removing them while indexing would shift the later children down and
                        // skip some.
                        for (int i = 0; i < linearLayout.getChildCount(); i++) {
                            View v = linearLayout.getChildAt(i);
                            if (v instanceof CartProductView) {
                                views.add(v);
                            }
                        }
                        for (View v : views) {
                            linearLayout.removeView(v);
                        }
                    }
                });
            }
            for (ContainerEntryRO productEntry : entry.getEntries()) {
                // The views are built right away but only attached when the posted runnable runs.
                final CartProductView cartProductView = new CartProductView(context);
                cartProductView.setProduct(productEntry);
                cartProductView.setShopName(entry.getShop().getName());
                cartProductView.setActivity(activity);
                linearLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        linearLayout.addView(cartProductView);
                    }
                });
            }

            bound = true;
        }
    }

    /**
     * True only for a non-null shop entry whose shipping list is non-null and contains no null
     * element. An empty list counts as valid.
     */
    public boolean isValidToFill(ContainerShopEntryRO shopEntry) {
        // Once isInvalid is true, the loop condition ends the loop, so getShippings() is never
        // called on a null entry. For a list [a, null, b] the loop stops at index 1 and the method
        // returns false.
        boolean isInvalid = shopEntry == null || shopEntry.getShippings() == null;
        ContainerShippingRO shipping;

        for(int i = 0; !isInvalid && i < shopEntry.getShippings().size(); ++i) {
            shipping = shopEntry.getShippings().get(i);

            if(shipping == null) {
                isInvalid = true;

                break;
            }
        }

        return !isInvalid;
    }
}
