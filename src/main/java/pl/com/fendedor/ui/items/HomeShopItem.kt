/*
 * Shows one shop as a tappable image: createInstance inflates the row, and bind loads the shop
 * icon with Glide and sends taps to the host activity.
 */
package pl.com.fendedor.ui.items

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide

import pl.com.fendedor.R
import pl.com.fendedor.api.model.ShopPublicRO
import pl.com.fendedor.ui.interfaces.OnHomeItemClickListener

class HomeShopItem(itemView: View, private val activity: Activity)
    : pl.com.fendedor.ui.items.BaseItem(itemView) {

    private val mBackground: ImageView = itemView.findViewById(R.id.item_home_image_view)!!

    /**
     * Stays null when the activity does not implement OnHomeItemClickListener, and taps then do
     * nothing.
     */
    private var callback: OnHomeItemClickListener? = null

    init {
        if (activity is OnHomeItemClickListener) {
            callback = activity
        }
    }

    override fun bind(data: Any) {
        // Any other data leaves the previous image and click listener in place.
        if (data is ShopPublicRO) {
            // Set again on every bind, so a recycled view reports the id and name of the shop it
            // now shows.
            itemView.setOnClickListener { callback?.onHomeShopClick(data.id, data.name) }

            Glide.with(itemView.context)
                    .load(data.icon)
                    .into(mBackground)
        }
    }

    companion object {

        fun createInstance(parent: ViewGroup, activity: Activity): BaseItem {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_home_shop, parent, false)

            return HomeShopItem(view, activity)
        }
    }
}
