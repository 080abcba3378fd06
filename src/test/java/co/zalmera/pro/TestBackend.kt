package co.zalmera.pro

import backend.StubBackend
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import org.robolectric.RuntimeEnvironment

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
@OptIn(ExperimentalCoroutinesApi::class)
fun <T> awaitCall(block: suspend () -> T): T {
    val call = @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class) kotlinx.coroutines.GlobalScope.async(kotlinx.coroutines.Dispatchers.IO) { block() }
    idleUntil { call.isCompleted }
    return call.getCompleted()
}

/** Runs the main looper until the condition holds, for at most 20 seconds. */
fun idleUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        org.robolectric.shadows.ShadowLooper.idleMainLooper()
        Thread.sleep(5)
    }
}
