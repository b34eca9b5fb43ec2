package com.bralevo.middle.data.content

import com.bralevo.middle.data.games.GamesRepository
import com.bralevo.unified.commons.model.LobbyGameInfo
import kotlinx.coroutines.flow.Flow

/**
 * Hides the configured items (games, sections, menu items, styles, SDKs, promotions) whose filter
 * rules do not admit the current player, device and licensee.
 */
interface ContentFilter {
    /** The item itself when it may be shown, else null. */
    fun <T> filterItem(item: T?): T?

    fun <T> filterItems(items: List<T>): List<T>

    fun filterItems(items: List<LobbyGameInfo>, filter: GamesRepository.Filter): List<LobbyGameInfo>

    /** The shown items, again on every login and logout. */
    fun <T> filter(items: List<T>): Flow<List<T>>
}
