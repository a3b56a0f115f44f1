package pl.com.fendedor.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import pl.com.fendedor.R;
import pl.com.fendedor.extras.Utilities;

/**
 * A view that acts like a check box widget
 */
public class ColorCheckBox extends FrameLayout implements View.OnClickListener {
    private boolean checked;
    private static final String TAG = "ColorCheckBox";
    @BindView(R.id.linear_layout)
    LinearLayout linearLayout;
    @BindView(R.id.main_view)
    View mainView;
    private String mainColorString;
    /**
     * This is set only through the programmatic constructor. Instances inflated from XML keep the
     * measure specs they are given.
     */
    private boolean fixedSize = false;
    /**
     * Divisor of the screen width in fixed-size mode. A 1080 px wide display gives (int)(1080 /
     * 3.3) = 327 px.
     */
    private float ratio = 3.3f;

    /**
     * Field initializers run before the constructor body, so init() already sees this layout id.
     */
    @LayoutRes
    private int viewLayoutRes = R.layout.view_color_checkbox;

    /**
     * A constructor, needed to support XML layout attribute inflation
     *
     * @param context
     * @param attrs
     */
    public ColorCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    /**
     * A constructor, needed to support XML layout attribute inflation
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     */
    public ColorCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * A constructor, needed to support XML layout attribute inflation
     *
     * @param context
     * @param attrs
     * @param defStyleAttr
     * @param defStyleRes
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ColorCheckBox(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        init();
    }

    /**
     * A constructor, needed to support programmatic creation of a view
     *
     * @param context
     * @param fixedSize
     */
    public ColorCheckBox(Context context, boolean fixedSize) {
        super(context);
        this.fixedSize = fixedSize;
        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (fixedSize) {
            // Only the width size is replaced. The original width mode is kept.
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(getRecommendedSize(), MeasureSpec.getMode(widthMeasureSpec));
        }
        // The width spec is passed for both dimensions, so height is measured against width. With
        // an EXACTLY mode the box comes out square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    private int getRecommendedSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        // This uses the full display width rather than the parent's width, and the cast truncates
        // toward zero.
        return (int)(displayMetrics.widthPixels / ratio);
    }

    /**
     * Performs initialization of a view
     */
    private void init() {
        inflate(getContext(), viewLayoutRes, this);

        ButterKnife.bind(this, this);

        checked = false;

        // The default is only recorded here. mainView's background is not changed until setColor
        // is called.
        mainColorString = "#ffffffff";

        // Taps are taken on the inner linear layout, and each tap flips checked.
        linearLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        checked = !checked;

        invalidateColor();
    }

    /**
     * A method, that sets the color of the view
     *
     * @param color A string representation of the color (e.g. #AARRGGBB)
     */
    public void setColor(String color) {
        // The string is stored before parsing, so getMainColor returns it even when parsing failed
        // and the background was left unchanged.
        mainColorString = color;

        try {
            mainView.setBackgroundColor(Color.parseColor(color));
        } catch (IllegalArgumentException ex) {
            Log.e(TAG, "Couldn't parse color " + color);
        }
    }

    /**
     * A method, that gets the main color of the control icon
     *
     * @return A string representation of the color
     */
    public String getMainColor() {
        return mainColorString;
    }

    /**
     * A method that sets whether the view is checked or not
     *
     * @param checked The new state of the checked flag
     */
    public void setChecked(boolean checked) {
        this.checked = checked;

        invalidateColor();
    }

    /**
     * A method that returns whether the view is checked
     *
     * @return true if checked, false otherwise
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * A method, that changes the background of the view depending on the checked flag value
     */
    private void invalidateColor() {
        // Checked shows colorPrimary behind the swatch. Unchecked shows white.
        if (checked) {
            linearLayout.setBackgroundColor(Utilities.getColor(getContext(), R.color.colorPrimary));
        } else {
            linearLayout.setBackgroundColor(Utilities.getColor(getContext(), android.R.color.white));
        }
    }
}
