/*
 * Robolectric tests drive the app's error screens and the routes into them: a missing connection,
 * a WebView that cannot be inflated and a rooted device. Network state is switched through the
 * shadow ConnectivityManager. Each test then reads, in order, the intents an activity started to
 * see where it went and whether it finished. Buttons are pressed with performClick, and snackbar
 * text is read from the view tree after the main looper has run.
 */
package co.zalmera.pro

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.Uri
import android.provider.Settings
import android.util.AttributeSet
import android.view.InflateException
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import co.zalmera.pro.ui.conditional_screens.GenericErrorActivity
import co.zalmera.pro.ui.conditional_screens.NoNetworkActivity
import co.zalmera.pro.ui.conditional_screens.RootedDeviceActivity
import co.zalmera.pro.ui.conditional_screens.SetupErrorActivity
import co.zalmera.pro.ui.home_screen.MainActivity
import co.zalmera.pro.ui.splash_screen.SplashScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class ErrorScreensTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val connectivity = shadowOf(app.getSystemService(ConnectivityManager::class.java))
    /**
     * The active network present at construction is kept so connected(true) can restore it after
     * connected(false) removed it.
     */
    private val network = app.getSystemService(ConnectivityManager::class.java).activeNetworkInfo

    @Before
    fun host() {
        startHostProviders()
        // Reading TestBackend.server makes it exist before any activity in the test starts.
        TestBackend.server
    }

    private fun connected(on: Boolean) = connectivity.setActiveNetworkInfo(if (on) network else null)

    /**
     * Pops the next intent the activity started and returns null once none are left; tests use
     * that null to show that only one activity was started.
     */
    private fun next(activity: Activity) = shadowOf(activity).nextStartedActivity

    private fun snackbarText(activity: Activity): String? {
        // The snackbar is attached by posted work, so the main looper is run first; a null result
        // means no snackbar is showing.
        ShadowLooper.idleMainLooper()
        return activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()
    }

    @Test
    fun mainActivityWithoutConnectionOpensNoNetwork() {
        connected(false)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(NoNetworkActivity::class.java.name, next(main).component!!.className)
        assertNull(next(main))
        assertTrue(main.isFinishing)
    }

    @Test
    fun mainActivityWithoutAWebViewOpensTheSetupErrorAndCloses() {
        val controller = Robolectric.buildActivity(MainActivity::class.java)
        // Installed before create, so the layout's WebView tag fails to inflate; every other tag
        // returns null and falls through to normal inflation.
        controller.get().layoutInflater.factory2 = object : LayoutInflater.Factory2 {
            override fun onCreateView(parent: View?, name: String, context: Context, attrs: AttributeSet): View? =
                if (name == "WebView") throw InflateException("no WebView") else null
            override fun onCreateView(name: String, context: Context, attrs: AttributeSet): View? = null
        }
        // Only create runs: the redirect is checked at creation, and destroy must still succeed on
        // the half-built activity.
        val main = controller.create().get()
        assertEquals(SetupErrorActivity::class.java.name, next(main).component!!.className)
        controller.destroy()
        assertTrue(main.isDestroyed)
    }

    @Test
    fun noNetworkOpensSettingsAndRetriesThroughTheSplash() {
        connected(false)
        val screen = Robolectric.buildActivity(NoNetworkActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.error_handler_btn).performClick()
        // The first button opens the system panel for internet connectivity.
        assertEquals(Settings.Panel.ACTION_INTERNET_CONNECTIVITY, next(screen).action)
        screen.findViewById<View>(R.id.no_network_reload).performClick()
        // While offline, reload starts nothing and shows the network error snackbar instead; once
        // connected, it goes back through SplashScreen.
        assertNull(next(screen))
        assertEquals(app.getString(R.string.network_error_label), snackbarText(screen))
        connected(true)
        screen.findViewById<View>(R.id.no_network_reload).performClick()
        assertEquals(SplashScreen::class.java.name, next(screen).component!!.className)
    }

    @Test
    fun genericErrorRetriesIntoMainActivityOnceConnected() {
        connected(false)
        val screen = Robolectric.buildActivity(GenericErrorActivity::class.java).setup().get()
        val retry = screen.findViewById<View>(R.id.no_network_reload)
        // The reload button is shown even while offline.
        assertEquals(View.VISIBLE, retry.visibility)
        connected(true)
        retry.performClick()
        assertEquals(MainActivity::class.java.name, next(screen).component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun setupErrorOpensTheWebViewListingAndGoesBack() {
        val listing = "details?id=com.google.android.webview"
        var screen = Robolectric.buildActivity(SetupErrorActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.error_handler_btn).performClick()
        // When no app resolves the market scheme, the button opens the store's web page for the
        // same listing.
        assertEquals(Uri.parse("https://play.google.com/store/apps/$listing"), next(screen).data)
        val market = Intent(Intent.ACTION_VIEW, Uri.parse("market://$listing"))
        // Registering a store app for the market intent makes it resolvable, and a newly built
        // screen then sends the listing to that app.
        shadowOf(app.packageManager).addResolveInfoForIntent(market, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply {
                name = "Store"
                applicationInfo = ApplicationInfo().apply { packageName = "com.android.vending" }
            }
        })
        screen = Robolectric.buildActivity(SetupErrorActivity::class.java).setup().get()
        screen.findViewById<View>(R.id.error_handler_btn).performClick()
        assertEquals("com.android.vending", next(screen).component!!.packageName)
        screen.findViewById<View>(R.id.no_network_reload).performClick()
        // The second button goes on to MainActivity.
        assertEquals(MainActivity::class.java.name, next(screen).component!!.className)
    }

    @Test
    fun rootedDeviceGetsTheRootedScreenWhichCloses() {
        // RootDetector looks for test-keys in the build tags or an su binary at fixed paths; with
        // release-keys the splash stays and shows its loader, as long as none of those paths
        // exists where the test runs.
        ShadowBuild.setTags("release-keys")
        val plain = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        assertTrue(plain.findViewById<View>(R.id.splash_screen_loader) != null)
        ShadowBuild.setTags("test-keys")
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        // The test-keys tag alone is enough to redirect to RootedDeviceActivity.
        assertEquals(RootedDeviceActivity::class.java.name, next(splash).component!!.className)
        val rooted = Robolectric.buildActivity(RootedDeviceActivity::class.java).setup().get()
        rooted.findViewById<View>(R.id.error_handler_btn).performClick()
        // The rooted screen's button closes it.
        assertTrue(rooted.isFinishing)
    }
}
