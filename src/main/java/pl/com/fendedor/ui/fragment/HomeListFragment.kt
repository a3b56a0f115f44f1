/*
 * Shows the home screen as a three-column grid filled from the category client's home request.
 * Data is fetched the first time the adapter is set up, and the result is kept in categories. When
 * the view is rebuilt later, that result is reused and the saved scroll position is restored. A
 * failed fetch hands the activity a retry that re-sends a copy of the failed call. It also sets
 * gettingDataInProgress, so a later connectivity notice repeats the request.
 */
package pl.com.fendedor.ui.fragment

import android.os.Bundle
import android.os.Parcelable
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.GridLayoutManager

import pl.com.fendedor.api.clients.CategoryClient
import pl.com.fendedor.extras.ReloginCallback
import pl.com.fendedor.model.HomeV3RO
import pl.com.fendedor.ui.activity.BaseMenuActivity
import pl.com.fendedor.ui.adapter.HomeListAdapter
import pl.com.fendedor.ui.items.HomeItemFactory
import pl.com.fendedor.ui.view.OfflineView

import retrofit2.Call
import retrofit2.Response

class HomeListFragment : BaseListFragment(), SwipeRefreshLayout.OnRefreshListener {

    /**
     * Last response body. Null means nothing has loaded yet, which makes initializeAdapter fetch
     * instead of restoring scroll state.
     */
    var categories: HomeV3RO? = null

    /**
     * Set true only by a failed fetch and cleared by a successful one, so notifyInternetConnected
     * refetches only after a failure.
     */
    internal var gettingDataInProgress = false
    /**
     * Grid scroll state, captured in onDestroyView and applied when initializeAdapter runs again
     * with categories already loaded.
     */
    private var layoutManagerState: Parcelable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter = HomeListAdapter(activity!!)
    }

    override fun tag(): String {
        return TAG
    }

    override fun initializeAdapter() {
        recyclerView.adapter = adapter
        val gridLayoutManager = GridLayoutManager(context, 3)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Shop cells take one of the three spans, so three shops share a row; every other
                // view type takes all three and fills its row.
                return if (adapter.getItemViewType(position) == HomeItemFactory.ViewTypes.HOME_SHOP_VIEW_TYPE.ordinal) 1 else 3
            }
        }
        layoutManager = gridLayoutManager
        recyclerView.layoutManager = gridLayoutManager
        swipeRefreshLayout.setOnRefreshListener(this)
        if (categories == null) {
            getData()
        } else {
            if (layoutManagerState != null) {
                layoutManager.onRestoreInstanceState(layoutManagerState)
            }
        }
    }

    override fun onDestroyView() {
        // Saved before super runs, while the layout manager still holds the positions of the view
        // being torn down.
        layoutManagerState = layoutManager?.onSaveInstanceState()
        super.onDestroyView()
    }

    override fun notifyInternetConnected() {
        if (gettingDataInProgress) {
            getData()
        }
    }

    override fun onResume() {
        super.onResume()
        (activity as BaseMenuActivity?)!!.run {
            setActivityTitle("", true, true)
            enableFilterView(false, null, null)
        }
    }

    /**
     * Stops the spinner and reattaches the same adapter so the current items redraw; no new
     * request is made here.
     */
    override fun onRefresh() {
        swipeRefreshLayout.isRefreshing = false
        recyclerView.adapter = adapter
    }

    private fun getData() {
        val map = HashMap<String, String>()
        map["v"] = "3"
        CategoryClient.getClient().getHomeV3(object : ReloginCallback<HomeV3RO>() {
            override fun response(response: Response<HomeV3RO>) {
                gettingDataInProgress = false
                categories = response.body()
                (adapter as HomeListAdapter).setItems(categories!!)
            }

            override fun onFailed(message: String?, call: Call<HomeV3RO>) {
                gettingDataInProgress = true
                // Kept so the retry reuses this same callback, with its success and failure
                // handling.
                val callback = this
                // Without an activity no retry button is offered, but the flag set above still
                // lets notifyInternetConnected refetch.
                val activity = (activity as BaseMenuActivity?) ?: return
                activity.onConnectionFailed(
                    object : OfflineView.OnTryAgainCallback {
                        override fun onTryAgain() {
                            // A Retrofit Call can run only once, so the failed call is cloned
                            // before being enqueued again.
                            call.clone().enqueue(callback)
                        }
                    })
            }
        }, map)
    }

    companion object {

        var TAG = HomeListFragment::class.java.simpleName
    }
}
