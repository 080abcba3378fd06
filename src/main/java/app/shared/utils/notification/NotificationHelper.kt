/*
 * Offers notification helpers: a manager getter that also registers a high-importance, vibrating
 * channel on Android O and later, and a blocking download of an image from a URL.
 */
package app.shared.utils.notification

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

object NotificationHelper {
    lateinit var mContextReference: WeakReference<Context>
    var activityReference: WeakReference<Activity>? = null
    /**
     * Needs getNotificationManager to have run once. Otherwise the lateinit access throws, and a
     * collected context fails on the !!.
     */
    val mZalmeraNotifyManager: NotificationManager
        get() = getNotificationManager(mContextReference.get()!!)
    const val CHANNEL_ID = "co.zalmera.primary"
    fun getNotificationManager(context: Context): NotificationManager {
        // Each call replaces the stored context, so the property getter reuses the most recent
        // one.
        mContextReference = WeakReference(context)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Recreating a channel with the same ID on each call does not add a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID, "General Notifications",
                NotificationManager.IMPORTANCE_HIGH
            )
            channel.enableVibration(true)
            notificationManager.createNotificationChannel(channel)
        }
        return notificationManager
    }

    /**
     * Opens a network connection on the calling thread. Any failure, including a null or malformed
     * URL, returns null.
     */
    fun loadBitmap(urlString: String?): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val url = URL(urlString)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            val input = connection.inputStream
            // use closes the stream even when decoding throws.
            bitmap = input.use { BitmapFactory.decodeStream(it) }
            connection.disconnect()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }
}
