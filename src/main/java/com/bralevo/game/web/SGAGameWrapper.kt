/*
 * Describes games of type "sga" to the game framework, with demo mode supported and updates not.
 * Download info comes from the game's own id and technology, and no files from earlier builds are
 * listed for removal.
 */
package com.bralevo.game.web

import android.content.Context
import com.bralevo.game.GameWrapper
import com.bralevo.game.download.GameDownloadInfo
import com.bralevo.game.download.GameDownloadInfoProvider
import com.bralevo.unified.commons.model.GameInfo

class SGAGameWrapper(
    private val gameTechnology: GameInfo.GameTechnology = GameInfo.GameTechnology.NULL
) : GameWrapper() {

    override fun getGameType(): String = "sga"

    override fun getGameTechnology(): GameInfo.GameTechnology = gameTechnology

    override fun isDemoModeSupported(): Boolean = true

    override fun isSupportGameUpdates(): Boolean = false

    /**
     * This uses the technology from gameInfo, not the gameTechnology field, which defaults to
     * NULL.
     */
    override fun createDownloadInfo(context: Context, gameInfo: GameInfo): GameDownloadInfo {
        return GameDownloadInfoProvider.createGameDownloadInfo(
            gameInfo.id, gameInfo.gameTechnology, createDownloadInfoCallback()
        )
    }

    override fun removeGamesFromPreviousBuilds(context: Context): List<String> {
        // A new empty list is returned on every call, so nothing is ever reported for removal.
        return ArrayList()
    }
}
