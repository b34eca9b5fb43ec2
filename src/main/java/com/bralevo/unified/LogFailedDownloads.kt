/*
 * Logs a download failure and, for a DownloadGameException, sends one game_failed_to_download
 * event per listed game with its id in the placeholder.
 */
package com.bralevo.unified

import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.game.download.exception.DownloadGameException
import com.bralevo.unified.utils.Logger

internal suspend fun Throwable.logFailedDownloads(activity: MainActivity) {
    Logger.warn { this }
    (this as? DownloadGameException)?.gameInfoList?.forEach { game ->
        activity.middleLayer.analytics.sendEvent(
            Events.just("game_failed_to_download")
                .apply { withPlaceholder("{gameId}", game.id) }
        )
    }
}
