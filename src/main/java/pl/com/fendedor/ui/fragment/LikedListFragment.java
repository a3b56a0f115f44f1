/*
 * Lists the user's liked products in two columns, fetched through LikedClient. getData first
 * resets the adapter to its loading row and then replaces it with the answer, or with one empty
 * row when there are none. A failed load asks the host activity to show its connection error with
 * a retry. Removal callbacks from LikedItem rows drop every row of the removed product and show
 * the empty row when none are left.
 */
package pl.com.fendedor.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import pl.com.fendedor.R;
import pl.com.fendedor.api.clients.LikedClient;
import pl.com.fendedor.api.model.ContainerEntryRO;
import pl.com.fendedor.extras.ReloginCallback;
import pl.com.fendedor.ui.activity.BaseMenuActivity;
import pl.com.fendedor.ui.adapter.BaseAdapter;
import pl.com.fendedor.ui.items.BaseItem;
import pl.com.fendedor.ui.items.ItemFactory;
import pl.com.fendedor.ui.items.LikedItem;

import retrofit2.Call;
import retrofit2.Response;

/**
 * The user's liked products in two columns. Row taps reach the host activity through LikedItem;
 * a product removed from liked leaves the list, and an empty list shows one empty row.
 */
public class LikedListFragment extends BaseListFragment {

    /**
     * Returned by tag(), the name under which the host adds and finds this fragment.
     */
    private static final String TAG = LikedListFragment.class.getSimpleName();

    @Override
    protected void initializeAdapter() {
        // Two vertical columns; items may differ in height.
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        adapter = new LikedAdapter(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh is off; reloads come only from notifyInternetConnected.
        swipeRefreshLayout.setEnabled(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // super must run first, because it calls initializeAdapter and getData needs the adapter.
        getData();
    }

    private void getData() {
        // Shows the loading row while the request runs, including on a reload.
        adapter.clear();
        LikedClient.getClient().getLikedProducts(new ReloginCallback<List<ContainerEntryRO>>() {
            @Override
            public void response(Response<List<ContainerEntryRO>> response) {
                ((LikedAdapter) adapter).setItems(response.body());
            }

            @Override
            protected void onFailed(String message, final Call<List<ContainerEntryRO>> call) {
                // Null once the fragment is detached, in which case no retry is offered; otherwise
                // the host is assumed to be a BaseMenuActivity.
                BaseMenuActivity activity = (BaseMenuActivity) getActivity();
                if (activity == null) {
                    return;
                }
                // A Retrofit Call runs only once, so a retry enqueues a clone with this callback.
                activity.onConnectionFailed(() -> call.clone().enqueue(this));
            }
        });
    }

    @Override
    public void notifyInternetConnected() {
        // Regained connectivity reloads the whole list from the start.
        getData();
    }

    @Override
    public String tag() {
        return TAG;
    }

    private static class LikedAdapter extends BaseAdapter implements LikedItem.OnItemRemovedListener {
        /**
         * Shown alone when there are no liked products.
         */
        private final ItemFactory.EmptyObject emptyObject = new ItemFactory.EmptyObject();

        LikedAdapter(Activity activity) {
            // true makes the list start with the loading row until setItems runs.
            super(activity, true);
            emptyObject.text = activity.getString(R.string.liked_empty);
        }

        void setItems(List<ContainerEntryRO> items) {
            // Clearing also removes the loading row before the results go in.
            data.clear();
            data.addAll(items);
            if (data.isEmpty()) {
                data.add(emptyObject);
            }
            notifyDataSetChanged();
        }

        @Override
        public BaseItem onCreateViewHolder(ViewGroup parent, int viewType) {
            BaseItem item = super.onCreateViewHolder(parent, viewType);
            if (item instanceof LikedItem) {
                ((LikedItem) item).setRemoveCallback(this);
            }
            return item;
        }

        /**
         * The server removes by product id, so every row of that product goes; the position may
         * already be stale.
         */
        @Override
        public void onItemRemoved(int adapterPosition, long objectId) {
            // Walking backwards keeps indices still to be visited valid. Example: rows [A, B, A]
            // and removing A: i=2 goes, i=1 stays, i=0 goes, which leaves [B] with two removal
            // notices at positions 2 and 0.
            for (int i = data.size() - 1; i >= 0; i--) {
                Object o = data.get(i);
                if (o instanceof ContainerEntryRO && ((ContainerEntryRO) o).getProduct().getId() == objectId) {
                    data.remove(i);
                    notifyItemRemoved(i);
                }
            }
            // When the last product goes, the empty row is inserted at position 0, so the list
            // never shows zero rows.
            if (data.isEmpty()) {
                data.add(emptyObject);
                notifyItemInserted(0);
            }
        }
    }
}
