/*
 * Hosts a horizontal nested list of upper categories. The adapter and layout manager are made once
 * per holder in init, and bind only hands new data to that adapter.
 */
package pl.com.fendedor.ui.items

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import pl.com.fendedor.R
import pl.com.fendedor.model.UpperCategories
import pl.com.fendedor.ui.adapter.UpperCategoriesListAdapter

class UpperCategoriesItem(itemView: View, private val activity: Activity)
    : BaseItem(itemView) {

    private val mRecyclerView: RecyclerView = itemView.findViewById(R.id.item_upper_categories_recycler_view)!!

    init {
        // bind casts the adapter back to UpperCategoriesListAdapter, so the adapter must stay the
        // one set here.
        mRecyclerView.adapter = UpperCategoriesListAdapter(activity)
        mRecyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun bind(data: Any?) {
        // Null or any other data keeps the items the adapter already has.
        if(data is UpperCategories) {
            (mRecyclerView.adapter as UpperCategoriesListAdapter).setItems(data)
        }
    }

    companion object {

        fun createInstance(parent: ViewGroup, activity: Activity): BaseItem {
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_upper_categories, parent, false)

            return UpperCategoriesItem(itemView, activity)
        }
    }
}
