package com.bralevo.unified.multiple

/** The location check a game switch after an activity result waits for, as the presenter's launch does. */
internal suspend fun MultipleGamesActivity.onActivityResultBlock() {
    lobby.makeGeoComplyCheck(this)
}
