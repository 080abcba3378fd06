/*
 * Handles a notification action: it stores the intent's link and action key in the app's private
 * shared preferences, cancels notification 0, opens MainActivity in a new, cleared task carrying
 * the link, and asks the system to close the notification drawer.
 */
package co.zalmera.pro.notifications

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log

import co.zalmera.pro.R
import co.zalmera.pro.ui.home_screen.MainActivity

class ActionReceiver : BroadcastReceiver() {
    lateinit var context: Context
    override fun onReceive(context: Context, intent: Intent) {
        this.context = context
        //this code handles the url for notification
        val key = intent.getStringExtra("zalmera-action") ?: "action-link"
        // Missing extras fall back to fixed strings, so neither stored value is ever null.
        val actionKey = intent.getStringExtra("action-key") ?: "action-key"
        val sharedPref =
            this.context.applicationContext.getSharedPreferences(
                this.context.applicationContext.resources.getString(R.string.preference_file_key),
                Context.MODE_PRIVATE
            )
        with(sharedPref.edit()) {
            putString("action-link", key)
            putString("action-key", actionKey)
            Log.i("action buttons", key)
            Log.i("action buttons", actionKey)
            apply()
        }
        val notificationManagerCompat = this.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Only the notification with id 0 is dismissed; any others stay.
        notificationManagerCompat.cancel(0)
        //Here again we create an intent to open the MainActivity when user presses on the notification
        val intentGo = Intent(this.context, MainActivity::class.java).apply {
            // this@ActionReceiver is needed because inside apply, this refers to the new Intent.
            putExtra(this@ActionReceiver.context.resources.getString(R.string.url_to_open_label), key)
        }
        Log.i("action-receiver", key)
        // NEW_TASK is required when starting an activity from a receiver; CLEAR_TASK removes the
        // existing task first.
        intentGo.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        this.context.startActivity(intentGo)
        // collapse the notification drawer
        context.sendBroadcast(Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
    }

}
