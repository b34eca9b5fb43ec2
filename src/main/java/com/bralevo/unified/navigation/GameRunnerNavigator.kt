package com.bralevo.unified.navigation

import com.bralevo.unified.commons.game.LaunchGameParams

/** A screen that starts games. */
interface GameRunnerNavigator {
    fun runGame(params: LaunchGameParams)
}
