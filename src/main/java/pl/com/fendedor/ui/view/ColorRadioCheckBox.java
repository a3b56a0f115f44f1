/*
 * A square colour swatch that acts as one radio option. A tap checks it, redraws its frame with a
 * black outer and white inner layout, and forwards the tap to an outer listener; only setChecked
 * can clear it again. setColor paints the swatch and supplies the unchecked frame colour, and
 * invalidateColor maps the checked flag to the two layout backgrounds. init inflates the layout
 * and binds the views before any other method can use them.
 */
package pl.com.fendedor.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import pl.com.fendedor.R;
import pl.com.fendedor.extras.Utilities;

public class ColorRadioCheckBox extends FrameLayout implements View.OnClickListener{

    private static final String TAG = ColorCheckBox.class.getSimpleName();

    @BindView(R.id.linear_layout)
    LinearLayout linearLayout;

    @BindView(R.id.linear_layout_internal)
    LinearLayout internalLinearLayout;

    @BindView(R.id.main_view)
    View mainView;

    @ColorInt
    private int mainColor;

    @ColorInt
    private int black;

    @ColorInt
    private int white;

    private boolean checked;

    private OnClickListener outerClickListener;

    public ColorRadioCheckBox(@NonNull Context context) {
        super(context);
        init();
    }

    public ColorRadioCheckBox(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ColorRadioCheckBox(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ColorRadioCheckBox(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Passing the width spec for both dimensions makes the view as tall as it is wide.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    private void init() {
        inflate(getContext(), R.layout.view_color_checkbox, this);
        ButterKnife.bind(this, this);

        checked = false;

        // Resolved once here, so invalidateColor and the fallback in setColor need no further
        // context lookups.
        black = Utilities.getColor(getContext(), android.R.color.black);
        white = Utilities.getColor(getContext(), android.R.color.white);

        linearLayout.setOnClickListener(this);
    }

    /**
     * Clicks on an already checked box are ignored, so tapping it again neither unchecks it nor
     * notifies the outer listener.
     */
    @Override
    public void onClick(View view) {
        if (checked) {
            return;
        }

        checked = true;

        invalidateColor();

        if (outerClickListener != null) {
            // The outer listener receives this view, not the inner layout that was tapped.
            outerClickListener.onClick(this);
        }
    }

    /**
     * An unparseable string is logged and falls back to white, while "#FF0000" gives opaque red.
     * Only the swatch is repainted here; the frame layouts pick up the new colour at the next
     * invalidateColor, from setChecked or a click.
     */
    public void setColor(String color) {
        try {
            mainColor = Color.parseColor(color);
        } catch (Exception e) {
            Log.e(TAG, "Couldn't parse color "+color);
            mainColor = white;
        }
        this.mainView.setBackgroundColor(mainColor);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;

        invalidateColor();
    }

    /**
     * When checked, the swatch gets a black outer and a white inner layout around it. When
     * unchecked, both layouts take mainColor, so the frame blends into the swatch.
     */
    private void invalidateColor() {
        if (checked) {
            linearLayout.setBackgroundColor(black);
            internalLinearLayout.setBackgroundColor(white);
        } else {
            linearLayout.setBackgroundColor(mainColor);
            internalLinearLayout.setBackgroundColor(mainColor);
        }

    }

    public void setOuterOnClickListener(OnClickListener listener) {
        outerClickListener = listener;
    }
}
