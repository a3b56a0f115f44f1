/*
 * Inserts a dash after the first two characters of a postal code while the user types. The field
 * is flagged until it holds exactly six characters.
 */
package pl.com.fendedor.extras.textwatcher;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;

public class PostalCodeTextWatcher extends BaseTextWatcher {

    private int beforeCount = 0;

    public PostalCodeTextWatcher(TextInputLayout editTextLayout, TextInputEditText editText, String errorMessage) {
        super(errorMessage, editTextLayout, editText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        super.beforeTextChanged(s, start, count, after);
        beforeCount = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);

        // Typing "12" gives "12-". Deleting the dash from "12-" leaves "12", which is cut to "1",
        // so the dash and the digit before it go together.
        if (s.length() == 2) {
            if (beforeCount < s.length()) {
                editText.setText(s.toString() + "-");
            } else {
                editText.setText(s.toString().substring(0, 1));
            }
            editText.setSelection(editText.length());
        }

        // Only the length is checked, so any six characters clear the flag.
        setErrorEnabledOnFocusLost(s.length() != 6);
    }
}
