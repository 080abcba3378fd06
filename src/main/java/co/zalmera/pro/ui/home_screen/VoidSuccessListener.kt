/*
 * Shared success listener that discards its result. Its single instance is typed for Any, so it
 * can be attached to a task of any result type.
 */
package co.zalmera.pro.ui.home_screen

import com.google.android.gms.tasks.OnSuccessListener

class VoidSuccessListener<TResult> private constructor() :
        OnSuccessListener<TResult> {

    companion object {
        val INSTANCE =
            VoidSuccessListener<Any>()
    }

    override fun onSuccess(obj: TResult) {
    }
}
