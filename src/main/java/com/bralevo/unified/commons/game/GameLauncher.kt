package com.bralevo.unified.commons.game

/** A screen that starts a game in real-money mode. */
interface GameLauncher {
    fun runGameForReal(gameId: String, analyticsParams: Map<String, String>, isLive: Boolean = false)
}
