/*
 * A walk-through run rather than an assertion test. It builds its own StubBackend instead of
 * TestBackend.server and points the app at it. It then waits on the splash screen, presses Skip if
 * an update sheet is waiting, and follows the started intent into MainActivity. After each screen
 * it prints the texts still shown, found by walking the view tree.
 */
package co.zalmera.pro

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.StubBackend
import co.zalmera.pro.ui.home_screen.MainActivity
import co.zalmera.pro.ui.splash_screen.SplashScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The start command (README): the stub backend, then the app from its launcher as a user would
 * go through it, printing each screen, what it shows and the URL the WebView loads.
 * -Dupdate=available makes the backend offer an update, which the user skips.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val offered = System.getProperty("update") == "available"
        startHostProviders()
        // Whether an update is offered depends only on the latest version: 140040 is offered,
        // 140032 is not, and 140000 is the lowest supported version in both cases.
        val backend = StubBackend(if (offered) 140040 else 140032, 140000,
            RuntimeEnvironment.getApplication().getString(R.string.install_tracker_secret_key))
        backend.pointAppHere()
        println("backend: ${backend.baseUrl} (latest version ${backend.latestVersionCode})")
        val splash = Robolectric.buildActivity(SplashScreen::class.java).setup().get()
        // isShown on Skip holds only while the sheet holding it is visible, so the wait ends
        // either on the sheet or on the splash finishing.
        idleUntil { backend.updateChecks.isNotEmpty() && (splash.isFinishing || splash.findViewById<View>(R.id.update_skip).isShown) }
        show(splash)
        // If the splash is not finishing, it is waiting on the sheet, and Skip is pressed to let
        // it move on.
        if (!splash.isFinishing) {
            println("user presses: Skip")
            splash.findViewById<View>(R.id.update_skip).performClick()
        }
        val next = shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        idleUntil { shadowOf(MainActivity.getBinding(main).webView).lastLoadedUrl != null }
        show(main)
        println("WebView loads: ${shadowOf(MainActivity.getBinding(main).webView).lastLoadedUrl}")
        backend.stop()
    }

    private fun show(activity: Activity) {
        println("screen: ${activity.javaClass.simpleName}")
        texts(activity.window.decorView).forEach { println("  shows: $it") }
    }

    /**
     * The walk is depth-first in child order. A view that is not shown, which includes one with a
     * hidden ancestor, contributes nothing, and neither does its subtree.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
