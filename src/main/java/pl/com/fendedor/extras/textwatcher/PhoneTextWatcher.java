/*
 * Validates a phone field on each change, and BaseTextWatcher shows the error on focus loss. An
 * optional flag lets an empty field pass.
 */
package pl.com.fendedor.extras.textwatcher;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneTextWatcher extends BaseTextWatcher {

    /**
     * The whole text must be an optional leading plus followed by 9 to 16 digits or whitespace
     * characters, and spaces count. "+48 123 456 789" has 14 after the plus and passes; "12345678"
     * has 8 and fails.
     */
    private static final String PHONE_NUMBER_REGEX = "^[+]?[0-9\\s]{9,16}$";
    /**
     * Stays false with the three-argument constructor, and then an empty field fails the regex.
     */
    private boolean empty = false;

    public PhoneTextWatcher(TextInputLayout editTextLayout, TextInputEditText editText, String errorMessage) {
        super(errorMessage, editTextLayout, editText);
    }

    public PhoneTextWatcher(TextInputLayout editTextLayout, TextInputEditText editText, String errorMessage, boolean empty) {
        this(editTextLayout, editText, errorMessage);
        this.empty = empty;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (empty && s.length() == 0) setErrorEnabledOnFocusLost(false);
        else setErrorEnabledOnFocusLost(!isMatch(s.toString(), PHONE_NUMBER_REGEX));
    }

    private boolean isMatch(String s, String pattern) {
        try {
            // The pattern is compiled on each change. A pattern error is caught and treated as
            // invalid input.
            Pattern patt = Pattern.compile(pattern);
            Matcher matcher = patt.matcher(s);
            return matcher.matches();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
