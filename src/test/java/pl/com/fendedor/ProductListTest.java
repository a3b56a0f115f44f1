/*
 * Robolectric tests of CategoryActivity's product lists and of FilterActivity, run against the
 * local StoreServer. They cover lists opened by category, shop, promotion flag and query; the
 * adapter's change reports; paging on scroll with the position counter; filtering, sorting and
 * reset; rebinding of feature views; and the SortingParams mapping. Two tests restart the server
 * with an enlarged catalogue and restore the default one in finally, so later tests see the usual
 * data. Screens are checked by joining all texts with "|" and searching for substrings, so "||" in
 * an expectation stands for an empty text between two others.
 */
package pl.com.fendedor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import pl.com.fendedor.api.model.FilterRO;
import pl.com.fendedor.api.model.SortingParametersFactory;
import pl.com.fendedor.api.model.SortingParametersFactory.SortingParams;
import pl.com.fendedor.api.model.SortingParametersRO;
import pl.com.fendedor.stub.server.StoreServer;
import pl.com.fendedor.ui.activity.CategoryActivity;
import pl.com.fendedor.ui.activity.FilterActivity;
import pl.com.fendedor.ui.activity.WebViewActivity;
import pl.com.fendedor.ui.adapter.ProductListAdapter;
import pl.com.fendedor.ui.fragment.FilterFragment;
import pl.com.fendedor.ui.items.ItemFactory;
import pl.com.fendedor.ui.items.SmallLoadingItem;
import pl.com.fendedor.ui.view.FeatureColorView;
import pl.com.fendedor.ui.view.FeatureView;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 4 and 6: CategoryActivity's product lists and the filter screen; the sorting parameters rule. */
public class ProductListTest extends AppTestBase {

    private static CategoryActivity open(Intent i) {
        CategoryActivity a = Robolectric.buildActivity(CategoryActivity.class, i).setup().get();
        // Waits for the first load, then settle() drains the tasks that load leaves behind before
        // the test looks at the screen.
        idleUntil(() -> loaded(a));
        settle();
        return a;
    }

    private static String shown(Activity a) {
        return String.join("|", texts(a));
    }

    /** Asserts that the screen shows each part, or not when the part starts with "!". */
    private static void has(Activity a, String... parts) {
        // The whole screen text is the assertion message, so a failure shows what was actually
        // displayed. A leading "!" flips the check to "must not contain".
        for (String p : parts) assertEquals(shown(a), !p.startsWith("!"), shown(a).contains(p.replaceFirst("^!", "")));
    }

    @Test
    public void listsByCategoryShopPromotionsAndQuery() {
        Context c = RuntimeEnvironment.getApplication();
        CategoryActivity a = open(CategoryActivity.createIntent(c, 1, "Odzież"));
        // Category 1 shows its subcategories, the discount badge and a product, in this order.
        has(a, "Odzież||Filtruj|Promocje||Koszulki|Bluzy|Spodnie|-20%|Koszulka basic|");
        click(a, "Bluzy");
        idleUntil(() -> shown(a).contains("Bluza rozpinana"));
        has(a, "Bluzy||Filtruj", "!Koszulka");

        // A shop list adds the shop's prompt. Tapping the prompt opens WebViewActivity with
        // args_url built from SERVER plus the regulations path.
        CategoryActivity shop = open(CategoryActivity.createIntentShopId(c, 1, "Bawełniany Zakątek"));
        has(shop, "|Darmowa dostawa od 200 zł|Koszulki|Bluzy|Spodnie|");
        click(shop, "Darmowa dostawa");
        Intent web = nextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(SERVER + "regulations/1", web.getStringExtra("args_url"));

        // The promotion flag in the Intent must tick the checkbox and limit the list to discounted
        // products.
        CategoryActivity promo = open(CategoryActivity.createIntent(c, 1, "Odzież", true));
        assertTrue(((CompoundButton) promo.findViewById(R.id.filterPromotions)).isChecked());
        has(promo, "Jeansy slim", "!Koszulka polo");

        CategoryActivity query = open(CategoryActivity.createIntentQuery(c, "koszulka"));
        has(query, "koszulka||Filtruj", "Koszulka z nadrukiem|", "!Bluza");
    }

