/*
 * Robolectric tests check that the generated bindings of the main and splash layouts point at the
 * same views findViewById returns, including the bottom sheet included in the splash layout. They
 * also check that VersionLogAdapter gives one row per change-log line. Finally they check that
 * LogTree passes only warnings and errors on to the platform log and splits long messages into
 * several entries.
 */
package co.zalmera.pro

import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.changelog.VersionLogAdapter
import app.databinding.ActivityMainBinding
import app.databinding.SplashScreenBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class BindingTest {
    /**
     * A bare AppCompatActivity hosts each layout, so the bindings are checked without any of the
     * app's own activity logic.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun mainLayoutBindsEveryView() {
        val binding: ActivityMainBinding = DataBindingUtil.setContentView(activity, R.layout.activity_main)
        assertSame(activity.findViewById(R.id.web_view), binding.webView)
        assertSame(activity.findViewById(R.id.parent_splash_screen_view), binding.parentSplashScreenView)
        assertSame(activity.findViewById(R.id.zalmera_logo_iv), binding.zalmeraLogoImage)
        assertSame(activity.findViewById(R.id.lottie_loader), binding.lottieLoader)
        assertSame(binding.root, binding.rootLayout)
        // The web view must sit directly inside the root layout.
        assertSame(binding.rootLayout, binding.webView.parent)
    }

    @Test
    fun splashLayoutBindsItsViewsAndTheIncludedSheet() {
        val binding: SplashScreenBinding = DataBindingUtil.setContentView(activity, R.layout.activity_splash_screen)
        assertSame(binding.root, binding.coordinatorLayout)
        assertSame(activity.findViewById(R.id.zalmera_logo_iv), binding.zalmeraLogoImage)
        assertSame(activity.findViewById(R.id.thunder_bolt_image_iv), binding.thunderBoltImage)
        assertSame(activity.findViewById(R.id.splash_screen_loader), binding.splashScreenLoader)
        val sheet = binding.bottomSheetBinding
        // The included sheet's binding links back to the splash binding that contains it.
        assertSame(binding, sheet.mContainingBinding)
        assertSame(activity.findViewById(R.id.change_log_holder_rv), sheet.changeLogRecycler)
        assertSame(activity.findViewById(R.id.update_now_btn), sheet.updateNowButton)
        assertSame(activity.findViewById(R.id.update_skip), sheet.updateSkip)
        assertSame(activity.findViewById(R.id.update_label_tv), sheet.updateLabel)
        assertSame(activity.findViewById(R.id.whats_new_label_tv), sheet.whatsNewLabel)
        assertSame(sheet.root, sheet.rootLayout)
    }

    @Test
    fun changeLogShowsEachLine() {
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = VersionLogAdapter(arrayOf("Faster loading", "Bug fixes"))
        activity.setContentView(list)
        // Without a measure and layout pass the RecyclerView creates no child rows, and the count
        // would be zero.
        list.measure(1000, 1000)
        list.layout(0, 0, 1000, 1000)
        // Two lines give two rows, and the second row's text view holds the second line.
        assertEquals(2, list.childCount)
        assertEquals("Bug fixes", list.getChildAt(1).findViewById<TextView>(R.id.item_version_log_tv).text.toString())
    }

    @Test
    fun logTreeForwardsWarningsAndErrorsAndSplitsLongMessages() {
        // each test's application plants its own tree in the one Timber forest: keep one
        Timber.uprootAll()
        Timber.plant(LogTree())
        // The debug message never reaches the platform log, so the expected list begins with the
        // warning.
        Timber.tag("zt").d("dropped")
        Timber.tag("zt").w("careful")
        Timber.tag("zt").e("broken")
        // A message over the length limit is split at its newline, so 3000 a's and 1500 b's come
        // out as two warn entries with the newline dropped.
        Timber.tag("zt").w("a".repeat(3000) + "\n" + "b".repeat(1500))
        // With no newline to split at, 9000 c's are cut into pieces of at most 4000 characters:
        // 4000, 4000 and 1000.
        Timber.tag("zt").e("c".repeat(9000))
        val logs = ShadowLog.getLogsForTag("zt").map { it.type to it.msg }
        assertEquals(listOf(Log.WARN to "careful", Log.ERROR to "broken", Log.WARN to "a".repeat(3000), Log.WARN to "b".repeat(1500),
            Log.ERROR to "c".repeat(4000), Log.ERROR to "c".repeat(4000), Log.ERROR to "c".repeat(1000)), logs)
    }
}
