/*
 * Binds a CategoryRO into a home grid cell that shows its icon and name. The hosting activity is
 * the click target only if it implements OnHomeItemClickListener. Each tap sends an analytics
 * event whose action is built from the category path. Promo categories are then routed to
 * onPromoClick and all others to onHomeItemClick. createInstance inflates the cell layout and
 * wraps it in this holder.
 */
package pl.com.fendedor.ui.items

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.google.android.gms.analytics.HitBuilders

import pl.com.fendedor.R
import pl.com.fendedor.FendedorApplication
import pl.com.fendedor.api.model.CategoryRO
import pl.com.fendedor.api.model.TypeRO
import pl.com.fendedor.extras.Utilities
import pl.com.fendedor.ui.interfaces.OnHomeItemClickListener

class HomeCategoryItem(itemView: View, private val activity: Activity) : BaseItem(itemView) {

    private val mBackground: ImageView
    private val mTitle: TextView
    /**
     * Stays null when the activity does not implement the listener, which makes every tap do
     * nothing.
     */
    private var callback: OnHomeItemClickListener? = null

    init {

        if (activity is OnHomeItemClickListener) {
            callback = activity
        }
        mBackground = itemView.findViewById<View>(R.id.item_home_image_view) as ImageView
        mTitle = itemView.findViewById<View>(R.id.item_home_title) as TextView
    }

    companion object {

        fun createInstance(parent: ViewGroup, activity: Activity): BaseItem {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home_category, parent, false)
            return HomeCategoryItem(view, activity)
        }
    }


    /**
     * Data of any other type is ignored, leaving the previous binding's image, title and click
     * handler in place.
     */
    override fun bind(data: Any) {
        if (data is CategoryRO) {
            // Computed once per bind from the category path and captured by the click handler as
            // the analytics action.
            val breadCrumb = Utilities.createBreadCrumb(data.path, " > ")
            itemView.setOnClickListener { v ->
                if (callback != null) {

                    // The label's position is read at click time, because the holder's position
                    // changes as it is recycled or items move.
                    val tracker = (activity.application as FendedorApplication).defaultTracker
                    // With no tracker the event is skipped, but the click is still delivered.
                    if (tracker != null) {
                        tracker.send(HitBuilders.EventBuilder()
                                .setCategory("Category_entry")
                                .setAction(breadCrumb)
                                .setLabel("Main, $layoutPosition")
                                .build())
                    }

                    // === compares references, so only the exact TypeRO.PROMO instance goes to
                    // onPromoClick.
                    if (data.type === TypeRO.PROMO) {
                        // The listener receives data.name in its breadCrumb slot, not the
                        // breadcrumb built above.
                        callback!!.onPromoClick(data.id, data.name)
                    } else {
                        callback!!.onHomeItemClick(data.id, data.name)
                    }
                }
            }
            Glide.with(itemView.context).load(data.icon).into(mBackground)

            mTitle.text = data.name
        }
    }
}