    /** The rows the list was told of, counted from its change reports, against the rows it holds. */
    private static void reportsEveryRow(CategoryActivity a) {
        ProductListAdapter adapter = (ProductListAdapter) ((RecyclerView) a.findViewById(R.id.recycler_view)).getAdapter();
        // A one-element array lets the anonymous observer change the count.
        int[] told = {adapter.getItemCount()};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override public void onChanged() { told[0] = adapter.getItemCount(); }
            @Override public void onItemRangeInserted(int start, int count) { told[0] += count; }
            @Override public void onItemRangeRemoved(int start, int count) { told[0] -= count; }
        });
        a.filterPromotions.setChecked(!a.filterPromotions.isChecked());
        // Waits until position 0 holds a real row rather than the loading placeholder.
        idleUntil(() -> adapter.getItemViewType(0) != ItemFactory.ViewTypes.LOADING_VIEW_TYPE.ordinal());
        settle();
        assertEquals(adapter.getItemCount(), told[0]);
    }

    @Test
    public void shopHeaderAndEmptyRowAreReported() {
        Context c = RuntimeEnvironment.getApplication();
        reportsEveryRow(open(CategoryActivity.createIntentShopId(c, 1, "Bawełniany Zakątek")));
        // The query "parasol" matches nothing, so this covers the empty row; the shop list above
        // covers the header row.
        CategoryActivity none = Robolectric.buildActivity(CategoryActivity.class, CategoryActivity.createIntentQuery(c, "parasol")).setup().get();
        idleUntil(() -> shown(none).contains(none.getString(R.string.empty_product_list)));
        reportsEveryRow(none);
    }

    /** The stand-in's catalogue with 40 more discounted T-shirts, four of them of other materials. */
    private static String bigCatalogue() {
        // Loads catalogue.json next to StoreServer and appends 40 deep copies of its first
        // product, with ids 9001 to 9040 and names "Koszulka 1" to "Koszulka 40". deepCopy keeps
        // each copy's edits off the original and off the other copies. Copies 1 to 4 get the
        // materials len, wełna, jedwab and wiskoza; the rest keep the first product's features.
        JsonObject cat = new JsonParser().parse(new InputStreamReader(
                StoreServer.class.getResourceAsStream("catalogue.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray products = cat.getAsJsonArray("products");
        String[] materials = {"len", "wełna", "jedwab", "wiskoza"};
        for (int i = 1; i <= 40; i++) {
            JsonObject p = products.get(0).getAsJsonObject().deepCopy();
            p.addProperty("id", 9000 + i);
            p.addProperty("name", "Koszulka " + i);
            if (i <= 4) p.getAsJsonObject("features").addProperty("Materiał", materials[i - 1]);
            products.add(p);
        }
        return cat.toString();
    }

    private static void restartServer(String catalogue) throws Exception {
        String port = SERVER.replaceAll(".*:(\\d+)/$", "$1");
        StoreServer.stop();
        // Passing null restarts with the bundled catalogue. Otherwise the catalogue is written to
        // a temporary file, deleted when the JVM exits, and passed to main together with the port.
        if (catalogue == null) {
            StoreServer.start(Integer.parseInt(port));
            return;
        }
        Path f = Files.createTempFile("catalogue", ".json");
        Files.write(f, catalogue.getBytes(StandardCharsets.UTF_8));
        f.toFile().deleteOnExit();
        StoreServer.main(new String[]{port, f.toString()});
    }

    @Test
    public void scrollingLoadsNextPageAndMovesCounter() throws Exception {
        restartServer(bigCatalogue());
        try {
            CategoryActivity a = Robolectric.buildActivity(CategoryActivity.class,
                    CategoryActivity.createIntent(RuntimeEnvironment.getApplication(), 11, "Koszulki")).setup().get();
            RecyclerView rv = a.findViewById(R.id.recycler_view);
            ProductListAdapter adapter = (ProductListAdapter) rv.getAdapter();
            // Waits for the first page before the observer is registered, so only later inserts
            // are checked.
            idleUntil(() -> adapter.getRealSize() > 0);
            List<Integer> outside = new ArrayList<>();
            // Records any insert whose end lies past the current item count, meaning the adapter
            // reported rows it does not hold.
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int start, int count) {
                    if (start + count > adapter.getItemCount()) outside.add(start);
                }
            });
            // With promotions only, the first page holds 36 real rows plus a trailing loading row
            // at position 36, so getItemCount is 37.
            a.filterPromotions.setChecked(true);
            idleUntil(() -> adapter.getRealSize() > 0);
            settle();
            assertEquals(36, adapter.getRealSize());
            assertEquals(37, adapter.getItemCount());

            View counter = a.findViewById(R.id.list_scroll_position_text);
            // Scrolling down shows the counter with the total of 41. Scrolling back a little hides
            // it.
            rv.scrollBy(0, 1000);
            settle();
            assertEquals(View.VISIBLE, counter.getVisibility());
            has(a, " z 41");
            rv.scrollBy(0, -100);
            settle();
            assertEquals(View.INVISIBLE, counter.getVisibility());

            // Scrolling to the loading row and then dragging up triggers the next page. That
            // brings 41 real rows and no loading row, so getItemCount is also 41.
            rv.scrollToPosition(36);
            settle();
            assertTrue(rv.findViewHolderForAdapterPosition(36) instanceof SmallLoadingItem);
            long t = SystemClock.uptimeMillis();
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 200, 0));
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 200, 0));
            idleUntil(() -> adapter.getRealSize() == 41);
            settle();
            assertEquals(41, adapter.getItemCount());
            rv.scrollBy(0, 2000);
            settle();
            assertEquals(View.VISIBLE, counter.getVisibility());
            // At the bottom the counter shows 40 of 41 and the last copy is on screen. No insert
            // may have been reported beyond the list.
            has(a, "Koszulka 40|", "|40 z 41");
            assertEquals("inserted beyond the list", new ArrayList<>(), outside);
        } finally {
            // Restores the default catalogue even when an assertion fails.
            restartServer(null);
        }
    }

    private static FilterActivity openFilter(CategoryActivity list) {
        // The filter text starts FilterActivity for a result, and the test builds that activity
        // from the recorded Intent.
        list.findViewById(R.id.filter_view_text).performClick();
        FilterActivity f = Robolectric.buildActivity(FilterActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        idleUntil(() -> shown(f).contains("Pokaż produkty"));
        return f;
    }

    /** Hands the filter screen's result back to the list, as Android does when it finishes. */
    private static void close(CategoryActivity list, FilterActivity f, int button) {
        f.findViewById(button).performClick();
        shadowOf(list).receiveResult(new Intent(f, FilterActivity.class), shadowOf(f).getResultCode(), shadowOf(f).getResultIntent());
        // settle() lets the list reload with the filter result before the caller checks it.
        settle();
    }

    private static void awaitCount(FilterActivity f, int count) {
        // The button text carries the server's count for the current filter and is the last text
        // on the screen, so endsWith pins the check to that button.
        idleUntil(() -> shown(f).endsWith("|Pokaż produkty (" + count + ")"));
    }

    @Test
    public void filterSortsNarrowsAndResetsTheList() throws Exception {
        restartServer(bigCatalogue());
        try {
            CategoryActivity list = open(CategoryActivity.createIntent(RuntimeEnvironment.getApplication(), 11, "Koszulki"));
            FilterActivity f = openFilter(list);
            // The material counts 38+1+1+1+1 and the wiskoza value hidden under "więcej" add up to
            // 43, as do the Krój counts 42+1.
            has(f, "|Cena|Materiał|bawełna (38)|jedwab (1)|len (1)|poliester (1)|wełna (1)|więcej"
                    + "|Krój|regular (42)|slim (1)|Wyczyść|Pokaż produkty (43)");

            View bar = f.findViewById(R.id.range_seek_bar);
            long t = SystemClock.uptimeMillis();
            // Dragging the upper price handle from the right edge to the middle lowers the maximum
            // price, which leaves 42 products.
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() - 5, 10, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, bar.getWidth() / 2, 10, 0));
            awaitCount(f, 42);

            // In the "więcej" dialog, wiskoza and poliester are chosen, which gives 2 products.
            // Promotions only narrows that to 1, and unticking it returns to 2 before the sort is
            // chosen and applied.
            click(f, "więcej");
            Dialog more = ShadowDialog.getLatestDialog();
            click(more.getWindow().getDecorView(), "wiskoza (1)");
            click(more.getWindow().getDecorView(), "poliester (1)");
            more.findViewById(R.id.ok_text_view).performClick();
            awaitCount(f, 2);
            click(f, "Tylko promocje");
            awaitCount(f, 1);
            click(f, "Tylko promocje");
            awaitCount(f, 2);
            click(f, "Od najdroższych");
            close(list, f, R.id.apply_bt);
            // The list shows the chosen materials and both products, "Koszulka z nadrukiem" before
            // "Koszulka 4" under the most-expensive sort, with a counter total of 2.
            has(list, "|Materiał: |poliester, wiskoza|Koszulka z nadrukiem|", "|Koszulka 4|", " z 2");

            f = openFilter(list);
            // Reopening the filter keeps the chosen sort. Reset then brings back the unfiltered
            // category list.
            assertTrue(((CompoundButton) f.findViewById(R.id.radio_expensive)).isChecked());
            close(list, f, R.id.reset_bt);
            has(list, "Koszulki||Filtruj|Promocje||-20%|Koszulka basic|");
        } finally {
            restartServer(null);
        }
    }

    @Test
    public void featureBoundAgainShowsOnlyItsNewValues() {
        // Binding a second filter replaces the first filter's name and values rather than adding
        // to them. The fragment is null because nothing here is clicked.
        FeatureView feature = new FeatureView(RuntimeEnvironment.getApplication(), (FilterFragment) null);
        feature.bind(new Gson().fromJson("{name:'Materiał',values:[{value:'len',count:1},{value:'wełna',count:2}]}", FilterRO.class));
        feature.bind(new Gson().fromJson("{name:'Krój',values:[{value:'slim',count:1}]}", FilterRO.class));
        assertEquals(Arrays.asList("Krój", "slim (1)"), texts(feature));

        FeatureColorView colors = new FeatureColorView(RuntimeEnvironment.getApplication());
        colors.bind(new Gson().fromJson("{name:'Kolor',values:[{value:'#FFFFFF',count:1},{value:'#212121',count:2}]}", FilterRO.class));
        colors.bind(new Gson().fromJson("{name:'Kolor',values:[{value:'#D32F2F',count:1}]}", FilterRO.class));
        // The colour view likewise ends with one cell after being rebound with a single value.
        assertEquals(1, ((ViewGroup) colors.findViewById(R.id.grid_layout)).getChildCount());
    }

    private static SortingParams read(String column, String dir) {
        // Builds the wire form from a column and a direction and maps it back to an enum value.
        SortingParametersRO ro = new SortingParametersRO();
        ro.setSortedColumn(column);
        ro.setSortDir(dir);
        return SortingParametersFactory.readInstance(ro);
    }

    @Test
    public void sortingParametersReadBackAsWritten() {
        // Each value must read back as itself, except none, which writes a null column and a null
        // direction.
        for (SortingParams p : SortingParams.values()) {
            SortingParametersRO ro = SortingParametersFactory.createInstance(p);
            if (p == SortingParams.none) assertTrue(ro.getSortedColumn() == null && ro.getSortDir() == null);
            else assertEquals(p, read(ro.getSortedColumn(), ro.getSortDir()));
        }
        // Both "views desc" and "weights asc" map to popular, while an unknown direction maps to
        // none.
        assertEquals(SortingParams.popular, read("views", "desc"));
        assertEquals(SortingParams.popular, read("weights", "asc"));
        assertEquals(SortingParams.none, read("price", "sideways"));
    }
}
