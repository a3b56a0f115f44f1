/*
 * Edits the filters and sorting of a product search and returns the result to the calling
 * activity. The caller passes a SearchRequestRO through newIntent. onCreate unwraps it, hands it
 * to the FilterFragment in the layout and keeps a second request holding only its query, category
 * ids and shop ids for resets. Back, reset and apply each set searchRequest and the two flags, and
 * the overridden finish returns them as the activity result. Apply also sends sort and filter
 * events to the application's tracker when one exists.
 */
package pl.com.fendedor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import pl.com.fendedor.R;
import pl.com.fendedor.FendedorApplication;
import pl.com.fendedor.api.model.FilterRO;
import pl.com.fendedor.api.model.SearchRequestRO;
import pl.com.fendedor.api.model.SortingParametersFactory;
import pl.com.fendedor.ui.fragment.FilterFragment;
import pl.com.fendedor.ui.view.FilterButtonsView;

public class FilterActivity extends BaseActivity implements FilterButtonsView.FilterButtonsCallback {

    /**
     * The result extra keys the caller reads: the final request, whether to reload, and whether
     * filters were applied.
     */
    public static final String RESULT_FILTER_DATA = "result_filter_data";
    public static final String RESULT_REFRESH = "result_refresh";
    public static final String RESULT_FILTERED = "result_filtered";
    /**
     * The request travels inside a nested Bundle: BUNDLE_SEARCH_REQUEST is the intent extra key
     * and ARGS_FILTER_DATA is the key inside the bundle. newIntent and onCreate must use the same
     * pair.
     */
    private static final String ARGS_FILTER_DATA = "args_filter_data";
    private static final String BUNDLE_SEARCH_REQUEST = "bundle_search_request";

    private FilterFragment filterFragment;
    private SearchRequestRO searchRequest;
    /**
     * Holds only the incoming query, category ids and shop ids; onResetClick builds its request
     * from these three values.
     */
    private SearchRequestRO clearSearchRequest;
    /**
     * Both flags start false, and each exit path sets them before finish returns them.
     */
    private boolean refresh = false;
    private boolean filtered = false;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_icon)
    ImageView toolbarIcon;
    @BindView(R.id.toolbar_title_center)
    TextView toolbarTitle;
    @BindView(R.id.buttons)
    FilterButtonsView filterButtonsView;
    @BindView(R.id.filter_fragment_progress)
    public View progressView;

    public static Intent newIntent(Activity activity, SearchRequestRO searchRequestRO) {
        Intent intent = new Intent(activity, FilterActivity.class);
        Bundle args = new Bundle();
        args.putParcelable(ARGS_FILTER_DATA, searchRequestRO);
        intent.putExtra(BUNDLE_SEARCH_REQUEST, args);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        setTitle("");
        toolbarTitle.setText(R.string.filter);
        toolbarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Precondition: the intent was built by newIntent; otherwise args is null and this line
        // throws.
        Bundle args = getIntent().getBundleExtra(BUNDLE_SEARCH_REQUEST);
        searchRequest = args.getParcelable(ARGS_FILTER_DATA);
        // The fragment is declared in activity_filter, so it exists once setContentView returns
        // and gets the request before the user sees it.
        filterFragment = (FilterFragment) getSupportFragmentManager().findFragmentById(R.id.filter_fragment);
        filterFragment.setSearchRequest(searchRequest);
        clearSearchRequest = new SearchRequestRO();
        clearSearchRequest.setQuery(searchRequest.getQuery());
        clearSearchRequest.setCategoryIds(searchRequest.getCategoryIds());
        clearSearchRequest.setShopIds(searchRequest.getShopIds());
        refreshContainers = false;
        filterButtonsView.setCallback(this);
        FendedorApplication application = (FendedorApplication) getApplication();
        Tracker t = application.getDefaultTracker();
        if (t != null) {
            t.send(new HitBuilders.EventBuilder()
                    .setCategory("Filter_entry")
                    .build());
        }
    }

    @Override
    protected View getMainView() {
        super.getMainView();
        return toolbar;
    }

    @Override
    protected void onInternetConnected() {
        filterFragment.notifyInternetConnected();
    }

    @Override
    public void finish() {
        // Every exit passes through here, so the caller always receives RESULT_OK with the current
        // request and flags, back navigation included.
        Intent data = new Intent();
        data.putExtra(RESULT_FILTER_DATA, searchRequest);
        data.putExtra(RESULT_REFRESH, refresh);
        data.putExtra(RESULT_FILTERED, filtered);
        setResult(RESULT_OK, data);
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back keeps what the user set in the fragment but reports it as not filtered; refresh
        // keeps its current value.
        searchRequest = filterFragment.readFilterData();
        filtered = false;
        super.onBackPressed();
    }

    @Override
    public void onResetClick() {
        // For example, a request with query "shoes", categories {5} and some shop ids comes back
        // with just those three values, and refresh tells the caller to reload.
        searchRequest = new SearchRequestRO();
        searchRequest.setQuery(clearSearchRequest.getQuery());
        searchRequest.setCategoryIds(clearSearchRequest.getCategoryIds());
        searchRequest.setShopIds(clearSearchRequest.getShopIds());
        refresh = true;
        filtered = false;
        finish();
    }

    @Override
    public void onApplyClick() {
        // finish only asks for the activity to close and returns at once, so the analytics code
        // below still runs.
        searchRequest = filterFragment.readFilterData();
        refresh = true;
        filtered = true;
        finish();

        FendedorApplication application = (FendedorApplication) getApplication();
        Tracker t = application.getDefaultTracker();
        if (t != null) {
            if (searchRequest != null) {
                String category;
                // For example, category ids {12, 40} give the label "12"; null or empty ids with
                // query "boots" give "search: boots".
                if (searchRequest.getCategoryIds() != null && searchRequest.getCategoryIds().length > 0) {
                    category = "" + searchRequest.getCategoryIds()[0];
                } else {
                    category = "search: " + searchRequest.getQuery();
                }
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("Sort_change")
                        .setAction(SortingParametersFactory.readInstance(searchRequest.getSortingParams()).toString())
                        .setLabel(category)
                        .build());
                // Sends one Filter_selection event per filter, with the filter name as the action
                // and its values' toString as the label.
                for (FilterRO filter : searchRequest.getFilters()) {
                    t.send(new HitBuilders.EventBuilder()
                            .setCategory("Filter_selection")
                            .setAction(filter.getName())
                            .setLabel(filter.getValues().toString())
                            .build());
                }
            }
        }
    }

    /**
     * Passes the count straight to the buttons view.
     */
    public void setButtonsCounter(int counter) {
        filterButtonsView.setButtonsCounter(counter);
    }

    @Override
    protected String getScreenName() {
        return "FilterActivity";
    }

}
