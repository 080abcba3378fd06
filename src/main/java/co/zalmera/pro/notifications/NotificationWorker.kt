/*
 * Builds and posts one notification from WorkManager input data, picking a layout from the inputs:
 * a non-empty custom_bg gets a custom image layout whose picture Glide loads later, otherwise
 * fancy gets a custom text layout, otherwise a non-empty image_url is downloaded into a
 * big-picture style. The application context is shared through
 * NotificationHelper.mContextReference, and the result goes out through
 * NotificationHelper.mZalmeraNotifyManager. Every notification uses id 0, so a newer one replaces
 * the one already shown.
 */
package co.zalmera.pro.notifications

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import co.zalmera.pro.R
import co.zalmera.pro.ui.home_screen.MainActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.NotificationTarget
import app.shared.utils.notification.NotificationHelper
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

class NotificationWorker(context: Context, val params: WorkerParameters): Worker(context, params) {

    override fun doWork(): Result {
        val img = params.inputData.getString("image_url") ?: ""
        val ani = params.inputData.getString("custom_bg") ?: ""
        val title = params.inputData.getString("title") ?: ""
        val message = params.inputData.getString("body") ?: ""
        val launchUrl = params.inputData.getString("url_to_launch") ?: ""
        // String?.toBoolean() is true only for "true" in any letter case, so a missing or
        // malformed flag counts as false.
        val fancy = params.inputData.getString("fancy").toBoolean()

        // This must run before any of the get() calls below, because they all read this shared
        // reference.
        NotificationHelper.mContextReference = WeakReference(applicationContext)

        // The block returns the builder, not a built notification, so it is built only at notify
        // time; if the reference is already cleared, nothing is posted.
        val notification =  NotificationHelper.mContextReference.get()?.let { context ->
            val intent = Intent(
                NotificationHelper.mContextReference.get(),
                MainActivity::class.java
            )


            // The launch URL goes into MainActivity's intent only when one was given, under a key
            // taken from a string resource.
            if (launchUrl.isNotEmpty())
                intent.putExtra(context.resources.getString(R.string.url_to_open_label), launchUrl)

            // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot, so the newest
            // extras replace earlier ones.
            val pendingIntent =
                PendingIntent.getActivity(
                    NotificationHelper.mContextReference.get(), 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT
                )


            val mBuilder =
                NotificationCompat.Builder(context, NotificationHelper.CHANNEL_ID)
            mBuilder.setSmallIcon(R.drawable.ic_stat_onesignal_default)
            mBuilder.setContentIntent(pendingIntent)

            mBuilder.setContentTitle(title)
            mBuilder.setContentText(message)

            mBuilder.setAutoCancel(true)
            mBuilder.setColor(context.resources.getColor(R.color.colorPrimaryDark))

            // High priority plus DEFAULT_ALL lets older Android versions show the notification as
            // heads-up.
            mBuilder.priority = NotificationCompat.PRIORITY_HIGH
            mBuilder.setDefaults(Notification.DEFAULT_ALL)


            // This heads-up view is built on every path but is attached only in the custom_bg and
            // fancy branches.
            val customHeadingRemoteViews =
                RemoteViews(
                    NotificationHelper.mContextReference.get()?.packageName,
                    R.layout.notification_custom_heads_up
                )
            customHeadingRemoteViews.setTextViewText(R.id.notif_title, title)
            customHeadingRemoteViews.setTextViewText(R.id.notif_msg, message)


            /**
             * Set Animated content and heads up content here
             */
            if (ani.isNotEmpty()) {
                val customBigContentView =
                    RemoteViews(
                        NotificationHelper.mContextReference.get()?.packageName,
                        R.layout.notification_custom_image
                    )
                /**
                 * Always use the same variable for setting custom views
                 */
                mBuilder.setCustomContentView(customBigContentView)
                // The same RemoteViews serves as both the collapsed and the expanded view.
                mBuilder.setCustomBigContentView(customBigContentView)
                //heads up content
                mBuilder.setCustomHeadsUpContentView(customHeadingRemoteViews)
                /**
                 * Call NotificationTarget class object and pass Image_view view id to load GIF image into custom collapsed view
                 */
                val target = NotificationTarget(
                    NotificationHelper.mContextReference.get(),
                    R.id.notif_big_img,
                    customBigContentView,
                    mBuilder.build(),
                    0
                )


                // Glide loads custom_bg asynchronously, and NotificationTarget puts the bitmap
                // into notif_big_img and re-posts id 0 from the snapshot built above, after the
                // notify call below has already shown it without the image.
                Glide.with(
                    NotificationHelper.mContextReference.get()!!
                )
                    .asBitmap()
                    .load(ani)
                    .into(target)
            }else if (fancy) {
                //custom collapsed view
                val customBigContentView =
                    RemoteViews(
                        NotificationHelper.mContextReference.get()?.packageName,
                        R.layout.notification_custom_collapsed
                    )
                // Unlike the custom_bg layout, this layout gets the title and message set.
                customBigContentView.setTextViewText(R.id.notif_title, title)
                customBigContentView.setTextViewText(R.id.notif_msg, message)
                /**
                 * Always use the same variable for setting custom views
                 */
                mBuilder.setCustomContentView(customBigContentView)
                mBuilder.setCustomBigContentView(customBigContentView)
                //heads up content
                mBuilder.setCustomHeadsUpContentView(customHeadingRemoteViews)
            } else {
                // An empty image_url here leaves a plain title-and-text notification.
                if (img.isNotEmpty()) {
                    var bitmapImage: Bitmap? = null
                    try
                    {
                        // The download blocks, which is allowed because doWork runs on a
                        // background thread.
                        val url = URL(img)
                        val connection = url.openConnection() as HttpURLConnection
                        connection.doInput = true
                        connection.connect()
                        val input = connection.inputStream
                        // use closes the stream, and decodeStream yields null for data it cannot
                        // decode.
                        bitmapImage = input.use { BitmapFactory.decodeStream(it) }
                        connection.disconnect()
                    }
                    catch (e: Exception) {
                        // On any failure bitmapImage stays null, yet the big-picture style is
                        // still applied below.
                        e.printStackTrace()
                    }
                    // The launcher icon shows while collapsed, and bigLargeIcon(null) hides it
                    // once expanded.
                    mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
                    val bigStyle = NotificationCompat.BigPictureStyle()
                    bigStyle.bigPicture(bitmapImage)
                    bigStyle.bigLargeIcon(null)
                    mBuilder.setStyle(bigStyle)
                }
            }
            mBuilder
        }

        notification?.also {
            NotificationHelper.mZalmeraNotifyManager.notify(0, it.build())
        }

        // The worker reports success even when nothing was posted or the image failed.
        return Result.success()
    }
}
