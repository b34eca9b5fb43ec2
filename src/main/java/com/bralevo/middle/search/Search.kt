package com.bralevo.middle.search

import com.bralevo.unified.commons.model.LobbyGameInfo

/**
 * Finds lobby games by name.
 */
interface Search {
    fun search(query: String): List<LobbyGameInfo>
}
