/*
 * Stores both thumbs as fractions of the bar and converts only at the edges: setters go through
 * toNormalized, getters and labels through toValue, and toX turns a fraction into a pixel
 * position. A drag starts on ACTION_DOWN, moves one thumb on each later event and ends on up or
 * cancel, which is the only place the listener is called. Until setRangeValues runs both bounds
 * are 0f, so every value maps to fraction 0 and reads back as 0f.
 */
package pl.com.fendedor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

import pl.com.fendedor.R;
import pl.com.fendedor.extras.Utilities;

/**
 * Bar with two thumbs that pick a sub-range of [min, max], each labelled with its value. A touch
 * moves the nearer thumb; the listener is told when the touch ends, not when values are set in
 * code. Values come back as the type passed to setRangeValues (Float, Integer, Long, else Double).
 * Getters and setters take Number so that Kotlin can use them on a RangeSeekBar<*>.
 */
public class RangeSeekBar<T extends Number> extends View {

    public interface OnRangeSeekBarChangeListener {
        void onRangeSeekBarValuesChanged();
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb radius in pixels (12 dp); it also insets both bar ends so a thumb at 0 or 1 stays
     * fully inside the view.
     */
    private final float radius;
    private Number absoluteMin = 0f;
    private Number absoluteMax = 0f;
    /** Thumb positions as fractions 0..1 of the bar. */
    private double normalizedMin = 0;
    private double normalizedMax = 1;
    /**
     * pressed holds from a handled ACTION_DOWN until the next up or cancel; minPressed says which
     * thumb that drag moves.
     */
    private boolean pressed;
    private boolean minPressed;
    private OnRangeSeekBarChangeListener listener;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 12 * density;
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Sets the bounds and selects the whole range.
     */
    public void setRangeValues(Number min, Number max) {
        absoluteMin = min;
        absoluteMax = max;
        normalizedMin = 0;
        normalizedMax = 1;
        invalidate();
    }

    public Number getSelectedMinValue() {
        return toValue(normalizedMin);
    }

    public void setSelectedMinValue(Number value) {
        // Clamped to [0, normalizedMax] so the min thumb never passes the max; a value below
        // absoluteMin lands on 0. The max setter below mirrors this with [normalizedMin, 1].
        normalizedMin = Math.max(0, Math.min(toNormalized(value), normalizedMax));
        invalidate();
    }

    public Number getSelectedMaxValue() {
        return toValue(normalizedMax);
    }

    public void setSelectedMaxValue(Number value) {
        normalizedMax = Math.min(1, Math.max(toNormalized(value), normalizedMin));
        invalidate();
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * A zero-width range maps every value to 0 instead of dividing by zero; with bounds 10..50 the
     * value 30 gives (30 - 10) / 40 = 0.5.
     */
    private double toNormalized(Number value) {
        double range = absoluteMax.doubleValue() - absoluteMin.doubleValue();
        return range == 0 ? 0 : (value.doubleValue() - absoluteMin.doubleValue()) / range;
    }

    /**
     * The result type follows absoluteMin's class alone; Integer and Long are rounded, so with
     * bounds 10..50 the fraction 0.33 gives 10 + 13.2 = 23.2, returned as 23.
     */
    private Number toValue(double normalized) {
        double v = absoluteMin.doubleValue() + normalized * (absoluteMax.doubleValue() - absoluteMin.doubleValue());
        if (absoluteMin instanceof Float) return (float) v;
        if (absoluteMin instanceof Integer) return (int) Math.round(v);
        if (absoluteMin instanceof Long) return Math.round(v);
        return v;
    }

    /**
     * With width 200 and radius 12 the usable track is 176 px, so fraction 0.5 sits at 12 + 88 =
     * 100.
     */
    private float toX(double normalized) {
        return (float) (radius + normalized * (getWidth() - 2 * radius));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height fits a label line (1.5 × text size) above a thumb: at density 1 that is 18 + 24 =
        // 42 px plus padding. The preferred width is 16 radii.
        int height = (int) (paint.getTextSize() * 1.5f + 2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize((int) (radius * 16), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Context context = getContext();
        int primary = Utilities.getColor(context, R.color.colorPrimary);
        int accent = Utilities.getColor(context, R.color.colorAccent);
        float y = getPaddingTop() + paint.getTextSize() * 1.5f + radius;
        float minX = toX(normalizedMin);
        float maxX = toX(normalizedMax);
        paint.setStrokeWidth(radius / 3);
        paint.setColor(Utilities.getColor(context, R.color.gray_font));
        canvas.drawLine(radius, y, getWidth() - radius, y, paint);
        paint.setColor(primary);
        canvas.drawLine(minX, y, maxX, y, paint);
        // The thumb being dragged takes the accent colour.
        paint.setColor(pressed && minPressed ? accent : primary);
        canvas.drawCircle(minX, y, radius, paint);
        paint.setColor(pressed && !minPressed ? accent : primary);
        canvas.drawCircle(maxX, y, radius, paint);
        paint.setColor(Utilities.getColor(context, R.color.black));
        float textY = getPaddingTop() + paint.getTextSize();
        String min = format(getSelectedMinValue());
        String max = format(getSelectedMaxValue());
        // Labels centre on their thumbs but are clamped so that half their measured width never
        // runs past the left or right edge.
        canvas.drawText(min, Math.max(minX, paint.measureText(min) / 2), textY, paint);
        canvas.drawText(max, Math.min(maxX, getWidth() - paint.measureText(max) / 2), textY, paint);
    }

    private static String format(Number value) {
        return String.format(Locale.getDefault(), "%.2f", value.doubleValue());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Inverse of toX, clamped to 0..1, so dragging beyond either end pins the thumb there.
        double normalizedTouch = Math.max(0, Math.min(1, (event.getX() - radius) / (getWidth() - 2 * radius)));
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            double toMin = Math.abs(normalizedTouch - normalizedMin);
            double toMax = Math.abs(normalizedTouch - normalizedMax);
            // On a tie (thumbs together) the side of the touch decides.
            minPressed = toMin < toMax || (toMin == toMax && normalizedTouch < normalizedMin);
            pressed = true;
            // Keeps a scrolling parent from taking the gesture over mid-drag.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        // Events without a preceding ACTION_DOWN handled here are refused, so the parent keeps
        // them.
        if (!pressed) {
            return false;
        }
        // A cancel leaves the thumb where the last move put it; every other event moves the
        // pressed thumb, capped at the other thumb so the two never cross.
        if (action != MotionEvent.ACTION_CANCEL) {
            if (minPressed) {
                normalizedMin = Math.min(normalizedTouch, normalizedMax);
            } else {
                normalizedMax = Math.max(normalizedTouch, normalizedMin);
            }
        }
        // Up and cancel both end the drag and notify, so the listener fires after a cancelled drag
        // too.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pressed = false;
            if (listener != null) {
                listener.onRangeSeekBarValuesChanged();
            }
        }
        invalidate();
        return true;
    }
}
