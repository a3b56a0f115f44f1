/*
 * Fills a shop header row from a ShopPublicRO. The shop logo is loaded with Glide. One underlined,
 * bold, centred text link is built in code for each entry of the shop's prompt list. Tapping a
 * link opens WebViewActivity with that entry's url and text.
 */
package pl.com.fendedor.ui.items

import android.app.Activity
import android.graphics.Paint
import android.graphics.Typeface
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.facebook.FacebookSdk

import pl.com.fendedor.R
import pl.com.fendedor.api.model.ShopPublicRO
import pl.com.fendedor.ui.activity.WebViewActivity
import pl.com.fendedor.ui.interfaces.OnHomeItemClickListener

class ShopHeaderItem(itemView: View, private val activity: Activity) : BaseItem(itemView) {

    private var callback: OnHomeItemClickListener? = null

    private val shopPromo: LinearLayout = itemView.findViewById(R.id.shop_promo)!!
    private val shopLogo: ImageView = itemView.findViewById(R.id.shop_logo)!!

    init {
        if (activity is OnHomeItemClickListener) {
            callback = activity
        }
    }

    override fun bind(data: Any) {
        // Cleared before the type check, so a recycled row never piles up links from an earlier
        // bind, and data that is not a shop leaves the container empty.
        shopPromo.removeAllViews()
        if (data is ShopPublicRO) {
            // An empty prompt list adds no links, and only the logo is set.
            for (prompt in data.prompt) {
                val textView = TextView(itemView.context)
                textView.textSize = 15f
                // These padding values are in pixels, while the text size set above is in scaled
                // pixels.
                textView.setPadding(0, 10, 0, 10)
                textView.paintFlags = Paint.UNDERLINE_TEXT_FLAG
                textView.gravity = Gravity.CENTER
                textView.setTypeface(textView.typeface, Typeface.BOLD)
                textView.setTextColor(itemView.context.resources.getColor(R.color.black))
                textView.text = prompt.text
                textView.setOnClickListener {
                    // The intent is built from the application context that FacebookSdk holds, but
                    // it is started from the row's own context.
                    itemView.context.startActivity(WebViewActivity.newIntent(FacebookSdk.getApplicationContext(), prompt.url, prompt.text))
                }
                shopPromo.addView(textView)
            }

            Glide.with(itemView.context)
                    .load(data.icon)
                    .into(shopLogo)
        }
    }

    companion object {

        fun createInstance(parent: ViewGroup, activity: Activity): BaseItem {
            return ShopHeaderItem(LayoutInflater.from(parent.context).inflate(R.layout.recycler_item_shop, parent, false), activity)
        }
    }
}
