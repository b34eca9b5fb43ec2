package com.bralevo.game

import com.bralevo.game.web.NGMEmbeddedGamesWrapper
import com.bralevo.game.web.SGAGameWrapper
import com.bralevo.unified.commons.model.GameInfo

/**
 * Where the game wrappers get the licensee's environment from: the casino name and client skin of
 * the loaded configs, set when the configs are parsed and when the games are prepared. It also
 * hands out the wrapper of a game's technology.
 */
object GameWrapperFactory {
    @JvmStatic
    var environmentName: String = ""

    @JvmStatic
    var clientSkin: String = ""

    /** One wrapper per technology, built with the environment set now. */
    @JvmStatic
    val ALL: List<GameWrapper>
        get() = GameInfo.GameTechnology.entries.map { getGameWrapper(it) }

    @JvmStatic
    fun getGameWrapper(gameInfo: GameInfo): GameWrapper =
        getGameWrapper(GameInfo.GameTechnology.fromString(gameInfo.gameTechnology))

    /**
     * The technologies whose games are downloaded as embedded HTML modules share the NGM wrapper;
     * the others are played from the server through the SGA wrapper.
     */
    @JvmStatic
    fun getGameWrapper(technology: GameInfo.GameTechnology): GameWrapper = when (technology) {
        GameInfo.GameTechnology.NGM,
        GameInfo.GameTechnology.GPAS,
        GameInfo.GameTechnology.BINGO_SLOTS -> NGMEmbeddedGamesWrapper(environmentName, clientSkin, technology)
        else -> SGAGameWrapper(technology)
    }
}
