package com.bralevo.middle.features.mygamesscreentype

/**
 * What the "my games" screen shows: favourites only, installed games only, or the configured tabs.
 */
enum class MyGamesScreenType {
    FAVORITES,
    READY_TO_PLAY,
    TABS
}
