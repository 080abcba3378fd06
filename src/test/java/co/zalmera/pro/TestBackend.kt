package co.zalmera.pro

import backend.StubBackend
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
