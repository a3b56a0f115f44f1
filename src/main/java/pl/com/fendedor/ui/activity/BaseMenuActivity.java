/*
 * Abstract activity that provides a drawer-and-toolbar shell around one fragment container.
 * onCreate inflates the shared layout, binds the views, registers itself as the side menu's
 * callback and installs the subclass's root fragment only on first creation. setActivityTitle
 * switches the toolbar between drawer mode (menu icon, drawer unlocked) and back mode (back icon
 * and title, drawer locked closed), and can show a search bar that hands clicks to
 * onSearchClicked. Fragments replace R.id.container and go onto the back stack, which lets
 * onBackPressed finish the activity when the root entry is popped. Side-menu handlers close the
 * drawer first, then rate, share, manage the bank password, clear data or open other screens.
 */
package pl.com.fendedor.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.iid.FirebaseInstanceId;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import pl.com.fendedor.R;
import pl.com.fendedor.FendedorApplication;
import pl.com.fendedor.model.AutoCompleteData;
import pl.com.fendedor.model.PersistentData;
import pl.com.fendedor.model.UserPreferences;
import pl.com.fendedor.ui.dialog.SetBankPassDialog;
import pl.com.fendedor.ui.dialog.VerifyBankPassDialog;
import pl.com.fendedor.ui.fragment.BaseFragment;
import pl.com.fendedor.ui.view.OfflineView;
import pl.com.fendedor.ui.view.SideMenuView;

/**
 * Subclasses must supply the root fragment and the search-bar action. The side menu reports its
 * item clicks through the OnMenuItemClickListener methods below.
 */
