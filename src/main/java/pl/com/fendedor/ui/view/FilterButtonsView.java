/*
 * Holds a filter screen's reset and apply buttons, forwards their clicks to a
 * FilterButtonsCallback, and shows a product count on the apply button. Clicks made before
 * setCallback, or after it is given null, do nothing.
 */
package pl.com.fendedor.ui.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import pl.com.fendedor.R;

public class FilterButtonsView extends LinearLayout {

    public interface FilterButtonsCallback {
        void onApplyClick();
        void onResetClick();
    }

    /**
     * Read on every click rather than captured, so a callback set after init still receives
     * clicks.
     */
    private FilterButtonsCallback callback;

    @BindView(R.id.reset_bt)
    RedesignButton resetButton;

    @BindView(R.id.apply_bt)
    RedesignButton applyButton;

    public FilterButtonsView(Context context) {
        super(context);
        init();
    }

    public FilterButtonsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterButtonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public FilterButtonsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void setCallback(FilterButtonsCallback callback) {
        this.callback = callback;
    }

    private void init() {
        inflate(getContext(), R.layout.view_buttons_filter, this);
        // The buttons are null until this bind, so the listeners below must be set after it.
        ButterKnife.bind(this, this);

        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback != null) {
                    callback.onResetClick();
                }
            }
        });

        applyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(callback != null) {
                    callback.onApplyClick();
                }
            }
        });
    }

    /**
     * Zero selects the apply_when_empty text; any other number, negatives included, becomes the
     * format argument of R.string.apply, e.g. 5 fills that string with 5.
     */
    public void setButtonsCounter(int productsNumber) {
        if(productsNumber == 0) {
            applyButton.setText(getResources().getString(R.string.apply_when_empty));
        } else {
            applyButton.setText(getResources().getString(R.string.apply, productsNumber));
        }
    }
}
