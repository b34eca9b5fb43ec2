package com.bralevo.unified.commons.game

/** Told when the player closes a game's loading screen. */
interface GameLoadingScreenListener {
    fun onCloseClicked()
}
