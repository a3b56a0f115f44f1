/*
 * Translates list data into integer view types, and integer view types back into item holders.
 * resolveViewType checks the runtime class of a data object and returns the ordinal of the
 * matching ViewTypes entry. createInstance takes that same integer and turns it back into the
 * entry. It then asks the matching item class to inflate its view, passing the activity to the
 * items that take one. Both methods rely on the enum's order, so an entry added to one must also
 * be handled in the other.
 */
package pl.com.fendedor.ui.items

import android.app.Activity
import android.view.ViewGroup

import pl.com.fendedor.api.model.CategoryRO
import pl.com.fendedor.api.model.ContainerEntryRO
import pl.com.fendedor.api.model.ContainerShopEntryRO
import pl.com.fendedor.api.model.HomeRO
import pl.com.fendedor.api.model.ProductRO
import pl.com.fendedor.api.model.ShopPublicRO
import pl.com.fendedor.model.UpperCategories

object HomeItemFactory {

    /**
     * Indexes ViewTypes.values() with the raw integer, so a value outside 0 to 11 throws an index
     * exception before any branch is chosen. Example: 2 selects PRODUCT_VIEW_TYPE and yields a
     * ProductItem.
     */
    fun createInstance(parent: ViewGroup, viewType: Int, activity: Activity): BaseItem {
        return when (ViewTypes.values()[viewType]) {
            ViewTypes.LOADING_VIEW_TYPE -> LoadingItem.createInstance(parent)
            ViewTypes.SMALL_LOADING_VIEW_TYPE -> SmallLoadingItem.createInstance(parent)
            ViewTypes.PRODUCT_VIEW_TYPE -> ProductItem.createInstance(parent, activity)
            ViewTypes.HOME_VIEW_TYPE -> HomeItem.createInstance(parent, activity)
            ViewTypes.CART_ENTRY_VIEW_TYPE -> CartEntryItem.createInstance(parent, activity)
            ViewTypes.LIKED_ENTRY_VIEW_TYPE -> LikedItem.createInstance(parent, activity)
            ViewTypes.TRANSFERS_VIEW_TYPE -> TransferItem.createInstance(parent)
            ViewTypes.EMPTY_VIEW_TYPE -> EmptyItem.createInstance(parent)
            ViewTypes.TITLE_VIEW_TYPE -> TitleItem.createInstance(parent)
            ViewTypes.HOME_CATEGORY_VIEW_TYPE -> HomeCategoryItem.createInstance(parent, activity)
            ViewTypes.HOME_SHOP_VIEW_TYPE -> HomeShopItem.createInstance(parent, activity)
            ViewTypes.UPPER_CATEGORIES_VIEW_TYPE -> UpperCategoriesItem.createInstance(parent, activity)
            else -> throw RuntimeException("Wrong View Type!")
        }
    }

    /**
     * Branches are tried from top to bottom and the first match wins, so an object that is an
     * instance of several listed classes gets the earliest one. Example: a ProductRO returns 2,
     * and a plain String matches nothing and throws.
     */
    fun resolveViewType(data: Any): Int {
        return when {
            data is ItemFactory.LoadingObject -> ViewTypes.LOADING_VIEW_TYPE.ordinal
            data is ItemFactory.SmallLoadingObject -> ViewTypes.SMALL_LOADING_VIEW_TYPE.ordinal
            data is ProductRO -> ViewTypes.PRODUCT_VIEW_TYPE.ordinal
            data is HomeRO -> ViewTypes.HOME_VIEW_TYPE.ordinal
            data is ContainerShopEntryRO -> ViewTypes.CART_ENTRY_VIEW_TYPE.ordinal
            data is ContainerEntryRO -> ViewTypes.LIKED_ENTRY_VIEW_TYPE.ordinal
            data is ItemFactory.TransferObject -> ViewTypes.TRANSFERS_VIEW_TYPE.ordinal
            data is ItemFactory.EmptyObject -> ViewTypes.EMPTY_VIEW_TYPE.ordinal
            data is ItemFactory.TitleObject -> ViewTypes.TITLE_VIEW_TYPE.ordinal
            data is CategoryRO -> ViewTypes.HOME_CATEGORY_VIEW_TYPE.ordinal
            data is ShopPublicRO -> ViewTypes.HOME_SHOP_VIEW_TYPE.ordinal
            data is UpperCategories -> ViewTypes.UPPER_CATEGORIES_VIEW_TYPE.ordinal
            else -> throw RuntimeException("Wrong View Type!")
        }
    }

    /**
     * Only each entry's position is used as the view type, so reordering or inserting entries
     * changes the integers both methods exchange.
     */
    enum class ViewTypes {
        LOADING_VIEW_TYPE,
        SMALL_LOADING_VIEW_TYPE,
        PRODUCT_VIEW_TYPE,
        HOME_VIEW_TYPE,
        CART_ENTRY_VIEW_TYPE,
        LIKED_ENTRY_VIEW_TYPE,
        TRANSFERS_VIEW_TYPE,
        EMPTY_VIEW_TYPE,
        TITLE_VIEW_TYPE,
        HOME_CATEGORY_VIEW_TYPE,
        HOME_SHOP_VIEW_TYPE,
        UPPER_CATEGORIES_VIEW_TYPE
    }
}
