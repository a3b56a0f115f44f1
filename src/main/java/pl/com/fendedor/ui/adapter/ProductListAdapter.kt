/*
 * Drives a paged product list: setItems builds the first page from an optional shop header, a
 * categories strip and the products, or shows an empty notice, and addItems appends later pages. A
 * small loader object at the end marks that another page may follow, and addItems and removeLoader
 * take it away. Each change to data is announced with a matching notify call.
 */
package pl.com.fendedor.ui.adapter

import android.app.Activity

import pl.com.fendedor.R
import pl.com.fendedor.api.model.CategoryPageRO
import pl.com.fendedor.api.model.ProductRO
import pl.com.fendedor.api.model.ShopPublicRO
import pl.com.fendedor.model.UpperCategories
import pl.com.fendedor.ui.fragment.ProductListFragment
import pl.com.fendedor.ui.items.ItemFactory

class ProductListAdapter(activity: Activity) : BaseAdapter(activity, true) {
    private val smallLoadingObject = ItemFactory.SmallLoadingObject()
    private val emptyObject = ItemFactory.EmptyObject()
    private val titleObject: ItemFactory.TitleObject

    init {
        emptyObject.text = activity.getString(R.string.empty_product_list)
        titleObject = ItemFactory.TitleObject(activity.getString(R.string.rest_products))
    }

    /**
     * Counts only ProductRO entries, leaving out the shop, strip, loader and empty objects.
     */
    fun getRealSize(): Int {
        val filtered = data.filter { it is ProductRO }
        return filtered.size
    }

    fun setItems(categoryPage: CategoryPageRO, shop: ShopPublicRO?) {
        data.remove(loadingObject)
        notifyItemRemoved(0)

        // When a shop is given it sits at index 0, so the strip below goes at index 1.
        shop?.let{data.add(0, it); notifyItemInserted(0)}

        val categorySize = categoryPage.categories?.size?:0
        val subcategorySize = categoryPage.subcategories?.size?:0

        val productsSize = categoryPage.products.size

        // The empty notice shows only when all three lists are empty, and no loader follows it.
        if (categorySize == 0 && productsSize == 0 && subcategorySize == 0) {
            data.add(emptyObject)
            notifyItemInserted(data.size - 1)
            return
        }

        if (subcategorySize > 0) {
            // Subcategories win over categories: when both are present, only the subcategories'
            // categories form the strip.
            data.add(if(shop==null)0 else 1, UpperCategories(categoryPage.subcategories!!.map{ subcategory -> subcategory.category}))
            notifyItemInserted(if(shop==null)0 else 1)

        } else if (categorySize > 0) {
            data.add(if(shop==null)0 else 1, UpperCategories(categoryPage.categories!!))
            notifyItemInserted(if(shop==null)0 else 1)
        }

        if (productsSize > 0) {
            val before = data.size
            data.addAll(categoryPage.products)
            notifyItemRangeInserted(before, productsSize)
        }


        // The small loader is added only when exactly PAGE_SIZE products arrive. addItems removes it
        // before appending the next batch.
        if (productsSize == ProductListFragment.PAGE_SIZE) {
            data.add(smallLoadingObject)
            val index = data.indexOf(smallLoadingObject)
            notifyItemInserted(index)
        }
    }

    fun addItems(items: List<ProductRO>) {
        val smallLoadingObjectPosition = data.indexOf(smallLoadingObject)

        if (smallLoadingObjectPosition > -1) {
            data.remove(smallLoadingObject)
            notifyItemRemoved(smallLoadingObjectPosition)
        }

        if (items.isNotEmpty()) {
            val before = data.size
            data.addAll(items)
            notifyItemRangeInserted(before, items.size)

            // Any non-empty batch, whatever its size, puts the loader back at the end, so only an
            // empty batch ends paging.
            data.add(data.size, smallLoadingObject)
            notifyItemInserted(data.size - 1)
        } else {
            removeLoader()
        }
    }

    fun removeLoader() {
        if (data.remove(smallLoadingObject)) {
            // Both setItems and addItems append the loader last, so after its removal its old
            // index equals data.size.
            notifyItemRemoved(data.size)
        }
    }

}
