/*
 * Adapts the category list of an UpperCategories value to UpperCategoryItem holders, and each
 * setItems call replaces the whole list.
 */
package pl.com.fendedor.ui.adapter

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup

import pl.com.fendedor.api.model.CategoryRO
import pl.com.fendedor.model.UpperCategories
import pl.com.fendedor.ui.items.UpperCategoryItem

class UpperCategoriesListAdapter(val activity: Activity) : RecyclerView.Adapter<UpperCategoryItem>() {

    private var data: MutableList<CategoryRO> = mutableListOf()

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: UpperCategoryItem, position: Int) {
        // The bounds check skips binding for a position past the current list.
        if (position < data.size) holder.bind(data.get(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UpperCategoryItem {
        return UpperCategoryItem.createInstance(parent, activity)
    }

    fun setItems(items: UpperCategories) {
        val oldSize = data.size
        data.clear()
        // The removal is announced with the old size before the new items are inserted from index
        // 0.
        notifyItemRangeRemoved(0, oldSize)

        data.addAll(items.categories)
        notifyItemRangeInserted(0, data.size)
    }
}
