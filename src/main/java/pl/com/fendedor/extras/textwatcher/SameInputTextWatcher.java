/*
 * Checks two fields that must hold the same text. A mismatch shows matchingErrorMessage on both
 * layouts. Otherwise the subclass's isInputOk decides whether errorMessage shows on both. Errors
 * appear at once rather than on focus loss, and the constructor registers no listener.
 */
package pl.com.fendedor.extras.textwatcher;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;

public abstract class SameInputTextWatcher implements TextWatcher {
    private TextInputLayout editTextLayoutOne;
    private TextInputLayout editTextLayoutTwo;
    private TextInputEditText editTextOne;
    private TextInputEditText editTextTwo;
    private String errorMessage;
    private String matchingErrorMessage;

    public SameInputTextWatcher(TextInputLayout editTextLayoutOne, TextInputLayout editTextLayoutTwo, TextInputEditText editTextOne, TextInputEditText editTextTwo, String errorMessage, String matchingErrorMessage) {
        this.editTextLayoutOne = editTextLayoutOne;
        this.editTextLayoutTwo = editTextLayoutTwo;
        this.editTextOne = editTextOne;
        this.editTextTwo = editTextTwo;
        this.errorMessage = errorMessage;
        this.matchingErrorMessage = matchingErrorMessage;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Compares the current text of both fields, so one instance can watch either field or
        // both; "abc" against "ab" is a mismatch.
        if (!editTextOne.getText().toString().equals(editTextTwo.getText().toString())) {
            editTextLayoutOne.setErrorEnabled(true);
            editTextLayoutOne.setError(matchingErrorMessage);

            editTextLayoutTwo.setErrorEnabled(true);
            editTextLayoutTwo.setError(matchingErrorMessage);
        } else {
            // s is the text of the field that changed, and both fields hold that value here.
            boolean isInputInvalid = !isInputOk(s.toString());

            // Valid input turns the error off on both layouts; the message is set only when the
            // input is invalid.
            editTextLayoutOne.setErrorEnabled(isInputInvalid);
            editTextLayoutTwo.setErrorEnabled(isInputInvalid);

            if (isInputInvalid) {
                editTextLayoutOne.setError(errorMessage);
                editTextLayoutTwo.setError(errorMessage);
            }
        }
    }

    /**
     * Called only when both fields match, and it receives the shared value.
     */
    protected abstract boolean isInputOk(String input);
}
