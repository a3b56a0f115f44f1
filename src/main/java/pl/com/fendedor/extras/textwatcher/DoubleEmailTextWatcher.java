/*
 * Validates a pair of email fields through SameInputTextWatcher. The two must match, and the
 * shared value must fit Android's email address pattern, or errorMessage appears on both layouts.
 */
package pl.com.fendedor.extras.textwatcher;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.util.Patterns;

import java.util.regex.Pattern;

public class DoubleEmailTextWatcher extends SameInputTextWatcher {
    private final static Pattern EMAIL_ADDRESS_PATTERN = Patterns.EMAIL_ADDRESS;

    public DoubleEmailTextWatcher(TextInputLayout editTextLayoutOne, TextInputLayout editTextLayoutTwo, TextInputEditText editTextOne, TextInputEditText editTextTwo, String errorMessage, String matchingErrorMessage) {
        super(editTextLayoutOne, editTextLayoutTwo, editTextOne, editTextTwo, errorMessage, matchingErrorMessage);
    }

    @Override
    protected boolean isInputOk(String input) {
        // matches() requires the whole string to fit, so a trailing space fails.
        return EMAIL_ADDRESS_PATTERN.matcher(input).matches();
    }
}
