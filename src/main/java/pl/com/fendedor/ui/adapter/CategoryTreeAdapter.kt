/*
 * Shows a category hierarchy as nested lists, where an expanded row holds its own RecyclerView
 * with a new adapter one level deeper. Each adapter keeps all sibling categories in list and the
 * rows on screen in visibleList. Expanding a row narrows visibleList to that row alone, and
 * collapsing brings the siblings back. Clicks go from the holder through OnItemClickListener into
 * handleExpansion, and then to onExpand. Leaf rows open CategoryActivity instead of expanding.
 */
package pl.com.fendedor.ui.adapter

import android.content.Intent
import android.graphics.Typeface
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.RecyclerView.ViewHolder
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import pl.com.fendedor.R
import pl.com.fendedor.api.model.CategoryRO
import pl.com.fendedor.api.model.TypeRO
import pl.com.fendedor.extras.Utilities
import pl.com.fendedor.ui.activity.CategoryActivity
import pl.com.fendedor.ui.items.ItemFactory
import pl.com.fendedor.ui.items.LoadingItem

/**
 * level picks the row layout, text size and typeface, with 0 as the top. parent is reported to
 * onExpand when an expanded row of this adapter collapses. onExpand is handed unchanged to every
 * nested adapter, so one callback hears from all depths.
 */
class CategoryTreeAdapter(val level: Int, val parent: CategoryRO?, val onExpand: (CategoryRO?) -> Unit = {}) : RecyclerView.Adapter<ViewHolder>() {

    var list: ArrayList<Any> = ArrayList()
    // Starts with only the loading placeholder, which stays until updateList or clear replaces it.
    var visibleList: ArrayList<Any> = ArrayList()
    private var loadingObject = ItemFactory.LoadingObject()
    // Index in visibleList of the expanded row, or -1. Because expanding leaves one visible row,
    // it is only ever -1 or 0.
    private var expanded = -1
    fun isExpanded() = expanded >= 0

    init {
        visibleList.add(0, loadingObject)
    }

