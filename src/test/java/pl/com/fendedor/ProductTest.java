/*
 * Robolectric tests of ProductActivity. They cover opening a product from a category card, the
 * photo gallery fragment, the description web view and shop links. They also cover the stock
 * request made for each chosen option and the buy button waiting for it, the cart Intent surviving
 * a Parcel, the size spinner's item count, and a shared link reopening the product. A system
 * property, set before the class's tests and cleared after them, switches on real spinner
 * selection. Screens are started from recorded Intents with start(), and asynchronous loads are
 * awaited with idleUntil.
 */
package pl.com.fendedor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedMessageQueue;

import pl.com.fendedor.api.model.NotificationType;
import pl.com.fendedor.api.model.ProductRO;
import pl.com.fendedor.extras.Utilities;
import pl.com.fendedor.ui.activity.CartActivity;
import pl.com.fendedor.ui.activity.CategoryActivity;
import pl.com.fendedor.ui.activity.ProductActivity;
import pl.com.fendedor.ui.activity.WebViewActivity;
import pl.com.fendedor.ui.fragment.PhotoFragment;
import pl.com.fendedor.ui.view.ColorChooserView;
import pl.com.fendedor.ui.view.FeatureSpinnerView;

import static java.util.Arrays.asList;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Product detail (issue 11 job 7): photos, prices, attributes, options and stock, buying, shop links, share and links. */
public class ProductTest extends AppTestBase {
    /**
     * Robolectric reads this system property to decide how spinners report selection.
     */
    private static final String SPINNER = "robolectric.useRealSpinnerSelection";

    /** Spinners report a selection after layout, as on a device, not at once without a view. */
    @BeforeClass
    public static void realSpinners() { System.setProperty(SPINNER, "true"); }

    /**
     * Clearing the property gives later test classes the default spinner behaviour again.
     */
    @AfterClass
    public static void plainSpinners() { System.clearProperty(SPINNER); }

    @Test
    public void cardOpensDetailWithPhotosPricesAttributesDescriptionAndShop() {
        Activity list = start(CategoryActivity.createIntent(getApplication(), 11, "Koszulki"));
        idleUntil(() -> find(list, "Koszulka basic") != null);
        View card = find(list, "Koszulka basic");
        while (!card.hasOnClickListeners()) card = (View) card.getParent();
        // issue 3: the item_product binding fills the card from its ProductRO
        assertTrue(texts(card).containsAll(asList("Koszulka basic", "Bawełniany Zakątek", "49.99 zł", "39.99 zł", "-20%")));
        card.performClick();
        ProductActivity p = start(nextStartedActivity());
        // photo taps wait for the stock that the options ask for
        idleUntil(() -> texts(p).containsAll(asList("Kup teraz", "Koszulka basic", "39.99 zł", "49.99 zł", "-20%", "Cotton Line", "Materiał", "bawełna", "Krój", "regular"))
                && p.findViewById(R.id.progress_bar).getVisibility() != View.VISIBLE);
        WebView description = p.findViewById(R.id.description_web_view);
        // The description is passed to the web view as HTML data, and the shadow keeps the last
        // such load.
        assertEquals("<p>Klasyczna koszulka z <b>bawełny</b>.</p>", shadowOf(description).getLastLoadDataWithBaseURL().data);

        ViewPager pager = p.findViewById(R.id.photo_view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        // With page 1 selected, a tap on the pager opens PhotoFragment showing both photos at
        // position 1. Back removes the fragment again.
        pager.setCurrentItem(1);
        pager.getChildAt(0).performClick();
        settle();
        PhotoFragment photos = (PhotoFragment) p.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertEquals(2, photos.photoViewPagerAdapter.getCount());
        assertEquals(1, photos.getItemPosition());
        p.onBackPressed();
        settle();
        assertNull(p.getSupportFragmentManager().findFragmentById(R.id.fragment_container));

        // "Dostawa i zwroty" opens the shop's regulations page. The shop name opens the shop's own
        // list, which must not contain another shop's category.
        find(p, "Dostawa i zwroty").performClick();
        assertLink(nextStartedActivity(), "Dostawa i zwroty", SERVER + "regulations/1");
        p.findViewById(R.id.shop_name_textView_wrapper).performClick();
        Activity shop = start(nextStartedActivity());
        idleUntil(() -> texts(shop).containsAll(asList("Bawełniany Zakątek", "Koszulki", "Spodnie", "Koszulka polo")));
        assertFalse(texts(shop).contains("Kuchnia"));
    }

    @Test
    public void optionsFetchTheMatchingStockAndBuyWaitsForIt() throws Exception {
        // A card loaded before the promotion: the page then shows the old price and the discount.
        ProductRO stale = new Gson().fromJson("{id:1101,name:'Koszulka basic',price:49.99,shopId:1,shopName:'Bawełniany Zakątek'}", ProductRO.class);
        ProductActivity p = start(ProductActivity.newIntent(getApplication(), stale));
        // the stock's options (parsed from JSON) choose the colour and the size
        idleUntil(() -> texts(p).containsAll(asList("Kup teraz", "49.99 zł", "39.99 zł", "-20%", "biały", "S")));

        // The third colour has no stock answer, so an error message and "Zmień wariant" appear.
        color(p, 2).performClick();
        idleUntil(() -> texts(p).contains("Nie udało się sprawdzić dostępności"));
        assertTrue(texts(p).contains("Zmień wariant"));

        settle();
        // The queue size is recorded before the click. The loop then polls every 5 ms, up to 1000
        // times (5 seconds), until the queue size changes, which means the stock reply for that
        // colour has been posted.
        ShadowPausedMessageQueue queue = Shadow.extract(Looper.getMainLooper().getQueue());
        color(p, 1).performClick();
        int queued = queue.internalGetSize();
        for (int i = 0; i < 1000 && queue.internalGetSize() == queued; i++) Thread.sleep(5);
        // the stock asked for black arrives after white is chosen: buying waits for the white stock
        color(p, 0).performClick();
        while (p.findViewById(R.id.progress_bar).getVisibility() == View.VISIBLE) shadowOf(Looper.getMainLooper()).runOneTask();
        // Right after the progress bar hides, a buy tap must not open the dialog yet. Only after
        // settle() does a tap show the added-to-cart message.
        p.findViewById(R.id.button).performClick();
        assertNull(ShadowDialog.getLatestDialog());
        settle();
        p.findViewById(R.id.button).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Dodano produkt do koszyka"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();

        // the cart travels in the Intent's Parcel
        Parcel parcel = Parcel.obtain();
        // Writing the Intent into a Parcel and recreating it through Intent.CREATOR proves the
        // cart's data can be carried that way.
        nextStartedActivity().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        CartActivity cart = (CartActivity) start(Intent.CREATOR.createFromParcel(parcel));
        idleUntil(() -> find(cart, "Bawełniany Zakątek") != null);
        assertNotNull(find(cart, "biały, S"));
        // Tapping the shop header opens a dialog with its links, and "Regulamin" opens the
        // regulations page.
        find(cart, "Bawełniany Zakątek").performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("Dostawa i zwroty"));
        find(dialog, "Regulamin").performClick();
        assertLink(nextStartedActivity(), "Regulamin", SERVER + "regulations/1");
    }

