package com.bralevo.unified.commons.model

/** The shape of the game tiles in game lists. */
enum class GameIconType {
    SQUARE,
    RECTANGLE,
}
