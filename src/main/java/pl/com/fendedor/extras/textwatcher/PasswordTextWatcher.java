/*
 * Checks a password and its confirmation. SameInputTextWatcher checks that both fields match, and
 * this class adds only the rule that the shared value has at least passMinSize characters.
 */
package pl.com.fendedor.extras.textwatcher;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;

public class PasswordTextWatcher extends SameInputTextWatcher{
    private int passMinSize;

    public PasswordTextWatcher(TextInputLayout editTextLayoutOne, TextInputLayout editTextLayoutTwo, TextInputEditText editTextOne, TextInputEditText editTextTwo, String errorMessage, String matchingErrorMessage, int passMinSize) {
        super(editTextLayoutOne, editTextLayoutTwo, editTextOne, editTextTwo, errorMessage, matchingErrorMessage);

        this.passMinSize = passMinSize;
    }

    @Override
    protected boolean isInputOk(String input) {
        // With passMinSize 6, "abc12" fails and "abc123" passes.
        return input.length() >= passMinSize;
    }
}
