/*
 * Shows a home-style list of categories and shops in a RecyclerView. setItems drops the loading
 * placeholder, then fills the adapter's data with an optional upper-categories strip, the main
 * categories, a shops title and the shops. HomeItemFactory maps each object to a view type and
 * builds its holder.
 */
package pl.com.fendedor.ui.adapter

import android.app.Activity
import android.view.ViewGroup

import pl.com.fendedor.R
import pl.com.fendedor.model.HomeV3RO
import pl.com.fendedor.model.UpperCategories
import pl.com.fendedor.ui.items.BaseItem
import pl.com.fendedor.ui.items.HomeItemFactory
import pl.com.fendedor.ui.items.ItemFactory

class HomeListAdapter(activity: Activity) : BaseAdapter(activity, true) {

    fun setItems(items: HomeV3RO) {
        data.remove(this.loadingObject)
        notifyItemRemoved(0)

        items.upperCategoriesSection?.let {
            if (it.size > 0) {
                // Index 0 keeps the strip first, and an empty list adds no strip.
                data.add(0, UpperCategories(it))
            }
        }

        items.mainCategoriesSection?.let(data::addAll)

        data.add(ItemFactory.TitleObject(activity.resources.getString(R.string.home_fragment_shops)))
        items.shopsSection?.let(data::addAll)

        notifyItemRangeInserted(0, data.size)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseItem {
        return HomeItemFactory.createInstance(parent, viewType, activity)
    }

    override fun getItemViewType(position: Int): Int {
        return HomeItemFactory.resolveViewType(data[position])
    }
}
