/*
 * Turns incoming Firebase Cloud Messaging messages into one system notification whose tap opens
 * HomeActivity with extras chosen by the message's view. onMessageReceived copies the message
 * fields into instance fields, and buildNotification reads them later, so it uses whatever values
 * the fields hold when it runs. When an image URL is present, the work moves to the main thread:
 * Glide downloads the image, and the notification is built in the download callback. Errors are
 * sent to Crashlytics on the main thread, and each posted notification is also reported to the
 * analytics tracker.
 */
package pl.com.fendedor.async

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.support.v4.app.NotificationCompat
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.crashlytics.android.Crashlytics
import com.google.android.gms.analytics.HitBuilders
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.json.JSONObject
import pl.com.fendedor.R
import pl.com.fendedor.FendedorApplication
import pl.com.fendedor.api.model.NotificationType
import pl.com.fendedor.ui.activity.HomeActivity
import java.io.File
import java.util.HashMap

class MyFirebaseMessagingService : FirebaseMessagingService() {
    companion object {
        @JvmField
        val TAG = MyFirebaseMessagingService::class.java!!.getSimpleName()
        /**
         * Keys looked up in the message's data map.
         */
        val KEY_TITLE = "title"
        val KEY_IMAGE = "image"
        val KEY_TEXT = "text"
        val KEY_VIEW = "view"
        val KEY_SHOP = "shopId"
        val KEY_CATEGORY = "categoryId"
        val KEY_PRODUCT = "productId"
        val KEY_DISCOUNT = "discountOnly"
        val KEY_SORTING_PARAMS = "sortingParams"
        val KEY_TYPE = "type"
        val KEY_REGISTRATION_IDS = "registration_ids"
    }

    internal var title: String? = null
    internal var text: String? = null
    internal var image: String? = null
    internal var product: String? = null
    private var category: String? = null
    private var shop: String? = null
    private var discount: Boolean? = null
    private var type: String? = null
    /**
     * HOME until the first message arrives; every message reassigns it.
     */
    private var view: ViewType = ViewType.HOME
    private var notificationType: NotificationType? = null
    /**
     * Filled only by SEARCH_RESULTS messages, and passed on as an extra only for that view.
     */
    private val sortingParams = HashMap<String, String>()

    override fun onMessageReceived(remoteMessage: RemoteMessage?) {
        // A null message throws here.
        val data = remoteMessage!!.getData()
        val notification = remoteMessage.getNotification()

        // Notification-payload messages take title and body from the notification part. The type
        // is fixed to OCCASIONAL, the product to -1 and the view to HOME, which is not read from data.
        if (remoteMessage.getNotification() != null) {
            title = notification!!.getTitle()
            text = notification.getBody()
            image = data.get(KEY_IMAGE)


            type = "OCCASIONAL" // hardcoded
            product = "-1"
            view = ViewType.HOME

        } else {
            // Data-only messages carry every field in the data map.
            title = data.get(KEY_TITLE)
            text = data.get(KEY_TEXT)
            image = data.get(KEY_IMAGE)
            type = data.get(KEY_TYPE)

            val viewStr = data.get(KEY_VIEW)
            // A missing "view" key, or a value that is no exact ViewType name, falls back to HOME.
            view = try {
                ViewType.valueOf(viewStr ?: ViewType.HOME.name)
            } catch (e: IllegalArgumentException) {
                ViewType.HOME
            }

            when (view) {
                ViewType.SEARCH_RESULTS -> {
                    // Cleared so that sorting keys from an earlier search message do not carry
                    // over into this one.
                    sortingParams.clear()
                    category = data.get(KEY_CATEGORY)
                    shop = data.get(KEY_SHOP)
                    val discountStr = data.get(KEY_DISCOUNT)
                    // parseBoolean returns true only for "true" in any letter case, so any other
                    // value gives false. A missing key gives null, which buildNotification also
                    // treats as false.
                    discount = if (discountStr != null) java.lang.Boolean
                            .parseBoolean(discountStr) else null

                    if (data.get(KEY_SORTING_PARAMS) != null) {
                        // Malformed JSON throws JSONException out of onMessageReceived, and no
                        // notification is posted. getString turns non-string values into text, so
                        // {"sort":"price","page":2} gives sortingParams {sort=price, page=2}.
                        val jsonObj = JSONObject(data.get(KEY_SORTING_PARAMS)!!)
                        val keys = jsonObj.keys()

                        while (keys.hasNext()) {
                            // loop to get the dynamic key
                            val currentDynamicKey = keys.next()
                            val currentDynamicValue = jsonObj.getString(currentDynamicKey)
                            sortingParams[currentDynamicKey] = currentDynamicValue
                        }
                    }
                }
                ViewType.PRODUCT -> {
                    // Only PRODUCT messages set product, so other data-only views keep the value
                    // left by an earlier message.
                    product = data.get(KEY_PRODUCT)
                }
                else -> {
                }
            }
        }
        // A message without a type is treated as OCCASIONAL.
        if (type == null) type = "OCCASIONAL"
        // An unknown type name is logged and treated as OCCASIONAL.
        try {
            notificationType = NotificationType.valueOf(type!!)
        } catch (e: Exception) {
            e.printStackTrace()
            logCrashlytics(e, null)
            notificationType = NotificationType.OCCASIONAL
        }

        // Without an image, the notification is built at once on the calling thread, even when
        // title or text is null.
        if (image != null) {


            Handler(Looper.getMainLooper()).post(object : Runnable {
                override fun run() {
                    // Title and text are checked only on the image path. If either is missing,
                    // nothing is posted.
                    if (title != null && text != null) {
                        // A one-slot array that holds the decoded bitmap inside the download
                        // callback.
                        val bitmaps = arrayOfNulls<Bitmap>(1)

                        try {
                            Glide.with(getApplicationContext()).load(image).downloadOnly(object : SimpleTarget<File>() {
                                override fun onResourceReady(resource: File, glideAnimation: GlideAnimation<in File>) {
                                    // decodeFile returns null for a file it cannot decode. The
                                    // notification is then still built, without a large icon.
                                    bitmaps[0] = BitmapFactory.decodeFile(resource.absolutePath)
                                    if (bitmaps[0] == null) logCrashlytics(null, "Bitmap for product with id " + product + " is null")
                                    buildNotification(bitmaps[0])
                                }

                                // A failed download still posts the notification, without a large icon.
                                override fun onLoadFailed(e: Exception?, errorDrawable: Drawable?) {
                                    buildNotification(null)
                                }
                            })
                        } catch (e: Exception) {
                            logCrashlytics(e, null)
                            e.printStackTrace()
                            buildNotification(null)
                        }
                    } else {
                        Log.e(TAG, "Couldn't parse notification data: " + remoteMessage.getData())
                    }
                }
            })
        } else {

            buildNotification(null)
        }
    }

