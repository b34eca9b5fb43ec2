package com.bralevo.middle.recentlyplayed

import com.bralevo.unified.commons.model.LobbyGameInfo

/**
 * The games the player launched last.
 */
interface RecentlyPlayed : RecentlyPlayedList {
    /** Reads the games database again, newest first, up to the licensee's maximum. */
    suspend fun getAllRecentlyPlayed(): List<LobbyGameInfo>
}
