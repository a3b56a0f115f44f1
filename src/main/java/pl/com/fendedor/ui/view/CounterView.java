/*
 * A quantity stepper for one cart entry. Plus and minus buttons and a number dialog change the
 * value, which is clamped between 1 and maxValue, shown in the text view and sent to the cart.
 * updateTextView is the one place that writes the display and, when asked, issues the cart update;
 * a failed update restores cartValue, the last quantity the cart confirmed. setContainerEntry must
 * run before any user change, and setMaxValue both records the limit and narrows the dialog's
 * range.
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
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import pl.com.fendedor.R;
import pl.com.fendedor.api.clients.CartClient;
import pl.com.fendedor.api.model.CartProductQuantity;
import pl.com.fendedor.api.model.ContainerEntryRO;
import pl.com.fendedor.extras.ReloginCallback;
import pl.com.fendedor.ui.dialog.NumberInputDialog;

import retrofit2.Call;
import retrofit2.Response;

public class CounterView extends RelativeLayout {

    /**
     * Lowest quantity allowed; decrements and dialog input never leave the value below it.
     */
    private static final int MIN_VALUE = 1;

    @BindView(R.id.value_text_view)
    TextView valueTextView;

    private int value;
    /**
     * No upper limit applies until setMaxValue is called.
     */
    private int maxValue = Integer.MAX_VALUE;

    private ContainerEntryRO containerEntry;
    /**
     * The quantity the cart holds: the entry's own, then each one the cart accepted.
     */
    private int cartValue;

    private NumberInputDialog dialog;

    public CounterView(@NonNull Context context) {
        super(context);
        init();
    }

    public CounterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CounterView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CounterView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_counter, this);
        ButterKnife.bind(this, this);

        // Starts the display at 1 without contacting the cart, since no entry is set yet.
        setValue(1);

        dialog = new NumberInputDialog(getContext());
        // At this point maxValue is still Integer.MAX_VALUE.
        dialog.setInputRange(MIN_VALUE, maxValue);

        valueTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.setNumber(value);
                dialog.show(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Input is clamped rather than rejected: with maxValue 5, entering 9 sets
                        // 5 and entering 0 sets 1. Each case sends the value to the cart, even
                        // when it did not change.
                        int number = CounterView.this.dialog.getNumber();

                        if (number <= maxValue && number >= MIN_VALUE) {
                            value = number;
                            updateTextView(true);
                        } else if (number < MIN_VALUE) {
                            value = MIN_VALUE;
                            updateTextView(true);
                        } else if (number > maxValue) {
                            value = maxValue;
                            updateTextView(true);
                        }
                    }
                });
            }
        });
    }

    /**
     * Changes only the display; the cart is not updated.
     */
    public void setValue(int value) {
        this.value = value;

        updateTextView(false);
    }

    /**
     * When cartNotify is true, setContainerEntry() must already have been called. If the update
     * fails, the cart's quantity is shown again and the user is told.
     */
    private void updateTextView(boolean cartNotify) {
        valueTextView.setText(String.valueOf(value));

        if (cartNotify) {
            CartProductQuantity quantity = new CartProductQuantity();
            quantity.setQuantity(value);
            quantity.setStockId(containerEntry.getStockId());
            // Captured so the success callback records the quantity of this request, even if value
            // has changed since it was sent.
            final int sent = value;

            CartClient.getClient().updateEntry(containerEntry.getId(), quantity, new ReloginCallback<Void>() {
                @Override
                protected void onFailed(String message, Call<Void> call) {
                    // Rolls the display back to the last confirmed quantity without sending a new
                    // update.
                    setValue(cartValue);
                    Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void response(Response<Void> response) {
                    cartValue = sent;
                }
            });
        }
    }

    @OnClick(R.id.add)
    void onIncrementClick() {
        // At the limit the display is reset without a cart call: with maxValue 5 and value 5, the
        // increment gives 6, which is clamped back to 5.
        ++value;

        if (value > maxValue) {
            value = maxValue;

            updateTextView(false);
        } else {
            updateTextView(true);
        }
    }

    @OnClick(R.id.remove)
    void onDecrementClick() {
        // Likewise, at 1 a decrement lands on 0, is clamped back to 1, and the cart is not
        // contacted.
        --value;

        if (value < MIN_VALUE) {
            value = MIN_VALUE;

            updateTextView(false);
        } else {
            updateTextView(true);
        }
    }

    public int getValue() {
        return value;
    }

    public void setContainerEntry(ContainerEntryRO containerEntry) {
        this.containerEntry = containerEntry;
        // Seeds the confirmed quantity from the entry, narrowed to int by the cast.
        this.cartValue = (int) containerEntry.getQuantity();
    }

    public void setMaxValue(int maxValue) {
        // The current value is not re-clamped when the new limit is below it.
        dialog.setInputRange(MIN_VALUE, maxValue);
        this.maxValue = maxValue;
    }
}
