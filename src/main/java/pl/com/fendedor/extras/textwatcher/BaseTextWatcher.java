/*
 * Base for field validators that show an error on a TextInputLayout only after the field loses
 * focus. Subclasses judge the input in the text callbacks and report through
 * setErrorEnabledOnFocusLost. onFocusChange then shows errorMessage when focus leaves while the
 * flag is set. The constructor registers only the focus listener and does not add itself as a text
 * watcher.
 */
package pl.com.fendedor.extras.textwatcher;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public abstract class BaseTextWatcher implements TextWatcher, View.OnFocusChangeListener {
    protected TextInputLayout editTextLayout;
    protected TextInputEditText editText;
    protected String errorMessage;
    /**
     * Stays false until a subclass reports invalid input, so a field that was never edited shows
     * no error when it loses focus.
     */
    private boolean displayErrorOnFocusLost = false;

    public BaseTextWatcher(String errorMessage, TextInputLayout editTextLayout, TextInputEditText editText) {
        this.errorMessage = errorMessage;
        this.editTextLayout = editTextLayout;
        this.editText = editText;

        // This replaces any focus listener already set on the field.
        this.editText.setOnFocusChangeListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Gaining focus does nothing, so a visible error stays while the user retypes, until the
        // input turns valid.
        if (!hasFocus && displayErrorOnFocusLost) {
            editTextLayout.setErrorEnabled(true);
            editTextLayout.setError(errorMessage);
        }
    }

    public void setErrorEnabled(boolean enabled) {
        editTextLayout.setErrorEnabled(enabled);
    }

    protected void setErrorEnabledOnFocusLost(boolean displayErrorOnFocusLost) {
        this.displayErrorOnFocusLost = displayErrorOnFocusLost;
        // Valid input hides the error at once, while invalid input waits for focus loss.
        // errorMessage is read only then, so subclasses can swap it in the meantime.
        if (!displayErrorOnFocusLost) {
            editTextLayout.setErrorEnabled(false);
        }
    }
}
