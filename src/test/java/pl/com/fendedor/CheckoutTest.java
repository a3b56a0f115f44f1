package pl.com.fendedor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import pl.com.fendedor.api.model.ContainerEntryRO;
import pl.com.fendedor.api.model.ProductRO;
import pl.com.fendedor.ui.activity.CartActivity;
import pl.com.fendedor.ui.activity.ClientDataActivity;
import pl.com.fendedor.ui.activity.ProductActivity;
import pl.com.fendedor.ui.dialog.NumberInputDialog;
import pl.com.fendedor.ui.view.CartProductView;
import pl.com.fendedor.ui.view.CounterView;
import pl.przelewy24.p24lib.transfer.TransferActivity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checkout flows against the test server: products enter the cart through ProductActivity's buy
 * button, the cart and client form are built from intents the app started, and the payment
 * library's TransferActivity result is fed back by hand. Helpers wait by polling: await idles the
 * main looper with the fake clock moving, started consumes started intents until the wanted class
 * appears, and find walks the view tree, hidden views included.
 */
public class CheckoutTest extends AppTestBase {

    /** Two shops' products into the cart, quantity, delete, shipping, order, form, unpaid answer, cancel. */
    @Test
    public void cartToUnpaidOrder() {
        add(2102);
        latest().getActionButton(DialogAction.POSITIVE).performClick();
        // A product from a second shop; the negative button of its product_added dialog is the
        // path expected to start CartActivity.
        add(3102);
        latest().getActionButton(DialogAction.NEGATIVE).performClick();
        // visible() attaches the window so the RecyclerView lays out and its rows exist as views
        // for rows() to find.
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, started(CartActivity.class)).setup().visible().get();
        await(() -> rows(cart).size() == 2);

        CartProductView speaker = rows(cart).get(1);
        speaker.findViewById(R.id.plus).performClick();
        // The plus tap rebuilds the rows, so the wait is for a row list without the old view
        // object rather than for a changed counter.
        await(() -> rows(cart).size() == 2 && !rows(cart).contains(speaker));
        assertEquals("2", counter(rows(cart).get(1)));
        rows(cart).get(0).findViewById(R.id.delete).performClick();
        // Deleting the first row leaves the speaker row, still at 2; the wait also covers the
        // newest dialog closing.
        await(() -> rows(cart).size() == 1 && !latest().isShowing());
        assertEquals("2", counter(rows(cart).get(0)));
        // The first Spinner in the tree is the shop's shipping choice; index 1 picks a non-default
        // option.
        find(cart.getWindow().getDecorView(), Spinner.class).get(0).setSelection(1);
        settle();
        cart.findViewById(R.id.order_button).performClick();
        Intent order = started(ClientDataActivity.class);

        ClientDataActivity form = Robolectric.buildActivity(ClientDataActivity.class, order).setup().visible().get();
        assertTrue(texts(form).contains("Paczkomat"));
        // First name left empty, so the first buy tap must show fill_out_error instead of starting
        // payment.
        fill(form, "", "Kowalski", "123456789", "jan@example.com", "jan@example.com", "Długa 15", "00-950", "Warszawa");
        ((CheckBox) form.findViewById(R.id.accept_rules)).setChecked(true);
        ((CheckBox) form.findViewById(R.id.remember_data)).setChecked(true);
        form.findViewById(R.id.buy_text_view).performClick();
        assertEquals(form.getString(R.string.fill_out_error), latest().getContentView().getText().toString());
        latest().dismiss();
        // With one value only FIELDS[0], the first name, is filled; the other fields keep their
        // text.
        fill(form, "Jan");
        settle();
        form.findViewById(R.id.buy_text_view).performClick();
        Intent pay = started(TransferActivity.class);
        TransferActivity p24 = Robolectric.buildActivity(TransferActivity.class, pay).setup().get();
        // TransferActivity is only built; its own result code is handed to the form as the payment
        // result.
        shadowOf(form).receiveResult(pay, shadowOf(p24).getResultCode(), null);
        await(() -> latest().isShowing() && latest().getTitleView().getText().toString().equals(form.getString(R.string.transaction_status)));
        MaterialDialog status = latest();
        assertEquals("Oczekiwanie na płatość", status.getContentView().getText().toString());
        // Negative cancels: the dialog closes, its text turns to Anulowano, and the form stays
        // open.
        status.getActionButton(DialogAction.NEGATIVE).performClick();
        await(() -> !status.isShowing());
        assertEquals("Anulowano", status.getContentView().getText().toString());
        assertFalse(form.isFinishing());

        // A fresh form from the same intent must show the first name, because remember_data was
        // checked before buying.
        ClientDataActivity again = Robolectric.buildActivity(ClientDataActivity.class, order).setup().get();
        assertEquals("Jan", ((TextView) again.findViewById(R.id.name)).getText().toString());

