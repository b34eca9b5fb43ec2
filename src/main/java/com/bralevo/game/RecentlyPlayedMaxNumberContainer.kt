package com.bralevo.game

/**
 * Holds how many games the recently played list keeps.
 */
interface RecentlyPlayedMaxNumberContainer {
    val recentlyPlayedMaxNumber: Int
}
