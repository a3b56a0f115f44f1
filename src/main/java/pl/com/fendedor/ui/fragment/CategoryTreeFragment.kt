/*
 * Shows a category tree and, when a HomeV3RO of shops was set, a three-column shops list beneath
 * it. onViewCreated fetches the tree through CategoryClient and, if categoryId was set, picks that
 * top-level category and hides the shops. Tapping categories in the tree toggles the shops list's
 * visibility and scrolls back to the top. shops is read once in onViewCreated, and categoryId is
 * read when the tree arrives.
 */
package pl.com.fendedor.ui.fragment

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import kotlinx.android.synthetic.main.fragment_category_tree.view.*

import pl.com.fendedor.R
import pl.com.fendedor.api.clients.CategoryClient
import pl.com.fendedor.api.model.CategoryRO
import pl.com.fendedor.extras.ReloginCallback
import pl.com.fendedor.model.HomeV3RO
import pl.com.fendedor.ui.activity.BaseActivity
import pl.com.fendedor.ui.activity.BaseMenuActivity
import pl.com.fendedor.ui.adapter.CategoryTreeAdapter
import pl.com.fendedor.ui.adapter.HomeListAdapter
import pl.com.fendedor.ui.items.HomeItemFactory

import retrofit2.Call
import retrofit2.Response

class CategoryTreeFragment : BaseFragment() {

    override fun notifyInternetConnected() {
    }

    override fun tag(): String? {
        return null
    }

    var categoryId: Long? = null
    var shops: HomeV3RO? = null
    var title: String = ""
    var shopsAdapter: HomeListAdapter? = null

    /**
     * Holds the top-level category currently selected, or null while the shops list is meant to
     * show.
     */
    var toppestCategory: CategoryRO? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_category_tree, container, false)
    }

    override fun onResume() {
        super.onResume()

        //Função  para ajustar Title da Toolbar
        (activity as BaseMenuActivity?)!!.setActivityTitle(title, true, false)
    }

    // Selecting the top category again collapses it and shows the shops list
    val adapter = CategoryTreeAdapter(0, null) {
        // Categories are matched by name. Without a match, the tapped category becomes the new top
        // category, and the shops list hides only while the tree adapter reports being expanded.
        toppestCategory = if(toppestCategory?.name == it?.name) {
            view!!.fragment_category_tree_shops_recycler.visibility = View.VISIBLE
            null
        } else {
            val adapter = view!!.fragment_category_tree_recycler.adapter as CategoryTreeAdapter
            if(adapter.isExpanded()) {
                view!!.fragment_category_tree_shops_recycler.visibility = View.GONE
            } else {
                view!!.fragment_category_tree_shops_recycler.visibility = View.VISIBLE
            }

            it
        }

        // Every tap scrolls the nested scroll view back to the top.
        view!!.fragment_category_tree_nested_scroll.scrollTo(0, 0)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as BaseMenuActivity).enableFilterView(false, null, null)

        this.view!!.fragment_category_tree_recycler.layoutManager = LinearLayoutManager(activity)
        this.view!!.fragment_category_tree_recycler.adapter = adapter

        CategoryClient.getClient().getCategoriesTree(object : ReloginCallback<List<CategoryRO>>() {
            override fun response(response: Response<List<CategoryRO>>) {
                val categoryTree = response.body() ?: emptyList()


                // Only top-level entries of the tree are searched, and with no match
                // toppestCategory becomes null.
                categoryId?.let { categoryId ->
                    toppestCategory = categoryTree.firstOrNull { it.id == categoryId }
                }

                if(toppestCategory !=  null) {
                    this@CategoryTreeFragment.view?.fragment_category_tree_shops_recycler?.visibility = View.GONE
                }

                // The index passed is null when there is no categoryId or the tree is empty, and
                // -1 when the id is not among the top-level entries.
                adapter.updateList(categoryTree, categoryId?.let {id ->
                    categoryTree.takeIf { it.isNotEmpty() }?.indexOfFirst {
                        it.id == id
                    }
                })
            }

            override fun onFailed(message: String?, call: Call<List<CategoryRO>>) {
                // The same callback is kept so that a retried call reports back here again.
                val callback = this
                // A screen already left has no activity, and nothing to show the dialog in.
                (activity as BaseActivity?)?.showRetryDialog(object : BaseActivity.OnRetryClickListener {
                    override fun onRetryClick() {
                        // A Retrofit Call runs only once, so the retry enqueues a clone.
                        call.clone().enqueue(callback)
                    }
                }, message)
            }
        })

        // Without shops, the shops recycler gets no adapter or layout manager.
        if (shops != null) {

            shopsAdapter = HomeListAdapter(activity!!)

            val layoutManager = GridLayoutManager(this@CategoryTreeFragment.context, 3)
            layoutManager.spanSizeLookup =
                object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {

                        // Shop cells take one of the three columns, and every other row spans the
                        // full width.
                        return if (shopsAdapter!!.getItemViewType(position) == HomeItemFactory.ViewTypes.HOME_SHOP_VIEW_TYPE.ordinal) 1 else 3
                    }
                }

            this.view!!.fragment_category_tree_shops_recycler.layoutManager = layoutManager
            this.view!!.fragment_category_tree_shops_recycler.adapter = shopsAdapter

            shopsAdapter?.setItems(shops!!)
        }

    }

    /**
     * Read only when the tree response arrives, to pick the top category.
     */
    fun setCategoryId(category: Long) {
        categoryId = category
    }

}
