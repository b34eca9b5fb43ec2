package com.bralevo.game

/**
 * Tells the game state flow's collectors that a game's state changed. A blank gameId means
 * "re-read every game" (e.g. after the favourites changed); isLoaded tells whether the game is now
 * installed and ready to launch.
 */
class StateChangedEvent(val gameId: String = "", val isLoaded: Boolean = false)