    /**
     * Created lazily on the first logCrashlytics call, and reused by later calls.
     */
    internal var mainHandler: Handler? = null
    /**
     * Posts the Crashlytics logging to the main thread. A fixed line is logged whether or not msg
     * is given, and the exception is recorded only when it is non-null.
     */
    fun logCrashlytics(e: Exception?, msg: String?) {
        if (mainHandler == null) mainHandler = Handler(getApplicationContext().getMainLooper())
        mainHandler!!.post(object : Runnable {
            override fun run() {
                if (msg != null) {

                    Crashlytics.log("znowu wyjebalo przy pobieraniu zdjecia w powiadomieniu :" + msg)
                } else {
                    Crashlytics.log("znowu wyjebalo przy pobieraniu zdjecia w powiadomieniu i jeszcze msg == null")
                }
                if (e != null) {
                    Crashlytics.logException(e)
                }
            }
        })
    }

    /**
     * Synchronized on the service instance, so a call from the Glide callback and a direct call do
     * not build at the same time. It reads the fields that onMessageReceived set.
     */
    @Synchronized fun buildNotification(bitmap: Bitmap?) {
        val app = FendedorApplication.getInstance()
        val context = app.getApplicationContext()

        val intent = when (view) {
            ViewType.HOME -> Intent(context, HomeActivity::class.java)
            ViewType.SEARCH_RESULTS -> {
                Intent(context, HomeActivity::class.java).apply {
                    putExtra(HomeActivity.EXTRA_FROM_NOTIFICATION_TO_LIST, true)
                    // A missing id becomes -1. A non-numeric id throws NumberFormatException, and
                    // no notification is posted.
                    putExtra("args_shop_id", if (shop != null) java.lang.Long.parseLong(shop) else -1L)
                    putExtra("args_category_id", if (category != null) java.lang.Long.parseLong(category) else -1L)
                    // Maps a null discount to false.
                    putExtra("args_discounted", discount == true)
                    putExtra("args_params", sortingParams)
                }
            }
            ViewType.PRODUCT -> Intent(context, HomeActivity::class.java).apply {
                putExtra(HomeActivity.EXTRA_FROM_NOTIFICATION_TO_PRODUCT, true)
                putExtra("args_product_id", if (product != null) java.lang.Long.parseLong(product) else -1L)
                // Non-null here, because onMessageReceived always sets notificationType before any
                // build.
                putExtra("args_notification_type", notificationType!!.ordinal)
            }
        }

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent. Its extras are replaced by those of the latest message.
        val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notificationBuilder: NotificationCompat.Builder

        // Android O and later require a channel. Creating a channel whose id already exists leaves
        // that channel's user-visible settings unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel("channel", "Fendedor", NotificationManager.IMPORTANCE_DEFAULT)
            channel.enableLights(true)
            channel.enableVibration(true)
            notificationManager.createNotificationChannel(channel)
            notificationBuilder = NotificationCompat.Builder(context, "channel")
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setLights(Color.BLUE, 1000, 500)
                    .setAutoCancel(true)
                    .setVibrate(longArrayOf(0, 500, 250, 250))
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(pendingIntent)
                    .setChannelId("channel")
        } else {
            // Before Android O, the builder takes no channel id.
            notificationBuilder = NotificationCompat.Builder(context)
                    .setSmallIcon(R.mipmap.ic_notification)
                    .setLights(Color.BLUE, 1000, 500)
                    .setAutoCancel(true)
                    .setVibrate(longArrayOf(0, 500, 250, 250))
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(pendingIntent)
        }

        // Messages that carried no image also reach the log branch, which then logs a null URL.
        if (bitmap != null) {
            notificationBuilder.setLargeIcon(bitmap)
        } else {
            Log.e(TAG, "Couldn't download image: " + image)
        }

        // The fixed id 1 makes each new notification replace the previous one.
        notificationManager.notify(1, notificationBuilder.build())
        // Reports an analytics event labelled with the notification type's name, when a tracker is
        // available.
        val t = (getApplication() as FendedorApplication).getDefaultTracker()
        if (t != null) {
            val builder = HitBuilders.EventBuilder()
            builder.setCategory("App_Started").setAction("Notification").setLabel(notificationType!!.name)
            t.send(builder.build())
        }
    }
}
