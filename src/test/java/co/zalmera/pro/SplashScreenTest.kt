/*
 * Tests of SplashScreen's update flow against TestBackend.server. On start, the screen checks the
 * version and moves on to MainActivity when the app is up to date or no listing arrives. Otherwise
 * it shows a change log sheet with Skip, which is hidden when the update is required, and Update
 * now. Update now queues a DownloadManager request whose id is kept in preferences. The tests
 * finish that download by hand, then send the completion broadcast or a Firebase message, and
 * expect the installer only when the file's MD5 matches the server's.
 */
package co.zalmera.pro

import android.app.Application
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import co.zalmera.pro.ui.home_screen.MainActivity
import co.zalmera.pro.ui.splash_screen.SplashScreen
import co.zalmera.pro.update_app.UpdateListener
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SplashScreenTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = TestBackend.server
    private val preferences = app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE)

    @Before
    fun versions() {
        server.latestVersionCode = 140032
        server.lowestSupportedVersionCode = 140000
        // External storage is marked mounted so the update download has a destination there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        startHostProviders()
    }

    private fun startSplash(): SplashScreen {
        // The count is taken before start, so the wait below needs a new check from this splash
        // rather than one left by an earlier test.
        val checks = server.updateChecks.size
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        // Either the splash moved on and is finishing, or it stopped on the visible update sheet.
        idleUntil { server.updateChecks.size > checks && (splash.isFinishing || sheet(splash).visibility == View.VISIBLE) }
        return splash
    }

    /**
     * The update sheet is taken to be the direct parent of the change log RecyclerView.
     */
    private fun sheet(splash: SplashScreen): View = splash.findViewById<View>(R.id.change_log_holder_rv).parent as View

    @Test
    fun upToDateGoesOnToTheGame() {
        val splash = startSplash()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun noListingGoesOnToTheGame() {
        // With the server stopped, no listing arrives. The finally block restarts it because every
        // later test shares it.
        server.stop()
        try {
            val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
            idleUntil { splash.isFinishing }
            assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        } finally {
            server.restart()
        }
    }

    @Test
    fun offeredUpdateShowsTheLogLinesAndSkipGoesOn() {
        server.latestVersionCode = 140040
        val splash = startSplash()
        val lines = splash.findViewById<RecyclerView>(R.id.change_log_holder_rv)
        // The RecyclerView only creates item views during layout, so it is measured and laid out
        // by hand before its children are counted.
        lines.measure(1000, 1000)
        lines.layout(0, 0, 1000, 1000)
        assertEquals(3, lines.childCount)
        assertEquals("Faster loading", lines.getChildAt(1).findViewById<TextView>(R.id.item_version_log_tv).text.toString())
        val skip = splash.findViewById<View>(R.id.update_skip)
        assertEquals(View.VISIBLE, skip.visibility)
        skip.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun requiredUpdateHidesSkip() {
        server.latestVersionCode = 140040
        // The lowest supported version 140035 is above the app's 140032, so the update is
        // required. Skip is gone and no activity is started.
        server.lowestSupportedVersionCode = 140035
        val splash = startSplash()
        assertEquals(View.GONE, splash.findViewById<View>(R.id.update_skip).visibility)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    /** Presses Update now; DownloadManager then finishes the download with the given content. */
    private fun downloadUpdate(splash: SplashScreen, content: ByteArray): Long {
        splash.findViewById<View>(R.id.update_now_btn).performClick()
        // The download id is read from preferences under R.string.download_file_id. -1 means none
        // was stored, in which case getRequest below finds no request.
        val id = preferences.getLong(app.getString(R.string.download_file_id), -1)
        val manager = shadowOf(app.getSystemService(DownloadManager::class.java))
        val request = manager.getRequest(id)
        assertEquals(server.baseUrl + "apk/zalmera.apk", shadowOf(request).uri.toString())
        // This imitates DownloadManager: the content is written to the request's destination,
        // creating missing folders, and the request is marked successful.
        File(shadowOf(request).destination.path!!).apply { parentFile!!.mkdirs() }.writeBytes(content)
        shadowOf(request).status = DownloadManager.STATUS_SUCCESSFUL
        return id
    }

    @Test
    fun finishedDownloadWithTheRightMd5OpensTheInstaller() {
        server.latestVersionCode = 140040
        val splash = startSplash()
        // server.apk is the file whose MD5 the listing carries, so the check passes.
        val id = downloadUpdate(splash, server.apk)
        splash.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        ShadowLooper.idleMainLooper()
        val install = shadowOf(splash).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        // The installer gets a FileProvider content URI for Download/zalmera.apk under the
        // external files root, not a file path.
        assertEquals("content://co.zalmera.pro.fileprovider/external_files/Download/zalmera.apk", install.data.toString())
    }

    @Test
    fun finishedDownloadWithAWrongMd5OpensNothing() {
        server.latestVersionCode = 140040
        val splash = startSplash()
        // These bytes differ from server.apk, so the MD5 check fails and nothing is started.
        val id = downloadUpdate(splash, "tampered".toByteArray())
        splash.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        ShadowLooper.idleMainLooper()
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun firebaseMessageInstallsAFinishedDownload() {
        server.latestVersionCode = 140040
        downloadUpdate(startSplash(), server.apk)
        // An empty Firebase message is enough for UpdateListener to install the finished download.
        // The activity starts from the application context, not from the splash.
        Robolectric.buildService(UpdateListener::class.java).create().get().onMessageReceived(RemoteMessage(Bundle()))
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).nextStartedActivity.action)
    }

    @Test
    fun previousDownloadIsDeletedAtTheNextStart() {
        server.latestVersionCode = 140040
        val id = downloadUpdate(startSplash(), server.apk)
        // The next start finds the app up to date again. It is expected to remove the stored
        // download id and the DownloadManager request.
        server.latestVersionCode = 140032
        startSplash()
        idleUntil { !preferences.contains(app.getString(R.string.download_file_id)) }
        assertNull(shadowOf(app.getSystemService(DownloadManager::class.java)).getRequest(id))
    }

    @Test
    fun chosenLanguageIsSentWithTheNextUpdateCheck() {
        // The language chosen through the locale manager is sent as "lang" with the next update
        // check.
        ZalmeraApplication.localeManager.setNewLocale(app, "hi")
        startSplash()
        assertEquals("hi", server.updateChecks.last()["lang"])
    }
}