    override fun getItemCount(): Int {
        return visibleList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): ViewHolder {
        var viewHolder: ViewHolder

        if (type == 1) {

            val recyclerLayout = if (level == 0) R.layout.listview_item_category_tree else R.layout.listview_item_category_tree_small
            val categoryItem = LayoutInflater.from(parent.context)
                    .inflate(recyclerLayout, parent, false)
            viewHolder = CategoryTreeItemHolder(categoryItem)
        } else {
            viewHolder = LoadingItem.createInstance(parent)
        }

        return viewHolder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            holder as CategoryTreeItemHolder

            val item = visibleList[position] as CategoryRO
            // A row is drawn expanded only when its position equals expanded, which means the
            // single visible row 0.
            holder.bind(position, parent, item, onItemClickListener, position == expanded, level)
        }

    }

    override fun getItemViewType(position: Int): Int =
            if (visibleList[position] is CategoryRO) 1 else 0

    // Each adapter owns its own listener, so a click changes only the level it was made on.
    private val onItemClickListener = object : OnItemClickListener {
        override fun onItemClick(position: Int) {
            handleExpansion(position)
        }
    }


    // Replacing visibleList also drops the loading placeholder, and an empty newList leaves zero
    // rows.
    fun updateList(newList: List<CategoryRO>, selectedIdx: Int? = null) {
        list.clear()
        list.addAll(newList)

        visibleList.clear()
        visibleList.addAll(newList)

        // handleExpansion chooses from expanded rather than from selectedIdx. It expands the row
        // when expanded is -1 and otherwise shows the full list.
        if (selectedIdx != null) {
            handleExpansion(selectedIdx)
        } else {
            notifyDataSetChanged()
        }
    }

    fun clear() {
        list.clear()
        visibleList.clear()
        notifyDataSetChanged()
    }

    fun collapseAll() {
        expanded = -1
        notifyDataSetChanged()
    }

    // Shows only the clicked category, or restores the full list when one is already expanded
    fun handleExpansion(position: Int) {
        // Example: with list [A, B, C], a click on position 2 shows [C] with expanded 0. A click
        // on that row then restores [A, B, C] with expanded -1, and the position is not read.
        if (expanded == -1) {
            visibleList.clear()
            visibleList.add(list[position]);
            // 0 because the chosen category is now the only row in visibleList.
            expanded = 0
            notifyDataSetChanged()
        } else {
            visibleList.clear()
            visibleList.addAll(list)
            expanded = -1
            notifyDataSetChanged()
        }
    }

    inner class CategoryTreeItemHolder(itemView: View) : ViewHolder(itemView) {


        var name: TextView? = null
        var arrow: ImageView? = null
        var innerRecycler: RecyclerView? = null

        init {
            name = itemView.findViewById<TextView>(R.id.view_category_tree_name)
            arrow = itemView.findViewById<ImageView>(R.id.view_category_tree_arrow)
            innerRecycler = itemView.findViewById<RecyclerView>(R.id.view_category_tree_recycler)

            innerRecycler?.layoutManager = LinearLayoutManager(itemView.context)
        }

        fun bind(position: Int, parent: CategoryRO?, value: CategoryRO, listner: OnItemClickListener?, isExpanded: Boolean, level: Int) {

            val nameString: String = value.name + " (" + value.contentCount + ")"
            val spannable = SpannableStringBuilder(nameString)
            // Example: name Shoes with contentCount 12 gives Shoes (12). The gray span runs from 5
            // to 5 + 2 + 3 = 10, which covers the space, the brackets and the count.
            spannable.setSpan(ForegroundColorSpan(itemView.resources.getColor(R.color.gray_font)), (value.name ?: "")
                    .length, (value.name ?: "").length + value.contentCount.toString().length + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            name?.let {
                when (level) {
                    0 -> it.textSize = 18F
                    else -> it.textSize = 14F
                }
            }

            name?.let {
                val type = when (level) {

                    0 -> Typeface.create("poppins_bold", Typeface.BOLD)
                    1 -> Typeface.create("poppins_semibold", Typeface.NORMAL)
                    else -> Typeface.create("poppins_regular", Typeface.NORMAL)
                }
                it.typeface = type
            }


            // Leaf rows are those with no children or of DETAILED type. They hide the arrow and
            // open the category directly.
            if (value.children?.size == 0 || value.type == TypeRO.DETAILED) {
                arrow?.visibility = View.GONE

                // This bolds the prefixes of the synthetic entries built below. The span starts at
                // 0, so it matches only when the prefix opens the text.
                if (nameString.contains("tylko promocje:")) {
                    spannable.setSpan(StyleSpan(Typeface.BOLD), 0, "tylko promocje:".length, SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if (nameString.contains("wszystko:")) {
                    spannable.setSpan(StyleSpan(Typeface.BOLD), 0, "wszystko:".length, SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                name?.setOnClickListener {

                    var intent: Intent = CategoryActivity.createIntent(
                            itemView.context,
                            value.id,
                            Utilities.createBreadCrumb(value.path, " > "),
                            value.discounted)

                    itemView.context.startActivity(intent)
                }

            } else {
                arrow?.visibility = View.VISIBLE
                // The listener toggles this level first. isExpanded is the state captured at bind,
                // so onExpand gets the row when it expands and this level's parent when it
                // collapses.
                name?.setOnClickListener {
                    if (listner != null) {
                        listner.onItemClick(position)
                    }
                    onExpand(if (isExpanded) parent else value)

                }
            }

            name?.text = spannable

            if (isExpanded == true) {
                val subCategoriesAdapter = CategoryTreeAdapter(level + 1, value, onExpand)

                innerRecycler?.adapter = subCategoriesAdapter
                // The child list is the all entry, then the promotions entry only if
                // promoContentCount is above 0, then the real children. Example: 3 children with
                // promoContentCount 0 give 4 rows.
                if (value.children.isNotEmpty()) {

                    // Extra "all" and "promotions only" entries shown above the subcategories
                    val discountCategory = CategoryRO()
                    // Both synthetic entries copy this row's id and path, so they open the same
                    // category. Only the promotions entry sets discounted and uses
                    // promoContentCount.
                    discountCategory.id = value.id
                    discountCategory.name = "tylko promocje: " + value.name
                    discountCategory.parentId = value.parentId
                    discountCategory.displayable = value.displayable
                    discountCategory.priority = value.priority
                    discountCategory.path = value.path
                    discountCategory.contentCount = value.promoContentCount
                    discountCategory.icon = value.icon
                    discountCategory.discounted = true

                    val allCategory = CategoryRO()
                    allCategory.id = value.id
                    allCategory.name = "wszystko: " + value.name
                    allCategory.parentId = value.parentId
                    allCategory.displayable = value.displayable
                    allCategory.priority = value.priority
                    allCategory.path = value.path
                    allCategory.contentCount = value.contentCount
                    allCategory.icon = value.icon

                    val categoryList = ArrayList<CategoryRO>()
                    categoryList.add(allCategory)

                    if (value.promoContentCount > 0) {
                        categoryList.add(discountCategory)
                    }
                    categoryList.addAll(value.children)
                    subCategoriesAdapter.updateList(categoryList)
                } else {
                    // children is empty here, so the child adapter only drops its loading row.
                    subCategoriesAdapter.updateList(value.children)
                }
                innerRecycler?.visibility = View.VISIBLE
                arrow?.setImageResource(R.drawable.ic_keyboard_arrow_up_black_24dp)
            } else {
                // A reused holder may still carry a child adapter from an earlier expanded bind.
                // That adapter is collapsed and its list is hidden.
                arrow?.setImageResource(R.drawable.ic_keyboard_arrow_down_black_24dp)
                (innerRecycler?.adapter as CategoryTreeAdapter?)?.collapseAll()
                innerRecycler?.visibility = View.GONE
            }

            // Does the same toggle as a name click. It is also set on leaf rows, where the arrow
            // is hidden.
            arrow?.setOnClickListener {
                if (listner != null) {
                    listner.onItemClick(position)
                }
                onExpand(if (isExpanded) parent else value)

            }

        }
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }
}
