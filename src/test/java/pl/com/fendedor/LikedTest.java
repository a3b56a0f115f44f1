/*
 * Robolectric tests that drive liking through real activities. A heart on a category card and the
 * like item in a product's toolbar menu toggle the liked state. The base activity's badge counters
 * then report that state, and a liked-items screen lists liked products and drops each row once it
 * is unliked. Every action is followed by idleUntil on its visible or counted result, because
 * clicks only start the work and the result shows up later. The helpers open the decorations
 * category, read the like icon's resource id, read a badge counter by reflection and climb from a
 * text to its clickable card.
 */
package pl.com.fendedor;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import pl.com.fendedor.ui.activity.BaseActivity;
import pl.com.fendedor.ui.activity.CategoryActivity;
import pl.com.fendedor.ui.activity.HomeActivity;
import pl.com.fendedor.ui.activity.LikedActivity;
import pl.com.fendedor.ui.activity.ProductActivity;

import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** Liked (issue 11 job 8): like and unlike from a card and a product, the badges, the liked screen and its removal (issue 6). */
public class LikedTest extends AppTestBase {

    @Test
    public void likeAndUnlikeFromCardAndProductReachTheBadges() {
        CategoryActivity list = decorations();
        // The heart's state is read from the drawable's source resource: heart_red means liked and
        // heart_large means not liked.
        ImageView heart = card(list, "Świeca zapachowa").findViewById(R.id.like_view);
        heart.performClick();
        // The badge goes from 0 to 1 and back to 0, so both the like and the unlike reach the
        // shared counter.
        idleUntil(() -> count(list, "likedCount") == 1);
        assertEquals(R.drawable.heart_red, shadowOf(heart.getDrawable()).getCreatedFromResId());
        heart.performClick();
        idleUntil(() -> count(list, "likedCount") == 0);
        assertEquals(R.drawable.heart_large, shadowOf(heart.getDrawable()).getCreatedFromResId());

        card(list, "Wazon szklany").performClick();
        // Robolectric only records the Intent that the card click started, so the recorded Intent
        // is handed to a new controller to open the product.
        ProductActivity p = Robolectric.buildActivity(ProductActivity.class, nextStartedActivity()).setup().get();
        idleUntil(() -> texts(p).contains("Kup teraz") && likeIcon(p) == R.drawable.heart_large);
        // Three menu clicks must go red, large, red. The vase ends liked, and the later Home check
        // therefore expects likedCount 1 after the candle was unliked above.
        for (int icon : new int[]{R.drawable.heart_red, R.drawable.heart_large, R.drawable.heart_red}) {
            shadowOf(p).clickMenuItem(R.id.like);
            idleUntil(() -> likeIcon(p) == icon);
        }
        // The buy button opens a MaterialDialog, and its positive action adds the product to the
        // cart, which moves cartCount to 1.
        p.findViewById(R.id.button).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idleUntil(() -> count(p, "cartCount") == 1);

        // A freshly built HomeActivity must show both counts, so they outlive the screens that
        // changed them.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil(() -> count(home, "likedCount") == 1 && count(home, "cartCount") == 1);
    }

    @Test
    public void likedScreenOpensAndDropsRemovedRows() {
        CategoryActivity list = decorations();
        // settle() after each click lets one like finish before the next card is clicked.
        for (String name : new String[]{"Świeca zapachowa", "Poduszka dekoracyjna"}) {
            card(list, name).findViewById(R.id.like_view).performClick();
            settle();
        }
        idleUntil(() -> count(list, "likedCount") == 2);
        // The liked screen is built only after both likes are counted, so it must list both
        // products.
        LikedActivity liked = Robolectric.buildActivity(LikedActivity.class).setup().get();
        idleUntil(() -> texts(liked).contains("Poduszka dekoracyjna"));
        card(liked, "Świeca zapachowa").performClick();
        // Only the started Intent is checked; the product screen itself is not opened.
        assertEquals(ProductActivity.class.getName(), nextStartedActivity().getComponent().getClassName());

        // Unliking on the liked screen removes just that row. Removing the last row shows the
        // empty-list message instead.
        card(liked, "Świeca zapachowa").findViewById(R.id.like_view).performClick();
        idleUntil(() -> !texts(liked).contains("Świeca zapachowa"));
        assertTrue(texts(liked).contains("Poduszka dekoracyjna"));
        card(liked, "Poduszka dekoracyjna").findViewById(R.id.like_view).performClick();
        idleUntil(() -> texts(liked).contains("Nie masz jeszcze ulubionych produktów"));
    }

    /**
     * Opens category 22, "Dekoracje", and waits until "Poduszka dekoracyjna" appears, so the cards
     * exist before a test looks them up.
     */
    private static CategoryActivity decorations() {
        Intent intent = CategoryActivity.createIntent(getApplication(), 22, "Dekoracje");
        CategoryActivity list = Robolectric.buildActivity(CategoryActivity.class, intent).setup().get();
        idleUntil(() -> texts(list).contains("Poduszka dekoracyjna"));
        return list;
    }

    /**
     * Drawables cannot be compared directly, so the shadow's record of the resource the toolbar
     * like icon was created from is returned instead.
     */
    private static int likeIcon(Activity a) {
        return shadowOf(((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.like).getIcon()).getCreatedFromResId();
    }

    /** The badge count that BaseActivity.updateContainers keeps for the menu. */
    private static int count(BaseActivity a, String field) throws Exception {
        // The lookup goes through BaseActivity.class because getDeclaredField does not search
        // superclasses, and a.getClass() is a subclass. setAccessible allows the read whatever the
        // field's access is.
        java.lang.reflect.Field f = BaseActivity.class.getDeclaredField(field);
        f.setAccessible(true);
        return f.getInt(a);
    }

    /** The clickable card that shows the text. */
    private static View card(Activity a, String text) {
        // Starts at the view showing the text and walks up the parents to the first view with a
        // click listener, so the text must sit inside a clickable ancestor.
        View v = find(a.getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        return v;
    }
}
