/*
 * Flags the device as rooted when any listed su binary or Superuser app path exists, or when the
 * build tags contain test-keys, and returns each hit as a reason.
 */
package com.example.test

import android.os.Build
import java.io.File

object RootDetector {
    data class RootCheckResult(val isRooted: Boolean, val reasons: List<String>)

    private val suPaths = listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk")

    fun check(): RootCheckResult {
        val reasons = suPaths.filter { File(it).exists() } +
            listOfNotNull(Build.TAGS?.takeIf { "test-keys" in it })
        return RootCheckResult(reasons.isNotEmpty(), reasons)
    }
}
