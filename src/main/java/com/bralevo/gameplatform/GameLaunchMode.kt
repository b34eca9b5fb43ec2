package com.bralevo.gameplatform

/**
 * How a game runs: for real money, for fun (logged out or demo), or for fun while the player is
 * logged in for real.
 */
enum class GameLaunchMode {
    REAL_MODE,
    FUN_MODE,
    FUN_IN_REAL_MODE
}
