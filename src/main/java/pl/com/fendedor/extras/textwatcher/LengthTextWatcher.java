/*
 * Marks a field invalid while it holds fewer than the given number of characters. BaseTextWatcher
 * shows the error only on focus loss.
 */
package pl.com.fendedor.extras.textwatcher;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;

//minimal length text watcher
public class LengthTextWatcher extends BaseTextWatcher {

    private int minimalCharacters;

    public LengthTextWatcher(TextInputLayout editTextLayout, TextInputEditText editText, int minimalCharacters, String errorMessage) {
        super(errorMessage, editTextLayout, editText);

        this.minimalCharacters = minimalCharacters;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // With a minimum of 3, "ab" is flagged and "abc" clears the error at once. A minimum of 0
        // never flags.
        setErrorEnabledOnFocusLost(s.length() < minimalCharacters);
    }
}
