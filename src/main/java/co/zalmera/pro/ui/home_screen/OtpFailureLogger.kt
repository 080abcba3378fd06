/*
 * Shared OnFailureListener for the SMS retriever task. It only logs the exception message at info
 * level through Timber, even when the message is null.
 */
package co.zalmera.pro.ui.home_screen

import com.google.android.gms.tasks.OnFailureListener
import timber.log.Timber

class OtpFailureLogger private constructor() : OnFailureListener {

    companion object {
        val INSTANCE =
                OtpFailureLogger()
    }

    override fun onFailure(e: Exception) {
        Timber.i("OTP failure %s", e.message)
    }
}
