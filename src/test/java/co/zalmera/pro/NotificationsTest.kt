/*
 * Robolectric tests that follow the app's push notifications from payload to posted notification
 * to opened page. A payload is handed to ExtenderService as JSON in the "json" extra, and the
 * result is read back from the shadow NotificationManager. Opening is driven through
 * OneSignal.handleNotificationOpen and ActionReceiver, and checked on the activity intent they
 * start, which carries the URL to open. One test follows that intent into MainActivity until its
 * WebView loads. Whether a push shows depends on the shared preferences "last_accessed_url" and
 * "app-backgrounded", which the tests write before pushing.
 */
package co.zalmera.pro

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import co.zalmera.pro.notifications.ActionReceiver
import co.zalmera.pro.notifications.NotificationWorker
import co.zalmera.pro.notifications.oneSignalNotifUtils.ExtenderService
import co.zalmera.pro.ui.home_screen.MainActivity
import com.onesignal.OSNotification
import com.onesignal.OSNotificationAction
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OSNotificationPayload
import com.onesignal.OneSignal
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * getNotification(0) gives the notification posted under id 0, or null when there is none.
     * Every push here is read back at id 0, so a second push is expected to replace the first.
     */
    private val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
    /**
     * This is the same preferences file the app reads, named by R.string.preference_file_key.
     * commit() is used on it so a value is written before the next push reads it.
     */
    private val preferences = app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE)

    @Before
    fun host() {
        startHostProviders()
    }

    /**
     * Every payload has the fixed title "Big win" and body "Play now". data is pasted raw into
     * additionalData, so it must be a JSON object literal, and buttons must be a JSON array, empty
     * by default.
     */
    private fun push(data: String, buttons: String = "[]") {
        val json = """{"title":"Big win","body":"Play now","additionalData":$data,"actionButtons":$buttons}"""
        // The service is created and onStartCommand is called directly, so the notification has
        // been posted by the time push returns.
        Robolectric.buildService(ExtenderService::class.java, Intent().putExtra("json", json)).create().startCommand(0, 1)
    }

    @Test
    fun pushWithButtonsPostsTheNotificationWithAnActionEach() {
        // The additionalData key "b2" matches the id of button b2, so that button gets the shop
        // URL. Button b1 has no key of its own and falls back to "link", as the assertions below
        // expect.
        push("""{"link":"https://zalmera.example/games","b2":"https://zalmera.example/shop"}""",
            """[{"id":"b1","text":"Play"},{"id":"b2","text":"Shop"}]""")
        val notification = notifications.getNotification(0)
        assertEquals("Big win", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("Play now", notification.extras.getString(Notification.EXTRA_TEXT))
        // Each action's PendingIntent is unwrapped into the broadcast intent it would send when
        // pressed.
        val broadcasts = notification.actions.map { shadowOf(it.actionIntent).savedIntent }
        assertEquals(listOf("Play", "Shop"), notification.actions.map { it.title.toString() })
        assertEquals(listOf("https://zalmera.example/games", "https://zalmera.example/shop"), broadcasts.map { it.getStringExtra("zalmera-action") })
        assertEquals(listOf("b1", "b2"), broadcasts.map { it.getStringExtra("action-key") })
        // A tap on the notification body carries "link" under the extra named by
        // R.string.url_to_open_label.
        assertEquals("https://zalmera.example/games",
            shadowOf(notification.contentIntent).savedIntent.getStringExtra(app.getString(R.string.url_to_open_label)))
    }

    @Test
    fun pushForThePageInFrontIsHiddenUntilTheAppIsInTheBackground() {
        val page = "https://zalmera.example/games/3"
        // The page in front equals the link and is listed in suppressOnKeys. While
        // "app-backgrounded" is false, nothing is posted.
        preferences.edit().putString("last_accessed_url", page).putBoolean("app-backgrounded", false).commit()
        push("""{"link":"$page","suppressOnKeys":["$page"]}""")
        assertNull(notifications.getNotification(0))
        preferences.edit().putBoolean("app-backgrounded", true).commit()
        push("""{"link":"$page","suppressOnKeys":["$page"]}""")
        assertEquals("Big win", notifications.getNotification(0).extras.getString(Notification.EXTRA_TITLE))
    }

    @Test
    fun customBackgroundComesBeforeFancy() {
        push("""{"custom_bg":"http://127.0.0.1:9/bg.gif","fancy":"true"}""")
        assertEquals(R.layout.notification_custom_image, notifications.getNotification(0).bigContentView.layoutId)
        // "TRUE" in capitals still selects the fancy layouts, so the flag is read without regard
        // to case. Without custom_bg, the collapsed and heads-up views use the custom layouts.
        push("""{"fancy":"TRUE"}""")
        assertEquals(R.layout.notification_custom_collapsed, notifications.getNotification(0).contentView.layoutId)
        assertEquals(R.layout.notification_custom_heads_up, notifications.getNotification(0).headsUpContentView.layoutId)
    }

    /**
     * open wraps the same additionalData as the button test into an open result, passes it to
     * OneSignal, and returns the next activity the application started.
     */
    private fun open(type: OSNotificationAction.ActionType, button: String?): Intent {
        OneSignal.handleNotificationOpen(OSNotificationOpenResult().apply {
            notification = OSNotification().apply {
                payload = OSNotificationPayload().apply {
                    additionalData = JSONObject("""{"link":"https://zalmera.example/games","b2":"https://zalmera.example/shop"}""")
                }
            }
            // Opened with a null button stands for a tap on the body. ActionTaken with an actionID
            // stands for a button press.
            action = OSNotificationAction().apply { this.type = type; actionID = button }
        })
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun openingANotificationOpensItsLinkOrThePressedButtons() {
        val opened = open(OSNotificationAction.ActionType.Opened, null)
        assertEquals(MainActivity::class.java.name, opened.component!!.className)
        assertEquals("https://zalmera.example/games", opened.getStringExtra("url_to_open"))
        // Pressing b2 opens the URL stored under its own key "b2" rather than "link".
        assertEquals("https://zalmera.example/shop", open(OSNotificationAction.ActionType.ActionTaken, "b2").getStringExtra("url_to_open"))
    }

    @Test
    fun actionReceiverStoresTheActionAndOpensMainActivityOnIt() {
        push("""{"link":"https://zalmera.example/games"}""")
        // This is the broadcast that a button's PendingIntent carries. The assertion after it
        // expects the notification posted just before to be removed.
        ActionReceiver().onReceive(app, Intent().putExtra("zalmera-action", "https://zalmera.example/shop").putExtra("action-key", "b2"))
        assertNull(notifications.getNotification(0))
        val started = shadowOf(app).nextStartedActivity
        assertEquals("https://zalmera.example/shop", started.getStringExtra("url_to_open"))
        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        // The WebView load happens only after the main looper runs, so the test waits until a URL
        // has been loaded.
        idleUntil { shadowOf(MainActivity.getBinding(main).webView).lastLoadedUrl != null }
        // The action-key "b2" is appended to the action URL as the notificationAction parameter.
        assertEquals("https://zalmera.example/shop?notificationAction=b2", shadowOf(MainActivity.getBinding(main).webView).lastLoadedUrl)
    }

    @Test
    fun workerPostsTheNotificationFromItsInputData() {
        // the host names the app's process, which Robolectric does not
        WorkManager.initialize(app, Configuration.Builder().setDefaultProcessName(app.packageName).build())
        // The worker's input keys are title, body, fancy and url_to_launch. The enqueued work only
        // runs as the looper turns, hence the idleUntil below.
        WorkManager.getInstance(app).enqueue(OneTimeWorkRequestBuilder<NotificationWorker>()
            .setInputData(workDataOf("title" to "Daily bonus", "body" to "Collect it", "fancy" to "true",
                "url_to_launch" to "https://zalmera.example/bonus")).build())
        idleUntil { notifications.getNotification(0) != null }
        val notification = notifications.getNotification(0)
        assertEquals("Daily bonus", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(R.layout.notification_custom_collapsed, notification.contentView.layoutId)
        // url_to_launch from the input data reaches the content intent as the "url_to_open" extra.
        assertEquals("https://zalmera.example/bonus", shadowOf(notification.contentIntent).savedIntent.getStringExtra("url_to_open"))
    }
}
