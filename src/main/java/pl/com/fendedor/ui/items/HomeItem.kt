/*
 * Binds a HomeRO into a home grid cell, taking the title from its category's name and the image
 * from its first product. Taps send the same Category_entry analytics event as HomeCategoryItem.
 * They then call onHomeItemClick with the category id and name. The activity is the click target
 * only when it implements the nested HomeItem.OnHomeItemClickListener, because the ui.interfaces
 * listener is not imported here.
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
import pl.com.fendedor.api.model.HomeRO
import pl.com.fendedor.extras.Utilities

class HomeItem(itemView: View, private val activity: Activity) : BaseItem(itemView) {

    private val mBackground: ImageView
    private val mTitle: TextView
    /**
     * Typed to the nested interface declared at the end of this class.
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
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_home, parent, false)
            return HomeItem(view, activity)
        }
    }


    /**
     * Non-HomeRO data is ignored, leaving the earlier binding and click handler on the recycled
     * view.
     */
    override fun bind(data: Any) {
        if (data is HomeRO) {
            val category = data.category
            // Breadcrumb used only as the analytics action, computed from the category path at
            // bind time.
            val breadCrumb = Utilities.createBreadCrumb(category.path, " > ")
            itemView.setOnClickListener { v ->
                if (callback != null) {

                    // The label's position is read at click time, because the holder's position
                    // changes as it is recycled.
                    val tracker = (activity.application as FendedorApplication).defaultTracker
                    // A null tracker skips only the event; the click still reaches the listener.
                    if (tracker != null) {
                        tracker.send(HitBuilders.EventBuilder()
                                .setCategory("Category_entry")
                                .setAction(breadCrumb)
                                .setLabel("Main, $layoutPosition")
                                .build())
                    }

                    // The category name, not the breadcrumb, is passed as the listener's
                    // breadCrumb argument.
                    callback!!.onHomeItemClick(data.category.id, data.category.name)
                }
            }
            // Requires at least one product: an empty list throws IndexOutOfBoundsException.
            Glide.with(itemView.context).load(data.products[0].image).into(mBackground)

            mTitle.text = data.category.name
        }
    }

    /**
     * An activity must implement this nested listener, separate from the ui.interfaces one, to
     * receive HomeItem clicks.
     */
    interface OnHomeItemClickListener {
        fun onHomeItemClick(categoryId : Long, breadCrumb: String)
    }
}
