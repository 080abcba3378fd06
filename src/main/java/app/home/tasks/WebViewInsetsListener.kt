/*
 * Sets the web view's top margin to the top system-window inset, so page content starts below the
 * status bar. It then returns the insets consumed, so they are not applied again further down the
 * view tree.
 */
package app.home.tasks

import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import co.zalmera.pro.ui.home_screen.MainActivity

class WebViewInsetsListener(
        val activity: MainActivity
) : OnApplyWindowInsetsListener {

    override fun onApplyWindowInsets(v: View?, insets: WindowInsetsCompat): WindowInsetsCompat {
        val topInset = insets.systemWindowInsetTop
        with(MainActivity.getBinding(activity).webView) {
            val params = layoutParams as ViewGroup.MarginLayoutParams
            params.setMargins(0, topInset, 0, 0)
        }
        return insets.consumeSystemWindowInsets()
    }
}
