/*
 * Detects root in two steps, checking fixed file paths for an su binary and then looking up known
 * root manager packages; checkDeviceRooted turns a positive answer into RootedDeviceException.
 */
package com.bralevo.utils

import android.app.Application
import android.content.pm.PackageManager
import java.io.File

/**
 * Refuses to run on a rooted device: checkDeviceRooted throws RootedDeviceException when an su
 * binary or a root manager app is present.
 */
class RootChecker(private val application: Application) {

    class RootedDeviceException : Exception("The device is rooted")

    /**
     * The su check runs first and short-circuits, so package lookups happen only when no su file
     * exists.
     */
    fun isDeviceRooted(): Boolean = hasSuBinary() || hasRootManagerApp()

    fun checkDeviceRooted() {
        if (isDeviceRooted()) throw RootedDeviceException()
    }

    private fun hasSuBinary(): Boolean = SU_PATHS.any { File(it).exists() }

    /**
     * getPackageInfo throwing NameNotFoundException means that package is absent, and the first
     * package found ends the search.
     */
    private fun hasRootManagerApp(): Boolean = ROOT_MANAGER_PACKAGES.any {
        try {
            application.packageManager.getPackageInfo(it, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    companion object {
        private val SU_PATHS = listOf(
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/app/Superuser.apk",
            "/data/local/xbin/su", "/data/local/bin/su", "/su/bin/su",
        )
        private val ROOT_MANAGER_PACKAGES = listOf(
            "com.topjohnwu.magisk", "eu.chainfire.supersu", "com.koushikdutta.superuser", "com.noshufou.android.su",
        )
    }
}
