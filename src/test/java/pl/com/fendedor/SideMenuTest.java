/*
 * Checks the side menu of HomeActivity and the password and clear-data handlers it hides.
 * startHome runs the login launcher until it hands over to Home, then waits for Home's lists.
 * click performs a view's click, settles and returns the next started intent. openSettings opens
 * SettingsActivity from the notifications row once its switches are loaded. Settings are checked
 * across a destroy and reopen, and the password flow is driven through the latest MaterialDialog.
 */
package pl.com.fendedor;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import pl.com.fendedor.extras.Utilities;
import pl.com.fendedor.model.AutoCompleteData;
import pl.com.fendedor.model.PersistentData;
import pl.com.fendedor.model.UserPreferences;
import pl.com.fendedor.ui.activity.HomeActivity;
import pl.com.fendedor.ui.activity.LoginActivity;
import pl.com.fendedor.ui.activity.SettingsActivity;
import pl.com.fendedor.ui.activity.WebViewActivity;
import pl.com.fendedor.ui.fragment.CategoryTreeFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SideMenuTest extends AppTestBase {
    /**
     * The store address expected both as the rate row's data and as the shared text.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=pl.com.fendedor";
    /**
     * A field rather than a local, so the lambda passed to idleUntil can assign it.
     */
    private Intent started;

    /** Job 10 and issue 9: rate, share, regulations, category tree and notifications (a setting turned off is read back off). */
    @Test
    public void menuRowsOpenTheirScreens() {
        HomeActivity home = startHome();
        assertEquals(STORE, click(home, R.id.rate_view).getDataString());
        Intent share = click(home, R.id.share_view);
        // Sharing goes through a chooser whose wrapped intent carries the store address as its
        // text.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(STORE, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        // The regulations row's intent opens WebViewActivity, which must load the regulations page
        // and show its title.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, click(home, R.id.rules_view)).setup().get();
        assertEquals(SERVER + "regulations", shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(home.getString(R.string.regulations), ((TextView) web.findViewById(R.id.toolbar_title_center)).getText().toString());

        ActivityController<SettingsActivity> settings = openSettings(home);
        SwitchCompat cart = settings.get().findViewById(R.id.cart_switch);
        // After toggling the cart switch and then destroying and reopening settings, the cart
        // switch must read back off while the liked switch stays on.
        cart.performClick();
        settle();
        settings.pause().stop().destroy();
        settings = openSettings(home);
        assertFalse(((SwitchCompat) settings.get().findViewById(R.id.cart_switch)).isChecked());
        assertTrue(((SwitchCompat) settings.get().findViewById(R.id.liked_switch)).isChecked());

        home.findViewById(R.id.category_tree_view).performClick();
        idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CategoryTreeFragment);
    }

    /** Job 10: the category tree row opens the tree before Home has loaded its lists. */
    @Test
    public void categoryTreeBeforeHomeLoaded() throws Exception {
        // With the server down Home's lists never load, yet the tree must still open.
        withServerDown(() -> {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            home.findViewById(R.id.category_tree_view).performClick();
            idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CategoryTreeFragment);
        });
    }

    /** Job 10, the handlers the menu hides: setting and changing the bank password, then clearing all data. */
    @Test
    public void bankPasswordAndClearData() {
        HomeActivity home = startHome();
        // With no password set, the dialog asks for it twice and stores the hash of 1234.
        home.onSetPassClick();
        enterPass("1234", true);
        assertTrue(UserPreferences.verifyPassHash(Utilities.hash("1234")));

        home.onSetPassClick();
        // Once a password is set, the dialog first asks for the current one. A wrong one keeps it
        // open; the right one closes it and a set dialog follows, where 5678 replaces the
        // password.
        MaterialDialog verify = enterPass("9999", false);
        assertTrue(verify.isShowing());
        assertEquals(home.getString(R.string.put_pass), verify.getTitleView().getText().toString());
        enterPass("1234", false);
        assertFalse(verify.isShowing());
        MaterialDialog set = enterPass("5678", true);
        assertEquals(home.getString(R.string.set_bank_pass), set.getTitleView().getText().toString());
        assertTrue(UserPreferences.verifyPassHash(Utilities.hash("5678")));

        home.onClearDataClick();
        // Clearing data must restart at LoginActivity as a new, cleared task. Login, bank
        // password, cookie, start count and stored search phrases must all be reset.
        idleUntil(() -> (started = nextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, started.getFlags());
        assertFalse(UserPreferences.isLoggedIn());
        assertFalse(UserPreferences.isBankPassSet());
        assertNull(UserPreferences.getCookie());
        assertEquals(0, UserPreferences.getAppStartedCount());
        assertEquals(0, new AutoCompleteData(home).open().fetchTextItems("").getCount());
    }

    /** The launcher without a push token logs in after its timeout, stores the regulations address and opens Home. */
    private HomeActivity startHome() {
        Robolectric.buildActivity(LoginActivity.class).setup();
        // Advances the clock 16 s so the launcher's login timeout passes without a push token.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        idleUntil(() -> !PersistentData.getRegulationsUrl().isEmpty());
        started = nextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, started).setup().get();
        idleUntil(() -> loaded(home));
        return home;
    }

    private Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
        return nextStartedActivity();
    }

    private ActivityController<SettingsActivity> openSettings(HomeActivity home) {
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class, click(home, R.id.notification_view)).setup();
        // The checked periodic switch is the sign that settings have been read into the screen.
        idleUntil(() -> ((SwitchCompat) c.get().findViewById(R.id.periodic_switch)).isChecked());
        return c;
    }

    /** Types the password into the latest dialog (twice where it asks twice) and presses OK. */
    private static MaterialDialog enterPass(String pass, boolean twice) {
        // Throws ClassCastException if the latest dialog is not a MaterialDialog.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.pass)).setText(pass);
        if (twice) ((TextView) dialog.findViewById(R.id.pass_confirm)).setText(pass);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        settle();
        return dialog;
    }
}
