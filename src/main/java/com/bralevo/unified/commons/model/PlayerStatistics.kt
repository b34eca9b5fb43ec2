package com.bralevo.unified.commons.model

/** The player's lifetime statistics that the lobby uses; unknown until the server answered. */
class PlayerStatistics(var wagerState: WagerState = WagerState.UNKNOWN) {

    /** Whether the player has ever wagered real money. */
    enum class WagerState {
        UNKNOWN,
        NOT_WAGERED,
        WAGERED,
    }
}
