/*
 * Builds one horizontal games section from a GameSection: the recently played section takes the
 * given list sorted by recency, any other section looks up its game IDs in the full game list, and
 * an empty result yields null instead of a section.
 */
package com.bralevo.unified.main.openedcategory.horizontalscroll

import android.os.Parcelable

import com.bralevo.unified.commons.model.GameSection
import com.bralevo.unified.commons.model.LobbyGameInfo
import com.bralevo.unified.main.gamelist.sort.Sorting

import kotlinx.parcelize.Parcelize

@Parcelize
data class HorizontalGamesSectionData(
    override val id: String,
    override val games: List<LobbyGameInfo>
) : BaseHorizontalGamesSectionData(id, games), Parcelable {

    companion object {
        fun from(gameSection: GameSection, games: List<LobbyGameInfo>, recentlyPlayedList: List<LobbyGameInfo>): HorizontalGamesSectionData? {
            return (if (gameSection.sectionId == "recently_played") {
                recentlyPlayedList.sortedWith(Sorting.Recently)
            } else {
                // Keeps the section's ID order and drops IDs with no matching game.
                gameSection.gameList.mapNotNull { gameId ->
                    games.firstOrNull { lobbyGameInfo -> lobbyGameInfo.id == gameId }
                }
            }).takeIf {
                it.isNotEmpty()
            }?.let {
                HorizontalGamesSectionData(gameSection.sectionId, it)
            }
        }
    }

}
