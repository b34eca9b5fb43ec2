package com.bralevo.middle.update

import kotlinx.coroutines.flow.Flow

/**
 * Checks the installed app version against the one the config offers and downloads the update.
 */
interface UpdateManager {

    /** A newer version is required before the app may be used. */
    open class ForceUpdateAvailableException(message: String = "Force update available") : Exception(message)

    /** A required update that comes from the store page rather than a direct download. */
    class GooglePlayForceUpdateAvailableException : ForceUpdateAvailableException("Google Play force update available")

    /** A newer version is offered; the user may go on without it. */
    class OptionalUpdateAvailableException : Exception("Optional update available")

    /**
     * Throws [ForceUpdateAvailableException] when an update is required and
     * [OptionalUpdateAvailableException] when one is offered and [requestOptionalUpdate] is set.
     */
    suspend fun checkAppVersion(requestOptionalUpdate: Boolean = false)

    /** True once per version change: the first run after the app was updated. */
    fun checkAppWasUpdated(): Boolean

    fun isUpdateActive(): Boolean

    /** Downloads the update, reporting begin, progress and end as [UpdateEvent]s. */
    fun update(): Flow<UpdateEvent>
}
