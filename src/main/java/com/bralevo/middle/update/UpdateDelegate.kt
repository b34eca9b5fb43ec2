package com.bralevo.middle.update

import android.content.Context
import com.bralevo.middle.MiddleLayer
import com.bralevo.middle.geturls.GetUrls

abstract class UpdateDelegate(
    var middleLayer: MiddleLayer,
    var context: Context
) {

    /**
     * Returns whether the installed version is not older than the available one.
     */
    abstract suspend fun isLatestVersion(fetchVersion: Boolean): Boolean

    /**
     * Checks whether a newer version is available; errors are passed to [processError].
     *
     * @param fetchVersion whether the version should be fetched
     */
    abstract suspend fun checkGooglePlayVersion(fetchVersion: Boolean)

    /**
     * Gets the update url for the given update [type].
     */
    abstract suspend fun getUpdateUrl(type: Int): String?

    /**
     * Gets update event type.
     *
     * @return update event type.
     */
    abstract suspend fun updateType(): Int

    /**
     * Process exceptions.
     * Ignore case [GetUrls.GetUrlsException] with some reasons.
     * All other exceptions will be thrown.
     */
    fun processError(t: Throwable) {
        // NO_CONNECTION and IMS_LIST_IS_EMPTY are swallowed, so the check returns normally. Every
        // other GetUrls error and every other throwable is rethrown unchanged.
        if (t is GetUrls.GetUrlsException) {
            when (t.error) {
                GetUrls.Error.NO_CONNECTION,
                GetUrls.Error.IMS_LIST_IS_EMPTY
                -> return // ignore this cases
                else -> {}
            }
        }
        throw t
    }
}
