/*
 * Shows a category's name in a list row and, on tap, sends an analytics event built from the
 * category path and row position, then passes the category id and name to the hosting activity.
 * Taps do nothing unless the activity implements OnHomeItemClickListener.
 */
package pl.com.fendedor.ui.items

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.google.android.gms.analytics.HitBuilders

import pl.com.fendedor.R
import pl.com.fendedor.FendedorApplication
import pl.com.fendedor.api.model.CategoryRO
import pl.com.fendedor.extras.Utilities
import pl.com.fendedor.ui.interfaces.OnHomeItemClickListener

class UpperCategoryItem(itemView: View, private val activity: Activity) : BaseItem(itemView) {

    private val itemText: TextView
    private var callback: OnHomeItemClickListener? = null


    init {
        if (activity is OnHomeItemClickListener) {
            callback = activity
        }
        // Throws if the inflated layout lacks this view id.
        itemText = itemView.findViewById(R.id.item_upper_category_text)!!
    }

    companion object {

        fun createInstance(parent: ViewGroup, activity: Activity): UpperCategoryItem {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_upper_category, parent, false)
            return UpperCategoryItem(view, activity = activity)
        }
    }

    override fun bind(data: Any?) {
        // Any other data leaves the row's text and click listener unchanged.
        if (data is CategoryRO) {
            itemText.text = data.name

            val breadCrumb = Utilities.createBreadCrumb(data.path,  " > ")
            itemView.setOnClickListener {
                callback?.let {
                    // Read at tap time, so the label reflects the row's current position.
                    val position = layoutPosition
                    val tracker = (activity.application as FendedorApplication).defaultTracker
                    tracker?.send(HitBuilders.EventBuilder()
                            .setCategory("Category_entry")
                            .setAction(breadCrumb)
                            .setLabel("Main, " + position)
                            .build())
                    it.onCategoryChipClick(data.id, data.name)
                }
            }
        }
    }
}
