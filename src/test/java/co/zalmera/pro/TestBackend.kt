package co.zalmera.pro

import androidx.core.content.FileProvider
import androidx.lifecycle.ViewModelProvider
import backend.StubBackend
import com.facebook.internal.FacebookInitProvider
import com.google.firebase.provider.FirebaseInitProvider
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * One stub backend for the whole test run, started before the app first builds its API clients
 * (they are built once and kept), with the app's settings pointed at it.
 */
object TestBackend {
    val server: StubBackend by lazy {
        val secret = RuntimeEnvironment.getApplication().getString(R.string.install_tracker_secret_key)
        StubBackend(140032, 140000, secret).also { it.pointAppHere() }
    }
}

/** Runs a suspend call off the main thread while the main looper keeps running, and returns its result. */
@OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
fun <T> awaitCall(block: suspend () -> T): T {
    val call = GlobalScope.async(Dispatchers.IO) { block() }
    idleUntil { call.isCompleted }
    return call.getCompleted()
}

/** Runs the main looper until the condition holds, for at most 20 seconds. */
fun idleUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        ShadowLooper.idleMainLooper()
        Thread.sleep(5)
    }
}

/**
 * Each test has an application of its own, where a device has one per process: drops what
 * libraries keep in statics from an earlier test's application, then starts the content providers
 * that a device starts before the app (Robolectric does not).
 */
fun startHostProviders() {
    for ((owner, field) in listOf(ViewModelProvider.AndroidViewModelFactory::class.java to "sInstance",
            FileProvider::class.java to "sCache")) {
        val value = owner.getDeclaredField(field).apply { isAccessible = true }
        if (value.get(null) is MutableMap<*, *>) (value.get(null) as MutableMap<*, *>).clear() else value.set(null, null)
    }
    Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "co.zalmera.pro.firebaseinitprovider")
    Robolectric.setupContentProvider(FacebookInitProvider::class.java, "co.zalmera.pro.FacebookInitProvider")
}
