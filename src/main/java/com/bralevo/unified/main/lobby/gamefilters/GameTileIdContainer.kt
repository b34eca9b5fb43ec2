package com.bralevo.unified.main.lobby.gamefilters

/**
 * Gives the section builders the id of the game-tile style of the screen they build for; read on
 * each use, so a screen may change it.
 */
fun interface GameTileIdContainer {
    fun getGameTileId(): String
}