    @Test
    public void optionListLosesItsPlaceholderOnceTheStockSetsIt() {
        ProductActivity p = start(ProductActivity.newIntent(getApplication(), 1101, NotificationType.OCCASIONAL));
        idleUntil(() -> texts(p).contains("S"));
        ViewGroup options = p.findViewById(R.id.linear_layout);
        Spinner sizes = null;
        for (int i = 0; i < options.getChildCount(); i++) {
            // The spinner is taken from the last FeatureSpinnerView among the options.
            if (options.getChildAt(i) instanceof FeatureSpinnerView) sizes = options.getChildAt(i).findViewById(R.id.spinner);
        }
        // Equal counts mean the spinner shows no extra placeholder entry beyond the adapter's
        // items.
        assertEquals(sizes.getAdapter().getCount(), sizes.getCount());
    }

    @Test
    public void sharedLinkOpensTheProduct() {
        ProductActivity p = start(ProductActivity.newIntent(getApplication(), 2102, NotificationType.OCCASIONAL));
        idleUntil(() -> texts(p).contains("Patelnia 28 cm"));
        shadowOf(p).clickMenuItem(R.id.share);
        // The share action starts a chooser. The Intent that is actually sent is carried in its
        // EXTRA_INTENT, with the text being a prefix line and then the link.
        Intent sent = nextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Zobacz ten produkt:\n" + Utilities.createDynamicLink(2102), sent.getStringExtra(Intent.EXTRA_TEXT));

        // The link from the second line, opened as a VIEW Intent, must show the same product and
        // price. An unrelated link makes the screen finish.
        Uri link = Uri.parse(sent.getStringExtra(Intent.EXTRA_TEXT).split("\n")[1]);
        ProductActivity linked = start(new Intent(Intent.ACTION_VIEW, link));
        idleUntil(() -> texts(linked).contains("Patelnia 28 cm") && texts(linked).contains("99.00 zł"));
        ProductActivity bad = start(new Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/?link=x")));
        assertTrue(bad.isFinishing());
    }

    private static View color(Activity p, int index) {
        // Scans the option views until it reaches the first ColorChooserView, with no upper bound,
        // so the screen must contain one. It then returns the clickable part of the cell at index.
        ViewGroup options = p.findViewById(R.id.linear_layout);
        for (int i = 0; ; i++) {
            if (options.getChildAt(i) instanceof ColorChooserView) {
                return ((ViewGroup) options.getChildAt(i).findViewById(R.id.grid_layout)).getChildAt(index).findViewById(R.id.linear_layout);
            }
        }
    }

    private static void assertLink(Intent intent, String title, String url) {
        // The extras are compared through toString, which covers every extra key and value that
        // WebViewActivity.newIntent sets.
        assertEquals(WebViewActivity.newIntent(getApplication(), url, title).getExtras().toString(), intent.getExtras().toString());
    }

    private static TextView find(Activity a, String text) { return find(a.getWindow().getDecorView(), text); }
}
