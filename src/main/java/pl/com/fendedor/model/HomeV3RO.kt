/*
 * Holds three nullable lists, two of categories and one of shops, each null until assigned.
 */
package pl.com.fendedor.model

import pl.com.fendedor.api.model.CategoryRO
import pl.com.fendedor.api.model.ShopPublicRO

class HomeV3RO {
    var upperCategoriesSection: List<CategoryRO>? = null
    var mainCategoriesSection: List<CategoryRO>? = null
    var shopsSection: List<ShopPublicRO>? = null
}