        // A paid answer (simulated here only) reloads the cart, which the order emptied.
        shadowOf(cart).receiveResult(order, Activity.RESULT_OK, null);
        await(() -> texts(cart).contains(cart.getString(R.string.cart_empty)));
        assertEquals(View.GONE, cart.findViewById(R.id.order_button).getVisibility());
    }

    /** A shop row bound again, twice before its posted rows are added, keeps the picked shipping and one row per product. */
    @Test
    public void reboundShopRowKeepsShippingAndProducts() {
        add(2102);
        latest().getActionButton(DialogAction.NEGATIVE).performClick();
        CartActivity cart = Robolectric.buildActivity(CartActivity.class, started(CartActivity.class)).setup().visible().get();
        await(() -> rows(cart).size() == 1);
        Spinner shipping = find(cart.getWindow().getDecorView(), Spinner.class).get(0);
        shipping.setSelection(1);
        settle();

        RecyclerView list = cart.findViewById(R.id.recycler_view);
        RecyclerView.ViewHolder shop = list.findViewHolderForAdapterPosition(0);
        // Binding the same holder twice before settle queues both binds' posted work; the checks
        // are that one product row results, not two, and that shipping stays at index 1.
        list.getAdapter().bindViewHolder(shop, 0);
        list.getAdapter().bindViewHolder(shop, 0);
        settle();
        assertEquals(1, rows(cart).size());
        assertEquals(1, shipping.getSelectedItemPosition());
    }

    /** A quantity the cart rejects goes back to the cart's own, and the user is told. */
    @Test
    public void rejectedQuantityIsShownUndone() {
        Activity host = Robolectric.setupActivity(Activity.class);
        CounterView counter = new CounterView(host);
        host.setContentView(counter);
        counter.setValue(2);
        // Gson accepts the unquoted keys because fromJson parses leniently; entry 999 is one the
        // cart is expected to refuse.
        counter.setContainerEntry(new Gson().fromJson("{id:999,quantity:2,stockId:'x'}", ContainerEntryRO.class));
        counter.findViewById(R.id.add).performClick();
        // After the error toast the counter must show the entry's quantity 2 again rather than the
        // raised value.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Wystąpił błąd", ShadowToast.getTextOfLatestToast());
        assertEquals("2", ((TextView) counter.findViewById(R.id.value_text_view)).getText().toString());
    }

    /** Digits typed one by one over a number in a range with a two-digit minimum give the number typed. */
    @Test
    public void numberTypedBelowMinimumIsKept() {
        NumberInputDialog input = new NumberInputDialog(RuntimeEnvironment.getApplication());
        // After the first key the text is 1, below the minimum 10; 15 comes out only if that
        // partial number is kept as typed until the second digit.
        input.setInputRange(10, 99);
        input.setNumber(20);
        // selectAll makes the first key replace 20 instead of appending to it.
        input.selectAll();
        for (int key : new int[]{KeyEvent.KEYCODE_1, KeyEvent.KEYCODE_5}) input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        assertEquals(15, input.getNumber());
    }

    /** Opens the product and taps buy until its stock is loaded and the "added" dialog shows. */
    private static void add(long id) {
        ProductRO p = new ProductRO();
        p.setId(id);
        ProductActivity activity = Robolectric.buildActivity(ProductActivity.class, ProductActivity.newIntent(RuntimeEnvironment.getApplication(), p)).setup().visible().get();
        Dialog before = ShadowDialog.getLatestDialog();
        // The buy tap is repeated while no new dialog has appeared, so it is retried until stock
        // has loaded, and stops once one shows so later polls add nothing more.
        await(() -> {
            if (ShadowDialog.getLatestDialog() == before) activity.findViewById(R.id.button).performClick();
            return latest() != before && latest().isShowing()
                    && latest().getTitleView().getText().toString().equals(activity.getString(R.string.product_added));
        });
    }

    /** idleUntil with the fake clock moving, so frames and delayed work run too. */
    private static void await(Callable<Boolean> condition) {
        idleUntil(() -> {
            // Each poll advances the fake clock by 50 ms so frames and delayed work run; over
            // idleUntil's 500 tries that is up to 25 s of fake time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return condition.call();
        });
    }

    /** Waits for a start of the activity class, skipping other starts. */
    private static Intent started(Class<?> c) {
        // A one-element array because the lambda cannot assign a local; every intent polled here
        // is consumed, those of other classes included.
        Intent[] i = {null};
        await(() -> (i[0] = nextStartedActivity()) != null && i[0].getComponent().getClassName().equals(c.getName()));
        return i[0];
    }

    private static MaterialDialog latest() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Field order that fill() uses to assign values by position.
     */
    private static final int[] FIELDS = {R.id.name, R.id.last_name, R.id.phone, R.id.email_one, R.id.email_two, R.id.address, R.id.postal, R.id.city};

    private static void fill(Activity a, String... values) {
        // Takes at most eight values; fewer fill only the leading fields.
        for (int i = 0; i < values.length; i++) ((TextView) a.findViewById(FIELDS[i])).setText(values[i]);
    }

    private static String counter(View row) {
        return ((TextView) row.findViewById(R.id.counter)).getText().toString();
    }

    private static List<CartProductView> rows(Activity a) {
        return find(a.getWindow().getDecorView(), CartProductView.class);
    }

    /**
     * Pre-order walk that includes the root and, unlike the base class helpers, hidden views as
     * well.
     */
    private static <T> List<T> find(View v, Class<T> c) {
        List<T> out = new ArrayList<>();
        if (c.isInstance(v)) out.add(c.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(find(((ViewGroup) v).getChildAt(i), c));
        return out;
    }
}
