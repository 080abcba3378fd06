/*
 * Shared OnCanceledListener that ignores cancellation; startOtpListening attaches it to the SMS
 * retriever task.
 */
package co.zalmera.pro.ui.home_screen

import com.google.android.gms.tasks.OnCanceledListener

internal class NoOpCanceledListener private constructor() : OnCanceledListener {
    companion object {
        val INSTANCE = NoOpCanceledListener()
    }

    override fun onCanceled() = Unit
}
