/*
 * Asks its callback for more rows when a scroll gesture starts or stops near the list's end, and
 * blocks further requests until the caller reports the load finished.
 */
package pl.com.fendedor.ui.listener;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class InfiniteScrollListener extends RecyclerView.OnScrollListener {

	private LinearLayoutManager layoutManager;

	private final Callback callback;

	public InfiniteScrollListener(LinearLayoutManager layoutManager, Callback callback) {
		this.callback = callback;
		this.layoutManager = layoutManager;

	}

	private boolean loading;

	public interface Callback {
		void loadMoreData();
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);

		if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
			return;
		}
		if (loading) {
			return;
		}
		final int itemCount = recyclerView.getAdapter().getItemCount();
		// Triggers within four rows of the end: with 20 items, last visible position 16 gives 20
		// >= 20 and loads.
		if (layoutManager.findLastVisibleItemPosition() + 4 >= itemCount) {
			loading = true;
			callback.loadMoreData();
		}

	}

	public void setLoading() {
		loading = true;
	}

	/**
	 * Must follow each load, or the loading flag stays set and no more requests are made.
	 */
	public void notifyDataLoadFinished() {
		loading = false;
	}

}
