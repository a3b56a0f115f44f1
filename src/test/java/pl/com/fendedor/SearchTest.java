/*
 * Exercises search from Home's search field, the search history screens and the accent-insensitive
 * filter of CustomAdapter. home() opens Home and stores it in the home field, which type and pick
 * then use. type sets the field's text, advances the main looper by the given time and reads the
 * suggestions. pick clicks one suggestion, checks the CategoryActivity intent it starts and
 * reopens the search bar. The fragment tests time a category answer against leaving the screen or
 * losing the server, and check the dialog, hint text and category views left afterwards.
 */
package pl.com.fendedor;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.com.fendedor.ui.activity.CategoryActivity;
import pl.com.fendedor.ui.activity.HomeActivity;
import pl.com.fendedor.ui.activity.SearchActivity;
import pl.com.fendedor.ui.fragment.SearchFragment;
import pl.com.fendedor.ui.view.ExpandView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 5 and 12: Home's live suggestions, the search history screens; CustomAdapter's filter rule. */
public class SearchTest extends AppTestBase {

    /**
     * Set by home() and read by type and pick, so home() must run first in a test.
     */
    private HomeActivity home;

    private static List<String> items(ListAdapter a) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            Object o = a.getItem(i);
            // Suggestion rows come either as Cursor rows, whose column 1 holds the text, or as
            // plain strings.
            items.add(o instanceof Cursor ? ((Cursor) o).getString(1) : (String) o);
        }
        return items;
    }

    private HomeActivity home() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().windowFocusChanged(true).get();
        idleUntil(() -> texts(home).contains("Elektronika"));
        return home;
    }

    private List<String> type(String text, long waitMs) {
        home.searchTextField.setText(text);
        // Moves the looper's clock by waitMs so delayed work started by the text change can run,
        // and settle lets what that work posts finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(waitMs));
        settle();
        return items(home.searchTextField.getAdapter());
    }

    private void pick(List<String> items, String item, String query, long categoryId) {
        // Robolectric keeps windows hidden, so the field cannot open its drop-down by itself.
        home.searchTextField.showDropDown();
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(items.indexOf(item));
        Intent i = nextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(query, i.getStringExtra(CategoryActivity.ARGS_QUERY));
        // -1 is the default when the extra is absent; a null query likewise means there is no
        // query extra.
        assertEquals(categoryId, i.getLongExtra(CategoryActivity.ARGS_CATEGORY_ID, -1));
        home.findViewById(R.id.search_bar).performClick();
    }

    @Test
    public void suggestionsOpenTheirLists() {
        home().findViewById(R.id.search_bar).performClick();
        idleUntil(() -> texts(home).contains("Odzież (7)"));
        // One letter suggests nothing even after 500 ms. bluz suggests nothing after 100 ms but
        // does on a later call that waits 150 ms.
        assertEquals(Arrays.asList(), type("k", 500));
        assertEquals(Arrays.asList(), type("bluz", 100));
        List<String> items = type("bluz", 150);
        assertEquals(Arrays.asList("Bluza rozpinana", "Bluza z kapturem", "Bluzy", "bluza"), items);
        // A category row such as Bluzy opens its category, 12, with no query.
        pick(items, "Bluzy", null, 12);

        // Once a category is chosen, a row searching the phrase inside it comes first and opens
        // query bluz in category 1. A product row opens its name as the query with no category.
        click(home, "Odzież (7)");
        items = type("bluz", 150);
        assertEquals("Szukaj bluz w Odzież", items.get(0));
        pick(items, "Szukaj bluz w Odzież", "bluz", 1);
        pick(type("bluz", 150), "Bluza z kapturem", "Bluza z kapturem", -1);
    }

    private static List<String> filtered(CustomAdapter c, String constraint) {
        // A one-element array lets the filter callback set the flag from inside the lambda. A null
        // constraint skips filtering and reads the adapter as it stands.
        boolean[] done = {constraint == null};
        if (constraint != null) c.getFilter().filter(constraint, n -> done[0] = true);
        idleUntil(() -> done[0]);
        return items(c);
    }

    @Test
    public void customAdapterIgnoresAccentsAndPinsTheSearchRow() {
        CustomAdapter c = new CustomAdapter(RuntimeEnvironment.getApplication(), android.R.layout.select_dialog_item, Arrays.asList());
        c.addAll(Arrays.asList("świeca", "Świeca zapachowa", "Swetr", "Żółw", "kawa", "Kawa", ""));
        // Matching ignores case and Polish accents: ŚWIE finds both świeca entries but not Swetr,
        // and zolw finds Żółw.
        assertEquals(Arrays.asList("Świeca zapachowa", "świeca"), filtered(c, "ŚWIE"));
        assertEquals(Arrays.asList("Żółw"), filtered(c, "zolw"));
        // An empty constraint keeps six of the seven items, dropping the empty string.
        assertEquals(6, filtered(c, "").size());
        c.setPersistentText("Szukaj kaw w Dom");
        // The persistent row stays first whether or not any item matches.
        assertEquals(Arrays.asList("Szukaj kaw w Dom", "Kawa", "kawa"), filtered(c, "kaw"));
        assertEquals(Arrays.asList("Szukaj kaw w Dom"), filtered(c, "xyz"));
        c.addAll(Arrays.asList("Dom", "xyz kubek"));
        settle();
        // Adding items reapplies the last constraint, xyz, so xyz kubek joins the pinned row while
        // Dom does not.
        assertEquals(Arrays.asList("Szukaj kaw w Dom", "xyz kubek"), filtered(c, null));
    }

    /** Searches three phrases from the field, then returns what a styled "k" suggests. */
    private static List<String> history(AutoCompleteTextView field) {
        // kawa is searched twice so it counts twice and ranks above kurtka.
        for (String q : new String[]{"kurtka", "kawa", "kawa"}) {
            field.setText(q);
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        SpannableString styled = new SpannableString("k");
        // The bold span must not keep the typed k from matching.
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 1, 0);
        field.setText(styled);
        settle();
        return items(field.getAdapter());
    }

    @Test
    public void searchActivitySuggestsStoredPhrasesMostUsedFirst() {
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(Arrays.asList("kawa", "kurtka"), history(s.findViewById(R.id.auto_complete)));
        Intent i = nextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("kawa", i.getStringExtra(CategoryActivity.ARGS_QUERY));
    }

    private static int expandViews(SearchFragment f) {
        ViewGroup g = f.getView().findViewById(R.id.linear_layout);
        int n = 0;
        for (int i = 0; i < g.getChildCount(); i++) if (g.getChildAt(i) instanceof ExpandView) n++;
        return n;
    }

    /** Leaves the search screen before its category tree is answered, with the server up or down. */
    private static void leaveBeforeCategories() {
        // Destroying Home right after the fragment's transaction runs means the category answer
        // arrives after the screen is gone. settle lets it arrive, and the test passes if handling
        // it throws nothing.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        SearchFragment f = new SearchFragment();
        screen.get().setCurrentFragment(f);
        screen.get().startFragment(f);
        screen.get().getSupportFragmentManager().executePendingTransactions();
        screen.pause().stop().destroy();
        settle();
    }

    @Test
    public void categoriesAnsweredAfterLeavingAreDropped() throws Exception {
        leaveBeforeCategories();
        withServerDown(SearchTest::leaveBeforeCategories);
    }

    @Test
    public void searchFragmentReloadsCategoriesWhenConnectionIsBack() throws Exception {
        SearchFragment f = new SearchFragment();
        home().setCurrentFragment(f);
        home.startFragment(f);
        home.getSupportFragmentManager().executePendingTransactions();
        // Sleeping in real time lets the tree's answer arrive while the main looper is not run, so
        // that answer is still waiting to be handled.
        Thread.sleep(1500);
        // The tree has been answered but not yet handled when a second load fails.
        TextView examples = f.getView().findViewById(R.id.examples);
        withServerDown(() -> {
            // The reload with the server down must show an error dialog yet leave this examples
            // hint and the three category views in place.
            f.notifyInternetConnected();
            idleUntil(() -> ShadowDialog.getLatestDialog() != null);
            assertEquals("np. kawa, sukienka, pendrive", examples.getText().toString());
            assertEquals(3, expandViews(f));
        });
        // A connectivity broadcast reporting a connection triggers a reload that must hide the
        // dialog and replace the examples hint.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false));
        idleUntil(() -> examples.getText().toString().startsWith("np. Słuchawki"));
        settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // There are still three views, so the reload replaces the category views instead of adding
        // to them.
        assertEquals(3, expandViews(f));
        assertTrue(String.join("|", texts(home)).endsWith("|Odzież|Dom|Elektronika"));
        assertEquals(Arrays.asList("kawa", "kurtka"), history(f.getView().findViewById(R.id.auto_complete)));
    }
}
