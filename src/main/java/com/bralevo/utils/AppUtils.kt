/*
 * Decides whether the installed app came from Google Play by comparing the installer package name
 * the package manager reports with the Play Store's package.
 */
package com.bralevo.utils

import android.content.Context
import android.os.Build

object AppUtils {

    private const val GOOGLE_PLAY_INSTALLER = "com.android.vending"

    /** True when the installed app came from Google Play. */
    fun isGooglePlayBuild(context: Context): Boolean {
        val packageManager = context.packageManager
        // From Android R on, a failing install-source query gives null through runCatching, so the
        // check then answers false.
        val installer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            runCatching { packageManager.getInstallSourceInfo(context.packageName).installingPackageName }.getOrNull()
        } else {
            @Suppress("DEPRECATION")
            packageManager.getInstallerPackageName(context.packageName)
        }
        return installer == GOOGLE_PLAY_INSTALLER
    }
}
