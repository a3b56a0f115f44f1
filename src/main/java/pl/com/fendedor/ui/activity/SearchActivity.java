/*
 * Lets the user type a search query, with suggestions from the AutoCompleteData store, and opens
 * CategoryActivity with the chosen text. onCreate opens the store and attaches a
 * SimpleCursorAdapter whose filter queries the store with the typed text. The keyboard's search
 * action and picking a suggestion both call search, which records the query back into the store
 * before navigating. onResume shows the drop-down after a delay, and onDestroy releases the
 * adapter's cursor and then the store.
 */
package pl.com.fendedor.ui.activity;

import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import pl.com.fendedor.R;
import pl.com.fendedor.model.AutoCompleteData;
import pl.com.fendedor.ui.view.InstantAutoCompleteTextView;

public class SearchActivity extends BaseActivity{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.auto_complete)
    InstantAutoCompleteTextView autoCompleteTextView;
    @BindView(R.id.toolbar_icon)
    ImageView toolbarIcon;

    private AutoCompleteData autoCompleteData;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(null);
        setTitle("");
        toolbarIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        autoCompleteData = new AutoCompleteData(this);
        // Opened here and closed in onDestroy, so the store stays open for the activity's whole
        // life and every filter query runs against it.
        autoCompleteData.open();
        final int[] to = new int[]{android.R.id.text1};
        final String[] from = new String[]{"text_value"};
        final SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,
                R.layout.search_item, null, from, to, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        // Turns a picked row into its text_value string, which becomes the text shown in the field
        // and what the item click passes to search.
        adapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
            @Override
            public CharSequence convertToString(Cursor myCur) {
                final int columnIndex = myCur.getColumnIndexOrThrow("text_value");
                return myCur.getString(columnIndex);
            }
        });

        adapter.setFilterQueryProvider(new FilterQueryProvider() {
            public Cursor runQuery(CharSequence str) {
                return autoCompleteData.fetchTextItems(String.valueOf(str));
            }
        });
        autoCompleteTextView.setAdapter(adapter);

        // A threshold of 1 starts filtering from the first typed character.
        autoCompleteTextView.setThreshold(1);
        autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The trimmed text is what gets searched and stored. A blank query returns
                    // false, so the action falls through to default handling.
                    String text = textView.getText().toString().trim();
                    if (!text.isEmpty()) {
                        search(text);
                        return true;
                    }
                }
                return false;
            }
        });

        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter item at the clicked position is the cursor moved to that row, so
                // convertToString reads that row's text.
                Cursor cur = (Cursor) adapter.getItem(position);
                search(adapter.convertToString(cur).toString());
            }
        });

    }

    @OnClick(R.id.erase_icon)
    void onEraseClick(){
        autoCompleteTextView.setText("");
    }

    @Override
    protected View getMainView() {
        super.getMainView();
        return toolbar;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The drop-down opens 500 ms after each resume. Any exception from showDropDown is caught
        // and ignored, so it cannot end the activity.
        autoCompleteTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    autoCompleteTextView.showDropDown();
                } catch (Exception e) {
                    // ignore
                }
            }
        }, 500);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the adapter's current suggestion cursor before its store.
        ((SimpleCursorAdapter) autoCompleteTextView.getAdapter()).changeCursor(null);
        autoCompleteData.close();
    }

    /**
     * Starts a new category activity with specified query as an argument
     * @param query - search query string
     */
    private void search(String query) {
        // Records the query in the same store the suggestions are fetched from, then starts
        // CategoryActivity with it.
        autoCompleteData.putText(query);
        startActivity(CategoryActivity.createIntentQuery(this, query));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onInternetConnected() {

    }

    @Override
    protected String getScreenName() {
        return "SearchActivity";
    }
}
