/*
 * Click callbacks for home entries; HomeCategoryItem fills breadCrumb with the category name.
 */
package pl.com.fendedor.ui.interfaces

interface OnHomeItemClickListener {
    fun onHomeItemClick(categoryId : Long, breadCrumb: String)
    fun onHomeShopClick(shopId : Long, breadCrumb: String)
    fun onPromoClick(categoryId : Long, breadCrumb: String)
    fun onCategoryChipClick(categoryId: Long, breadCrumb : String)
}
