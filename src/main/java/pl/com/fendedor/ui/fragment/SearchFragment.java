/*
 * Search screen with a text field whose suggestions come from the local AutoCompleteData store, a
 * line of example product names from the server, and a column of expandable category views. The
 * store is opened in onAttach and closed in onDetach, around the whole life of the views that
 * query it. Hints load on every onStart and categories load once the view is created. When the
 * connection returns, hints reload every time, and categories reload only if they have not arrived
 * yet. Submitting the search action with non-empty text hides the keyboard and stores that text as
 * a future suggestion.
 */
package pl.com.fendedor.ui.fragment;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.FilterQueryProvider;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import pl.com.fendedor.R;
import pl.com.fendedor.api.clients.CategoryClient;
import pl.com.fendedor.api.clients.FilterClient;
import pl.com.fendedor.api.model.CategoryRO;
import pl.com.fendedor.extras.ReloginCallback;
import pl.com.fendedor.model.AutoCompleteData;
import pl.com.fendedor.ui.activity.BaseActivity;
import pl.com.fendedor.ui.activity.BaseMenuActivity;
import pl.com.fendedor.ui.view.ExpandView;

import retrofit2.Call;
import retrofit2.Response;

public class SearchFragment extends BaseFragment {

    private static final String TAG = SearchFragment.class.getSimpleName();

    @BindView(R.id.auto_complete)
    AutoCompleteTextView autoCompleteTextView;
    @BindView(R.id.examples)
    TextView examplesTextView;
    @BindView(R.id.linear_layout)
    LinearLayout linearLayout;

    /**
     * True after the category tree has loaded and false after a failure, so
     * notifyInternetConnected reloads categories only while it is false.
     */
    private boolean gotCategories = false;
    private AutoCompleteData autoCompleteData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        autoCompleteData = new AutoCompleteData(context);
        autoCompleteData.open();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        getHints();
    }

    /**
     * Builds the hint line as the prefix followed by each example and ", ", then cuts the last two
     * characters. For example, ["milk","bread"] gives the prefix plus "milk, bread". Any
     * exception, such as one from a null body, leaves the text unchanged.
     */
    private void getHints() {
        FilterClient.getClient().getExampleProductNames(new ReloginCallback<List<String>>() {
            @Override
            public void response(Response<List<String>> response) {
                try {
                    String examples = getString(R.string.eg);
                    for (String example : response.body()) {
                        examples += example + ", ";
                    }
                    examples = examples.substring(0, examples.length() - 2);
                    examplesTextView.setText(examples);
                } catch (Exception e) {
                }
            }

            @Override
            protected void onFailed(String message, Call<List<String>> call) {
                // If loading fails, a fixed example text is shown instead.
                examplesTextView.setText(R.string.examples_stub);
            }
        });
    }

    private void getCategories() {
        CategoryClient.getClient().getCategoriesTree(new ReloginCallback<List<CategoryRO>>() {
            @Override
            public void response(Response<List<CategoryRO>> response) {
                // The flag is set before the activity check, so a response that arrives after
                // leaving the screen still counts as loaded.
                gotCategories = true;
                // A screen already left has no activity, and its layout is not shown any more.
                if (getActivity() != null) {
                    buildCategories(response.body());
                }
            }

            @Override
            protected void onFailed(final String message, final Call<List<CategoryRO>> call) {
                gotCategories = false;
                // A screen already left has no activity, and nothing to show the dialog in.
                if (getActivity() == null) {
                    return;
                }
                // The retry dialog enqueues a clone of the failed call with this same callback.
                final ReloginCallback reloginCallback = this;
                ((BaseActivity) getActivity()).showRetryDialog(new BaseActivity.OnRetryClickListener() {
                    @Override
                    public void onRetryClick() {
                        call.clone().enqueue(reloginCallback);
                    }
                }, message);
            }
        });
    }

    @Override
    public void notifyInternetConnected() {
        getHints();
        if (!gotCategories) {
            // Removes the old category views from the end backwards, so each removal leaves the
            // indexes still to be visited unchanged. Child views of other types stay.
            for (int i = linearLayout.getChildCount() - 1; i >= 0; i--) {
                View v = linearLayout.getChildAt(i);
                if (v instanceof ExpandView) {
                    linearLayout.removeView(v);
                }
            }
            getCategories();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Maps the cursor column "text_value" onto the dropdown row's text1. The adapter starts
        // without a cursor, and the filter provider below supplies one.
        int[] to = new int[]{android.R.id.text1};
        String[] from = new String[]{"text_value"};

        SimpleCursorAdapter adapter = new SimpleCursorAdapter(getContext(),
                android.R.layout.simple_dropdown_item_1line, null, from, to, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
        // A chosen suggestion puts its text_value into the field.
        adapter.setCursorToStringConverter(new SimpleCursorAdapter.CursorToStringConverter() {
            @Override
            public CharSequence convertToString(Cursor cursor) {
                return cursor.getString(cursor.getColumnIndexOrThrow("text_value"));
            }
        });
        adapter.setFilterQueryProvider(new FilterQueryProvider() {
            public Cursor runQuery(CharSequence constraint) {
                // The constraint is usually the field's Editable, not a String
                return autoCompleteData.fetchTextItems(constraint != null ? constraint.toString() : null);
            }
        });

        autoCompleteTextView.setAdapter(adapter);
        // Suggestions are looked up from the first typed character.
        autoCompleteTextView.setThreshold(1);
        autoCompleteTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action with non-empty trimmed text is consumed. Any other action
                // returns false and keeps the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String query = v.getText().toString().trim();
                    if (!query.isEmpty()) {
                        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                        search(query);
                        return true;
                    }
                }
                return false;
            }
        });

        getCategories();
    }

    /**
     * Adds one ExpandView per top-level category, given its children, at name level 0.
     */
    private void buildCategories(List<CategoryRO> allCategories) {
        FragmentActivity activity = getActivity();

        for (CategoryRO category : allCategories) {
            ExpandView view = new ExpandView(activity);
            // The view keeps the category id.
            view.setCategoryId(category.getId());
            view.setName(category.getName(), 0);
            view.setPath(category.getPath());
            view.addChildren(category.getChildren());
            linearLayout.addView(view);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BaseMenuActivity) getActivity()).setActivityTitle(getString(R.string.search), true, false);
    }

    /**
     * Only records the query in the local store for later suggestions. No request is made here.
     */
    private void search(String query) {
        autoCompleteData.putText(query);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Closes the store opened in onAttach.
        autoCompleteData.close();
    }

    @Override
    public String tag() {
        return TAG;
    }
}
