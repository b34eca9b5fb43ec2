/*
 * Works out the URL a game archive is fetched from. Each subclass rebuilds gameFileUrl from its
 * constructor values every time it is read. ModuleResource.gameSourceProvider picks the subclass,
 * and the resource classes use the URL as a download-map key.
 */
package com.bralevo.game.dynamicload

import com.bralevo.unified.commons.model.GameInfo

abstract class GameSourceProvider {
    abstract val gameFileUrl : String

    class DistributedGameSourceProvider(val gamePathTemplate: String?,
                                        val gameId: String) : GameSourceProvider() {
        // Substitutes the game code into the distributed path template
        override val gameFileUrl : String
            get() = ("$gamePathTemplate").replace("{game_code}", gameId)
    }

    class BingoLegacyGameSourceProvider(val serverUrl: String?,
                                        val gameTechnology: GameInfo.GameTechnology,
                                        val gameId: String) : GameSourceProvider() {
        /**
         * Bingo games use the "game" subfolder: S/game/g1.zip.
         */
        override val gameFileUrl : String
            get() = "${serverUrl}/${ModuleResource.getGamesSubfolder(gameTechnology)}/${gameId}.zip"
    }

    class NGMLegacyGameSourceProvider(val serverUrl: String?, val gameId: String) : GameSourceProvider() {
        /**
         * No subfolder is added: S/g1.zip.
         */
        override val gameFileUrl : String
            get() = "$serverUrl/$gameId.zip"
    }

    class GPASLegacyGameSourceProvider(val serverUrl: String?,
                                   val gameTechnology: GameInfo.GameTechnology,
                                   val gameId: String) : GameSourceProvider() {
        /**
         * For GPAS the subfolder is "games": S/games/g1.zip.
         */
        override val gameFileUrl : String
            get() = "$serverUrl/${ModuleResource.getGamesSubfolder(gameTechnology)}/$gameId.zip"
    }
}
