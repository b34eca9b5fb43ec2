package com.bralevo.unified

import com.bralevo.unified.commons.analytics.Events
import com.bralevo.unified.commons.game.download.exception.DownloadGameException
import com.bralevo.unified.dialogs.CommonDialogsImpl
import com.bralevo.unified.utils.Logger

internal suspend fun Throwable.showDownloadError(activity: MainActivity) {
    runCatching {
        (activity.middleLayer.lobby.commonDialogs as CommonDialogsImpl).showGameDownloadErrorDialog(activity, this)
    }.onFailure {
        // Reached only when showing the dialog throws, including a failed cast to
        // CommonDialogsImpl; this logs that new failure.
        Logger.warn { it }
    }
    // Per-game events are sent whenever the original error is a DownloadGameException.
    (this as? DownloadGameException)?.gameInfoList?.forEach { game ->
        activity.middleLayer.analytics.sendEvent(
            Events.just("game_failed_to_download")
                .apply { withPlaceholder("{gameId}", game.id) }
        )
    }
}
