/*
 * Inserts dashes while the user types a NIP, giving the form 123-456-78-90, and flags the field
 * unless it has exactly that shape. beforeTextChanged records the old length so that onTextChanged
 * can tell typing from deleting.
 */
package pl.com.fendedor.extras.textwatcher;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;

public class NipTextWatcher extends BaseTextWatcher {

    private int beforeCount = 0;

    public NipTextWatcher(TextInputLayout editTextLayout, TextInputEditText editText, String errorMessage) {
        super(errorMessage, editTextLayout, editText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        super.beforeTextChanged(s, start, count, after);
        // Compared with the new length in onTextChanged to tell whether the text grew or shrank.
        beforeCount = s.length();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);

        // Typing "123" gives "123-". Deleting the dash from "123-" leaves "123", which is cut to
        // "12", so the dash and the digit before it go together. Lengths 7 and 10 work the same at
        // the next dash positions.
        if (s.length() == 3) {
            if (beforeCount < s.length()) {
                // If setText calls back into this watcher, the new length of 4 or 2 is not one of
                // the checked ones, so no further rewrite follows.
                editText.setText(s.toString() + "-");
            } else {
                editText.setText(s.toString().substring(0, 2));
            }
            // setText leaves the cursor at the start, so it is moved to the end.
            editText.setSelection(editText.length());
        } else if (s.length() == 7) {
            if (beforeCount < s.length()) {
                editText.setText(s.toString() + "-");
            } else {
                editText.setText(s.toString().substring(0, 6));
            }
            editText.setSelection(editText.length());
        } else if (s.length() == 10){
            if (beforeCount < s.length()) {
                editText.setText(s.toString() + "-");
            } else {
                editText.setText(s.toString().substring(0, 9));
            }
            editText.setSelection(editText.length());
        }

        // Pasted text or edits in the middle skip the dash insertion, so "1234567890" typed
        // without dashes stays flagged.
        setErrorEnabledOnFocusLost(!s.toString().matches("\\d{3}-\\d{3}-\\d{2}-\\d{2}")); // NIP: 10 digits and 3 dashes
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
    }
}
