package co.zalmera.pro.util

import android.os.Build
import java.io.File

/**
 * Tells whether the device is rooted by the usual signs: a build signed with test keys, or an su
 * binary in one of the system's binary folders.
 */
object RootDetector {
    private val suPaths = arrayOf("/system/bin/su", "/system/xbin/su", "/system/sbin/su", "/sbin/su", "/su/bin/su")

    fun isRooted(): Boolean {
        return Build.TAGS?.contains("test-keys") == true || suPaths.any { File(it).exists() }
    }
}
