package pl.com.fendedor.ui.dialog;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.afollestad.materialdialogs.MaterialDialog;

import pl.com.fendedor.R;

/**
 * Numeric EditText that keeps its own text inside [mMinValue, mMaxValue] while typing, apart from
 * a number still below the minimum, and can present itself in a MaterialDialog.
 */
public class NumberInputDialog extends AppCompatEditText implements TextWatcher {

    private int mMinValue = Integer.MIN_VALUE;
    private int mMaxValue = Integer.MAX_VALUE;

    public NumberInputDialog(Context context) {
        super(context);
        init();
    }

    public NumberInputDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberInputDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Only TYPE_CLASS_NUMBER is set, without the signed flag, so the keyboard offers digits
        // but no minus sign.
        setInputType(InputType.TYPE_CLASS_NUMBER);
        addTextChangedListener(this);
    }

    public void show(final MaterialDialog.SingleButtonCallback callback) {
        new MaterialDialog.Builder(getContext())
                .title(R.string.number_input)
                .positiveText(android.R.string.ok)
                .customView(this, true)
                .autoDismiss(true)
                .onPositive(callback)
                .show();
    }

    /**
     * Returns -1 when the text is not an int, which includes empty text and numbers beyond the int
     * range.
     */
    public int getNumber() {
        return getIntFromString(getText().toString());
    }

    private int getIntFromString(String number) {
        try {
            return Integer.parseInt(number);
        } catch (Exception e) {
            // With a minimum of 0, clearing the field parses to -1. onTextChanged then clamps it,
            // and the text becomes "0".
            return -1;
        }
    }

    public void setNumber(int number) {
        String numberString = String.valueOf(number);
        setText(numberString);
        // The cursor goes to the end so typing continues after the number.
        setSelection(numberString.length());
    }

    private int getValidatedNumber(int number) {
        if (number < mMinValue)
            return mMinValue;
        if (number > mMaxValue)
            return mMaxValue;
        return number;
    }

    private String getValidatedNumberString(int number)
    {
        return Integer.toString(getValidatedNumber(number));
    }

    private boolean isValidNumber(int number) {
        return number >= mMinValue && number <= mMaxValue;
    }

    public void setMinValue(int minValue) {
        this.mMinValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.mMaxValue = maxValue;
    }

    public void setInputRange(int minValue, int maxValue) {
        setMaxValue(maxValue);
        setMinValue(minValue);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example: with range 1..10, typing "25" gives 25 > 10, so the text becomes "10" and is
        // selected, and the next digit overwrites it. The setText call re-enters this method, but
        // then the value is valid and it returns early. A number below the minimum is left as typed,
        // because further digits can still bring it into range.
        int number = getIntFromString(s.toString());
        if (isValidNumber(number) || (number >= 0 && number < mMinValue))
            return;
        setText(getValidatedNumberString(number));
        this.selectAll();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
