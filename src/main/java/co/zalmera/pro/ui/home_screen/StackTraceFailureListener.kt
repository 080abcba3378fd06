/*
 * Shared OnFailureListener that prints the exception's stack trace; MainActivity attaches it to a
 * failed Firebase sign-in task.
 */
package co.zalmera.pro.ui.home_screen

import com.google.android.gms.tasks.OnFailureListener

class StackTraceFailureListener private constructor() : OnFailureListener {
    companion object {
        val INSTANCE = StackTraceFailureListener()
    }

    override fun onFailure(obj: Exception) {
        obj.printStackTrace()
    }
}
