/*
 * Checks the validation rules ClientDataActivity applies to its fields, plus the password pair of
 * SetBankPassDialog and DoubleEmailTextWatcher on its own. Before each test a fresh form is built
 * from an intent holding an empty cart summary. enter types a value one character at a time into a
 * focused field, leaves it and reads the error of the enclosing TextInputLayout. pair sets both
 * fields of a pair and requires their layouts to show the same error.
 */
package pl.com.fendedor;

import android.app.Activity;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;

import pl.com.fendedor.extras.textwatcher.DoubleEmailTextWatcher;
import pl.com.fendedor.model.OrderSumUp;
import pl.com.fendedor.ui.activity.ClientDataActivity;
import pl.com.fendedor.ui.dialog.SetBankPassDialog;

import static org.junit.Assert.*;

/** The form's rules on the fields of ClientDataActivity (and SetBankPassDialog), typed as a user types. */
public class TextWatchersTest extends AppTestBase {
    private ClientDataActivity form;

    @Before
    public void openForm() {
        // A bare Activity serves only as the context for newIntent.
        Activity cart = Robolectric.buildActivity(Activity.class).get();
        form = Robolectric.buildActivity(ClientDataActivity.class,
                ClientDataActivity.newIntent(cart, new HashMap<>(), new OrderSumUp(new ArrayList<>()), "[]")).setup().visible().get();
    }

    @Test
    public void minimalLengths() {
        // Name needs one character and address five: Ul 1 fails while Ul 15 passes. City needs
        // more than the two characters of Ło.
        assertEquals(form.getString(R.string.name_layout_error), enter(R.id.name, ""));
        assertNull(enter(R.id.name, "J"));
        assertEquals(form.getString(R.string.address_layout_error), enter(R.id.address, "Ul 1"));
        assertNull(enter(R.id.address, "Ul 15"));
        assertEquals(form.getString(R.string.city_layout_error), enter(R.id.city, "Ło"));
        // The error goes as soon as the text turns valid, before the field is left.
        ((EditText) form.findViewById(R.id.city)).append("dź");
        assertFalse(layout(R.id.city).isErrorEnabled());
    }

    @Test
    public void postalCodeAndNipGetTheirDashes() {
        String postal = form.getString(R.string.postal_layout_error), nip = form.getString(R.string.nip_name_layout_error);
        // Five digits get a dash after the first two, while four or two digits are an error.
        assertNull(enter(R.id.postal, "00950"));
        assertEquals("00-950", text(R.id.postal));
        assertEquals(postal, enter(R.id.postal, "0095"));
        assertEquals(postal, enter(R.id.postal, "00"));
        ((EditText) form.findViewById(R.id.postal)).getText().delete(2, 3);
        assertEquals("0", text(R.id.postal));

        ((CheckBox) form.findViewById(R.id.company)).setChecked(true);
        assertNull(enter(R.id.nip, "1234567890"));
        assertEquals("123-456-78-90", text(R.id.nip));
        assertEquals(nip, enter(R.id.nip, "123456789"));
        assertEquals("123-456-78-9", text(R.id.nip));
    }

    @Test
    public void phoneNumbers() {
        String error = form.getString(R.string.phone_layout_error);
        // Nine digits pass, alone or after a +48 prefix with spaces. Eight digits, a letter,
        // nineteen digits or nothing all fail.
        assertNull(enter(R.id.phone, "123456789"));
        assertNull(enter(R.id.phone, "+48 123 456 789"));
        assertEquals(error, enter(R.id.phone, "12345678"));
        assertEquals(error, enter(R.id.phone, "12345a789"));
        assertEquals(error, enter(R.id.phone, "1234567890123456789"));
        assertEquals(error, enter(R.id.phone, ""));
        // The shipping address's phone may stay empty.
        ((CheckBox) form.findViewById(R.id.shipping_address)).setChecked(true);
        assertNull(enter(R.id.phone_two, ""));
        // Any text entered there is still checked, so 123 fails.
        assertEquals(error, enter(R.id.phone_two, "123"));
    }

    @Test
    public void emailPair() {
        String bad = form.getString(R.string.email_layout_error), differ = form.getString(R.string.email_layout_matching_error);
        // A malformed first address shows the format error. A valid one that the empty second
        // field does not match shows the matching error.
        assertEquals(bad, enter(R.id.email_one, "jan@example"));
        assertEquals(differ, enter(R.id.email_one, "jan@example.com"));
        assertEquals(differ, enter(R.id.email_two, "jan@example.pl"));
        // A malformed second address shows the format error rather than the matching one.
        assertEquals(bad, enter(R.id.email_two, "jan"));
        // Matching the first one also clears the first one's error.
        assertNull(enter(R.id.email_two, "jan@example.com"));
        assertFalse(layout(R.id.email_one).isErrorEnabled());
    }

    @Test
    public void sameInputPairs() {
        SetBankPassDialog dialog = new SetBankPassDialog(form);
        EditText pass = dialog.findViewById(R.id.pass), confirm = dialog.findViewById(R.id.pass_confirm);
        String tooShort = form.getString(R.string.pass_short, 4), differ = form.getString(R.string.pass_wrong);
        // The bank password needs four characters, and both entries must be equal.
        assertEquals(tooShort, pair(pass, confirm, "abc", "abc"));
        assertEquals(differ, pair(pass, confirm, "abcd", "abce"));
        assertNull(pair(pass, confirm, "abcd", "abcd"));

        TextInputLayout one = new TextInputLayout(form), two = new TextInputLayout(form);
        TextInputEditText oneText = new TextInputEditText(form), twoText = new TextInputEditText(form);
        one.addView(oneText);
        two.addView(twoText);
        DoubleEmailTextWatcher watcher = new DoubleEmailTextWatcher(one, two, oneText, twoText, "bad", "differ");
        oneText.addTextChangedListener(watcher);
        twoText.addTextChangedListener(watcher);
        assertEquals("differ", pair(oneText, twoText, "jan@example.com", "jan@example.pl"));
        // Equal but malformed addresses still show the format error, on both layouts.
        assertEquals("bad", pair(oneText, twoText, "jan@example", "jan@example"));
        assertNull(pair(oneText, twoText, "jan@example.com", "jan@example.com"));
    }

    /** Types the text into the field, leaves the field, and returns the error shown under it (null: none). */
    private String enter(int id, String text) {
        EditText field = form.findViewById(id);
        field.requestFocus();
        field.setText("");
        // Appending one character at a time lets the watchers see each keystroke as typing would.
        // Clearing focus afterwards runs the checks made on leaving a field.
        for (char c : text.toCharArray()) field.append(String.valueOf(c));
        field.clearFocus();
        return error(layout(id));
    }

    /** Fills both fields of a pair (no need to leave them) and returns both layouts' error, which must agree. */
    private static String pair(EditText one, EditText two, String first, String second) {
        one.setText(first);
        two.setText(second);
        // Both fields are set without any focus change, so the errors come from the watchers
        // alone.
        String error = error(parent(one));
        assertEquals(error, error(parent(two)));
        return error;
    }

    private TextInputLayout layout(int id) {
        return parent(form.findViewById(id));
    }

    private static TextInputLayout parent(View v) {
        while (!(v instanceof TextInputLayout)) v = (View) v.getParent();
        return (TextInputLayout) v;
    }

    private static String error(TextInputLayout layout) {
        // A layout with error display off counts as having no error.
        return layout.isErrorEnabled() ? String.valueOf(layout.getError()) : null;
    }

    private String text(int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }
}
