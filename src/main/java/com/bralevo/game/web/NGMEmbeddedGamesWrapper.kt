/*
 * Describes HTML games of the NGM technology to the game framework, with the fixed type key
 * "ngm_html" and both demo mode and game updates reported as supported.
 */
package com.bralevo.game.web

import com.bralevo.game.GameWrapper
import com.bralevo.unified.commons.model.GameInfo

class NGMEmbeddedGamesWrapper(
    envName: String, clientSkin: String,
    private val gameTechnology: GameInfo.GameTechnology = GameInfo.GameTechnology.NGM
) : GameWrapper(envName, clientSkin) {

    override fun getGameType(): String = "ngm_html"

    /**
     * This defaults to NGM, but a caller may pass another technology while the type key stays
     * "ngm_html".
     */
    override fun getGameTechnology(): GameInfo.GameTechnology = gameTechnology

    override fun isDemoModeSupported(): Boolean = true

    override fun isSupportGameUpdates(): Boolean = true

}
