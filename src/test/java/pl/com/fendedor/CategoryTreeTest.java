/*
 * Drives HomeActivity's category tree: the search bar and category_tree_view both open it, a tap
 * on a root expands it into "wszystko" and "tylko promocje" rows plus subcategories, a second tap
 * collapses it, and filter and leaf rows start CategoryActivity, whose intent extras assertOpens
 * reads back. The second test has no assertion and passes as long as nothing throws.
 */
package pl.com.fendedor;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import pl.com.fendedor.ui.activity.CategoryActivity;
import pl.com.fendedor.ui.activity.HomeActivity;

import static org.junit.Assert.*;

/** Job 3: the category tree from Home's search bar and side menu. */
public class CategoryTreeTest extends AppTestBase {

    /**
     * Overloads the base click for HomeActivity, so every tap here is followed by settle and the
     * tree has redrawn before texts() reads it.
     */
    private static void click(HomeActivity a, String text) {
        click(a.getWindow().getDecorView(), text);
        settle();
    }

    /**
     * Defaults are picked to fail: a missing id reads as -1 and a missing discount flag as the
     * opposite of the expected one.
     */
    private static void assertOpens(long categoryId, boolean discounted) {
        Intent i = nextStartedActivity();
        assertEquals(CategoryActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(categoryId, i.getLongExtra(CategoryActivity.ARGS_CATEGORY_ID, -1));
        assertEquals(discounted, i.getBooleanExtra(CategoryActivity.ARGS_DISCOUNTED, !discounted));
    }

    @Test
    public void treeExpandsAndOpensCategoryLists() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil(() -> texts(home).contains("Elektronika"));
        home.findViewById(R.id.search_bar).performClick();
        idleUntil(() -> texts(home).contains("Odzież (7)"));
        assertTrue(String.join("|", texts(home)).endsWith("|Odzież (7)|Dom (8)|Elektronika (6)|Sklepy"));

        click(home, "Odzież (7)");
        assertTrue(String.join("|", texts(home)).endsWith("|Odzież (7)|wszystko: Odzież (7)|tylko promocje: Odzież (3)"
                + "|Koszulki (3)|Bluzy (2)|Spodnie (2)"));
        click(home, "tylko promocje: Odzież");
        assertOpens(1, true);
        click(home, "wszystko: Odzież");
        assertOpens(1, false);
        click(home, "Bluzy (2)");
        assertOpens(12, false);

        // Tapping the open root again collapses it back to the top-level list.
        click(home, "Odzież (7)");
        assertTrue(String.join("|", texts(home)).endsWith("|Odzież (7)|Dom (8)|Elektronika (6)|Sklepy"));

        home.findViewById(R.id.category_tree_view).performClick();
        idleUntil(() -> texts(home).get(0).equals("Kategorie") && texts(home).contains("Dom (8)"));
        click(home, "Dom (8)");
        click(home, "Kuchnia (5)");
        assertOpens(21, false);
    }

    /** A tree request that fails after the screen is left is dropped, with no dialog to show. */
    @Test
    public void treeFailureAfterLeavingIsDropped() throws Exception {
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        idleUntil(() -> texts(screen.get()).contains("Elektronika"));
        withServerDown(() -> {
            screen.get().findViewById(R.id.search_bar).performClick();
            // Runs what the click committed before pause, stop and destroy, so the tree request is
            // under way when the screen goes; settle then lets its failure arrive at a destroyed
            // activity.
            screen.get().getSupportFragmentManager().executePendingTransactions();
            screen.pause().stop().destroy();
            settle();
        });
    }
}
