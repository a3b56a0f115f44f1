/*
 * Checks an email field and, when a repeat field is given, that both hold the same text. Each
 * change picks which of two messages the base class shows on focus loss. Only the text passed to
 * afterTextChanged is compared with the repeat field's current text.
 */
package pl.com.fendedor.extras.textwatcher;

import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.util.Patterns;

import java.util.regex.Pattern;

public class EmailTextWatcher extends BaseTextWatcher {

    private final static Pattern EMAIL_ADDRESS_PATTERN = Patterns.EMAIL_ADDRESS;
    private String errorMessageEmail;
    private String errorMessageMatch;

    /**
     * Both repeat members may be null; with a null field the match check always passes.
     */
    private TextInputEditText repeatEditText;
    protected TextInputLayout repeatEditTextLayout;

    public EmailTextWatcher(String errorMessageEmail, String errorMessageMatch, TextInputLayout editTextLayout, TextInputEditText editText,
                            @Nullable TextInputEditText repeatEditText, @Nullable TextInputLayout repeatEditTextLayout) {
        super(errorMessageEmail, editTextLayout, editText);

        this.repeatEditText = repeatEditText;
        this.errorMessageEmail = errorMessageEmail;
        this.repeatEditTextLayout = repeatEditTextLayout;
        this.errorMessageMatch = errorMessageMatch;
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean isValid = isEmailValidInBothEditTexts(s);

        // The format check runs second, so when both checks fail its message wins: "abc" against
        // "abd" ends with errorMessageEmail. A match clears the repeat layout's error at once.
        if (!isValid) errorMessage = errorMessageMatch;
        else if (repeatEditTextLayout != null) repeatEditTextLayout.setErrorEnabled(false);

        boolean isEmailOk = isInputEmailOk();
        if (!isEmailOk) errorMessage = errorMessageEmail;
        // When both checks pass, errorMessage keeps whichever message was set last, but the false
        // flag hides the error anyway.
        setErrorEnabledOnFocusLost(!isEmailOk || !isValid);
    }

    public boolean isEmailValidInBothEditTexts(Editable s) {
        if (repeatEditText == null) return true;
        else return s.toString().equals(repeatEditText.getText().toString());
    }

    public boolean isInputEmailOk() {
        // Reads the field's own text rather than the Editable given to afterTextChanged.
        return EMAIL_ADDRESS_PATTERN.matcher(this.editText.getText()).matches();
    }
}
