package com.bralevo.middle.search

import com.bralevo.middle.data.games.GamesRepository
import com.bralevo.unified.commons.model.LobbyGameInfo

/**
 * Every word of the query must appear in the game's title (any case); games whose title starts with
 * the query come first.
 */
class SearchImpl(private val gamesRepository: GamesRepository) : Search {

    override fun search(query: String): List<LobbyGameInfo> {
        val words = query.trim().lowercase().split(WHITESPACE).filter { it.isNotEmpty() }
        if (words.isEmpty()) return emptyList()
        val normalized = query.trim().lowercase()
        return gamesRepository.getLobbyGames()
            .filter { game -> game.title.orEmpty().lowercase().let { title -> words.all { it in title } } }
            .sortedByDescending { it.title.orEmpty().lowercase().startsWith(normalized) }
    }

    companion object {
        private val WHITESPACE = Regex("\\s+")
    }
}