public abstract class BaseMenuActivity extends BaseActivity implements SideMenuView.OnMenuItemClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.toolbar_title_center)
    TextView toolbarTitleCenter;
    @BindView(R.id.toolbar_icon)
    ImageView toolbarIcon;

    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.side_menu)
    SideMenuView sideMenuView;
    @BindView(R.id.appBarLayout)
    AppBarLayout appBarLayout;

    @BindView(R.id.filter_view)
    LinearLayout filterView;
    @BindView(R.id.filter_view_text)
    TextView filterText;
    /**
     * Public so code outside this class can reach these views; like every field here, they are
     * null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.applied_filters)
    public LinearLayout appliedFilters;
    @BindView(R.id.filterPromotions)
    public SwitchCompat filterPromotions;
    @BindView(R.id.filter_view_promotions_wrapper)
    public View filterPromotionsWrapper;

    @BindView(R.id.menu_icon)
    ImageView drawerMenuIcon;

    @BindView(R.id.search_title_icon)
    LinearLayout searchTitleIcon;
    @BindView(R.id.search_bar)
    ConstraintLayout searchBar;
    @BindView(R.id.floating_linear_layout)
    LinearLayout floatingLinearLayout;
    @BindView(R.id.offline_view)
    OfflineView offlineView;
    @BindView(R.id.searchTextField)
    public AppCompatAutoCompleteTextView searchTextField;
    @BindView(R.id.search_bar_text)
    public View barText;
    @BindView(R.id.search_bar_fendedor_icon)
    public View barIcon;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_base_menu);
        // Must follow setContentView: the binding looks the views up in the inflated layout, and
        // every field use below depends on it.
        ButterKnife.bind(this);

        sideMenuView.setCallback(this);

        // The toolbar's own navigation icon is removed; back navigation goes through toolbarIcon,
        // which calls onBackPressed.
        toolbar.setNavigationIcon(null);
        toolbarIcon.setOnClickListener(view -> onBackPressed());

        // Every screen starts in drawer mode with the search bar and an empty title; subclasses or
        // fragments call this again to change it.
        setActivityTitle("", true, true);

        drawerMenuIcon.setOnClickListener(view -> drawerLayout.openDrawer(Gravity.START));

        setSupportActionBar(toolbar);
        setTitle("");

        // On recreation the FragmentManager restores its fragments and back stack itself, so
        // adding the root fragment again would stack a duplicate.
        if (savedInstanceState == null) {
            setContentFragment();
        }

    }

    @Override
    protected View getMainView() {
        // The result of super is ignored; the drawer layout is the view this activity reports as
        // its main view.
        super.getMainView();
        return drawerLayout;
    }

    /**
     * Because the root fragment is also added to the back stack, the stack count is 1 while it is
     * the only screen, which onBackPressed relies on. A null fragment installs nothing.
     */
    public void setContentFragment() {
        BaseFragment fragment = getContainerFragment();
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, fragment.tag()).addToBackStack(fragment.tag()).commit();
        }
    }

    /**
     * Same replace-and-push transaction as the root fragment, keyed by the fragment's tag. Null is
     * ignored.
     */
    public void startFragment(BaseFragment fragment) {
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, fragment.tag()).addToBackStack(fragment.tag()).commit();
        }
    }

    /**
     * Example: ("Offers", false, false) shows the back icon and title, hides the menu icon, locks
     * the drawer closed and removes the search bar. INVISIBLE keeps the toolbar items' space while
     * GONE collapses the search bar. toolbarTitleCenter is only hidden here and keeps its previous
     * visibility in back mode.
     */
    public void setActivityTitle(String title, boolean searchBarEnabled, boolean drawerEnabled) {
        if (drawerEnabled) {
            searchTitleIcon.setVisibility(View.VISIBLE);
            toolbarIcon.setVisibility(View.INVISIBLE);
            toolbarTitle.setVisibility(View.INVISIBLE);
            toolbarTitleCenter.setVisibility(View.INVISIBLE);
            drawerMenuIcon.setVisibility(View.VISIBLE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            searchTitleIcon.setVisibility(View.INVISIBLE);
            toolbarIcon.setVisibility(View.VISIBLE);
            toolbarTitle.setVisibility(View.VISIBLE);
            drawerMenuIcon.setVisibility(View.INVISIBLE);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        if (searchBarEnabled) {
            searchBar.setVisibility(View.VISIBLE);
            // The click listener is set again on each call; it always calls the subclass's
            // onSearchClicked.
            searchBar.setOnClickListener(v -> onSearchClicked());
        } else {
            searchBar.setVisibility(View.GONE);
        }
        // The text is set in both modes even though toolbarTitle stays invisible in drawer mode.
        setActivityTitle(title);
    }

    /**
     * Changes only the text and click action, leaving the drawer, icon and search-bar state as
     * they are.
     */
    public void setActivityTitleClickable(String title, View.OnClickListener clickListener) {
        setActivityTitle(title);
        toolbarTitle.setOnClickListener(clickListener);
    }

    private void setActivityTitle(String title) {
        // Expands the app bar in case scrolling collapsed it, so the new title can be seen.
        appBarLayout.setExpanded(true);
        toolbarTitle.setText(title);
    }

    /**
     * Null listeners leave any earlier listener in place. Each call with a non-null checked-change
     * listener adds a new subscription to wrapper clicks, and the returned observer is not kept
     * anywhere.
     */
    public void enableFilterView(boolean enable, View.OnClickListener onClickListener, CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        filterView.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable) {
            if (onClickListener != null) {
                filterText.setOnClickListener(onClickListener);
            }
            if (onCheckedChangeListener != null) {
                filterPromotions.setOnCheckedChangeListener(onCheckedChangeListener);
                // Tapping the wrapper toggles the switch; debounced to ignore rapid repeated taps
                RxView.clicks(filterPromotionsWrapper).debounce(500, TimeUnit.MILLISECONDS).observeOn(
                        AndroidSchedulers.mainThread()).subscribeWith(new Observer<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        // debounce emits on a background scheduler, so observeOn brings this back
                        // to the main thread. Flipping the switch with setChecked also fires the
                        // checked-change listener set above, so wrapper taps and switch taps reach
                        // the same handler.
                        filterPromotions.setChecked(!filterPromotions.isChecked());
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press and nothing is popped.
        if (this.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            this.drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            // Read before super pops the stack: a count of 1 means only the root fragment is left.
            // Popping it would leave an empty container, so the activity finishes instead.
            final boolean needsToFinish = getSupportFragmentManager().getBackStackEntryCount() == 1;

            super.onBackPressed();

            if (needsToFinish) {
                finish();
            }
        }
    }

    /**
     * May return null, in which case the container is left empty.
     */
    protected abstract BaseFragment getContainerFragment();

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract void onSearchClicked();

    /**
     * Shows the offline overlay and passes it the retry callback. Nothing in this class hides it
     * again.
     */
    public void onConnectionFailed(OfflineView.OnTryAgainCallback callback) {
        offlineView.setVisibility(View.VISIBLE);
        offlineView.setCallback(callback);
    }

    /**
     * Built from the running package name, so the link points at whichever app is installed.
     */
    private String createPlayStoreUrl() {
        return   "https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName();
    }

    @Override
    public void onRateClick() {
        drawerLayout.closeDrawer(Gravity.START);
        // Opens the store listing in any app that handles the URL, then logs the event only if the
        // application supplies a tracker.
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(createPlayStoreUrl()));
        startActivity(rateIntent);
        Tracker t = ((FendedorApplication) getApplication()).getDefaultTracker();
        if (t != null) {
            t.send(new HitBuilders.EventBuilder().setCategory("App_rate").setAction("Menu").build());
        }
    }

    @Override
    public void onShareClick() {
        drawerLayout.closeDrawer(Gravity.START);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // The subject comes from a string resource and the body is the store link. The chooser
        // lets the user pick the target app.
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_content));
        shareIntent.putExtra(Intent.EXTRA_TEXT, createPlayStoreUrl());
        startActivity(Intent.createChooser(shareIntent, getString(R.string.app_chooser)));
        Tracker t = ((FendedorApplication) getApplication()).getDefaultTracker();
        if (t != null) {
            t.send(new HitBuilders.EventBuilder().setCategory("App_share").setAction("Menu").build());
        }
    }

    @Override
    public void onSetPassClick() {
        drawerLayout.closeDrawer(Gravity.START);
        // With a password already set, the user must pass verification first. The set-password
        // dialog opens only when verification is dismissed as successful.
        if (UserPreferences.isBankPassSet()) {
            VerifyBankPassDialog dialog = new VerifyBankPassDialog(this);
            // Kept in a local because inside the anonymous callback "this" refers to the callback,
            // not the activity.
            Context context = this;
            dialog.setCallback(new SetBankPassDialog.DismissCallback() {
                @Override
                public void onDismiss(boolean successful) {
                    if (successful) {
                        new SetBankPassDialog(context).show();
                    }
                }
            });
            dialog.show();
        } else {
            new SetBankPassDialog(this).show();
        }
    }

    @Override
    public void onClearDataClick() {
        drawerLayout.closeDrawer(Gravity.START);
        // Local stores, preferences and the login state are cleared at once on the UI thread,
        // before the background work starts.
        new AutoCompleteData(this).deleteAllItems();
        PersistentData.clearAllData();
        UserPreferences.clearAllData();
        UserPreferences.logOut();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // deleteInstanceId is a blocking network call, hence the separate thread. A
                    // failure is only printed and the user is still sent to login.
                    FirebaseInstanceId.getInstance().deleteInstanceId();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK discards this task's activities, so back cannot
                        // return to a screen whose data was just cleared.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                });

            }
        }).start();
    }

    @Override
    public void onNotificationClick() {
        drawerLayout.closeDrawer(Gravity.START);
        startActivity(new Intent(this, SettingsActivity.class));
    }

    @Override
    public void onRulesClick() {
        drawerLayout.closeDrawer(Gravity.START);
        // The regulations address is read from PersistentData each time and shown in the in-app
        // web view, with a string resource as its title.
        startActivity(WebViewActivity.newIntent(this, PersistentData.getRegulationsUrl(), getString(R.string.regulations)));
    }
}
