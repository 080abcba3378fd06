/*
 * Forwards a LiveData Boolean to MainActivity by target code: 0 passes the value to
 * toggleSplashScreen, 1 opens the generic error screen whatever the value is, and any other code
 * throws.
 */
package co.zalmera.pro.ui.home_screen

import androidx.lifecycle.Observer

internal class BooleanObserver(private val target: Int, private val context: Any) : Observer<Boolean> {
    override fun onChanged(obj: Boolean) {
        when (target) {
                0 -> {
                    (context as MainActivity).toggleSplashScreen(obj)
                }

                1 -> {
                    (context as MainActivity).showGenericError()
                }

                else -> throw IllegalStateException()
        }
    }
}
