/*
 * Checks the home screen against the test server's data: list rows and their types, refresh, the
 * offline view, where tiles lead, and at which start counts prompts appear. Each case builds its
 * own HomeActivity and waits with idleUntil; the offline case stops the server and restarts it on
 * the same port in a finally block, so later tests still reach it at SERVER.
 */
package pl.com.fendedor;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.URI;

import pl.com.fendedor.model.UserPreferences;
import pl.com.fendedor.stub.server.StoreServer;
import pl.com.fendedor.ui.activity.HomeActivity;
import pl.com.fendedor.ui.adapter.ProductListAdapter;
import pl.com.fendedor.ui.items.HomeItemFactory.ViewTypes;
import pl.com.fendedor.ui.view.OfflineView;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTestBase {

    /** Job 2: chips, main categories and shops; pull to refresh; the offline view's retry hides it and loads the list. */
    @Test
    public void homeListsRefreshAndOfflineRetry() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil(() -> loaded(home));
        assertTrue(texts(home).containsAll(asList("Odzież", "Dom", "Elektronika")));
        RecyclerView list = home.findViewById(R.id.recycler_view);
        // Nine rows from the server data; only positions 0, 4, 5 and 8 have their view types
        // checked.
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals(ViewTypes.UPPER_CATEGORIES_VIEW_TYPE.ordinal(), list.getAdapter().getItemViewType(0));
        assertEquals(ViewTypes.HOME_CATEGORY_VIEW_TYPE.ordinal(), list.getAdapter().getItemViewType(4));
        assertEquals(ViewTypes.TITLE_VIEW_TYPE.ordinal(), list.getAdapter().getItemViewType(5));
        assertEquals(ViewTypes.HOME_SHOP_VIEW_TYPE.ordinal(), list.getAdapter().getItemViewType(8));

        SwipeRefreshLayout swipe = home.findViewById(R.id.swipe_refresh_layout);
        swipe.setRefreshing(true);
        // setRefreshing(true) does not call the listener, so it is read from SwipeRefreshLayout's
        // private mListener by reflection and called directly, as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Checked without idling the looper, so the spinner must already be off when onRefresh
        // returns, and the list still holds nine rows.
        assertFalse(swipe.isRefreshing());
        assertEquals(9, list.getAdapter().getItemCount());

        int port = URI.create(SERVER).getPort();
        StoreServer.stop();
        HomeActivity offline;
        OfflineView offlineView;
        try {
            offline = Robolectric.buildActivity(HomeActivity.class).setup().get();
            offlineView = offline.findViewById(R.id.offline_view);
            // With no server the first load fails and the activity shows its OfflineView.
            idleUntil(() -> offlineView.getVisibility() == View.VISIBLE);
        } finally {
            StoreServer.start(port);
        }
        // The retry runs once the server is back; OfflineView hides itself before calling back, so
        // GONE holds at once, before the reload finishes.
        offlineView.findViewById(R.id.try_again_button).performClick();
        assertEquals(View.GONE, offlineView.getVisibility());
        idleUntil(() -> loaded(offline));
    }

    /** Job 2: a category tile opens the tree at it, the PROMO tile the promotions, a shop tile that shop's products. */
    @Test
    public void homeTilesOpenTreePromotionsAndShop() {
        // Row 2 is the Dom tile; it opens the tree expanded at Dom.
        HomeActivity tree = tapHomeRow(2);
        idleUntil(() -> String.join("|", texts(tree)).endsWith("|Dom (8)|wszystko: Dom (8)|tylko promocje: Dom (2)|Kuchnia (5)|Dekoracje (3)"));

        HomeActivity promo = tapHomeRow(4);
        // realSize stays 0 until a ProductListAdapter replaces the home adapter, so the wait ends
        // once the product list has loaded.
        idleUntil(() -> realSize(promo) > 0);
        assertEquals(7, realSize(promo));
        assertTrue(texts(promo).containsAll(asList("Promocje", "-20%", "Koszulka basic")));
        assertFalse(texts(promo).contains("Koszulka polo"));

        HomeActivity shop = tapHomeRow(8);
        idleUntil(() -> realSize(shop) > 0);
        assertEquals(7, realSize(shop));
        assertTrue(texts(shop).containsAll(asList("Elektro-Punkt", "Słuchawki bezprzewodowe")));
        assertFalse(texts(shop).contains("Koszulka basic"));
    }

    private static HomeActivity tapHomeRow(int position) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil(() -> loaded(home));
        RecyclerView list = home.findViewById(R.id.recycler_view);
        list.scrollToPosition(position);
        // scrollToPosition takes effect only on layout, so the holder can be missing until the
        // looper has run.
        idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return home;
    }

    private static int realSize(HomeActivity home) {
        RecyclerView list = home.findViewById(R.id.recycler_view);
        return list.getAdapter() instanceof ProductListAdapter ? ((ProductListAdapter) list.getAdapter()).getRealSize() : 0;
    }

    /** Job 2: rate prompt at starts 5, 15, 35, then 40 apart; share prompt at 10, 20, 30, then 40 apart; "ask no more" ends one. */
    @Test
    public void ratingAndSharePromptsAtStartCounts() {
        String rate = string(R.string.dialog_rate), share = string(R.string.dialog_share);
        // Start counts paired with expected prompt titles: rate at 5, 35 and 75, share at 10, 70
        // and 110; the negative button at 75 ends rate prompts, so 115, where one would be due,
        // shows none.
        int[] counts = {1, 5, 10, 35, 70, 75, 110, 115};
        String[] prompts = {null, rate, share, rate, share, rate, share, null};
        for (int i = 0; i < counts.length; i++) {
            while (UserPreferences.getAppStartedCount() < counts[i]) UserPreferences.incrementAppStartedCount();
            Dialog before = ShadowDialog.getLatestDialog();
            Robolectric.buildActivity(HomeActivity.class).setup();
            // A prompt counts as shown only if the latest dialog changed during setup.
            MaterialDialog shown = ShadowDialog.getLatestDialog() == before ? null : (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("start " + counts[i], prompts[i], shown == null ? null : shown.getTitleView().getText().toString());
            // At 75 the rate prompt must be present; its negative button is the ask-no-more
            // choice.
            if (counts[i] == 75) shown.getActionButton(DialogAction.NEGATIVE).performClick();
            else if (shown != null) shown.dismiss();
        }
    }

    private static String string(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }
}
