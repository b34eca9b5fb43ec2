/*
 * Decides whether the installed app needs an update, using only the single-app config.
 * isLatestVersion compares the installed version name with the config's Android version part by
 * part, and checkGooglePlayVersion turns an out-of-date result into an exception. Config reads use
 * !!, so these calls expect singleAppConfig, and for the comparison aboutInfo, to be loaded.
 */
package com.bralevo.middle.update

import android.content.Context
import com.bralevo.middle.MiddleLayer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.max

class SingleAppUpdateDelegate(
    middleLayer: MiddleLayer,
    context: Context
) : UpdateDelegate(middleLayer, context) {

    override suspend fun checkGooglePlayVersion(fetchVersion: Boolean) = withContext(Dispatchers.IO) {
        try {
            // The force-update exception is thrown inside the try. The catch hands it to
            // processError, which rethrows everything except GetUrlsException with NO_CONNECTION
            // or IMS_LIST_IS_EMPTY, so it still reaches the caller.
            if (!isLatestVersion(fetchVersion)) {
                throw UpdateManager.GooglePlayForceUpdateAvailableException()
            }
        } catch (e: Throwable) {
            processError(e)
        }
    }

    override suspend fun getUpdateUrl(type: Int): String? = middleLayer.repository.singleAppConfig!!.update.android.url

    override suspend fun isLatestVersion(fetchVersion: Boolean): Boolean = withContext(Dispatchers.IO) {
        val currentVersion = middleLayer.repository.singleAppConfig!!.update.android.version
        val installedVersion = middleLayer.settings.aboutInfo!!.versionName
        // Despite its name, currentVersionParts holds the installed version, and
        // latestVersionParts the config one.
        val currentVersionParts = installedVersion.split(REGEX_VERSION_SEPARATOR.toRegex()).toTypedArray()
        val latestVersionParts = currentVersion.split(REGEX_VERSION_SEPARATOR.toRegex()).toTypedArray()
        val length = max(currentVersionParts.size, latestVersionParts.size)

        var result = true
        // The first unequal part decides the result. For example, installed 1.10.2 against 1.9
        // gives true at 10 > 9. A missing trailing part counts as 0, so 1.2 against 1.2.5
        // gives false.
        for (index in 0 until length) {
            if (!result) {
                break
            }
            val installedValue = currentVersionParts.getOrNull(index)?.toInt() ?: 0
            val currentValue = latestVersionParts.getOrNull(index)?.toInt() ?: 0
            result = installedValue >= currentValue
            if (installedValue > currentValue) {
                break
            }
        }

        result
    }

    override suspend fun updateType(): Int {
        // 1 when the update is forced, 2 otherwise
        return if (middleLayer.repository.singleAppConfig!!.update.android.forceUpdate) {
            1
        } else {
            2
        }
    }

    companion object {
        private const val REGEX_VERSION_SEPARATOR = "\\."
    }

}
